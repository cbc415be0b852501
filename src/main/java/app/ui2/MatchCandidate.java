/*
 * Pairs a product with a numeric match score and a flag for an exact package match, with equality,
 * hashing and text form built from all three values.
 */
package app.ui2;

import kotlin.jvm.internal.Intrinsics;

public final class MatchCandidate {
    public final boolean exactPackage;
    public final Product product;
    public final double score;

    public MatchCandidate(final Product product, final double score, final boolean exactPackage) {
        this.product = product;
        this.score = score;
        this.exactPackage = exactPackage;
    }

    @Override
    public final String toString() {
        return "Cand(product=" + this.product + ", score=" + this.score + ", exactPkg=" + this.exactPackage + ")";
    }

    @Override
    public final int hashCode() {
        // Product's own hashCode is called, so hashing needs a non-null product, while equals
        // compares products with the null-safe areEqual.
        return (this.product.hashCode() * 31 + Double.hashCode(this.score)) * 31 + Boolean.hashCode(this.exactPackage);
    }

    @Override
    public final boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof MatchCandidate)) {
            return false;
        }
        final MatchCandidate matchCandidate = (MatchCandidate)o;
        // Double.compare counts NaN equal to itself and 0.0 unequal to -0.0, agreeing with
        // Double.hashCode used in hashCode.
        return Intrinsics.areEqual(this.product, matchCandidate.product) && Double.compare(this.score, matchCandidate.score) == 0 && this.exactPackage == matchCandidate.exactPackage;
    }
}
