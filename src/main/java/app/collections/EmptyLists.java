package app.collections;

import java.util.List;

/** kotlin.collections.EmptyList as these files name it. */
public final class EmptyLists {
    private EmptyLists() {
    }

    public static final List INSTANCE = kotlin.collections.CollectionsKt.emptyList();
}
