package app.ui2;

/** kotlin.jvm.internal.Intrinsics as the app.ui2 files name it: the members of x1.Intrinsics. */
public final class Intrinsics extends x1.Intrinsics {
    private Intrinsics() {
    }
}
