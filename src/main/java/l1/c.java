package l1;

/** kotlin.Result under its shortened name (a = exceptionOrNull). */
public final class c {
    private c() {
    }

    public static Throwable a(Object result) {
        return result instanceof kotlin.Result.Failure ? ((kotlin.Result.Failure) result).exception : null;
    }
}
