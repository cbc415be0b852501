package I1;

import java.util.List;

/** kotlin.collections.CollectionsKt as these files name it. */
public final class CollectionsKt {
    private CollectionsKt() {
    }

    public static List listOf(Object element) {
        return kotlin.collections.CollectionsKt.listOf(element);
    }
}
