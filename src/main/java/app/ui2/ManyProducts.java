/*
 * FileIo subclass wrapping a product list; equality and hashing defer to that list, compared
 * element by element in order.
 */
package app.ui2;

import java.util.ArrayList;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;

/**
 * حالة بأكثر من منتج.
 */
public final class ManyProducts extends app.io.FileIo {

    public final List products;

    /**
     * Stores the caller's list itself rather than a copy, so later changes to that list alter this
     * state and its hash.
     */
    public ManyProducts(ArrayList arrayList) {
        this.products = arrayList;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ManyProducts)) {
            return false;
        }
        return Intrinsics.areEqual(this.products, ((ManyProducts) obj).products);
    }

    @Override
    public final int hashCode() {
        return this.products.hashCode();
    }

    @Override
    public final String toString() {
        return "Many(products=" + this.products + ')';
    }
}
