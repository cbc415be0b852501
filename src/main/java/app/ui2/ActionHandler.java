/*
 * A one-argument callback class whose behaviour is picked by the branch number given at
 * construction. Each branch casts its single argument to the type it expects, acts on the held
 * MainActivity and returns Unit. The branches price a parsed product line for a stock check, react
 * to a sync pull result, open product dialogs, show a message, or set screen, report, period,
 * status or route fields on the activity. Most branches end with renderScreen, so activity state
 * has to be set before that call.
 */
package app.ui2;

import android.content.SharedPreferences;

import com.cylenix.shop.MainActivity;

import java.util.List;

import kotlin.Pair;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import android.content.Context;

public final class ActionHandler extends Lambda implements Function1 {
    /**
     * Picks the switch case in invoke: values 0 to 13 each have their own case, and any other
     * value falls through to the default route branch.
     */
    public final int branch;
    public final MainActivity activity;

    public ActionHandler(MainActivity mainActivity, int i4) {
        super(1);
        this.branch = i4;
        this.activity = mainActivity;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        // Count of rows changed by local reconciliation. It stays 0 unless branch 1 actually runs
        // reconciliation, so only that branch reads it.
        int changed = 0;
        MainActivity mainActivity = this.activity;
        switch (this.branch) {
            case 0:
                List list = (List) obj;
                Intrinsics.checkNotNullParameter(list, "pairs");
                // Only the first pair is used and any further pairs are ignored. An empty list
                // makes get(0) throw.
                Pair pair = (Pair) list.get(0);
                Product2 p1 = (Product2) pair.getFirst();
                Product product = (Product) pair.getSecond();
                // An explicit price on the parsed line wins; otherwise the product's discounted
                // price is used. For example, price null and discountedPrice() 950 gives 950.
                long price = p1.price != null ? p1.price.longValue() : product.discountedPrice();
                this.activity.checkStock(product, p1.quantity, price, p1.total);
                return Unit.INSTANCE;
            case 1:
                PullResult pullResult = (PullResult) obj;
                Intrinsics.checkNotNullParameter(pullResult, "r");
                // Reconciliation runs only when the pull finished with no error.
                if (pullResult.error == null) {
                    Intrinsics.checkNotNullParameter(mainActivity, "ctx");
                    SharedPreferences sharedPreferences = mainActivity.getSharedPreferences("session", Context.MODE_PRIVATE);
                    // A missing is_owner key counts as owner, so reconciliation runs by default.
                    // Only a stored false skips it.
                    if (sharedPreferences.contains("is_owner") ? sharedPreferences.getBoolean("is_owner", true) : true) {
                        Object result;
                        try {
                            // Any throwable from reconciliation is captured as a Result failure
                            // instead of propagating, so a failed reconcile reads as zero changes.
                            result = mainActivity.getDatabase().reconcileLocalData();
                        } catch (Throwable th) {
                            result = ResultKt.createFailure(th);
                        }
                        Integer fallback = 0;
                        // Unwraps the result: a failure maps to 0, otherwise the returned Number
                        // is the change count. For example, 3 changed rows triggers the refresh
                        // below.
                        changed = ((Number) (result instanceof Result.Failure ? fallback : result)).intValue();
                    }
                }
                boolean restored = pullResult.restored;
                // Caches are refreshed and the screen redrawn when the server restored data or
                // reconciliation changed rows. The toast appears only for a restore.
                if (restored || changed > 0) {
                    // Order matters: the resolver is refreshed and cached lists are dropped before
                    // rendering, so the screen rebuilds from fresh data.
                    mainActivity.getResolver().refresh();
                    mainActivity.clearCachedLists();
                    mainActivity.renderScreen();
                    if (restored) {
                        ShopViewsKt.showToast(mainActivity, "اتزامنت بيانات المحل من السيرفر");
                    }
                }
                return Unit.INSTANCE;
            case 2:
                PullResult pullResult3 = (PullResult) obj;
                Intrinsics.checkNotNullParameter(pullResult3, "r");
                // Same refresh as branch 1, but with no reconciliation and no toast.
                if (pullResult3.restored) {
                    mainActivity.getResolver().refresh();
                    mainActivity.clearCachedLists();
                    mainActivity.renderScreen();
                }
                return Unit.INSTANCE;
            case 3:
                // Branches 3 and 4 behave identically: on a restore they refresh, redraw and show
                // the sync toast.
                PullResult pullResult4 = (PullResult) obj;
                Intrinsics.checkNotNullParameter(pullResult4, "r");
                if (pullResult4.restored) {
                    mainActivity.getResolver().refresh();
                    mainActivity.clearCachedLists();
                    mainActivity.renderScreen();
                    ShopViewsKt.showToast(mainActivity, "اتزامنت بيانات المحل من السيرفر");
                }
                return Unit.INSTANCE;
            case 4:
                PullResult pullResult5 = (PullResult) obj;
                Intrinsics.checkNotNullParameter(pullResult5, "r");
                if (pullResult5.restored) {
                    mainActivity.getResolver().refresh();
                    mainActivity.clearCachedLists();
                    mainActivity.renderScreen();
                    ShopViewsKt.showToast(mainActivity, "اتزامنت بيانات المحل من السيرفر");
                }
                return Unit.INSTANCE;
            case 5:
                Product product2 = (Product) obj;
                Intrinsics.checkNotNullParameter(product2, "pr");
                // This branch only asks for confirmation, naming the product. The removal itself
                // runs in ProductDeleteAction when the dialog is confirmed.
                ShopViewsKt.showConfirmDialogOk(mainActivity, "حذف صنف", "هيتشال «" + product2.name + "» من القايمة.", new ProductDeleteAction(mainActivity, product2, 0));
                return Unit.INSTANCE;
            case 6:
                Product product3 = (Product) obj;
                Intrinsics.checkNotNullParameter(product3, "pr");
                String strFormatMoney = MainActivity.formatMoney(mainActivity, product3.sellingPrice);
                String strFormatMoney2 = MainActivity.formatMoney(mainActivity, product3.wholesalePrice);
                // Builds a three-line summary: the name, then selling and wholesale prices, then
                // stock formatted in the product's unit.
                String strFormatProductQuantity = UnitNames.formatProductQuantity(product3, product3.stock);
                StringBuilder sb = new StringBuilder();
                sb.append(product3.name);
                sb.append("\nبيع ");
                sb.append(strFormatMoney);
                sb.append(" • جملة ");
                sb.append(strFormatMoney2);
                sb.append("\nمخزون ");
                sb.append(strFormatProductQuantity);
                ShopViewsKt.showReplyDialog(mainActivity, sb.toString());
                return Unit.INSTANCE;
            case 7:
                Product product4 = (Product) obj;
                Intrinsics.checkNotNullParameter(product4, "pr");
                // Opens the product dialog for this product, with the four optional arguments left
                // null.
                ShopViewsKt.showProductDialogDefaults(this.activity, product4, null, null, null, null, 30);
                return Unit.INSTANCE;
            case 8:
                String str = (String) obj;
                Intrinsics.checkNotNullParameter(str, "msg");
                ShopViewsKt.showToast(mainActivity, str);
                return Unit.INSTANCE;
            case 9:
                String str2 = (String) obj;
                Intrinsics.checkNotNullParameter(str2, "it");
                // The string must match a Screen constant name exactly, otherwise valueOf throws
                // IllegalArgumentException.
                mainActivity.navigateTo(Screen.valueOf(str2));
                return Unit.INSTANCE;
            case 10:
                String str3 = (String) obj;
                Intrinsics.checkNotNullParameter(str3, "it");
                mainActivity.reportType = str3;
                mainActivity.renderScreen();
                return Unit.INSTANCE;
            case 11:
                String str4 = (String) obj;
                Intrinsics.checkNotNullParameter(str4, "it");
                ReportViews.setPeriod(mainActivity, str4);
                return Unit.INSTANCE;
            case 12:
                String str5 = (String) obj;
                Intrinsics.checkNotNullParameter(str5, "it");
                // Only the exact value paid sets isConfirming; any other string clears it.
                mainActivity.isConfirming = Intrinsics.areEqual(str5, "paid");
                mainActivity.renderScreen();
                return Unit.INSTANCE;
            case 13:
                String str6 = (String) obj;
                Intrinsics.checkNotNullParameter(str6, "it");
                mainActivity.draftStatus = str6;
                mainActivity.renderScreen();
                return Unit.INSTANCE;
            default:
                // Reached by every branch value outside 0 to 13. Clearing errorMessage keeps an
                // old error from showing on the new route.
                String str7 = (String) obj;
                Intrinsics.checkNotNullParameter(str7, "it");
                mainActivity.currentRoute = str7;
                mainActivity.errorMessage = "";
                mainActivity.renderScreen();
                return Unit.INSTANCE;
        }
    }
}
