/*
 * Holds one parsed command as an immutable bundle of slots: an intent with a float confidence, the
 * raw text it came from, and optional product, customer, price, period, debt, pricing, discount,
 * tax and unit fields that the caller fills as the command needs. Instances compare field by
 * field, hash in the same field order and print every field. Two commands parsed to the same
 * values are therefore interchangeable as map keys or in tests.
 */
package app.ui2;

import java.util.ArrayList;
import kotlin.jvm.internal.Intrinsics;
import support.Outlined;

public final class AiCommand {

    /**
     * Compared with Intrinsics.areEqual in equals, but dereferenced without a null check in
     * hashCode, so hashing needs it non-null.
     */
    public final String intent;

    /**
     * Primitive, so it always has a value; equals uses Float.compare, under which NaN equals NaN
     * and 0.0f differs from -0.0f.
     */
    public final float confidence;
    public final String productQuery;
    public final String customer;
    /**
     * The boxed types from here on let a slot be null when the command gives no value for it;
     * price is a whole Long while quantity is a Double.
     */
    public final Double quantity;
    public final Long price;
    public final String priceKind;

    /**
     * Raw List that the constructor takes as an ArrayList and stores as passed, so later changes
     * to the caller's list show through here and in equals and hashCode.
     */
    public final java.util.List items;
    public final String period;
    public final String metric;
    public final String label;

    public final Long amount;

    public final String action;

    public final String mode;

    public final Double delta;

    public final String name;

    public final Long selling;
    public final Long wholesale;
    public final Double stock;

    public final String ambiguity;

    public final Double discount;
    public final Double overallDiscount;
    public final Double tax;
    public final Double service;
    public final String unit;

    /**
     * Like intent, hashCode dereferences it without a null check, so it must be non-null for
     * hashing.
     */
    public final String raw;

