/*
 * Provider that returns whatever was last assigned to value, or null until it is set.
 */
package app.di;

public final class SettableProvider implements Provider {
    public Object value;

    @Override
    public Object get() {
        return this.value;
    }
}
