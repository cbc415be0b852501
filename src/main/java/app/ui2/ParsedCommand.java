/*
 * Immutable value holding the fields read from one command text, with equality, hashing and a
 * printable form built over all seventeen fields.
 */
package app.ui2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;

/**
 * Result of parsing a command text.
 */
public final class ParsedCommand {
    @Nullable
    public final Command op;
    @Nullable
    public final String productQuery;
    @Nullable
    public final Long price;
    @Nullable
    public final Double qty;
    @NotNull
    public final String period;
    @NotNull
    public final String metric;
    @NotNull
    public final String label;
    @Nullable
    public final Long amount;
    @NotNull
    public final String action;
    @NotNull
    public final String mode;
    @NotNull
    public final String raw;
    @Nullable
    public final Double delta;
    @NotNull
    public final String priceKind;
    @Nullable
    public final Double discount;
    @Nullable
    public final Double tax;
    @Nullable
    public final Double service;
    @Nullable
    public final String unit;

    /**
     * The constructor takes delta fifth, right after qty, while the fields declare it after raw,
     * so callers must follow this parameter order. Parameters marked not-null are not checked
     * here.
     */
    public ParsedCommand(@Nullable Command op, @Nullable String productQuery, @Nullable Long price, @Nullable Double qty, @Nullable Double delta, @NotNull String period, @NotNull String metric, @NotNull String label, @Nullable Long amount, @NotNull String action, @NotNull String mode, @NotNull String raw, @NotNull String priceKind, @Nullable Double discount, @Nullable Double tax, @Nullable Double service, @Nullable String unit) {
        this.op = op;
        this.productQuery = productQuery;
        this.price = price;
        this.qty = qty;
        this.delta = delta;
        this.period = period;
        this.metric = metric;
        this.label = label;
        this.amount = amount;
        this.action = action;
        this.mode = mode;
        this.raw = raw;
        this.priceKind = priceKind;
        this.discount = discount;
        this.tax = tax;
        this.service = service;
        this.unit = unit;
    }

    @Override
    public final boolean equals(@Nullable Object s) {
        if (this == s) {
            return true;
        }
        if (!(s instanceof ParsedCommand)) {
            return false;
        }
        ParsedCommand x = (ParsedCommand) s;
        if (op != x.op) {
            return false;
        }
        if (!Intrinsics.areEqual(productQuery, x.productQuery)) {
            return false;
        }
        if (!Intrinsics.areEqual(price, x.price)) {
            return false;
        }
        if (!Intrinsics.areEqual(qty, x.qty)) {
            return false;
        }
        if (!Intrinsics.areEqual(delta, x.delta)) {
            return false;
        }
        if (!Intrinsics.areEqual(period, x.period)) {
            return false;
        }
        if (!Intrinsics.areEqual(metric, x.metric)) {
            return false;
        }
        if (!Intrinsics.areEqual(label, x.label)) {
            return false;
        }
        if (!Intrinsics.areEqual(amount, x.amount)) {
            return false;
        }
        if (!Intrinsics.areEqual(action, x.action)) {
            return false;
        }
        if (!Intrinsics.areEqual(mode, x.mode)) {
            return false;
        }
        if (!Intrinsics.areEqual(raw, x.raw)) {
            return false;
        }
        if (!Intrinsics.areEqual(priceKind, x.priceKind)) {
            return false;
        }
        if (!Intrinsics.areEqual(discount, x.discount)) {
            return false;
        }
        if (!Intrinsics.areEqual(tax, x.tax)) {
            return false;
        }
        if (!Intrinsics.areEqual(service, x.service)) {
            return false;
        }
        if (!Intrinsics.areEqual(unit, x.unit)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int __r = 0;
        // op is hashed like the other nullable fields, with 0 for null.
        __r = __r * 31 + (op == null ? 0 : op.hashCode());
        // slot of the always-null mention
        __r = __r * 31;
        __r = __r * 31 + (productQuery == null ? 0 : productQuery.hashCode());
        __r = __r * 31 + (price == null ? 0 : price.hashCode());
        __r = __r * 31 + (qty == null ? 0 : qty.hashCode());
        __r = __r * 31 + (delta == null ? 0 : delta.hashCode());
        // The not-null fields are hashed without a null check, so a null passed in despite the
        // annotation throws here.
        __r = __r * 31 + period.hashCode();
        __r = __r * 31 + metric.hashCode();
        __r = __r * 31 + label.hashCode();
        __r = __r * 31 + (amount == null ? 0 : amount.hashCode());
        __r = __r * 31 + action.hashCode();
        __r = __r * 31 + mode.hashCode();
        __r = __r * 31 + raw.hashCode();
        __r = __r * 31 + priceKind.hashCode();
        __r = __r * 31 + (discount == null ? 0 : discount.hashCode());
        __r = __r * 31 + (tax == null ? 0 : tax.hashCode());
        __r = __r * 31 + (service == null ? 0 : service.hashCode());
        __r = __r * 31 + (unit == null ? 0 : unit.hashCode());
        return __r;
    }

    @Override
    public final String toString() {
        // The output begins with "Parsed(" and has a constant mention=null entry between op and
        // productQuery; the fields print in field order, which is not the constructor order.
        return new StringBuilder("Parsed(op=").append(op).append(", mention=null, productQuery=").append(productQuery).append(", price=").append(price).append(", qty=").append(qty).append(", delta=").append(delta).append(", period=").append(period).append(", metric=").append(metric).append(", label=").append(label).append(", amount=").append(amount).append(", action=").append(action).append(", mode=").append(mode).append(", raw=").append(raw).append(", priceKind=").append(priceKind).append(", discount=").append(discount).append(", tax=").append(tax).append(", service=").append(service).append(", unit=").append(unit).append(")").toString();
    }
}
