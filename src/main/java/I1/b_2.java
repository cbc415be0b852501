package I1;

import java.util.List;

/** kotlin.collections.CollectionsKt under its shortened name (m = listOf(element)). */
public final class b_2 {
    private b_2() {
    }

    public static List m(Object element) {
        return kotlin.collections.CollectionsKt.listOf(element);
    }
}
