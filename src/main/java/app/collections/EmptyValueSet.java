package app.collections;

import java.util.Set;

/** kotlin.collections.EmptySet as these files name it. */
public final class EmptyValueSet {
    private EmptyValueSet() {
    }

    public static final Set INSTANCE = kotlin.collections.SetsKt.emptySet();
}
