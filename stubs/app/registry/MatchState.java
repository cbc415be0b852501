// Stand-in for Google's datatransport MetadataBackendRegistry.BackendFactoryProvider (renamed): no backend is registered here.
package app.registry;

import android.content.Context;

import com.google.android.datatransport.cct.CctBackendFactory;

public final class MatchState {
    public MatchState(Context context, int kind) {
    }

    public CctBackendFactory lookup(String backendName) {
        return null;
    }
}
