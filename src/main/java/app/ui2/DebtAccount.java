/*
 * Value holder for one debtor account: name, phone, a balance and a list of entries, with equals,
 * hashCode and toString over all four fields. Only name is checked for null.
 */
package app.ui2;

import java.util.List;
import kotlin.jvm.internal.Intrinsics;
import support.Outlined;

/** حساب دين: الاسم والهاتف والرصيد والبنود. */
public final class DebtAccount {

    public final String name;
    public final String phone;

    public final long balance;
    /**
     * Untyped list compared by its own equals, so two accounts holding the same entries in another
     * order are not equal.
     */
    public final List entries;

    /**
     * The constructor stores the caller's list itself, so later changes to that list show through
     * this account.
     */
    public DebtAccount(String name, String phone, long balance, List entries) {
        Intrinsics.checkNotNullParameter(name, "name");
        this.name = name;
        this.phone = phone;
        this.balance = balance;
        this.entries = entries;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DebtAccount)) {
            return false;
        }
        DebtAccount debtAccount = (DebtAccount) obj;
        return Intrinsics.areEqual(this.name, debtAccount.name) && Intrinsics.areEqual(this.phone, debtAccount.phone) && this.balance == debtAccount.balance && Intrinsics.areEqual(this.entries, debtAccount.entries);
    }

    @Override
    public final int hashCode() {
        return this.entries.hashCode() + Outlined.hashLong(this.balance, Outlined.hashWith(this.name.hashCode() * 31, 31, this.phone), 31);
    }

    @Override
    public final String toString() {
        return "DebtAccount(name=" + this.name + ", phone=" + this.phone + ", balance=" + this.balance + ", entries=" + this.entries + ')';
    }
}
