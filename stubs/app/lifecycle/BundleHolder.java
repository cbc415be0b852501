// Stand-in for Google Mobile Ads' saved-state holder (renamed): no handler hands back a bundle here.
package app.lifecycle;

import android.os.Bundle;

public final class BundleHolder {
    public Bundle awaitBundle(long timeoutMillis) {
        return null;
    }
}
