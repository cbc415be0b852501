/*
 * One comparator serves many sorts: kind picks which type both arguments are cast to and which
 * field is compared through SessionUtils.compareNullable. Passing t1 first sorts ascending, and
 * passing t2 first sorts descending. A kind paired with the wrong element type fails with a
 * ClassCastException.
 */
package app.ui2;

import app.model.Pair2;
import app.session.SessionUtils;

import java.util.Comparator;
import java.util.Map;

public final class SortComparator implements Comparator {
    /**
     * 0 sorts by margin ascending. 1 and 9 sort by profit, descending and ascending. 10 and 14
     * sort by id, and 11 and 13 by selling price, ascending then descending. 12 sorts by stock
     * ascending. Every other listed kind, and the default word count, sorts descending.
     */
    public final int kind;

    public SortComparator(int i) {
        this.kind = i;
    }

    @Override
    public final int compare(Object t1, Object t2) {
        switch (this.kind) {
            case 0:
                // margin: (price - wholesale, or cost when no wholesale) / price
                Product product = (Product) t1;
                // Example: a discounted price of 100, no wholesale price and a cost of 60 gives
                // (100 - 60) / 100 = 0.4. The difference is cast to double before dividing, so no
                // integer truncation occurs.
                long j = product.wholesalePrice;
                if (j <= 0) {
                    j = product.cost;
                }
                Double dValueOf = Double.valueOf((double) (product.discountedPrice() - j) / product.discountedPrice());
                Product product2 = (Product) t2;
                long j2 = product2.wholesalePrice;
                if (j2 <= 0) {
                    j2 = product2.cost;
                }
                return SessionUtils.compareNullable(dValueOf, (double) (product2.discountedPrice() - j2) / product2.discountedPrice());

            case 1:
                return SessionUtils.compareNullable(((TopProduct) t2).profit, ((TopProduct) t1).profit);

            case 2:
                return SessionUtils.compareNullable(((NamedValue) t2).value, ((NamedValue) t1).value);

            case 3:
                return SessionUtils.compareNullable(((NamedValue) t2).value, ((NamedValue) t1).value);

            case 4:
                // Sorts by absolute balance, so a balance of -500 ranks above one of 300.
                return SessionUtils.compareNullable(Math.abs(((DebtAccount) t2).balance), Math.abs(((DebtAccount) t1).balance));

            case 5:
                // Puts the latest createdAt first.
                return SessionUtils.compareNullable(((Debt) t2).createdAt, ((Debt) t1).createdAt);

            case 6:
                Double dValue = (Double) ((Pair2) t2).value;
                Double dValue2 = (Double) ((Pair2) t1).value;
                return SessionUtils.compareNullable(dValue, dValue2);

            case 7:
                return SessionUtils.compareNullable(((MatchCandidate) t2).score, ((MatchCandidate) t1).score);

            case 8:
                return SessionUtils.compareNullable((Double) ((Map.Entry) t2).getValue(), (Double) ((Map.Entry) t1).getValue());

            case 9:
                return SessionUtils.compareNullable(((TopProduct) t1).profit, ((TopProduct) t2).profit);

            case 10:
                return SessionUtils.compareNullable(((Product) t1).id, ((Product) t2).id);

            case 11:
                return SessionUtils.compareNullable(((Product) t1).sellingPrice, ((Product) t2).sellingPrice);

            case 12:
                return SessionUtils.compareNullable(((Product) t1).stock, ((Product) t2).stock);

            case 13:
                return SessionUtils.compareNullable(((Product) t2).sellingPrice, ((Product) t1).sellingPrice);

            case 14:
                return SessionUtils.compareNullable(((Product) t2).id, ((Product) t1).id);

            case 15:
                Comparable comparable = (Comparable) ((Pair2) t2).value;
                Comparable comparable2 = (Comparable) ((Pair2) t1).value;
                return SessionUtils.compareNullable(comparable, comparable2);

            default:
                // Any kind above 15 falls here and puts keys with more words first.
                return SessionUtils.compareNullable(Integer.valueOf(((MultiWordKey) t2).words.size()), Integer.valueOf(((MultiWordKey) t1).words.size()));
        }
    }
}