    /**
     * Assigns each argument to its field in order, with no validation or defaulting; nulls go
     * straight into the boxed fields.
     */
    public AiCommand(String intent, float confidence, String productQuery, String customer,
                     Double quantity,
                     Long price,
                     String priceKind,
                     ArrayList items,
                     String period, String metric, String label, Long amount,
                     String action, String mode, Double delta,
                     String name,
                     Long selling,
                     Long wholesale,
                     Double stock,
                     String ambiguity, Double discount, Double overallDiscount,
                     Double tax, Double service,
                     String unit, String raw) {
        this.intent = intent;
        this.confidence = confidence;
        this.productQuery = productQuery;
        this.customer = customer;
        this.quantity = quantity;
        this.price = price;
        this.priceKind = priceKind;
        this.items = items;
        this.period = period;
        this.metric = metric;
        this.label = label;
        this.amount = amount;
        this.action = action;
        this.mode = mode;
        this.delta = delta;
        this.name = name;
        this.selling = selling;
        this.wholesale = wholesale;
        this.stock = stock;
        this.ambiguity = ambiguity;
        this.discount = discount;
        this.overallDiscount = overallDiscount;
        this.tax = tax;
        this.service = service;
        this.unit = unit;
        this.raw = raw;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof AiCommand)) {
            return false;
        }
        // The instanceof check above guarantees this cast, and a null o fails that check, so
        // equals(null) returns false.
        AiCommand other = (AiCommand) o;
        // Checks each field in declaration order and returns false at the first mismatch;
        // Intrinsics.areEqual treats two nulls as equal and otherwise calls equals on the first
        // value.
        if (!Intrinsics.areEqual(this.intent, other.intent)) {
            return false;
        }
        if (Float.compare(confidence, other.confidence) != 0) {
            return false;
        }
        if (!Intrinsics.areEqual(productQuery, other.productQuery)) {
            return false;
        }
        if (!Intrinsics.areEqual(customer, other.customer)) {
            return false;
        }
        if (!Intrinsics.areEqual(quantity, other.quantity)) {
            return false;
        }
        if (!Intrinsics.areEqual(price, other.price)) {
            return false;
        }
        if (!Intrinsics.areEqual(priceKind, other.priceKind)) {
            return false;
        }
        // List equality compares elements in order, so the same items in another order make the
        // commands unequal.
        if (!Intrinsics.areEqual(items, other.items)) {
            return false;
        }
        if (!Intrinsics.areEqual(period, other.period)) {
            return false;
        }
        if (!Intrinsics.areEqual(metric, other.metric)) {
            return false;
        }
        if (!Intrinsics.areEqual(label, other.label)) {
            return false;
        }
        if (!Intrinsics.areEqual(amount, other.amount)) {
            return false;
        }
        if (!Intrinsics.areEqual(action, other.action)) {
            return false;
        }
        if (!Intrinsics.areEqual(mode, other.mode)) {
            return false;
        }
        if (!Intrinsics.areEqual(delta, other.delta)) {
            return false;
        }
        if (!Intrinsics.areEqual(name, other.name)) {
            return false;
        }
        if (!Intrinsics.areEqual(selling, other.selling)) {
            return false;
        }
        if (!Intrinsics.areEqual(wholesale, other.wholesale)) {
            return false;
        }
        if (!Intrinsics.areEqual(stock, other.stock)) {
            return false;
        }
        if (!Intrinsics.areEqual(ambiguity, other.ambiguity)) {
            return false;
        }
        if (!Intrinsics.areEqual(discount, other.discount)) {
            return false;
        }
        if (!Intrinsics.areEqual(overallDiscount, other.overallDiscount)) {
            return false;
        }
        if (!Intrinsics.areEqual(tax, other.tax)) {
            return false;
        }
        if (!Intrinsics.areEqual(service, other.service)) {
            return false;
        }
        if (!Intrinsics.areEqual(unit, other.unit)) {
            return false;
        }
        if (!Intrinsics.areEqual(raw, other.raw)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Runs the usual multiply-by-31 fold over every field in declaration order, and a null
        // boxed field adds 0, which keeps it consistent with equals; the middle fields go through
        // Outlined.hashWith.
        int result = intent.hashCode() * 31;
        result = (Float.hashCode(confidence) + result) * 31;
        result = (result + (productQuery == null ? 0 : productQuery.hashCode())) * 31;
        result = (result + (customer == null ? 0 : customer.hashCode())) * 31;
        result = (result + (quantity == null ? 0 : quantity.hashCode())) * 31;
        result = Outlined.hashWith(Outlined.hashWith(Outlined.hashWith(Outlined.hashWith(Outlined.hashWith((result + (price == null ? 0 : price.hashCode())) * 31, 31, priceKind), 31, items), 31, period), 31, metric), 31, label);
        result = Outlined.hashWith(Outlined.hashWith((result + (amount == null ? 0 : amount.hashCode())) * 31, 31, action), 31, mode);
        result = (result + (delta == null ? 0 : delta.hashCode())) * 31;
        result = (result + (name == null ? 0 : name.hashCode())) * 31;
        result = (result + (selling == null ? 0 : selling.hashCode())) * 31;
        result = (result + (wholesale == null ? 0 : wholesale.hashCode())) * 31;
        result = (result + (stock == null ? 0 : stock.hashCode())) * 31;
        result = (result + (ambiguity == null ? 0 : ambiguity.hashCode())) * 31;
        result = (result + (discount == null ? 0 : discount.hashCode())) * 31;
        result = (result + (overallDiscount == null ? 0 : overallDiscount.hashCode())) * 31;
        result = (result + (tax == null ? 0 : tax.hashCode())) * 31;
        result = (result + (service == null ? 0 : service.hashCode())) * 31;
        result = (result + (unit == null ? 0 : unit.hashCode())) * 31;
        // raw is added last with no final multiply, which ends the fold.
        return raw.hashCode() + result;
    }

    @Override
    public final String toString() {
        // The text begins with NluCommand( rather than the class name and lists all fields in
        // declaration order; Outlined.finishWith receives the builder, raw and the closing
        // parenthesis.
        return Outlined.finishWith(new StringBuilder("NluCommand(intent=").append(intent).append(", confidence=").append(confidence)
                .append(", productQuery=").append(productQuery).append(", customer=").append(customer)
                .append(", quantity=").append(quantity).append(", price=").append(price)
                .append(", priceKind=").append(priceKind).append(", items=").append(items)
                .append(", period=").append(period).append(", metric=").append(metric).append(", label=").append(label)
                .append(", amount=").append(amount).append(", action=").append(action).append(", mode=").append(mode)
                .append(", delta=").append(delta).append(", name=").append(name).append(", selling=").append(selling)
                .append(", wholesale=").append(wholesale).append(", stock=").append(stock)
                .append(", ambiguity=").append(ambiguity).append(", discount=").append(discount)
                .append(", overallDiscount=").append(overallDiscount).append(", tax=").append(tax)
                .append(", service=").append(service).append(", unit=").append(unit).append(", raw="), raw, ")");
    }
}
