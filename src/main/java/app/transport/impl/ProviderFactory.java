/*
 * Builds one of two objects, depending on which constructor made the instance. Given a
 * SettableProvider for the context, it builds a BackendConfig from the context and two clocks.
 * Given a ValueProvider, it builds a StoreHelper from the context, a name and a number. Every
 * get() asks all three providers again and returns a new object.
 */
package app.transport.impl;

import android.content.Context;

import app.di.Provider;
import app.di.SettableProvider;
import app.inject.ValueProvider;
import app.store.StoreDefaults;
import app.store.StoreHelper;
import app.time.Clock;
import app.time.ClockProviders;

public final class ProviderFactory implements Provider {

    /**
     * Set to 0 only by the SettableProvider constructor, which selects BackendConfig; any other
     * value, here 1, selects StoreHelper.
     */
    public final int kind;

    public final ValueProvider contextProvider;

    public final ValueProvider firstArgumentProvider;

    public final ValueProvider secondArgumentProvider;

    public ProviderFactory(ValueProvider contextProvider) {
        this.kind = 1;
        this.contextProvider = contextProvider;
        this.firstArgumentProvider = StoreDefaults.NAME;
        this.secondArgumentProvider = StoreDefaults.NUMBER;
    }

    @Override
    public final Object get() {
        switch (this.kind) {
            case 0: {
                Context context = (Context) this.contextProvider.get();
                Clock firstClock = (Clock) this.firstArgumentProvider.get();
                Clock secondClock = (Clock) this.secondArgumentProvider.get();
                return new BackendConfig(context, firstClock, secondClock);
            }
            default: {
                Context context = (Context) this.contextProvider.get();
                String name = (String) this.firstArgumentProvider.get();
                // Unboxing throws NullPointerException if the number provider returns null.
                int number = (Integer) this.secondArgumentProvider.get();
                return new StoreHelper(number, context, name);
            }
        }
    }

    public ProviderFactory(SettableProvider contextProvider) {
        this.kind = 0;
        this.contextProvider = contextProvider;
        this.firstArgumentProvider = ClockProviders.PRIMARY_CLOCK;
        this.secondArgumentProvider = ClockProviders.SECONDARY_CLOCK;
    }
}
