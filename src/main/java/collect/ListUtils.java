package collect;

import java.util.Collection;

/** kotlin.collections.CollectionsKt (collectionSizeOrDefault) as these files name it. */
public final class ListUtils {
    private ListUtils() {
    }

    public static int sizeOrDefault(Iterable iterable, int defaultSize) {
        return iterable instanceof Collection ? ((Collection) iterable).size() : defaultSize;
    }
}
