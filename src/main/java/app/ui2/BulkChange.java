/*
 * Immutable pair of a long id and a double. Both fields take part in equals and hashCode, so
 * instances can serve as set members or map keys.
 */
package app.ui2;

public final class BulkChange {

    public final long id;

    public final double oldValue;

    public BulkChange(long id, double oldValue) {
        this.id = id;
        this.oldValue = oldValue;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof BulkChange)) {
            return false;
        }
        BulkChange bulkChange = (BulkChange) obj;
        if (this.id != bulkChange.id) {
            return false;
        }
        // Double.compare is used rather than ==, so two NaN values count as equal and 0.0 differs
        // from -0.0, which matches Double.hashCode.
        return Double.compare(this.oldValue, bulkChange.oldValue) == 0;
    }

    @Override
    public final int hashCode() {
        return Double.hashCode(this.oldValue) + (Long.hashCode(this.id) * 31);
    }

    @Override
    public final String toString() {
        return "BulkChange(id=" + this.id + ", oldValue=" + this.oldValue + ")";
    }
}
