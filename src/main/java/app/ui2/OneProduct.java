/*
 * FileIo subclass holding one product; equals, hashCode and toString all defer to it.
 */
package app.ui2;

import kotlin.jvm.internal.Intrinsics;

/** حالة بمنتج واحد. */
public final class OneProduct extends app.io.FileIo {

    public final Product product;

    public OneProduct(Product product) {
        super();
        // Throws on null before the field is set, so product is never null afterward and hashCode
        // can call it directly.
        Intrinsics.checkNotNullParameter(product, "product");
        this.product = product;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof OneProduct)) {
            return false;
        }
        return Intrinsics.areEqual(this.product, ((OneProduct) obj).product);
    }

    @Override
    public final int hashCode() {
        return this.product.hashCode();
    }

    @Override
    public final String toString() {
        return "One(product=" + this.product + ')';
    }
}
