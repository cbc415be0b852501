package m1;

import java.util.Comparator;
import java.util.List;

/** kotlin.collections.CollectionsKt under its shortened name (E = sortWith). */
public final class l_2 {
    private l_2() {
    }

    public static void E(List list, Comparator comparator) {
        kotlin.collections.CollectionsKt.sortWith(list, comparator);
    }
}
