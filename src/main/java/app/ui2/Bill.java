package app.ui2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import kotlin.collections.CollectionsKt;
import kotlin.math.MathKt;
import kotlin.ranges.RangesKt;

/**
 * The invoice being edited (the INVOICE screen's activeInvoice): its lines, the customer and the
 * VAT, service and overall-discount rates, with the totals worked out from them.
 */
public final class Bill {
    public Long id;
    public String customer;
    public final List<InvoiceLine> items;
    public String customerPhone;
    public double taxRate;
    public double serviceRate;
    public double discountRate;

    public Bill(Long id, String customer, List items, String customerPhone, double taxRate, double serviceRate, double discountRate) {
        this.id = id;
        this.customer = customer;
        this.items = items;
        this.customerPhone = customerPhone;
        this.taxRate = taxRate;
        this.serviceRate = serviceRate;
        this.discountRate = discountRate;
    }

    public Bill(String customer, double taxRate, double serviceRate, double discountRate) {
        this((Long) null, customer, new ArrayList(), "", taxRate, serviceRate, discountRate);
    }

    /**
     * Items must all be InvoiceLine or the cast throws. Nothing is cached, so each getter reflects
     * the current list.
     */
    public final long getSubtotal() {
        Iterator it = this.items.iterator();
        long result = 0L;
        while (it.hasNext()) {
            result += ((InvoiceLine) it.next()).discountedTotal();
        }
        return result;
    }

    public final long getDiscountAmount() {
        double coerceInDouble = RangesKt.coerceAtMost(this.discountRate, 100.0d);
        if (coerceInDouble <= 0.0d) {
            return 0;
        }
        return (long) MathKt.roundToLong((((double) getSubtotal()) * coerceInDouble) / 100.0d);
    }

    public final long getNetSubtotal() {
        return RangesKt.coerceAtLeast(getSubtotal() - getDiscountAmount(), 0L);
    }

    /**
     * Tax and service both use the net subtotal, never each other: net 1000 at 10% and 5% gives
     * 100.0 and 50.0 before conversion.
     */
    public final long getTaxAmount() {
        return (long) MathKt.roundToLong((((double) getNetSubtotal()) * this.taxRate) / 100.0d);
    }

    public final long getServiceAmount() {
        return (long) MathKt.roundToLong((((double) getNetSubtotal()) * this.serviceRate) / 100.0d);
    }

    public final long getGrandTotal() {
        return getNetSubtotal() + getTaxAmount() + getServiceAmount();
    }

    /**
     * Counts only per-line discounts. The invoice-level discountRate is reported separately by
     * getDiscountAmount.
     */
    public final long getItemsSavings() {
        Iterator it = this.items.iterator();
        long result = 0L;
        while (it.hasNext()) {
            InvoiceLine invoiceLine = (InvoiceLine) it.next();
            result += invoiceLine.lineTotal() - invoiceLine.discountedTotal();
        }
        return result;
    }

    // Spreads the net subtotal over the lines in proportion to each line's total; the last line takes the remainder.
    public final List allocateNetAmounts() {
        List list = this.items;
        if (list.isEmpty()) {
            return CollectionsKt.emptyList();
        }
        long netSubtotal = getNetSubtotal();
        if (netSubtotal == getSubtotal()) {
            ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(list, 10));
            Iterator it = list.iterator();
            while (it.hasNext()) {
                arrayList.add(Long.valueOf(((InvoiceLine) it.next()).discountedTotal()));
            }
            return arrayList;
        }
        ArrayList arrayList2 = new ArrayList(list.size());
        long remainingBase = getSubtotal();
        int size = list.size();
        long remaining = netSubtotal;
        for (int i = 0; i < size; i++) {
            long discountedTotal = ((InvoiceLine) list.get(i)).discountedTotal();
            long share;
            // Once remainingBase is no longer positive, the line takes all that is left, so the
            // division never runs with a zero base.
            if (i != CollectionsKt.getLastIndex(list) && remainingBase > 0L) {
                share = RangesKt.coerceAtMost(MathKt.roundToLong((double) discountedTotal * remaining / remainingBase), remaining);
            } else {
                share = remaining;
            }
            arrayList2.add(Long.valueOf(share));
            remaining -= share;
            remainingBase -= discountedTotal;
        }
        return arrayList2;
    }

    // The totals as the invoices table stores them (subtotal is after the line discounts,
    // discount_total is what the line discounts took, overall_discount_total the invoice discount).
    public final long subtotal() {
        return getSubtotal();
    }

    public final long discountTotal() {
        return getItemsSavings();
    }

    public final long discountAmount() {
        return getDiscountAmount();
    }

    public final long overallDiscountTotal() {
        return getDiscountAmount();
    }

    public final long netSubtotal() {
        return getNetSubtotal();
    }

    public final long vatTotal() {
        return getTaxAmount();
    }

    public final long serviceTotal() {
        return getServiceAmount();
    }

    public final long total() {
        return getGrandTotal();
    }

    public final long grandTotal() {
        return getGrandTotal();
    }

    public final long taxAmount() {
        return getTaxAmount();
    }

    public final long serviceAmount() {
        return getServiceAmount();
    }

    /** The sale that finalizing records takes the net subtotal; VAT and service are not revenue. */
    public final Long saleTotal() {
        return Long.valueOf(getNetSubtotal());
    }

    /** The sale's line totals, in the order of items: the net subtotal spread over the lines. */
    public final List<Long> saleLineTotals() {
        return allocateNetAmounts();
    }
}
