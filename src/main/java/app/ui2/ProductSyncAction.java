/*
 * Invoked with the Product chosen for one invoice line. It replaces the line at index in the
 * bill's items with a new InvoiceLine that takes the product's id, name, selling price, discount
 * and unit, and keeps the old quantity and source text. The source text is saved as an alias for
 * the product, and the resolver refreshed, when three conditions hold. It must be at least 3
 * characters, differ from the product name after Arabic normalization, and currently resolve to
 * Empty. The screen is re-rendered last.
 */
package app.ui2;

import com.cylenix.shop.MainActivity;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.List;

public final class ProductSyncAction extends Lambda implements Function1 {
    public final MainActivity activity;
    public final InvoiceLine line;
    public final Bill invoice;
    public final int index;

    public ProductSyncAction(InvoiceLine invoiceLine, Bill invoice, int i, MainActivity mainActivity) {
        super(1);
        this.line = invoiceLine;
        this.invoice = invoice;
        this.index = i;
        this.activity = mainActivity;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        Product p = (Product) obj;
        InvoiceLine item = this.line;
        String str = item.source;
        ((List) this.invoice.items).set(this.index, new InvoiceLine(p.id, p.name, item.qty, p.sellingPrice, str, p.discount, UnitNames.unitOf(p), 128));
        if (str.length() >= 3 && !Intrinsics.areEqual(ArabicText.normalizeArabic(str), ArabicText.normalizeArabic(p.name))) {
            MainActivity mainActivity = this.activity;
            // Text that already resolves to one or more products is not saved as an alias, so
            // existing matches are left unchanged.
            if (mainActivity.getResolver().resolve(str) instanceof Empty) {
                mainActivity.getDatabase().setAlias(p.id, str);
                mainActivity.getResolver().refresh();
            }
        }
        this.activity.renderScreen();
        return Unit.INSTANCE;
    }
}
