package app.collections;

import java.util.List;
import kotlin.jvm.functions.Function1;

/** kotlin.collections.CollectionsKt as these files name it. */
public final class CollectionUtils {
    private CollectionUtils() {
    }

    /** joinToString with the arguments whose bit is set in mask left at their defaults. */
    public static String joinToString$default(Iterable iterable, CharSequence separator, CharSequence prefix,
            CharSequence postfix, Function1 transform, int mask) {
        return collections.CollectionUtils.joinToString(iterable, separator, prefix, postfix, transform, mask);
    }

    public static List takeFirst(int n, Iterable iterable) {
        return kotlin.collections.CollectionsKt.take(iterable, n);
    }

    public static List copyOf(Iterable iterable) {
        return kotlin.collections.CollectionsKt.toList(iterable);
    }
}
