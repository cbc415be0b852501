/*
 * Holds a score paired with a compact flag, as an immutable value with field-by-field equality,
 * hashing and text form.
 */
package app.ui2;

public final class FamilyMatch {
    public final boolean compact;
    public final double score;

    public FamilyMatch(double score, boolean compact) {
        this.score = score;
        this.compact = compact;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FamilyMatch)) {
            return false;
        }
        FamilyMatch familyMatch = (FamilyMatch) obj;
        // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, unlike ==.
        if (Double.compare(this.score, familyMatch.score) != 0) {
            return false;
        }
        return this.compact == familyMatch.compact;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        // Matches equals: the score hash times 31 plus the flag hash.
        return Boolean.hashCode(this.compact) + (Double.hashCode(this.score) * 31);
    }

    @Override // java.lang.Object
    public final String toString() {
        return "FamilyMatch(score=" + this.score + ", compact=" + this.compact + ")";
    }
}
