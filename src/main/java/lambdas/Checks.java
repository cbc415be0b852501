/*
 * Forwards null checks and equality tests to Kotlin's Intrinsics.
 */
package lambdas;

/** kotlin.jvm.internal.Intrinsics as these files name it. */
public final class Checks {
    private Checks() {
    }

    /**
     * Throws when value is null, naming paramName in the message.
     */
    public static void notNull(Object value, String paramName) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(value, paramName);
    }

    /**
     * Two nulls count as equal.
     */
    public static boolean equal(Object first, Object second) {
        return kotlin.jvm.internal.Intrinsics.areEqual(first, second);
    }
}
