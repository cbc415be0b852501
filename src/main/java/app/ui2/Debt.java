/*
 * Immutable debt record of nine fields with value semantics. The constructor rejects a null name,
 * phone or note. copy derives a new record from an existing one, choosing each editable field from
 * either the original or an argument by a bitmask, while id, paid and createdAt are always carried
 * over. equals, hashCode and toString each cover all nine fields, so two records are equal only
 * when every field matches.
 */
package app.ui2;

import kotlin.jvm.internal.Intrinsics;
import support.Outlined;

/** سطر دين. */
public final class Debt {

    /** معرّف الدين. */
    public final long id;

    /** اسم المدين. */
    public final String name;

    /** هاتف المدين. */
    public final String phone;

    /** المبلغ. */
    public final long amount;

    /** تاريخ الاستحقاق. */
    public final long dueAt;
    /**
     * Never null once constructed, since the constructor checks it before assignment.
     */
    public final String note;
    /**
     * copy has no mask bit for this and always keeps the original flag.
     */
    public final boolean paid;
    /**
     * Like id and paid, copy carries this over unchanged.
     */
    public final long createdAt;

    /** نوع الدين. */
    public final String kind;

    public Debt(long id, String name, String phone, long amount, long dueAt, String note, boolean paid, long createdAt, String kind) {
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(phone, "phone");
        Intrinsics.checkNotNullParameter(note, "note");
        this.id = id;
        this.name = name;
        this.phone = phone;
        this.amount = amount;
        this.dueAt = dueAt;
        this.note = note;
        this.paid = paid;
        this.createdAt = createdAt;
        this.kind = kind;
    }

    /** نسخة معدّلة؛ كل بت مضبوط في mask يُبقي قيمة الحقل المقابل من الأصل. */
    public static Debt copy(Debt debt, String name, String phone, long amount, long dueAt, String note, String kind, int mask) {
        long id = debt.id;
        String newName;
        // Bits read are 2 name, 4 phone, 8 amount, 0x10 dueAt, 0x20 note and 0x100 kind; bits 1,
        // 0x40 and 0x80 are ignored. E.g. mask 0x13A (314) keeps everything from debt except
        // phone, which comes from the argument.
        if ((mask & 2) != 0) {
            newName = debt.name;
        } else {
            newName = name;
        }
        String newPhone = (mask & 4) != 0 ? debt.phone : phone;
        long newAmount = (mask & 8) != 0 ? debt.amount : amount;
        long newDueAt = (mask & 0x10) != 0 ? debt.dueAt : dueAt;
        String newNote;
        if ((mask & 0x20) != 0) {
            newNote = debt.note;
        } else {
            newNote = note;
        }
        boolean paid = debt.paid;
        long createdAt = debt.createdAt;
        String newKind;
        if ((mask & 0x100) != 0) {
            newKind = debt.kind;
        } else {
            newKind = kind;
        }
        // The null checks run after the selection, so a null argument passes when its bit is set
        // because the original value replaces it; on this path kind must also be non-null.
        Intrinsics.checkNotNullParameter(newName, "name");
        Intrinsics.checkNotNullParameter(newPhone, "phone");
        Intrinsics.checkNotNullParameter(newNote, "note");
        Intrinsics.checkNotNullParameter(newKind, "kind");
        return new Debt(id, newName, newPhone, newAmount, newDueAt, newNote, paid, createdAt, newKind);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Debt)) {
            return false;
        }
        Debt debt = (Debt) obj;
        // Strings are compared with Intrinsics.areEqual, which is null-safe; the numbers and the
        // flag are compared with ==.
        return this.id == debt.id && Intrinsics.areEqual(this.name, debt.name) && Intrinsics.areEqual(this.phone, debt.phone) && this.amount == debt.amount && this.dueAt == debt.dueAt && Intrinsics.areEqual(this.note, debt.note) && this.paid == debt.paid && this.createdAt == debt.createdAt && Intrinsics.areEqual(this.kind, debt.kind);
    }

    @Override
    public final int hashCode() {
        // Built from the same nine fields as equals, so equal records get equal hashes.
        return this.kind.hashCode() + Outlined.hashLong(this.createdAt, (Boolean.hashCode(this.paid) + Outlined.hashWith(Outlined.hashLong(this.dueAt, Outlined.hashLong(this.amount, Outlined.hashWith(Outlined.hashWith(Long.hashCode(this.id) * 31, 31, this.name), 31, this.phone), 31), 31), 31, this.note)) * 31, 31);
    }

    @Override
    public final String toString() {
        final long id = this.id;
        final java.lang.String name = this.name;
        final java.lang.String phone = this.phone;
        final long amount = this.amount;
        final long dueAt = this.dueAt;
        final java.lang.String note = this.note;
        final boolean paid = this.paid;
        final long createdAt = this.createdAt;
        final java.lang.String kind = this.kind;
        final java.lang.StringBuilder sb = new java.lang.StringBuilder("Debt(id=");
        sb.append(id);
        sb.append(", name=");
        sb.append(name);
        sb.append(", phone=");
        sb.append(phone);
        sb.append(", amount=");
        sb.append(amount);
        sb.append(", dueAt=");
        sb.append(dueAt);
        sb.append(", note=");
        sb.append(note);
        sb.append(", paid=");
        sb.append(paid);
        sb.append(", createdAt=");
        sb.append(createdAt);
        sb.append(", kind=");
        return Outlined.finishWith(sb, kind, ")");
    }
}
