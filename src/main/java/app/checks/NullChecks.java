/*
 * Hands null checks to the Kotlin runtime's Intrinsics, which return for a non-null value and
 * throw for null.
 */
package app.checks;

/** kotlin.jvm.internal.Intrinsics as these files name it. */
public final class NullChecks {
    private NullChecks() {
    }

    /**
     * The error message names paramName, so pass the parameter's name.
     */
    public static void checkParameter(Object value, String paramName) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(value, paramName);
    }

    public static void checkExpression(Object value, String expression) {
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    public static void checkValue(Object value) {
        kotlin.jvm.internal.Intrinsics.checkNotNull(value);
    }
}
