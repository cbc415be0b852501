/*
 * Holds three counts, legacyLines, missingLines and missingProducts, with equality, hash and text
 * form built from all of them.
 */
package app.ui2;

import support.Outlined;

public final class CostQuality {
    public final long legacyLines;
    public final long missingLines;
    public final int missingProducts;

    /**
     * The argument order differs from the field order: missingProducts comes first, then the two
     * line counts, so passing values in field order would put them in the wrong fields.
     */
    public CostQuality(int missingProducts, long legacyLines, long missingLines) {
        this.legacyLines = legacyLines;
        this.missingLines = missingLines;
        this.missingProducts = missingProducts;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CostQuality)) {
            return false;
        }
        CostQuality costQuality = (CostQuality) obj;
        // Equal only when all three counts match exactly.
        return this.legacyLines == costQuality.legacyLines && this.missingLines == costQuality.missingLines && this.missingProducts == costQuality.missingProducts;
    }

    public final int hashCode() {
        // The legacy hash times 31 and the missing-lines count go through Outlined.hashLong, then
        // the product count's hash is added.
        return Integer.hashCode(this.missingProducts) + Outlined.hashLong(this.missingLines, Long.hashCode(this.legacyLines) * 31, 31);
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("CostQuality(legacyLines=");
        sb.append(this.legacyLines);
        sb.append(", missingLines=");
        sb.append(this.missingLines);
        sb.append(", missingProducts=");
        return Outlined.finishWith(sb, this.missingProducts, ")");
    }
}
