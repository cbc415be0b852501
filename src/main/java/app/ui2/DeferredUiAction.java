/*
 * Runs one of five deferred UI steps chosen by actionType. 0 inserts a product and may prompt for
 * its stock, 1 hands a UiTask to the activity's executor, 2 restyles two plan cards, 3 raises the
 * page size and redraws categories, and any other value toggles a product's selection. The
 * constructors fill the activity and three untyped slots, and invoke casts each slot to the type
 * its case needs, so callers must pass matching objects or the cast throws ClassCastException.
 */
package app.ui2;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylenix.shop.MainActivity;

import java.io.Serializable;
import java.util.AbstractCollection;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

import app.ui.UiTask;
import kotlin.jvm.internal.Intrinsics;

/** Several small UI actions sharing one class; {@code actionType} selects which one runs. */
public final class DeferredUiAction extends Lambda implements Function0 {

    public final int actionType;
    public final Object primary;
    public final MainActivity activity;
    public final Serializable secondary;
    public final Object tertiary;

    @Override
    public final Object invoke() {
        switch (actionType) {
            case 0: {
                // Add the product, then ask for its opening stock if no quantity was given
                MainActivity activity = this.activity;
                SalesDatabase database = activity.getDatabase();
                // secondary holds a Ref.ObjectRef, so the name read here is whatever the caller
                // stored in it by the time invoke runs, not a value fixed at construction.
                String str = (String) ((Ref.ObjectRef) this.secondary).element;
                long longValue = (Long) this.primary;
                Double quantity = (Double) this.tertiary;
                // A null quantity is stored as 0.0. The returned product id is passed to
                // OpeningQuantityHandler, so the later stock prompt adjusts this product.
                long productId = SalesDatabase.insertProduct(database, str, longValue, 0L, 0L, quantity != null ? quantity.doubleValue() : 0.0d, 0.0d, null, 4032);
                activity.getResolver().refresh();
                activity.renderScreen();
                if (quantity == null) {
                    ShopViewsKt.showInputDialog(activity, "الكمية في المخزون", "اكتب الكمية اللي عندك", new OpeningQuantityHandler(activity, productId));
                } else {
                    ShopViewsKt.showReplyDialog(activity, "اتضاف الصنف.");
                }
                return Unit.INSTANCE;
            }
            case 1: {
                MainActivity activity = this.activity;
                activity.executor.execute(new UiTask(activity, (LinearLayout) this.primary, (TextView) this.tertiary, (Ref.ObjectRef) this.secondary, 3));
                return Unit.INSTANCE;
            }
            case 2: {
                // Highlight the card of the selected plan
                Ref.ObjectRef objectRef = (Ref.ObjectRef) this.secondary;
                // Example: when the ref holds "plus", the first card gets the soft primary fill
                // and primary border while the second keeps the card fill and border. "pro"
                // reverses that, and any other value leaves both cards plain.
                int i = Intrinsics.areEqual(objectRef.element, "plus") ? ShopViewsKt.colorPrimarySoft : ShopViewsKt.colorCard;
                Integer valueOf = Intrinsics.areEqual(objectRef.element, "plus") ? Integer.valueOf(ShopViewsKt.colorPrimary) : Integer.valueOf(ShopViewsKt.colorBorder);
                MainActivity activity = this.activity;
                ((LinearLayout) this.primary).setBackground(ShopViewsKt.createRoundedDrawableDefaults(activity, i, 18, valueOf, 2));
                ((LinearLayout) this.tertiary).setBackground(ShopViewsKt.createRoundedDrawableDefaults(activity, Intrinsics.areEqual(objectRef.element, "pro") ? ShopViewsKt.colorPrimarySoft : ShopViewsKt.colorCard, 18, Intrinsics.areEqual(objectRef.element, "pro") ? Integer.valueOf(ShopViewsKt.colorPrimary) : Integer.valueOf(ShopViewsKt.colorBorder), 2));
                return Unit.INSTANCE;
            }
            case 3: {
                MainActivity activity = this.activity;
                // The page size grows by 40 on each run, before the categories are redrawn.
                activity.pageSize += 40;
                ReportViews.renderCategories(activity, (List) this.primary, (LinearLayout) this.tertiary, (String) this.secondary);
                return Unit.INSTANCE;
            }
            default: {
                // Toggle the product's selection and refresh its check mark and the selected count
                MainActivity activity = this.activity;
                AbstractCollection selectedIds = activity.selectedIds;
                Product product = (Product) this.primary;
                // remove returns true when the id was already selected, so selected is true only
                // when the id was absent and is now added.
                boolean selected = !selectedIds.remove(product.id);
                AbstractCollection currentIds = activity.selectedIds;
                if (selected) {
                    currentIds.add(product.id);
                }
                String str2 = selected ? "✓" : "";
                TextView textView = (TextView) this.tertiary;
                textView.setText(str2);
                textView.setBackground(ShopViewsKt.createRoundedDrawableDefaults(activity, selected ? ShopViewsKt.colorPrimary : ShopViewsKt.colorCard, 7, selected ? Integer.valueOf(ShopViewsKt.colorPrimary) : Integer.valueOf(ShopViewsKt.colorBorder), 8));
                TextView countView = (TextView) ((Ref.ObjectRef) this.secondary).element;
                // When the ref holds null, the count text is skipped and only the check mark
                // updates.
                if (countView != null) {
                    countView.setText(ReportViews.formatSelectedCount(currentIds.size()));
                }
                return Unit.INSTANCE;
            }
        }
    }

    /**
     * Suits action 1 and the toggle, which cast tertiary to TextView and secondary to
     * Ref.ObjectRef.
     */
    public DeferredUiAction(MainActivity mainActivity, Object obj, TextView textView, Ref.ObjectRef objectRef, int i) {
        super(0);
        this.actionType = i;
        this.activity = mainActivity;
        this.primary = obj;
        this.tertiary = textView;
        this.secondary = objectRef;
    }

    /**
     * General form for any action. The Serializable goes to secondary, so action 0 passes its name
     * ref here and action 3 passes its String.
     */
    public DeferredUiAction(MainActivity mainActivity, Serializable serializable, Object obj, Object obj2, int i) {
        super(0);
        this.actionType = i;
        this.activity = mainActivity;
        this.secondary = serializable;
        this.primary = obj;
        this.tertiary = obj2;
    }

    /**
     * Builds action 2, with the two cards as primary and tertiary and the selected-plan ref as
     * secondary.
     */
    public DeferredUiAction(LinearLayout linearLayout, MainActivity mainActivity, Ref.ObjectRef objectRef, LinearLayout linearLayout2) {
        this(mainActivity, (Serializable) objectRef, (Object) linearLayout, (Object) linearLayout2, 2);
    }
}
