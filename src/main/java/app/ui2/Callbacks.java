package app.ui2;

/** A click action that does nothing, for buttons whose listener is set afterwards. */
public final class Callbacks {
    public static final w1.a_2 NOOP = new w1.a_2() {
        @Override
        public Object b() {
            return kotlin.Unit.INSTANCE;
        }
    };

    private Callbacks() {
    }
}
