/*
 * Turns a list of cart pairs into a confirmation dialog and the SaleLine list to record. Each
 * pair's i is cast to Product2, the entered line, and j to Product. Each pair yields one SaleLine
 * of product id, quantity, unit price, product cost and the line's fixed total, plus one text line
 * for the dialog. The SaleLine amounts are summed for the footer, and the list goes with the
 * customer name into a RecordSaleAction given as the dialog's action: index 1 from the return
 * branch, index 2 from the sale branch.
 */
package app.ui2;

import app.debt.util.DebtHelper;
import com.cylenix.shop.MainActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;
import kotlin.collections.CollectionsKt;
import kotlin.ranges.RangesKt;
import collections.CollectionUtils;
import support.Outlined;
import kotlin.jvm.functions.Function1;

/** يعرض تأكيد تسجيل مرتجع (index = 0) أو بيعة من أزواج سطر السلة والمنتج. */
public final class SaleReceiptLambda extends Lambda implements Function1 {
    /**
     * 0 runs the return branch; every other value runs the sale branch.
     */
    public final int index;
    /**
     * When blank, the dialog message has no customer line; otherwise the name opens the message.
     */
    public final String customerName;
    public final MainActivity activity;

    public SaleReceiptLambda(String str, MainActivity mainActivity, int i) {
        super(1);
        this.index = i;
        this.customerName = str;
        this.activity = mainActivity;
    }

