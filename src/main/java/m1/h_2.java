package m1;

import java.util.List;

/**
 * kotlin.collections.CollectionsKt under its shortened names: z = listOf(elements), y = lastIndex,
 * B = throwCountOverflow, C = throwIndexOverflow.
 */
public final class h_2 {
    private h_2() {
    }

    public static void B() {
        throw new ArithmeticException("Count overflow has happened.");
    }

    public static void C() {
        throw new ArithmeticException("Index overflow has happened.");
    }

    public static int y(List list) {
        return list.size() - 1;
    }

    public static List z(Object... elements) {
        return kotlin.collections.CollectionsKt.listOf(elements);
    }
}
