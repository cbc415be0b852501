package app.ui2;

import java.util.Iterator;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;

/** Granular-permission catalog: the permission groups, each with the keys,
 *  labels and descriptions of its permissions. */
public abstract class PermissionCatalog {

    /** Permission groups, each holding its {@link LabeledItem}s. */
    public static final List CATEGORIES;

    public PermissionCatalog() {
    }

    /** The label for a permission key, looked up across the catalog.
     *  Returns the raw key when it isn't in the catalog, so callers can
     *  fall back to it directly. */
    public static final String permissionLabel(String key) {
        Intrinsics.checkNotNullParameter(key, "key");
        Iterator groupIterator = CATEGORIES.iterator();

        while(groupIterator.hasNext()) {
            Group group = (Group) groupIterator.next();
            Iterator itemIterator = group.items.iterator();

            while(itemIterator.hasNext()) {
                LabeledItem item = (LabeledItem) itemIterator.next();
                if (Intrinsics.areEqual(item.key, key)) {
                    return item.label;
                }
            }
        }

        // For example, "reports.view" is in no group here, so it comes back unchanged.
        return key;
    }

    static {
        Group g0 = new Group("الأصناف والمخزون", CollectionsKt.listOf(new LabeledItem[]{new LabeledItem("products.view", "عرض الأصناف", "يشوف الأسماء والأسعار والمخزون"), new LabeledItem("stock.view", "عرض المخزون", "يشوف الكميات المتاحة")}));
        Group g1 = new Group("الفواتير", CollectionsKt.listOf(new LabeledItem[]{new LabeledItem("invoices.view", "عرض الفواتير", "يشوف فواتير المحل"), new LabeledItem("invoices.create", "إنشاء فاتورة", "يقدر يعمل فاتورة جديدة"), new LabeledItem("invoices.discount", "عمل خصم", "خصم على صنف أو على إجمالي الفاتورة")}));
        Group g2 = new Group("الديون", CollectionsKt.listOf(new LabeledItem("debts.view", "عرض الديون", "يشوف قايمة الديون فقط")));
        CATEGORIES = CollectionsKt.listOf(new Group[]{g0, g1, g2});
    }
}
