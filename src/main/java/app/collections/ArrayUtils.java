package app.collections;

import java.util.List;

/** kotlin.collections.CollectionsKt as these files name it. */
public final class ArrayUtils {
    private ArrayUtils() {
    }

    public static int lastIndex(List list) {
        return list.size() - 1;
    }
}
