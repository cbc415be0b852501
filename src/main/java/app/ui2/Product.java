/*
 * Describes a product as an immutable record: three long prices, stock and a percentage discount
 * as doubles, and descriptive strings. copy derives a changed product from an existing one under a
 * bitmask, discountedPrice applies the discount to the selling price, and equals and hashCode
 * cover all fourteen fields, so two products match only if every value does.
 */
package app.ui2;

import app.debt.util.DebtHelper;
import kotlin.jvm.internal.Intrinsics;

public final class Product {
    public final long cost;
    /**
     * A percentage of the selling price; zero or less means discountedPrice returns the selling
     * price unchanged.
     */
    public final double discount;
    public final long id;
    public final String unit;
    public final String brand;
    public final String container;
    public final String volumeText;
    public final String packageText;
    public final String variantKey;
    public final long wholesalePrice;
    public final long sellingPrice;
    public final String name;
    public final String norm;
    public final double stock;

    /**
     * Arguments are stored as given with no null checks; only copy checks its string values.
     */
    public Product(final long id, final String displayName, final String displayNorm, final long price, final long wholesale, final long cost, final double durableQty, final double discount, String baseUnit, final String brand, final String container, final String volumeText, final String packageText, final String variantKey) {
        this.id = id;
        this.name = displayName;
        this.norm = displayNorm;
        this.sellingPrice = price;
        this.wholesalePrice = wholesale;
        this.cost = cost;
        this.stock = durableQty;
        this.discount = discount;
        this.unit = baseUnit;
        this.brand = brand;
        this.container = container;
        this.volumeText = volumeText;
        this.packageText = packageText;
        this.variantKey = variantKey;
    }

    // Bits set in n make the matching argument fall back to the source's value.
    public static Product copy(final Product source, final String displayName, final long displayPrice, long wholesale, long cost, double durableQty, double discount, String baseUnit, final int n) {
        // The id, norm, brand, container, volumeText, packageText and variantKey always come from
        // the source, and the price always comes from the argument since no bit covers it. Bits
        // used: 0x2 name, 0x10 wholesale, 0x20 cost, 0x40 stock, 0x80 discount, 0x100 unit. For
        // example n = 0x1F0 (0x10+0x20+0x40+0x80+0x100) keeps wholesale, cost, stock, discount and
        // unit from the source and takes only name and price from the call.
        final long id = source.id;
        String displayName2;
        if ((n & 0x2) != 0x0) {
            displayName2 = source.name;
        }
        else {
            displayName2 = displayName;
        }
        final String displayNorm = source.norm;
        if ((n & 0x10) != 0x0) {
            wholesale = source.wholesalePrice;
        }
        if ((n & 0x20) != 0x0) {
            cost = source.cost;
        }
        if ((n & 0x40) != 0x0) {
            durableQty = source.stock;
        }
        if ((n & 0x80) != 0x0) {
            discount = source.discount;
        }
        String baseUnit2;
        if ((n & 0x100) != 0x0) {
            baseUnit2 = source.unit;
        }
        else {
            baseUnit2 = baseUnit;
        }
        final String brand = source.brand;
        final String container = source.container;
        final String volumeText = source.volumeText;
        final String packageText = source.packageText;
        final String variantKey = source.variantKey;
        // The checks run on the chosen values, so a null argument passes when its bit is set,
        // since the source's value replaces it.
        Intrinsics.checkNotNullParameter(displayName2, "name");
        Intrinsics.checkNotNullParameter(displayNorm, "norm");
        Intrinsics.checkNotNullParameter(baseUnit2, "unit");
        Intrinsics.checkNotNullParameter(brand, "brand");
        Intrinsics.checkNotNullParameter(container, "container");
        Intrinsics.checkNotNullParameter(volumeText, "size");
        Intrinsics.checkNotNullParameter(packageText, "spec");
        Intrinsics.checkNotNullParameter(variantKey, "variant");
        return new Product(id, displayName2, displayNorm, displayPrice, wholesale, cost, durableQty, discount, baseUnit2, brand, container, volumeText, packageText, variantKey);
    }

    public final long discountedPrice() {
        final double discount = this.discount;
        long displayPrice;
        // Written as not-less-or-equal, so a NaN discount goes to the formula rather than the
        // plain price. Example: price 1500 with discount 10 gives 1500 * 90 / 100 = 1350.0, which
        // roundToLong turns into 1350.
        if (!(discount <= 0.0)) {
            displayPrice = DebtHelper.roundToLong(this.sellingPrice * (100.0 - discount) / 100.0);
        }
        else {
            displayPrice = this.sellingPrice;
        }
        return displayPrice;
    }

    @Override
    public final String toString() {
        // The labels differ from the field names: selling is sellingPrice, wholesale is
        // wholesalePrice, size is volumeText, spec is packageText and variant is variantKey.
        return "Product(id=" + this.id + ", name=" + this.name + ", norm=" + this.norm + ", selling=" + this.sellingPrice + ", wholesale=" + this.wholesalePrice + ", cost=" + this.cost + ", stock=" + this.stock + ", discount=" + this.discount + ", unit=" + this.unit + ", brand=" + this.brand + ", container=" + this.container + ", size=" + this.volumeText + ", spec=" + this.packageText + ", variant=" + this.variantKey + ")";
    }

    @Override
    public final int hashCode() {
        final int hashCode = Long.hashCode(this.id);
        final int hashCode2 = this.name.hashCode();
        final int hashCode3 = this.norm.hashCode();
        final long displayPrice = this.sellingPrice;
        final long wholesale = this.wholesalePrice;
        final long cost = this.cost;
        // Fields are folded in constructor order with multiplier 31; each long is reduced by
        // xoring its high and low halves, the same as Long.hashCode.
        final int n = (((((hashCode * 31 + hashCode2) * 31 + hashCode3) * 31 + (int)(displayPrice ^ displayPrice >>> 32)) * 31 + (int)(wholesale ^ wholesale >>> 32)) * 31 + (int)(cost ^ cost >>> 32)) * 31 + Double.hashCode(this.stock);
        final int hashCode4 = Double.hashCode(this.discount);
        final int hashCode5 = this.unit.hashCode();
        final int hashCode6 = this.brand.hashCode();
        final int hashCode7 = this.container.hashCode();
        final int hashCode8 = this.volumeText.hashCode();
        return ((((((n * 31 + hashCode4) * 31 + hashCode5) * 31 + hashCode6) * 31 + hashCode7) * 31 + hashCode8) * 31 + this.packageText.hashCode()) * 31 + this.variantKey.hashCode();
    }

    @Override
    public final boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Product)) {
            return false;
        }
        final Product product = (Product)o;
        // Prices compare as exact longs, and stock and discount through Double.compare, matching
        // the Double.hashCode terms in hashCode.
        return this.id == product.id && Intrinsics.areEqual(this.name, product.name) && Intrinsics.areEqual(this.norm, product.norm) && this.sellingPrice == product.sellingPrice && this.wholesalePrice == product.wholesalePrice && this.cost == product.cost && Double.compare(this.stock, product.stock) == 0 && Double.compare(this.discount, product.discount) == 0 && Intrinsics.areEqual(this.unit, product.unit) && Intrinsics.areEqual(this.brand, product.brand) && Intrinsics.areEqual(this.container, product.container) && Intrinsics.areEqual(this.volumeText, product.volumeText) && Intrinsics.areEqual(this.packageText, product.packageText) && Intrinsics.areEqual(this.variantKey, product.variantKey);
    }
}