    /**
     * Both branches take a list of pairs: first a Product2 (the parsed item), second its Product. Index 0 confirms a
     * return; any other index confirms a sale.
     */
    @Override
    public final Object invoke(Object o) {
        MainActivity activity = this.activity;
        String customerName = this.customerName;
        switch (this.index) {
            case 0:
                {
                    Iterable pairs = (List) o;
                    Intrinsics.checkNotNullParameter(pairs, "pairs");
                    // collectionSizeOrDefault gives the pair count as a capacity hint, or 10 when
                    // the input is not a Collection.
                    ArrayList items = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(pairs, 10));
                    for (l1.a_2 pair : (Iterable<l1.a_2>) pairs) {
                        Product2 line = (Product2) pair.i;
                        Product product = (Product) pair.j;
                        Long price;
                        SaleLine item;
                        // The unit price is the line's price when present, otherwise the product's
                        // selling price; returns apply no discount, unlike the sale branch.
                        item = new SaleLine(product.id, line.quantity, (price = line.price) != null ? price.longValue() : product.sellingPrice, product.cost, line.total);
                        items.add(item);
                    }
                    // ربط كل زوج بالبند المحسوب له
                    Iterator pairIterator = pairs.iterator();
                    Iterator itemIterator = items.iterator();
                    // items holds exactly one SaleLine per pair in the same order, so the zip
                    // loses nothing and keeps each pair with its own line.
                    ArrayList zipped = new ArrayList<>(Math.min(CollectionsKt.collectionSizeOrDefault(pairs, 10), CollectionsKt.collectionSizeOrDefault(items, 10)));
                    while (pairIterator.hasNext() && itemIterator.hasNext()) {
                        Object first = pairIterator.next();
                        Object second = itemIterator.next();
                        zipped.add(new l1.a_2(first, second));
                    }
                    ArrayList lines = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(zipped, 10));
                    for (l1.a_2 entry : (ArrayList<l1.a_2>) zipped) {
                        l1.a_2 pair = (l1.a_2) entry.i;
                        SaleLine item = (SaleLine) entry.j;
                        Product product = (Product) pair.j;
                        String name = product.name;
                        // The quantity text uses the product's unit as given by UnitNames.
                        String quantity = UnitNames.formatQuantity(item.qty, UnitNames.unitOf(product));
                        Long total = item.lineTotal;
                        long longValue;
                        // A fixed line total wins; otherwise the amount is qty times unit price,
                        // cut toward zero by the long cast. E.g. qty 1.5 at 33 gives 49.5, which
                        // shows as 49.
                        if (total != null) {
                            longValue = total;
                        } else {
                            double itemPrice = item.unitPrice;
                            longValue = (long) (item.qty * itemPrice);
                        }
                        lines.add(name + " \u00d7 " + quantity + " = " + ArabicText.formatAmount(longValue) + " \u062c.\u0645");
                    }
                    // Applies the same per-line rule as the text lines, so the refund total equals
                    // the sum of the amounts shown.
                    long sum = 0L;
                    for (SaleLine item : (ArrayList<SaleLine>) items) {
                        Long total = item.lineTotal;
                        long longValue;
                        if (total != null) {
                            longValue = total;
                        } else {
                            double itemPrice = item.unitPrice;
                            longValue = (long) (item.qty * itemPrice);
                        }
                        sum += longValue;
                    }
                    // The message is the optional customer line, then one line per item, then the
                    // refund total; RecordSaleAction receives index 1 from this branch.
                    ShopViewsKt.showConfirmDialogOk(activity, "\u062a\u0633\u062c\u064a\u0644 \u0645\u0631\u062a\u062c\u0639",
                            (StringsKt.isBlank(customerName) ? "" : Outlined.concat("\u0627\u0644\u0639\u0645\u064a\u0644: ", customerName, "\n"))
                            + CollectionUtils.joinToString(lines, "\n", null, null, null, 62)
                            + "\n\n\u0647\u064a\u0631\u062c\u0639 \u0644\u0644\u0639\u0645\u064a\u0644: " + ArabicText.formatAmount(sum)
                            + " \u062c.\u0645 \u0648\u0627\u0644\u0623\u0635\u0646\u0627\u0641 \u0647\u062a\u0631\u062c\u0639 \u0644\u0644\u0645\u062e\u0632\u0648\u0646.",
                            new RecordSaleAction(activity, items, customerName, 1));
                    return Unit.INSTANCE;
                }
            default:
                {
                    List pairs = (List) o;
                    Intrinsics.checkNotNullParameter(pairs, "pairs");
                    // Unlike the return branch, items and text lines are built together in a
                    // single pass, without a zip.
                    ArrayList items = new ArrayList<>();
                    ArrayList lines = new ArrayList<>();
                    for (l1.a_2 pair : (List<l1.a_2>) pairs) {
                        Product2 line = (Product2) pair.i;
                        Product product = (Product) pair.j;
                        // Price and discount each fall back to the product's own value when the
                        // line leaves them null.
                        Long price = line.price;
                        long longValue;
                        if (price != null) {
                            longValue = price;
                        } else {
                            longValue = product.sellingPrice;
                        }
                        Double discount = line.discount;
                        double doubleValue;
                        if (discount != null) {
                            doubleValue = discount;
                        } else {
                            doubleValue = product.discount;
                        }
                        // Capped at 100, so the factor (100 − percent) is never negative; zero or
                        // negative percentages skip the discount below.
                        double percent = RangesKt.coerceAtMost(doubleValue, 100.0);
                        Long fixedTotal = line.total;
                        // الخصم يُطبق على السعر فقط عند غياب إجمالي محدد
                        if (percent > 0.0 && fixedTotal == null) {
                            // E.g. price 200 at 15%: (100 − 15) × 200 / 100 = 170, rounded by
                            // DebtHelper.roundToLong.
                            longValue = DebtHelper.roundToLong((100.0 - percent) * longValue / 100.0);
                        }
                        Long total;
                        // The SaleLine gets the discounted unit price; a fixed total is stored as
                        // is and bypasses the discount.
                        items.add(new SaleLine(product.id, line.quantity, longValue, product.cost, total = line.total));
                        String unit = UnitNames.unitOf(product);
                        double quantity = line.quantity;
                        String quantityText = UnitNames.formatQuantity(quantity, unit);
                        // The shown amount is the fixed total, else quantity times the discounted
                        // unit price, truncated by the cast; e.g. 2 at 170 gives 340.
                        String amount = ArabicText.formatAmount(total != null ? total.longValue() : (long) (quantity * longValue));
                        // The discount note appears only when the discount was applied to the
                        // price, and it uses the capped percentage.
                        String discountText = percent > 0.0 && fixedTotal == null ? Outlined.concat(" (\u062e\u0635\u0645 ", ArabicText.formatNumber(percent), "%)") : "";
                        StringBuilder builder = new StringBuilder();
                        Outlined.appendAll(builder, product.name, " \u00d7 ", quantityText, " = ");
                        lines.add(builder.append(amount).append(" \u062c.\u0645").append(discountText).toString());
                    }
                    // Uses the same rule of fixed total, else quantity times unit price, summing
                    // over the recorded SaleLines.
                    long sum = 0L;
                    for (SaleLine item : (ArrayList<SaleLine>) items) {
                        Long total = item.lineTotal;
                        long longValue;
                        if (total != null) {
                            longValue = total;
                        } else {
                            double itemPrice = item.unitPrice;
                            longValue = (long) (item.qty * itemPrice);
                        }
                        sum += longValue;
                    }
                    String header;
                    if (StringsKt.isBlank(customerName)) {
                        header = "";
                    } else {
                        header = Outlined.concat("\u0627\u0644\u0639\u0645\u064a\u0644: ", customerName, "\n");
                    }
                    // RecordSaleAction receives index 2 from this branch; the footer shows the
                    // summed total.
                    ShopViewsKt.showConfirmDialogOk(activity, "\u062a\u0633\u062c\u064a\u0644 \u0628\u064a\u0639\u0629",
                            header + CollectionUtils.joinToString(lines, "\n", null, null, null, 62)
                            + "\n\n\u0627\u0644\u0625\u062c\u0645\u0627\u0644\u064a: " + ArabicText.formatAmount(sum) + " \u062c.\u0645",
                            new RecordSaleAction(activity, items, customerName, 2));
                    return Unit.INSTANCE;
                }
        }
    }
}
