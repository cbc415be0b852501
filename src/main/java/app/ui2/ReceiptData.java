/*
 * Immutable snapshot of a receipt: store details, invoice id and status, customer, the item lines,
 * money amounts as longs and rates as doubles. toReceiptText turns part of these into a multi-line
 * Arabic text. equals, hashCode and toString cover all twenty fields.
 */
package app.ui2;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import support.Outlined;

public final class ReceiptData {

    public final String storeName;

    public final String storePhone;

    public final String logo;

    /**
     * Null when there is no invoice number. The text then omits the " #" part, and hashCode counts
     * this field as 0.
     */
    public final Long invoiceId;

    public final long date;

    public final String customer;

    public final String customerPhone;

    public final String status;

    /**
     * The constructor stores the passed list without copying it, so later changes to that list
     * show up in the receipt text and in equals.
     */
    public final List<ReceiptLine> lines;

    /**
     * toReceiptText prints none of gross, discount, subtotal, netAfterOverall, vat, service,
     * vatRate or serviceRate. In this class only equals, hashCode and toString read them.
     */
    public final long gross;

    public final long discount;

    public final long subtotal;

    /**
     * Formatted by ArabicText.formatNumber and printed only when overallDiscount is positive.
     */
    public final double overallRate;

    public final long overallDiscount;

    public final long netAfterOverall;

    public final double vatRate;

    public final long vat;

    public final double serviceRate;

    public final long service;

    public final long total;

    public ReceiptData(String storeName, String storePhone, String logo, Long invoiceId, long date, String customer,
            String customerPhone, String status, ArrayList<ReceiptLine> lines, long gross, long discount,
            long subtotal, double overallRate, long overallDiscount, long netAfterOverall, double vatRate, long vat,
            double serviceRate, long service, long total) {
        this.storeName = storeName;
        this.storePhone = storePhone;
        this.logo = logo;
        this.invoiceId = invoiceId;
        this.date = date;
        this.customer = customer;
        this.customerPhone = customerPhone;
        this.status = status;
        this.lines = lines;
        this.gross = gross;
        this.discount = discount;
        this.subtotal = subtotal;
        this.overallRate = overallRate;
        this.overallDiscount = overallDiscount;
        this.netAfterOverall = netAfterOverall;
        this.vatRate = vatRate;
        this.vat = vat;
        this.serviceRate = serviceRate;
        this.service = service;
        this.total = total;
    }

