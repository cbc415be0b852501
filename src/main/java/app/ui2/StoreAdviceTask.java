/*
 * Background step behind the store-advice dialog: it builds a text report from the session store
 * name, the snapshot, the product list and the top product pairs for the given time range, then
 * asks the advisor and parses the reply. An unparsable reply is requested and parsed once more
 * before giving up. Whatever happens, exactly one DialogUpdateTask of kind 0 is posted with
 * runOnUiThread, carrying either the Advice or a failure built from the exception.
 */
package app.ui2;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.debt.util.DebtHelper;
import app.util.AppUtils;
import com.cylenix.shop.MainActivity;
import ui.Ticker;

import kotlin.jvm.internal.Intrinsics;
import android.content.Context;

public final class StoreAdviceTask implements Runnable {
    public final MainActivity activity;
    public final ReportSnapshot store;
    public final long fromMillis;
    public final long toMillis;
    public final Dialog dialog;
    public final ValueAnimator animator;
    public final TextView status;
    public final Ticker ticker;
    public final LinearLayout content;
    public final FrameLayout share;
    public final ScrollView scroll;
    public final FrameLayout orb;

    public StoreAdviceTask(MainActivity activity, ReportSnapshot store, long fromMillis, long toMillis,
            Dialog dialog, ValueAnimator animator, TextView status, Ticker ticker, LinearLayout content,
            FrameLayout share, ScrollView scroll, FrameLayout orb) {
        this.activity = activity;
        this.store = store;
        this.fromMillis = fromMillis;
        this.toMillis = toMillis;
        this.dialog = dialog;
        this.animator = animator;
        this.status = status;
        this.ticker = ticker;
        this.content = content;
        this.share = share;
        this.scroll = scroll;
        this.orb = orb;
    }

    @Override
    public void run() {
        ReportSnapshot store = this.store;
        long fromMillis = this.fromMillis;
        long toMillis = this.toMillis;
        MainActivity activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "$this_showStoreAdvice");
        Dialog $dlg = this.dialog;
        Intrinsics.checkNotNullParameter($dlg, "$dlg");
        TextView $status = this.status;
        Intrinsics.checkNotNullParameter($status, "$status");
        Ticker $ticker = this.ticker;
        Intrinsics.checkNotNullParameter($ticker, "$ticker");
        LinearLayout $content = this.content;
        Intrinsics.checkNotNullParameter($content, "$content");
        FrameLayout $share = this.share;
        Intrinsics.checkNotNullParameter($share, "$share");
        ScrollView $scroll = this.scroll;
        Intrinsics.checkNotNullParameter($scroll, "$scroll");
        FrameLayout $orb = this.orb;
        Intrinsics.checkNotNullParameter($orb, "$orb");
        Object result;
        try {
            // A missing stored name falls back to the empty string both here and in the null check
            // on the next line.
            String storeName = activity.getSharedPreferences("session", Context.MODE_PRIVATE).getString("store_name", "");
            String report = AdvisorReport.buildReport(storeName != null ? storeName : "", store,
                    AppUtils.loadProducts(activity.getDatabase()),
                    SalesDatabase.topProductPairs(activity.getDatabase(), fromMillis, toMillis));
            Advice advice = AdvisorReport.parseAdvice(AdvisorReport.requestAdvice(activity, report));
            // A null parse result causes one more request with the same report, so at most two
            // requests are made.
            if (advice == null) {
                // One more attempt when the reply could not be parsed.
                advice = AdvisorReport.parseAdvice(AdvisorReport.requestAdvice(activity, report));
                if (advice == null) {
                    throw new IllegalStateException("التحليل رجع ناقص — اقفل وافتح تاني.");
                }
            }
            result = advice;
        } catch (Throwable e) {
            result = DebtHelper.createFailure(e);
        }
        activity.runOnUiThread(new DialogUpdateTask(result, $dlg, store, this.animator, $status, $ticker,
                $content, $share, activity, $scroll, $orb));
    }
}
