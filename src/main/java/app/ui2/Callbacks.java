package app.ui2;

import kotlin.jvm.functions.Function0;

/** A click action that does nothing, for buttons whose listener is set afterwards. */
public final class Callbacks {
    public static final Function0 NOOP = new Function0() {
        @Override
        public Object invoke() {
            return kotlin.Unit.INSTANCE;
        }
    };

    private Callbacks() {
    }
}
