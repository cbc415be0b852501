/*
 * Turns one parsed shop command, applied to a chosen product, into a reply or an action. The mode
 * fixed at construction picks which one: a price breakdown, a sale check, a stock query or
 * adjustment, or a price change. Fields present in the command override the product's own values.
 * A missing amount opens an input dialog, and that dialog's callback carries the same context
 * forward. Every price change goes through confirmPriceChange, which shows a warning dialog, shows
 * a confirmation dialog or applies the change at once.
 */
package app.ui2;

import app.debt.util.DebtHelper;
import app.invoice.InvoiceKt;
import result.ConvertedQty;

import com.cylenix.shop.MainActivity;

import java.util.LinkedHashMap;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;
import android.content.Context;
import kotlin.jvm.functions.Function1;

public final class PriceAdjustmentAction extends Lambda implements Function1 {
    public final int mode;
    public final ParsedCommand pricing;
    public final MainActivity activity;


    /**
     * The product reaches invoke as its single argument and is cast there, so callers must pass a
     * Product whatever the mode.
     */
    public PriceAdjustmentAction(ParsedCommand pricing, MainActivity ctx, int mode) { super(1); this.mode = mode; this.pricing = pricing; this.activity = ctx; }

    /**
     * Builds the update task once and passes that same task to whichever path runs it, so the
     * dialog callbacks and the direct call make the same change.
     */
    public static void confirmPriceChange(MainActivity ctx, Product product, String label, long oldVal, String field, long newVal) {
        PriceUpdateTask doIt = new PriceUpdateTask(ctx, product, field, newVal);
        // Amounts of 100000 and above always get the stronger warning, even when the confirm
        // setting is off. The return keeps a second dialog from opening.
        if (newVal >= 100000) {
            ShopViewsKt.showConfirmDialog(ctx, "السعر كبير جدًا", product.name + "\n" + label + " القديم: " + MainActivity.formatMoney(ctx, oldVal) + "\n" + label + " الجديد: " + ArabicText.formatAmount(newVal) + " ج.م\n\nالرقم ده كبير. متأكد إنه صح؟", "أيوه", new CompletionTask(1, doIt)); return;
        }
        android.content.SharedPreferences p = ctx.getSharedPreferences("settings", Context.MODE_PRIVATE);
        // The flag defaults to true, so a device with no saved setting still asks. Only an
        // explicit false applies the change with no dialog.
        if (p.getBoolean("confirm", true)) {
            ShopViewsKt.showConfirmDialog(ctx, "تغيير السعر", product.name + "\n" + label + " القديم: " + MainActivity.formatMoney(ctx, oldVal) + "\n" + label + " الجديد: " + ArabicText.formatAmount(newVal) + " ج.م", "أيوه", new CompletionTask(2, doIt)); } else { doIt.invoke();
        }
    }

