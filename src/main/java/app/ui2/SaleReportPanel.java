/*
 * invoke adds views to the container in a fixed order and defers the slow part: the UiTask queued
 * at the end receives the credits summary TextView and the list container so it can replace their
 * contents. recordTransaction wraps one product in a one-element SaleLine list, writes it to
 * SalesDatabase, and only after the write returns clears the cached lists, shows a toast with the
 * amount and redraws.
 */
package app.ui2;

import android.app.Dialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylenix.shop.MainActivity;

import java.util.List;

import app.strings.StringBuilders;
import app.util.AppUtils;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

// Builds the pricing panel; recordTransaction() saves a sale, or a return in mode 1.
public final class SaleReportPanel extends Lambda implements Function2 {
    public final int mode;
    public final MainActivity activity;

    /**
     * Two-argument form; mode stays 0, so recordTransaction records a sale.
     */
    public SaleReportPanel(MainActivity activity) {
        super(2);
        this.mode = 0;
        this.activity = activity;
    }

    /**
     * Every mode other than 1 also records a sale.
     */
    public SaleReportPanel(MainActivity activity, int mode) {
        super(4);
        this.mode = mode;
        this.activity = activity;
    }

    /**
     * Reads remaining credits, total credits and the current plan's label from Credits and joins
     * them with fixed text, remaining first and total second.
     */
    public static final String creditsSummary(MainActivity activity) {
        return "\u0641\u0627\u0636\u0644 \u0645\u0639\u0627\u0643 " + Credits.remainingCredits(activity) + " \u0645\u0646 "
                + Credits.totalCredits(activity) + " \u0643\u0631\u064a\u062f\u064a\u062a \u00b7 \u0628\u0627\u0642\u0629 "
                + Credits.planLabel(Credits.currentPlan(activity));
    }

    @Override
    public Object invoke(Object first, Object second) {
        Dialog dlg = (Dialog) first;
        LinearLayout c = (LinearLayout) second;
        // Both throw if null; views are appended below in the order written, so reordering these
        // calls reorders the panel.
        Intrinsics.checkNotNullParameter(dlg, "dlg");
        Intrinsics.checkNotNullParameter(c, "c");
        MainActivity activity = this.activity;
        c.addView(FeatureDialogs.createCloseButtonBar(dlg, activity));
        TextView tv = ShopViewsKt.createTextViewDefaults(this.activity, "\u0627\u0644\u0623\u0633\u0639\u0627\u0631 \u0648\u0627\u0644\u0627\u0633\u062a\u0647\u0644\u0627\u0643", 22.0f, true, 0, 8);
        tv.setPadding(ShopViewsKt.dpToPx(activity, 4), ShopViewsKt.dpToPx(activity, 10), ShopViewsKt.dpToPx(activity, 4), ShopViewsKt.dpToPx(activity, 10));
        c.addView(tv);
        c.addView(FeatureDialogs.createCreditsInfoCard(activity), FeatureDialogs.createFullWidthParams());
        // Kept in a variable because the UiTask below gets this same view to update.
        TextView tvSubtitleTemp = ShopViewsKt.createTextView(activity, creditsSummary(activity), 13.0f, true, ShopViewsKt.colorTextMuted);
        tvSubtitleTemp.setPadding(ShopViewsKt.dpToPx(activity, 4), ShopViewsKt.dpToPx(activity, 12), ShopViewsKt.dpToPx(activity, 4), ShopViewsKt.dpToPx(activity, 4));
        c.addView(tvSubtitleTemp);
        TextView tvMonitor = ShopViewsKt.createTextView(activity, "\u0622\u062e\u0631 \u0627\u0644\u0623\u0648\u0627\u0645\u0631", 13.0f, true, ShopViewsKt.colorTextMuted);
        tvMonitor.setPadding(ShopViewsKt.dpToPx(activity, 4), ShopViewsKt.dpToPx(activity, 14), ShopViewsKt.dpToPx(activity, 4), ShopViewsKt.dpToPx(activity, 4));
        c.addView(tvMonitor);
        // Holds only the placeholder at first; the UiTask receives this container to fill.
        LinearLayout listContainer = new LinearLayout(activity);
        listContainer.setOrientation(LinearLayout.VERTICAL);
        TextView loadingText = ShopViewsKt.createTextViewDefaults(this.activity, "\u0628\u0646\u062d\u0645\u0651\u0644\u2026", 13.0f, false, ShopViewsKt.colorTextMuted, 4);
        listContainer.addView(loadingText);
        View cardListPreview = ShopViewsKt.createCardContainer(activity, listContainer);
        cardListPreview.setPadding(ShopViewsKt.dpToPx(activity, 16), ShopViewsKt.dpToPx(activity, 8), ShopViewsKt.dpToPx(activity, 16), ShopViewsKt.dpToPx(activity, 8));
        c.addView(cardListPreview, FeatureDialogs.createFullWidthParams());
        UiTask tickTask = new UiTask(activity, tvSubtitleTemp, listContainer);
        // invoke returns right after queuing, so the panel shows the placeholder until the task
        // runs.
        activity.executor.execute(tickTask);
        return Unit.INSTANCE;
    }

    public void recordTransaction(Product product, Double quantity, Long price, String note) {
        switch (mode) {
            case 1: {
                // Unboxing throws if quantity or price is null.
                double qty = quantity.doubleValue();
                long unitPrice = price.longValue();
                Intrinsics.checkNotNullParameter(note, "c");
                MainActivity activity = this.activity;
                SalesDatabase db = activity.getDatabase();
                // One SaleLine built from the product's id and cost, the given quantity and unit
                // price, and null as its last value.
                List lines = AppUtils.singletonListOf(new SaleLine(product.id, qty, unitPrice, product.cost, null));
                // The argument order differs from recordSale: here the database comes first and
                // the note last.
                SalesDatabase.recordReturn(db, lines, note);
                activity.clearCachedLists();
                // The amount is (long)(qty * unitPrice), truncated toward zero: qty 1.5 at price
                // 333 gives 499.5, shown as 499.
                ShopViewsKt.showToast(activity, StringBuilders.join("\u0627\u062a\u0633\u062c\u0644 \u0627\u0644\u0645\u0631\u062a\u062c\u0639: ", ArabicText.formatAmount((long) (qty * unitPrice)), " \u062c.\u0645 \u0648\u0631\u062c\u0639 ", UnitNames.formatProductQuantity(product, qty), " \u0644\u0644\u0645\u062e\u0632\u0648\u0646"));
                activity.renderScreen();
                return;
            }
            default: {
                double qty = quantity.doubleValue();
                long unitPrice = price.longValue();
                MainActivity activity = this.activity;
                Intrinsics.checkNotNullParameter(note, "c");
                try {
                    SalesDatabase db = activity.getDatabase();
                    List lines = AppUtils.singletonListOf(new SaleLine(product.id, qty, unitPrice, product.cost, null));
                    // On success the cached lists are cleared and the screen redrawn; if stock is
                    // short, the exception skips those steps and the low-stock dialog lists
                    // e.items instead.
                    db.recordSale(note, lines);
                    activity.clearCachedLists();
                    ShopViewsKt.showToast(activity, "\u0627\u062a\u0633\u062c\u0644\u062a \u0627\u0644\u0628\u064a\u0639\u0629: " + ArabicText.formatAmount((long) (qty * unitPrice)) + " \u062c.\u0645");
                    activity.renderScreen();
                } catch (NotEnoughStockException e) {
                    ReportViews.showLowStockDialog(activity, e.items);
                }
                return;
            }
        }
    }
}
