/*
 * Holds one line item of a parsed command: a product query, a quantity, and an optional price,
 * discount, unit, amount and total. The mask constructor and copy$default use bits to choose
 * between a given value and either null or the item's own value. equals compares all seven fields,
 * and hashCode and toString follow the same field order.
 */
package app.ui2;

import kotlin.jvm.internal.Intrinsics;
import support.Outlined;

public final class Product2 {

    public final String productQuery;

    /**
     * Primitive, so a quantity is always present; equals uses Double.compare, so NaN equals NaN
     * and 0.0 differs from -0.0.
     */
    public final double quantity;

    public final Long price;

    public final Double discount;

    public final String unit;

    public final Long amount;

    /**
     * The mask constructor leaves it null; only the full constructor and copy$default set it.
     */
    public final Long total;

    public Product2(String productQuery, double quantity, Long price, Double discount, String unit, Long amount, Long total) {
        this.productQuery = productQuery;
        this.quantity = quantity;
        this.price = price;
        this.discount = discount;
        this.unit = unit;
        this.amount = amount;
        this.total = total;
    }

    // Bit 8 of mask leaves discount null, bit 0x20 leaves amount null; total always starts null.
    public Product2(String productQuery, double quantity, Long price, Double discount, String unit, Long amount, int mask) {
        // For example, mask 0x28 nulls both discount and amount while mask 0 keeps both; no other
        // bits have an effect here.
        this(productQuery, quantity, price, (mask & 8) != 0 ? null : discount, unit, (mask & 0x20) != 0 ? null : amount, null);
    }

    // Copies the item with a new quantity and total; bits set in mask keep the item's own quantity, unit and total.
    public static Product2 copy$default(Product2 item, double quantity, Long total, int mask) {
        String productQuery = item.productQuery;
        double newQuantity = (mask & 2) != 0 ? item.quantity : quantity;
        // price, discount and amount always come from the item, whatever the mask.
        Long price = item.price;
        Double discount = item.discount;
        // Without bit 0x10 the unit becomes null instead of being kept; for example, mask 0x42
        // keeps the quantity and total but returns a null unit.
        String unit = (mask & 0x10) != 0 ? item.unit : null;
        Long amount = item.amount;
        Long newTotal = (mask & 0x40) != 0 ? item.total : total;
        return new Product2(productQuery, newQuantity, price, discount, unit, amount, newTotal);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Product2)) {
            return false;
        }
        Product2 other = (Product2) obj;
        if (!Intrinsics.areEqual(this.productQuery, other.productQuery)) {
            return false;
        }
        if (Double.compare(this.quantity, other.quantity) != 0) {
            return false;
        }
        if (!Intrinsics.areEqual(this.price, other.price)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.discount, other.discount)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.unit, other.unit)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.amount, other.amount)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.total, other.total)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // productQuery is dereferenced without a null check, so hashing needs it non-null; each
        // null nullable field adds 0.
        int hashCode = this.productQuery.hashCode() * 31;
        int hashCode1 = Outlined.hashDouble(this.quantity, hashCode, 31);
        Long l = this.price;
        int i = 0;
        int hashCode2 = (hashCode1 + (l == null ? 0 : l.hashCode())) * 31;
        Double d = this.discount;
        int hashCode3 = (hashCode2 + (d == null ? 0 : d.hashCode())) * 31;
        String str = this.unit;
        int hashCode4 = (hashCode3 + (str == null ? 0 : str.hashCode())) * 31;
        Long l2 = this.amount;
        int hashCode5 = (hashCode4 + (l2 == null ? 0 : l2.hashCode())) * 31;
        Long l3 = this.total;
        if (l3 != null) {
            i = l3.hashCode();
        }
        return hashCode5 + i;
    }

    @Override
    public final String toString() {
        // The text begins with NluItem( rather than the class name.
        return "NluItem(productQuery=" + productQuery + ", quantity=" + quantity + ", price=" + price + ", discount="
                + discount + ", unit=" + unit + ", amount=" + amount + ", total=" + total + ")";
    }
}
