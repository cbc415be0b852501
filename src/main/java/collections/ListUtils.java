package collections;

import java.util.Comparator;
import java.util.List;

/** kotlin.collections.CollectionsKt as these files name it. */
public final class ListUtils {
    private ListUtils() {
    }

    public static void sortWith(List list, Comparator comparator) {
        kotlin.collections.CollectionsKt.sortWith(list, comparator);
    }
}
