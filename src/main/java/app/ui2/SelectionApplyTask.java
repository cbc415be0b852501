/*
 * Bulk-selects search results: filters the captured items with ArabicSearch using
 * MainActivity.cachedQuery and the activity's category map, adds each hit's id to
 * MainActivity.selectedIds, and redraws through ReportViews.buildCategoryList with the captured
 * layout, dialog reference and flags.
 */
package app.ui2;

import android.widget.LinearLayout;

import com.cylenix.shop.MainActivity;

import java.util.ArrayList;
import java.util.List;
import kotlin.Unit;
import kotlin.jvm.internal.Lambda;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;

public final class SelectionApplyTask extends Lambda implements Function0 {
    public final MainActivity activity;
    public final List items;
    public final kotlin.jvm.internal.Ref.ObjectRef dialogRef;
    public final LinearLayout layout;
    public final boolean flag1;
    public final boolean flag2;

    public SelectionApplyTask(MainActivity mainActivity, List list, kotlin.jvm.internal.Ref.ObjectRef dialogRef, LinearLayout linearLayout, boolean flag1, boolean flag2) {
        super(0);
        this.activity = mainActivity;
        this.items = list;
        this.dialogRef = dialogRef;
        this.layout = linearLayout;
        this.flag1 = flag1;
        this.flag2 = flag2;
    }

    @Override
    public final Object invoke() {
        // Selects every product matching the current query, then rebuilds the list
        MainActivity mainActivity = this.activity;
        Iterable list = ArabicSearch.search(mainActivity.cachedQuery, this.items, mainActivity.buildCategoryMap());
        // Presized to the result's size when it is a collection, otherwise 10; e.g. 25 hits give a
        // capacity of 25.
        ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(list, 10));
        for (Product product : (Iterable<Product>) list) {
            arrayList.add(Long.valueOf(product.id));
        }
        // Ids are added to the existing selection, not replacing it, so earlier selections stay.
        mainActivity.selectedIds.addAll(arrayList);
        // Passing cachedQuery keeps the rebuilt list filtered by the same query that chose the
        // selection.
        ReportViews.buildCategoryList(mainActivity, this.items, this.dialogRef, this.layout, this.flag1, this.flag2, mainActivity.cachedQuery);
        return Unit.INSTANCE;
    }
}
