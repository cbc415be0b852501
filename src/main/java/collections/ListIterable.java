package collections;

import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

/** A reversed read-only view of a list (kotlin.collections asReversed) as these files name it. */
public final class ListIterable implements Iterable {
    private final List list;

    public ListIterable(List list) {
        this.list = list;
    }

    @Override
    public Iterator iterator() {
        final ListIterator it = list.listIterator(list.size());
        return new Iterator() {
            @Override
            public boolean hasNext() {
                return it.hasPrevious();
            }

            @Override
            public Object next() {
                return it.previous();
            }
        };
    }
}
