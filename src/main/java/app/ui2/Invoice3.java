package app.ui2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class Invoice3 {
    public Long id;
    public String customer;
    public final List items;
    public String customerPhone;
    public double taxRate;
    public double serviceRate;
    public double discountRate;

    public Invoice3(Long id, String customer, List items, String customerPhone, double taxRate, double serviceRate, double discountRate) {
        this.id = id;
        this.customer = customer;
        this.items = items;
        this.customerPhone = customerPhone;
        this.taxRate = taxRate;
        this.serviceRate = serviceRate;
        this.discountRate = discountRate;
    }

    public Invoice3(String customer, double taxRate, double serviceRate, double discountRate) {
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
        double coerceInDouble = P.f_2.f(this.discountRate, 100.0d);
        if (coerceInDouble <= 0.0d) {
            return 0;
        }
        return (long) S0.g_2.t((((double) getSubtotal()) * coerceInDouble) / 100.0d);
    }

    public final long getNetSubtotal() {
        return P.f_2.e(getSubtotal() - getDiscountAmount(), 0L);
    }

    /**
     * Tax and service both use the net subtotal, never each other: net 1000 at 10% and 5% gives
     * 100.0 and 50.0 before conversion.
     */
    public final long getTaxAmount() {
        return (long) S0.g_2.t((((double) getNetSubtotal()) * this.taxRate) / 100.0d);
    }

    public final long getServiceAmount() {
        return (long) S0.g_2.t((((double) getNetSubtotal()) * this.serviceRate) / 100.0d);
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
            return m1.o_2.i;
        }
        long netSubtotal = getNetSubtotal();
        if (netSubtotal == getSubtotal()) {
            ArrayList arrayList = new ArrayList(m1.i_2.D(list, 10));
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
            if (i != m1.h_2.y(list) && remainingBase > 0L) {
                share = P.f_2.i(S0.g_2.t((double) discountedTotal * remaining / remainingBase), remaining);
            } else {
                share = remaining;
            }
            arrayList2.add(Long.valueOf(share));
            remaining -= share;
            remainingBase -= discountedTotal;
        }
        return arrayList2;
    }
}
