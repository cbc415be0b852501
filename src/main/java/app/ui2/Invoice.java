/*
 * Immutable invoice record of 17 fields with value semantics: equals and hashCode cover every
 * field, and toString prints them all. Amounts, counts and times are long, while vatRate,
 * serviceRate and overallDiscount are double.
 */
package app.ui2;

import kotlin.jvm.internal.Intrinsics;
import support.Outlined;

public final class Invoice {
    public final long id;
    public final String customer;
    public final String status;
    public final long subtotal;
    public final long discount;
    public final long total;
    public final long createdAt;
    public final long updatedAt;
    public final String customerPhone;
    public final long discountTotal;
    public final double vatRate;
    public final long vatTotal;
    public final double serviceRate;
    public final long serviceTotal;
    public final double overallDiscount;
    public final long overallDiscountTotal;
    public final long number;

    /**
     * Parameters follow field declaration order, and nothing is checked, so null strings and any
     * numbers are stored as given.
     */
    public Invoice(long id, String customer, String status, long subtotal, long discount, long total,
            long createdAt, long updatedAt, String customerPhone, long discountTotal, double vatRate,
            long vatTotal, double serviceRate, long serviceTotal, double overallDiscount,
            long overallDiscountTotal, long number) {
        this.id = id;
        this.customer = customer;
        this.status = status;
        this.subtotal = subtotal;
        this.discount = discount;
        this.total = total;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
        this.customerPhone = customerPhone;
        this.discountTotal = discountTotal;
        this.vatRate = vatRate;
        this.vatTotal = vatTotal;
        this.serviceRate = serviceRate;
        this.serviceTotal = serviceTotal;
        this.overallDiscount = overallDiscount;
        this.overallDiscountTotal = overallDiscountTotal;
        this.number = number;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Invoice)) {
            return false;
        }
        Invoice invoice = (Invoice) other;
        // Fields are compared in declaration order, and the first difference returns false.
        if (this.id != invoice.id) {
            return false;
        }
        // Intrinsics.areEqual treats two nulls as equal, so null customer, status or phone fields
        // compare without throwing.
        if (!Intrinsics.areEqual(customer, invoice.customer)) {
            return false;
        }
        if (!Intrinsics.areEqual(status, invoice.status)) {
            return false;
        }
        if (subtotal != invoice.subtotal) {
            return false;
        }
        if (discount != invoice.discount) {
            return false;
        }
        if (total != invoice.total) {
            return false;
        }
        if (createdAt != invoice.createdAt) {
            return false;
        }
        if (updatedAt != invoice.updatedAt) {
            return false;
        }
        if (!Intrinsics.areEqual(customerPhone, invoice.customerPhone)) {
            return false;
        }
        if (discountTotal != invoice.discountTotal) {
            return false;
        }
        // Double.compare is used instead of ==, so NaN equals NaN while 0.0 and -0.0 differ.
        if (Double.compare(vatRate, invoice.vatRate) != 0) {
            return false;
        }
        if (vatTotal != invoice.vatTotal) {
            return false;
        }
        if (Double.compare(serviceRate, invoice.serviceRate) != 0) {
            return false;
        }
        if (serviceTotal != invoice.serviceTotal) {
            return false;
        }
        if (Double.compare(overallDiscount, invoice.overallDiscount) != 0) {
            return false;
        }
        if (overallDiscountTotal != invoice.overallDiscountTotal) {
            return false;
        }
        return number == invoice.number;
    }

    @Override
    public final int hashCode() {
        // The hash folds each field, in the same order as equals, through the Outlined helpers
        // with 31 as the multiplier; the string fields go through hashWith.
        int result = Outlined.hashWith(Outlined.hashWith(Long.hashCode(this.id) * 31, 31, customer), 31, this.status);
        result = Outlined.hashLong(subtotal, result, 31);
        result = Outlined.hashLong(discount, result, 31);
        result = Outlined.hashLong(total, result, 31);
        result = Outlined.hashLong(createdAt, result, 31);
        result = Outlined.hashWith(Outlined.hashLong(updatedAt, result, 31), 31, customerPhone);
        result = Outlined.hashLong(discountTotal, result, 31);
        result = Outlined.hashDouble(vatRate, result, 31);
        result = Outlined.hashLong(vatTotal, result, 31);
        result = Outlined.hashDouble(serviceRate, result, 31);
        result = Outlined.hashLong(serviceTotal, result, 31);
        result = Outlined.hashDouble(overallDiscount, result, 31);
        result = Outlined.hashLong(overallDiscountTotal, result, 31);
        // number is added last, with no further multiplier.
        return Long.hashCode(number) + result;
    }

    @Override
    public final String toString() {
        // Prints every field in declaration order; a null string prints as "null".
        return "Invoice(id=" + id + ", customer=" + customer + ", status=" + status + ", subtotal=" + subtotal
                + ", discount=" + discount + ", total=" + total + ", createdAt=" + createdAt + ", updatedAt="
                + updatedAt + ", customerPhone=" + customerPhone + ", discountTotal=" + discountTotal
                + ", vatRate=" + vatRate + ", vatTotal=" + vatTotal + ", serviceRate=" + serviceRate
                + ", serviceTotal=" + serviceTotal + ", overallDiscount=" + overallDiscount
                + ", overallDiscountTotal=" + overallDiscountTotal + ", number=" + number + ")";
    }
}
