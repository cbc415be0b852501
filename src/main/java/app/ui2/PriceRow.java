/*
 * Immutable row pairing a name with an optional price, an optional product and a required list,
 * with value equality over all four fields.
 */
package app.ui2;

import java.util.List;
import kotlin.jvm.internal.Intrinsics;

public final class PriceRow {
    public final List items;
    public final String name;
    public final Product product;
    public final Long price;

    public PriceRow(String name, Long price, Product product, List many) {
        // Only the list is checked for null here; price and product may be null and are handled in
        // equals and hashCode.
        Intrinsics.checkNotNullParameter(many, "many");
        this.name = name;
        this.price = price;
        this.product = product;
        this.items = many;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PriceRow)) {
            return false;
        }
        PriceRow priceRow = (PriceRow) obj;
        if (Intrinsics.areEqual(this.name, priceRow.name) && Intrinsics.areEqual(this.price, priceRow.price) && Intrinsics.areEqual(this.product, priceRow.product) && Intrinsics.areEqual(this.items, priceRow.items)) {
            return true;
        }
        return false;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        int hashCode = this.name.hashCode() * 31;
        Long price = this.price;
        // Combines name, price, product and list in that order with factor 31; a null price or
        // product adds 0 instead of throwing.
        return this.items.hashCode() + (((this.product == null ? 0 : this.product.hashCode()) + ((hashCode + (price == null ? 0 : price.hashCode())) * 31)) * 31);
    }

    @Override // java.lang.Object
    public final String toString() {
        // Labels the class "Row" and the list "many", the constructor's parameter name.
        return "Row(name=" + this.name + ", price=" + this.price + ", product=" + this.product + ", many=" + this.items + ")";
    }
}