    /** Builds the plain-text receipt: header, customer, one line per item, overall discount and total. */
    public final String toReceiptText() {
        StringBuilder builder = new StringBuilder();
        // A blank store name falls back to a fixed title, so the header line is never empty.
        builder.append(StringsKt.isBlank(storeName) ? "Tamnly" : storeName);
        builder.append('\n');
        // Only the exact status "DRAFT" gets the draft heading. Any other status, null included,
        // gets the normal invoice heading.
        builder.append(Intrinsics.areEqual(status, "DRAFT") ? "مسودة فاتورة" : "فاتورة");
        Long invoiceId = this.invoiceId;
        if (invoiceId != null) {
            builder.append(" #");
            builder.append(invoiceId.longValue());
        }
        builder.append('\n');
        // A blank customer skips the customer line entirely.
        if (!StringsKt.isBlank(customer)) {
            builder.append("العميل: ");
            builder.append(customer);
            builder.append('\n');
        }
        for (ReceiptLine receiptLine : lines) {
            builder.append("• ");
            builder.append(receiptLine.name);
            builder.append(" × ");
            // Each row prints the name, the quantity with its unit name, and the line total. The
            // unit price and the line discount are not shown.
            builder.append(UnitNames.formatQuantity(receiptLine.quantity, receiptLine.unitName));
            builder.append(" = ");
            builder.append(ArabicText.formatAmount(receiptLine.total));
            builder.append(" ج.م\n");
        }
        long overallDiscount = this.overallDiscount;
        // A zero or negative overall discount prints nothing, so the text goes straight from the
        // items to the total. Example: rate 10.0 and discount 500 print the rate through
        // formatNumber, then the 500 through formatAmount after a minus sign.
        if (overallDiscount > 0L) {
            builder.append("\nخصم إجمالي ");
            builder.append(ArabicText.formatNumber(overallRate));
            builder.append("%: −");
            builder.append(ArabicText.formatAmount(overallDiscount));
            builder.append(" ج.م");
        }
        // The total line has no trailing newline, so the returned text ends with the currency
        // suffix.
        builder.append("\nالإجمالي: ");
        builder.append(ArabicText.formatAmount(total));
        builder.append(" ج.م");
        return builder.toString();
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ReceiptData)) {
            return false;
        }
        ReceiptData other = (ReceiptData) obj;
        if (!Intrinsics.areEqual(storeName, other.storeName)) {
            return false;
        }
        if (!Intrinsics.areEqual(storePhone, other.storePhone)) {
            return false;
        }
        if (!Intrinsics.areEqual(logo, other.logo)) {
            return false;
        }
        if (!Intrinsics.areEqual(invoiceId, other.invoiceId)) {
            return false;
        }
        // Longs are compared with != and doubles with Double.compare, so NaN rates equal each
        // other while 0.0 and -0.0 differ.
        if (date != other.date) {
            return false;
        }
        if (!Intrinsics.areEqual(customer, other.customer)) {
            return false;
        }
        if (!Intrinsics.areEqual(customerPhone, other.customerPhone)) {
            return false;
        }
        if (!Intrinsics.areEqual(status, other.status)) {
            return false;
        }
        if (!Intrinsics.areEqual(lines, other.lines)) {
            return false;
        }
        if (gross != other.gross) {
            return false;
        }
        if (discount != other.discount) {
            return false;
        }
        if (subtotal != other.subtotal) {
            return false;
        }
        if (Double.compare(overallRate, other.overallRate) != 0) {
            return false;
        }
        if (overallDiscount != other.overallDiscount) {
            return false;
        }
        if (netAfterOverall != other.netAfterOverall) {
            return false;
        }
        if (Double.compare(vatRate, other.vatRate) != 0) {
            return false;
        }
        if (vat != other.vat) {
            return false;
        }
        if (Double.compare(serviceRate, other.serviceRate) != 0) {
            return false;
        }
        if (service != other.service) {
            return false;
        }
        return total == other.total;
    }

    @Override
    public final int hashCode() {
        int result = Outlined.hashWith(Outlined.hashWith(storeName.hashCode() * 31, 31, storePhone), 31, logo);
        Long invoiceId = this.invoiceId;
        // The nullable invoiceId adds 0 when absent, and the sum is multiplied by 31 before date
        // is mixed in.
        result = (result + (invoiceId == null ? 0 : invoiceId.hashCode())) * 31;
        result = Outlined.hashWith(Outlined.hashWith(Outlined.hashWith(Outlined.hashWith(Outlined.hashLong(date, result, 31), 31, customer), 31, customerPhone), 31, status), 31, lines);
        result = Outlined.hashLong(gross, result, 31);
        result = Outlined.hashLong(discount, result, 31);
        result = Outlined.hashLong(subtotal, result, 31);
        result = Outlined.hashDouble(overallRate, result, 31);
        result = Outlined.hashLong(overallDiscount, result, 31);
        result = Outlined.hashLong(netAfterOverall, result, 31);
        result = Outlined.hashDouble(vatRate, result, 31);
        result = Outlined.hashLong(vat, result, 31);
        result = Outlined.hashDouble(serviceRate, result, 31);
        result = Outlined.hashLong(service, result, 31);
        // total is added last without a further multiply, which ends the chain.
        return Long.hashCode(total) + result;
    }

    @Override
    public final String toString() {
        return "ReceiptData(storeName=" + storeName + ", storePhone=" + storePhone + ", logo=" + logo
                + ", invoiceId=" + invoiceId + ", date=" + date + ", customer=" + customer + ", customerPhone="
                + customerPhone + ", status=" + status + ", lines=" + lines + ", gross=" + gross + ", discount="
                + discount + ", subtotal=" + subtotal + ", overallRate=" + overallRate + ", overallDiscount="
                + overallDiscount + ", netAfterOverall=" + netAfterOverall + ", vatRate=" + vatRate + ", vat=" + vat
                + ", serviceRate=" + serviceRate + ", service=" + service + ", total=" + total + ")";
    }
}
