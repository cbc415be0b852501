/*
 * Each method fills a new container through Kotlin's addAll and returns it, leaving its input as
 * it was.
 */
package m1;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;
import kotlin.collections.CollectionsKt;

/** kotlin.collections.CollectionsKt (___CollectionsKt) under its shortened names. */
public final class g_2 {
    private g_2() {
    }

    /** plus(elements) */
    public static ArrayList Q(Collection collection, Iterable elements) {
        // Copying the collection first keeps its order, so [1, 2] plus [2, 3] gives [1, 2, 2, 3].
        ArrayList result = new ArrayList(collection);
        CollectionsKt.addAll(result, elements);
        return result;
    }

    /** toMutableList() */
    public static ArrayList X(Iterable iterable) {
        ArrayList result = new ArrayList();
        CollectionsKt.addAll(result, iterable);
        return result;
    }

    /** toSet() */
    public static Set Z(Iterable iterable) {
        // The LinkedHashSet drops duplicates but keeps first-seen order, so [3, 1, 3] gives {3,
        // 1}.
        LinkedHashSet result = new LinkedHashSet();
        CollectionsKt.addAll(result, iterable);
        return result;
    }
}
