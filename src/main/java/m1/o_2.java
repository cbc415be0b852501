package m1;

import java.util.List;

/** kotlin.collections.EmptyList under its shortened name (i = INSTANCE). */
public final class o_2 {
    public static final List i = kotlin.collections.CollectionsKt.emptyList();

    private o_2() {
    }
}
