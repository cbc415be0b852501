/*
 * Renders one page of a product list per call, with the shared int ref as a cursor. Each invoke
 * adds a separator and a row for up to 25 products starting at the cursor, advances the cursor,
 * and copies it into the activity's pageSize. Once the cursor reaches the list size, invoke clears
 * the activity's helper field instead.
 */
package app.ui2;

import android.widget.LinearLayout;

import com.cylenix.shop.MainActivity;

import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

/** Appends the next page of up to 25 product rows to the layout. */
public final class PageRenderTask extends Lambda implements Function0 {

    public final Ref.IntRef adState;
    public final List items;
    public final MainActivity activity;
    public final LinearLayout layout;
    public final boolean compact;
    public final Ref.ObjectRef category;
    public final boolean editable;

    public PageRenderTask(Ref.IntRef intRef, List list, MainActivity mainActivity, LinearLayout linearLayout, boolean compact, Ref.ObjectRef objectRef, boolean editable) {
        super(0);
        this.adState = intRef;
        this.items = list;
        this.activity = mainActivity;
        this.layout = linearLayout;
        this.compact = compact;
        this.category = objectRef;
        this.editable = editable;
    }

    @Override
    public final Object invoke() {
        Ref.IntRef intRef = this.adState;
        int index = intRef.element;
        List list = this.items;
        int size = list.size();
        MainActivity activity = this.activity;
        if (index >= size) {
            activity.helper = null;
        } else {
            // Example: with 60 items, calls start at 0, 25 and 50 and add 25, 25 and 10 rows. The
            // fourth call finds 60 >= 60 and clears the helper.
            List subList = list.subList(intRef.element, Math.min(list.size(), intRef.element + 25));
            Iterator it = subList.iterator();
            while (it.hasNext()) {
                Product product = (Product) it.next();
                LinearLayout linearLayout = this.layout;
                linearLayout.addView(ShopViewsKt.createSeparator(activity));
                linearLayout.addView(ReportViews.createProductRow(activity, this.compact, this.category, this.editable, product));
            }
            // Advancing by subList.size rather than by 25 leaves the cursor exactly at the list
            // size after a short final page.
            int nextIndex = intRef.element + subList.size();
            intRef.element = nextIndex;
            activity.pageSize = nextIndex;
        }
        return Unit.INSTANCE;
    }
}
