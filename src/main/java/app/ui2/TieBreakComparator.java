/*
 * Comparator adapter selected by mode. In modes 0 and 2, when the wrapped comparator reports a
 * tie, product names are compared through SessionUtils.compareNullable. Mode 1 applies the wrapped
 * comparator to the names alone.
 */
package app.ui2;

import app.session.SessionUtils;

import java.util.Comparator;

/** Wraps a comparator; ties are broken by product name (mode 0 products, mode 2 pairs keyed by product). */
public final class TieBreakComparator implements Comparator {
    public final int mode;
    public final Comparator delegate;

    public TieBreakComparator(Comparator delegate, int mode) {
        this.mode = mode;
        this.delegate = delegate;
    }

    @Override
    public int compare(Object obj, Object obj2) {
        switch (this.mode) {
            case 0:
                int c = this.delegate.compare(obj, obj2);
                return c != 0 ? c : SessionUtils.compareNullable(((Product) obj).name, ((Product) obj2).name);
            case 1:
                // No tie-break here: equal names return 0, so the order among them depends on the
                // sort being used.
                return this.delegate.compare(((Product) obj).name, ((Product) obj2).name);
            default:
                int c2 = this.delegate.compare(obj, obj2);
                // Any mode other than 0 and 1 comes here and expects Pair2 elements whose first
                // value is a Product; other elements fail the casts.
                return c2 != 0 ? c2 : SessionUtils.compareNullable(((Product) ((app.model.Pair2) obj).first).name, ((Product) ((app.model.Pair2) obj2).first).name);
        }
    }
}
