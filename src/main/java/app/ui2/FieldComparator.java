/*
 * Comparator over Product values that picks its rule by kind. Kind 0 ranks by whether a product's
 * name appears among the TopProduct names; every other kind ranks by a count looked up by product
 * id.
 */
package app.ui2;

import app.session.SessionUtils;

import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import kotlin.jvm.internal.Intrinsics;

/** Orders products by their presence in a top-products list (kind 0)
 *  or by the count a map holds for their id (other kinds). */
public final class FieldComparator implements Comparator {
    public final int kind;
    public final Object source;

    public FieldComparator(int kind, Object source) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final int compare(Object a, Object b) {
        switch (kind) {
            case 0: {
                // The flag for b is computed first and the flag for a second, and they are passed
                // as (b, a), the reverse of compareNullable's own order. For example, a listed and
                // b not gives compareNullable(false, true). Each call scans the list twice.
                Product p1 = (Product) b;
                List tops = (List) source;

                boolean t1 = false;
                Iterator it = tops.iterator();
                while (it.hasNext()) {
                    if (Intrinsics.areEqual(((TopProduct) it.next()).name, p1.name)) {
                        t1 = true;
                        break;
                    }
                }

                boolean t2 = false;
                it = tops.iterator();
                while (it.hasNext()) {
                    if (Intrinsics.areEqual(((TopProduct) it.next()).name, ((Product) a).name)) {
                        t2 = true;
                        break;
                    }
                }

                return SessionUtils.compareNullable(t1, t2);
            }
            default: {
                // Missing counts compare as 0.
                Long countB = (Long) ((Map) source).get(((Product) b).id);
                Long countA = (Long) ((Map) source).get(((Product) a).id);
                // Example: a with count 5 and b absent gives compareNullable(0, 5).
                return SessionUtils.compareNullable(countB != null ? countB : 0L, countA != null ? countA : 0L);
            }
        }
    }
}
