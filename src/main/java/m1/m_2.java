package m1;

import java.util.Collection;

/** kotlin.collections.CollectionsKt under its shortened name (F = addAll). */
public final class m_2 {
    private m_2() {
    }

    public static boolean F(Collection collection, Iterable elements) {
        return kotlin.collections.CollectionsKt.addAll(collection, elements);
    }
}
