/*
 * Wraps an array as a list and gives a list's last index.
 */
package collections;

import java.util.List;

/** kotlin.collections.ArraysKt / CollectionsKt as these files name it. */
public final class ArrayUtils {
    private ArrayUtils() {
    }

    public static List asList(Object[] elements) {
        return kotlin.collections.ArraysKt.asList(elements);
    }

    public static int lastIndex(List list) {
        // An empty list gives -1.
        return list.size() - 1;
    }
}
