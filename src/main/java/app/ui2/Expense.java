/*
 * Immutable expense record with an id, a long ts, a long amount and a label, compared, hashed and
 * printed field by field.
 */
package app.ui2;

import runtime.Checks;
import support.Outlined;

/**
 * Domain models
 */
public final class Expense {
    public final long id, ts, amount;
    public final String label;

    /**
     * Argument order is id, ts, amount, label, while toString prints label before amount, so check
     * calls against this signature rather than the printed form.
     */
    public Expense(long i, long t, long a, String l) {
        this.id = i; this.ts = t; this.label = l; this.amount = a;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Expense)) return false;
        Expense e = (Expense) o;
        return id == e.id && ts == e.ts && Checks.areEqual(label, e.label) && amount == e.amount;
    }

    @Override
    public final int hashCode() {
        int result = Long.hashCode(id) * 31;
        result = Outlined.hashWith(Outlined.hashLong(ts, result, 31), 31, label);
        result = Long.hashCode(amount) + result;
        return result;
    }

    @Override
    public final String toString() {
        return "Expense(id=" + id + ", ts=" + ts + ", label=" + label + ", amount=" + amount + ")";
    }
}
