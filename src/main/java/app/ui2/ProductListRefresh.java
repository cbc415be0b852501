/*
 * Callback that takes the latest query string and rebuilds the category list through
 * ReportViews.buildCategoryList, reusing the activity, item list, dialog reference, layout and two
 * flags captured at construction.
 */
package app.ui2;

import android.widget.LinearLayout;

import com.cylenix.shop.MainActivity;

import java.util.List;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;

public final class ProductListRefresh extends Lambda implements Function1 {
    public final MainActivity activity;
    public final List items;
    /**
     * ObjectRef is a mutable holder, so the dialog it points to can be set or replaced after this
     * callback is created and each rebuild gets the current one.
     */
    public final kotlin.jvm.internal.Ref.ObjectRef dialogRef;
    public final LinearLayout layout;
    public final boolean flag1;
    public final boolean flag2;

    public ProductListRefresh(MainActivity mainActivity, List list, kotlin.jvm.internal.Ref.ObjectRef dialogRef, LinearLayout linearLayout, boolean flag1, boolean flag2) {
        super(1);
        this.activity = mainActivity;
        this.items = list;
        this.dialogRef = dialogRef;
        this.layout = linearLayout;
        this.flag1 = flag1;
        this.flag2 = flag2;
    }

    @Override
    public final Object invoke(Object obj) {
        String str = (String) obj;
        // A null argument throws here before any rebuild happens.
        Intrinsics.checkNotNullParameter(str, "it");
        // Rebuilds the list for the new query text
        ReportViews.buildCategoryList(activity, items, dialogRef, layout, flag1, flag2, str);
        return Unit.INSTANCE;
    }
}
