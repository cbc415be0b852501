/*
 * Performs one shop action on demand, chosen by the int given at construction, with the three
 * untyped fields cast to whatever that branch expects. Kind 0 and the default hand work to the
 * activity's executor as a UiTask; kinds 1 and 2 write a return or a sale to the database, refresh
 * the resolver, redraw the screen and show a confirmation; kind 3 closes a dialog and passes a
 * product to a callback.
 */
package app.ui2;

import android.app.AlertDialog;
import android.app.Dialog;
import android.widget.LinearLayout;

import app.text.StringUtils;
import com.cylenix.shop.MainActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;
import org.json.JSONObject;

public final class BackgroundTask extends Lambda implements Function0 {
    public final int kind;
    /**
     * For kinds 0 to 2 and the default this must be the MainActivity; for kind 3 it is the Product
     * handed to the callback.
     */
    public final Object context;
    public final Object payload;
    public final Object extra;

    public BackgroundTask(final Object context, final Object payload, final Object extra, final int n) {
        super(0);
        this.kind = n;
        this.context = context;
        this.payload = payload;
        this.extra = extra;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            // Any kind other than 0 to 3 lands here, queuing a UiTask of kind 10 with an invite
            // and a layout; Java matches cases by value, so its position first has no effect.
            default: {
                final MainActivity mainActivity = (MainActivity)this.context;
                mainActivity.executor.execute(new UiTask(mainActivity, (PendingInvite)this.payload, (LinearLayout)this.extra, 10));
                return Unit.INSTANCE;
            }
            case 3: {
                final Dialog dialog = (AlertDialog)((Ref.ObjectRef)this.payload).element;
                // The holder may still be empty if no dialog was assigned to it; the callback then
                // runs anyway.
                if (dialog != null) {
                    dialog.dismiss();
                }
                ((Function1)this.extra).invoke((Product)this.context);
                return Unit.INSTANCE;
            }
            case 2: {
                final String s = (String)this.extra;
                final MainActivity mainActivity2 = (MainActivity)this.context;
                try {
                    // If recordSale throws for low stock, nothing after it in the try runs: no
                    // refresh, no lastError, no redraw, only the shortage dialog.
                    mainActivity2.getDatabase().recordSale(s, (ArrayList)this.payload);
                    mainActivity2.getResolver().refresh();
                    // A null or blank string leaves lastError as it was.
                    if (!StringUtils.isNullOrBlank(s)) {
                        mainActivity2.lastError = s;
                    }
                    mainActivity2.renderScreen();
                    ShopViewsKt.showReplyDialog(mainActivity2, "اتسجلت البيعة.");
                }
                catch (final NotEnoughStockException ex) {
                    ReportViews.showLowStockDialog(mainActivity2, ex.items);
                }
                return Unit.INSTANCE;
            }
            case 1: {
                final MainActivity mainActivity3 = (MainActivity)this.context;
                // Unlike the sale branch, no exception is caught here, and only this branch calls
                // clearCachedLists, doing so before renderScreen.
                SalesDatabase.recordReturn(mainActivity3.getDatabase(), (List)this.payload, (String)this.extra);
                mainActivity3.getResolver().refresh();
                mainActivity3.clearCachedLists();
                mainActivity3.renderScreen();
                ShopViewsKt.showReplyDialog(mainActivity3, "اتسجل المرتجع.");
                return Unit.INSTANCE;
            }
            case 0: {
                final MainActivity mainActivity4 = (MainActivity)this.context;
                mainActivity4.executor.execute(new UiTask(mainActivity4, (JSONObject)this.payload, (Map)this.extra, 2));
                return Unit.INSTANCE;
            }
        }
    }
}