    @Override
    public final Object invoke(Object p) {
        MainActivity ctx = activity;
        ParsedCommand b = pricing;
        switch (mode) {
            case 0: {
                // Discount falls back to the product's own discount, while tax and service fall
                // back to zero; each goes through coerceInDouble with 100.0. Tax and service are
                // charged on the discounted price. Example: base 200, discount 10, tax 15 and
                // service 10 give 180, 27 and 18, for a total of 225. The discount lines appear
                // only when discount is positive, and the total line only when tax or service is
                // added.
                Product pr = (Product) p; Intrinsics.checkNotNullParameter(pr, "pr"); double discount = InvoiceKt.coerceInDouble(b.discount != null ? b.discount.doubleValue() : pr.discount, 100.0d); double tax = InvoiceKt.coerceInDouble(b.tax != null ? b.tax.doubleValue() : 0.0d, 100.0d); double service = InvoiceKt.coerceInDouble(b.service != null ? b.service.doubleValue() : 0.0d, 100.0d); long base = pr.sellingPrice; long after = discount <= 0 ? base : DebtHelper.roundToLong(base * (100 - discount) / 100); long taxAmt = DebtHelper.roundToLong(after * tax / 100); long svcAmt = DebtHelper.roundToLong(after * service / 100); StringBuilder sb = new StringBuilder(); long total = after + taxAmt + svcAmt; sb.append(pr.name + "\n\n"); sb.append("السعر: " + ArabicText.formatAmount(base) + " ج.م\n"); if (discount > 0) { sb.append("الخصم: " + ArabicText.formatNumber(discount) + "%  (−" + ArabicText.formatAmount(base - after) + " ج.م)\n"); sb.append("بعد الخصم: " + ArabicText.formatAmount(after) + " ج.م\n"); } if (tax > 0) { sb.append("ضريبة القيمة المضافة " + ArabicText.formatNumber(tax) + "%: " + ArabicText.formatAmount(taxAmt) + " ج.م\n"); } if (service > 0) { sb.append("خدمة " + ArabicText.formatNumber(service) + "%: " + ArabicText.formatAmount(svcAmt) + " ج.م\n"); } if (tax > 0 || service > 0) { sb.append("الإجمالي بعد الضريبة: " + ArabicText.formatAmount(total) + " ج.م\n"); } sb.append("المخزون: " + ArabicText.formatNumber(pr.stock)); String msg = sb.toString(); Intrinsics.checkNotNullExpressionValue(msg, "toString(...)"); ShopViewsKt.showReplyDialog(ctx, msg); return Unit.INSTANCE;
            }
            case 1: {
                // Quantity defaults to 1, and zero or a negative value stops with a message. The
                // price comes from the command, otherwise from the product's discounted price.
                Product pr = (Product) p; Intrinsics.checkNotNullParameter(pr, "pr"); double qty = b.qty != null ? b.qty.doubleValue() : 1.0d; if (qty <= 0) { ShopViewsKt.showReplyDialog(ctx, "الكمية لازم تكون أكبر من صفر."); } else { long price = b.price != null ? b.price.longValue() : pr.discountedPrice(); ctx.checkStock(pr, qty, price, null); } return Unit.INSTANCE;
            }
            case 2: {
                // The mode is query only when the normalized text holds one of the first four
                // keywords and none of the next five; otherwise the command's mode is used. A
                // delta with a non-blank unit is converted: Err is shown and nothing changes,
                // QtyTotal supplies the quantity, and anything else throws. With no delta,
                // ShopActionHandler mode 3 handles the typed number.
                Product pr = (Product) p; Intrinsics.checkNotNullParameter(pr, "pr"); E1.e_2 pattern = ArabicText.invalidCharsPattern; String text = ArabicText.normalizeArabic(b.raw); String m = "query"; if (!StringsKt.contains(text, "كام", false) && !StringsKt.contains(text, "بكام", false) && !StringsKt.contains(text, "عندي", false) && !StringsKt.contains(text, "متاح", false)) { m = b.mode; } else if (StringsKt.contains(text, "خلي", false) || StringsKt.contains(text, "خلى", false) || StringsKt.contains(text, "خليها", false) || StringsKt.contains(text, "ساوي", false) || StringsKt.contains(text, "خليه", false)) { m = b.mode; } if (Intrinsics.areEqual(m, "query")) { String formatNumber = ArabicText.formatNumber(pr.stock); ShopViewsKt.showReplyDialog(ctx, pr.name + "\nالمخزون: " + formatNumber); } else { Double n = null; Number nn = b.delta; if (nn != null) { n = nn.doubleValue(); String unit = b.unit; if (unit != null && !StringsKt.isBlank(unit)) { LinkedHashMap units = UnitConverter.units; ConvertedQty convert = UnitConverter.convertPrice(pr, n, null, unit); if (!(convert instanceof Err)) { if (!(convert instanceof QtyTotal)) { throw new A.c(); } n = ((QtyTotal) convert).qty; } else { ShopViewsKt.showReplyDialog(ctx, ((Err) convert).msg); return Unit.INSTANCE; } } } if (n == null) { ShopViewsKt.showInputDialog(ctx, "الكمية", "مثال: 10", new ShopActionHandler(ctx, pr, m, 3)); } else { MainActivity.adjustStock(ctx, pr, m, n.doubleValue()); } } return Unit.INSTANCE;
            }
            default: {
                // Wholesale is tested before cost, so a command that matches both edits the
                // wholesale price; anything else edits the selling price. The label and the old
                // value follow the chosen field, and PhoneEntryAction gets them when the price
                // must still be typed.
                Product pr = (Product) p; Intrinsics.checkNotNullParameter(pr, "pr"); E1.e_2 pattern = ArabicText.invalidCharsPattern; String text = ArabicText.normalizeArabic(b.raw); String field = "selling"; if (Intrinsics.areEqual(b.priceKind, "wholesale") || StringsKt.contains(text, "جمله", false)) { field = "wholesale"; } else if (Intrinsics.areEqual(b.priceKind, "cost") || StringsKt.contains(text, "تكلفه", false)) { field = "cost"; } String label = Intrinsics.areEqual(field, "wholesale") ? "الجملة" : Intrinsics.areEqual(field, "cost") ? "التكلفة" : "البيع"; long oldVal = Intrinsics.areEqual(field, "wholesale") ? pr.wholesalePrice : Intrinsics.areEqual(field, "cost") ? pr.cost : pr.sellingPrice; Long v = b.price; if (v == null) { ShopViewsKt.showInputDialog(ctx, "السعر الجديد", "مثال: 150", new PhoneEntryAction(ctx, pr, label, oldVal, field)); } else { confirmPriceChange(ctx, pr, label, oldVal, field, v.longValue()); } return Unit.INSTANCE;
            }
        }
    }
}
