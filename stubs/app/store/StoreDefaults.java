// Stand-in for Google's datatransport EventStoreModule (renamed): the event database's name and schema version.
package app.store;

import app.inject.ValueProvider;

public final class StoreDefaults {
    public static final ValueProvider NAME = () -> "com.google.android.datatransport.events";
    public static final ValueProvider NUMBER = () -> 7;

    private StoreDefaults() {
    }
}
