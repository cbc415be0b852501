// Stand-in for Google's datatransport SchemaManager (renamed); only the constructor is used.
package app.store;

import android.content.Context;

public final class StoreHelper {
    public StoreHelper(int schemaVersion, Context context, String name) {
    }
}
