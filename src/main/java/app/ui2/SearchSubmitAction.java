/*
 * One-argument callback that takes a search string and rebuilds the category list with it, passing
 * the captured layout, list, map, activity, filter box and callback unchanged to
 * ReportViews.populateCategoryList.
 */
package app.ui2;

import android.widget.LinearLayout;

import com.cylenix.shop.MainActivity;

import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

public final class SearchSubmitAction extends Lambda implements Function1 {
    public final LinearLayout layout;
    public final List list;
    public final Map map;
    public final MainActivity activity;
    /**
     * The box itself is passed on, not its value, so each call uses the filter current at that
     * time rather than the one at construction.
     */
    public final Ref.ObjectRef filter;
    public final Function1 callback;

    public SearchSubmitAction(LinearLayout layout, List list, Map map, MainActivity activity, Ref.ObjectRef filter, Function1 callback) {
        super(1);
        this.layout = layout;
        this.list = list;
        this.map = map;
        this.activity = activity;
        this.filter = filter;
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object value) {
        // A non-String argument throws ClassCastException, and a null one fails the check below.
        String it = (String) value;
        Intrinsics.checkNotNullParameter(it, "it");

        Ref.ObjectRef filter = this.filter;
        Function1 callback = this.callback;
        ReportViews.populateCategoryList(layout, list, map, activity, filter, callback, it);

        return Unit.INSTANCE;
    }
}
