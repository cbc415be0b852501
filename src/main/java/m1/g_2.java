package m1;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import kotlin.collections.CollectionsKt;

/** kotlin.collections.CollectionsKt (___CollectionsKt) under its shortened names. */
public final class g_2 {
    private g_2() {
    }

    /** chunked(500): consecutive lists of at most 500 elements. */
    public static List I(Iterable iterable) {
        return CollectionsKt.chunked(iterable, 500);
    }

    /** distinct() */
    public static List J(Iterable iterable) {
        return CollectionsKt.distinct(iterable);
    }

    /** drop(1) */
    public static List K(Iterable iterable) {
        return CollectionsKt.drop(iterable, 1);
    }

    /** first() */
    public static Object L(List list) {
        return CollectionsKt.first(list);
    }

    /** firstOrNull() */
    public static Object M(List list) {
        return CollectionsKt.firstOrNull(list);
    }

    /** getOrNull(index) */
    public static Object N(int index, List list) {
        return CollectionsKt.getOrNull(list, index);
    }

    /** last() */
    public static Object P(List list) {
        return CollectionsKt.last(list);
    }

    /** plus(elements) */
    public static ArrayList Q(Collection collection, Iterable elements) {
        ArrayList result = new ArrayList(collection);
        CollectionsKt.addAll(result, elements);
        return result;
    }

    /** sortedWith(comparator) */
    public static List S(Iterable iterable, Comparator comparator) {
        return CollectionsKt.sortedWith(iterable, comparator);
    }

    /** take(n) */
    public static List T(Iterable iterable, int n) {
        return CollectionsKt.take(iterable, n);
    }

    /** toList() */
    public static List W(Iterable iterable) {
        return CollectionsKt.toList(iterable);
    }

    /** toMutableList() */
    public static ArrayList X(Iterable iterable) {
        ArrayList result = new ArrayList();
        CollectionsKt.addAll(result, iterable);
        return result;
    }

    /** toSet() */
    public static Set Z(Iterable iterable) {
        LinkedHashSet result = new LinkedHashSet();
        CollectionsKt.addAll(result, iterable);
        return result;
    }
}
