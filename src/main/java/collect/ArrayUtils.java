package collect;

import java.util.List;

/** kotlin.collections.ArraysKt as these files name it. */
public final class ArrayUtils {
    private ArrayUtils() {
    }

    public static List toList(Object[] elements) {
        return kotlin.collections.ArraysKt.toList(elements);
    }
}
