package app.ui2;

import java.util.ArrayList;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;
import collections.CollectionUtils;
import kotlin.jvm.functions.Function1;

/** يُنشئ نص معاينة صف (حقول مفصولة بنقطة) حسب الأعمدة المختارة. */
public final class ReceiptSummary extends Lambda implements Function1 {
    public final int index;
    public final Object context;

    public ReceiptSummary(int i, Object obj) {
        super(1);
        this.index = i;
        this.context = obj;
    }

    /**
     * Index 0 builds a row preview from a PriceMapping. Any other index renders a single element
     * against a collection held in context.
     */
    @Override
    public final Object invoke(Object o) {
        Object context = this.context;
        switch (index) {
            case 0:
                {
                    List row = (List) o;
                    Intrinsics.checkNotNullParameter(row, "it");
                    ArrayList parts = new ArrayList<>();
                    // For index 0, context must be a PriceMapping; anything else fails this cast with
                    // ClassCastException.
                    PriceMapping columns = (PriceMapping) context;
                    String name = SheetImporter.cellText(columns.nameColumn, row);
                    boolean nameBlank = StringsKt.isBlank(name);
                    String dash = "\u2014";
                    // Name and price are always added, so the preview has at least two parts. The
                    // dash replaces a cell when j0 is true for it.
                    parts.add("\u0627\u0633\u0645: " + String.valueOf(nameBlank ? "\u2014" : name));
                    String price = SheetImporter.cellText(columns.priceColumn, row);
                    parts.add("\u0633\u0639\u0631: " + String.valueOf(StringsKt.isBlank(price) ? "\u2014" : price));
                    // الأعمدة الاختيارية تُعرض فقط إذا كان لها فهرس
                    int wholesaleColumn = columns.costColumn;
                    // A negative index marks an unmapped column. That part is then left out
                    // entirely, unlike name and price, which fall back to a dash.
                    if (wholesaleColumn >= 0) {
                        String cell = SheetImporter.cellText(wholesaleColumn, row);
                        parts.add("\u062c\u0645\u0644\u0629: " + String.valueOf(StringsKt.isBlank(cell) ? "\u2014" : cell));
                    }
                    int stockColumn = columns.quantityColumn;
                    if (stockColumn >= 0) {
                        String cell = SheetImporter.cellText(stockColumn, row);
                        parts.add("\u0645\u062e\u0632\u0648\u0646: " + (!StringsKt.isBlank(cell) ? cell : dash));
                    }
                    int discountColumn = columns.percentColumn;
                    if (discountColumn >= 0) {
                        String cell = SheetImporter.cellText(discountColumn, row);
                        // Discount falls back to "0", not a dash, and always ends in "%". A cell
                        // where j0 holds shows as "0%".
                        parts.add("\u062e\u0635\u0645: " + String.valueOf(StringsKt.isBlank(cell) ? "0" : cell) + "%");
                    }
                    return CollectionUtils.joinToString(parts, "  \u2022  ", null, null, null, 62);
                }
            default:
                // عنصر هو المجموعة نفسها يُطبع كـ (this Collection)
                return o == (m1.c) context ? "(this Collection)" : String.valueOf(o);
        }
    }
}
