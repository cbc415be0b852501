/*
 * Action that records an expense of amount with label in the activity's database. It then
 * re-renders the screen and shows a reply dialog confirming the entry. The three steps run in that
 * order on whichever thread invokes the function.
 */
package app.ui2;

import com.cylenix.shop.MainActivity;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class SaveSessionAction extends Lambda implements Function0 {
    public final MainActivity activity;
    public final String label;
    public final long amount;

    public SaveSessionAction(MainActivity mainActivity, String str, long j) {
        super(0);
        this.activity = mainActivity;
        this.label = str;
        this.amount = j;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        MainActivity mainActivity = this.activity;
        mainActivity.getDatabase().addExpense(this.amount, this.label);
        mainActivity.renderScreen();
        ShopViewsKt.showReplyDialog(mainActivity, "اتسجل المصروف.");
        return Unit.INSTANCE;
    }
}
