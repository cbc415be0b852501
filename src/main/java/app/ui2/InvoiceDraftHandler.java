/*
 * A one-argument callback that fills a held invoice draft. Branch 0 turns a list of parsed product
 * pairs into invoice lines, saves the draft, makes it the activity's active invoice, navigates to
 * the invoice screen and reports its totals. Any other branch appends one unit of a product and
 * redraws. Both branches append to the same draft's items list.
 */
package app.ui2;

import com.cylenix.shop.MainActivity;

import java.util.Iterator;
import java.util.List;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;
import collections.CollectionUtils;
import support.Outlined;

public final class InvoiceDraftHandler extends Lambda implements Function1 {
    public final int branch;
    public final Bill draft;
    public final MainActivity activity;

    public InvoiceDraftHandler(int i4, MainActivity mainActivity, Bill invoice3) {
        super(1);
        this.branch = i4;
        this.draft = invoice3;
        this.activity = mainActivity;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.branch) {
            case 0:
                List list = (List) obj;
                Intrinsics.checkNotNullParameter(list, "pairs");
                MainActivity mainActivity = this.activity;
                Bill invoice3 = this.draft;
                Iterator it = list.iterator();
                while (it.hasNext()) {
                    Pair pair = (Pair) it.next();
                    Product2 p1 = (Product2) pair.getFirst();
                    Product product = (Product) pair.getSecond();
                    // An explicit price on a line overrides the selling price. A fixed total
                    // forces the line discount to 0; otherwise the explicit discount is used, else
                    // the product's own. For example, total set with discount 10 gives discount 0.
                    invoice3.items.add(new InvoiceLine(product.id, product.name, p1.quantity, p1.price != null ? p1.price.longValue() : product.sellingPrice, p1.productQuery, p1.total != null ? 0.0d : p1.discount != null ? p1.discount.doubleValue() : product.discount, UnitNames.unitOf(product), p1.total));
                }
                // Checks every line on the draft, not only those just added, so a draft with
                // earlier items is still saved.
                if (invoice3.items.isEmpty()) {
                    ShopViewsKt.showReplyDialog(mainActivity, "مفيش أصناف اتضافت.");
                } else {
                    // Save returns the id, which is written back before getInvoiceNumber looks it
                    // up.
                    invoice3.id = mainActivity.getDatabase().saveInvoice(invoice3, "DRAFT");
                    mainActivity.activeInvoice = invoice3;
                    if (!StringsKt.isBlank(invoice3.customer)) {
                        mainActivity.lastError = invoice3.customer;
                    }
                    mainActivity.navigateTo(Screen.INVOICE);
                    // The reply lists each item on its own line. The overall-discount, tax and
                    // service parts appear only when their amounts are positive, and the customer
                    // only when the name is non-blank.
                    String str = CollectionUtils.joinToString(invoice3.items, "\n", null, null, LineFormatter.INGREDIENT_LINE, 30);
                    Long lInvoiceNumber = mainActivity.getDatabase().getInvoiceNumber(invoice3.id);
                    String str2 = ArabicText.formatAmount(invoice3.grandTotal());
                    String strFormatAmount = ArabicText.formatAmount(invoice3.subtotal());
                    String str3 = "";
                    String str4;
                    if (invoice3.discountAmount() > 0) {
                        str4 = "\nخصم إجمالي " + ArabicText.formatNumber(invoice3.discountRate) + "%: \u2212 " + ArabicText.formatAmount(invoice3.discountAmount()) + " ج.م\nبعد الخصم الإجمالي " + ArabicText.formatAmount(invoice3.netSubtotal());
                    } else {
                        str4 = "";
                    }
                    String str5 = invoice3.taxAmount() > 0 ? Outlined.concat(" + ضريبة ", ArabicText.formatAmount(invoice3.taxAmount())) : "";
                    String str6 = invoice3.serviceAmount() > 0 ? Outlined.concat(" + خدمة ", ArabicText.formatAmount(invoice3.serviceAmount())) : "";
                    if (!StringsKt.isBlank(invoice3.customer)) {
                        str3 = Outlined.concat("\nالعميل: ", invoice3.customer);
                    }
                    ShopViewsKt.showReplyDialog(mainActivity, "اتحفظت مسودة #" + lInvoiceNumber + " — الإجمالي " + str2 + " ج.م\nبعد خصم الأصناف " + strFormatAmount + str4 + str5 + str6 + str3 + "\n" + str);
                }
                return Unit.INSTANCE;
            default:
                Product product2 = (Product) obj;
                Intrinsics.checkNotNullParameter(product2, "p");
                // Adds quantity 1 at the selling price with the product's own discount and an
                // empty query text.
                this.draft.items.add(new InvoiceLine(product2.id, product2.name, 1.0d, product2.sellingPrice, "", product2.discount, UnitNames.unitOf(product2), 128));
                this.activity.renderScreen();
                return Unit.INSTANCE;
        }
    }
}
