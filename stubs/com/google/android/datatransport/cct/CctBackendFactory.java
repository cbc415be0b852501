// Stand-in for Google's datatransport CCT backend factory: there is no CCT endpoint here, so it makes no backend.
package com.google.android.datatransport.cct;

import app.transport.impl.BackendContext;
import app.transport.impl.Transport;

public class CctBackendFactory {
    public Transport create(BackendContext context) {
        return null;
    }
}
