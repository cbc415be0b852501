/*
 * Immutable set of five column indices locating name, price, cost, quantity and percent values,
 * compared and hashed on all five.
 */
package app.ui2;

import support.Outlined;

public final class PriceMapping {
    public final int nameColumn, priceColumn, costColumn, quantityColumn, percentColumn;

    /**
     * Arguments map in order to nameColumn, priceColumn, costColumn, quantityColumn and
     * percentColumn.
     */
    public PriceMapping(int n, int s, int w, int st, int d) {
        this.nameColumn = n; this.priceColumn = s; this.costColumn = w;
        this.quantityColumn = st; this.percentColumn = d;
    }

    @Override public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof PriceMapping)) return false;
        PriceMapping p = (PriceMapping) o;
        return nameColumn == p.nameColumn && priceColumn == p.priceColumn && costColumn == p.costColumn &&
                quantityColumn == p.quantityColumn && percentColumn == p.percentColumn;
    }

    @Override public final int hashCode() {
        // A 31-multiplier fold. For columns 1, 2, 3, 4 and 5 the running hash is 1, 33, 1026,
        // 31810, then 986115.
        int result = Integer.hashCode(nameColumn);
        result = 31 * result + Integer.hashCode(priceColumn);
        result = 31 * result + Integer.hashCode(costColumn);
        result = 31 * result + Integer.hashCode(quantityColumn);
        result = 31 * result + Integer.hashCode(percentColumn);
        return result;
    }

    @Override public final String toString() {
        // Prints the fields under the labels selling, wholesale, stock and discount rather than
        // under their field names.
        return Outlined.finishWith(new StringBuilder("Mapping(name=").append(nameColumn).append(", selling=").append(priceColumn)
                .append(", wholesale=").append(costColumn).append(", stock=").append(quantityColumn)
                .append(", discount="), percentColumn, ")");
    }
}
