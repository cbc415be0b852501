package m1;

import java.util.Collection;

/** kotlin.collections.CollectionsKt under its shortened name (D = collectionSizeOrDefault). */
public final class i_2 {
    private i_2() {
    }

    public static int D(Iterable iterable, int defaultSize) {
        return iterable instanceof Collection ? ((Collection) iterable).size() : defaultSize;
    }
}
