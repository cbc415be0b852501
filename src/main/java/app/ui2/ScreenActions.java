/*
 * Dispatches one MainActivity screen action, chosen by the action code fixed at construction, as a
 * no-argument Kotlin function that always returns Unit. Most codes navigate to a screen, open a
 * dialog or set a report date range. A few log out, reset cached state and request a sync, list
 * registered devices, or open the subscription page. Some different codes make the same call.
 */
package app.ui2;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cylenix.shop.MainActivity;

import app.common.SessionTask;
import app.session.SessionUtils;
import kotlin.Unit;
import kotlin.jvm.internal.Lambda;
import kotlin.ResultKt;
import kotlin.jvm.functions.Function0;

public final class ScreenActions extends Lambda implements Function0 {
    /**
     * Codes 0 to 28 are handled explicitly, and any other value opens the sales screen.
     */
    public final int action;
    public final MainActivity activity;

    public ScreenActions(MainActivity mainActivity, int i) {
        super(0);
        this.action = i;
        this.activity = mainActivity;
    }

    @Override
    public final Object invoke() {
        switch (this.action) {
            case 0:
                // The token is read before logout() and handed to a background SessionTask with
                // code 3.
                String token = SessionUtils.getToken(this.activity);
                this.activity.executor.execute(new SessionTask(3, token));
                this.activity.logout();
                return Unit.INSTANCE;
            case 1:
                this.activity.getResolver().refresh();
                return Unit.INSTANCE;
            case 2:
                MainActivity mainActivity = this.activity;
                // Bumping dataVersion and clearing the account, fetch key, text and cached lists
                // resets in-memory state before the sync is requested with the database.
                mainActivity.dataVersion++;
                mainActivity.currentAccount = null;
                mainActivity.lastFetchKey = "";
                mainActivity.finalText = "";
                mainActivity.clearCachedLists();
                SyncManager.requestSync(this.activity, this.activity.getDatabase());
                return Unit.INSTANCE;
            case 3:
                FeatureDialogs.showDefaultPaywall(this.activity);
                return Unit.INSTANCE;
            case 4:
                this.activity.renderScreen();
                return Unit.INSTANCE;
            case 5:
                MainActivity mainActivity2 = this.activity;
                LinearLayout linearLayout = new LinearLayout(mainActivity2);
                linearLayout.setOrientation(LinearLayout.VERTICAL);
                linearLayout.setPadding(ShopViewsKt.dpToPx(mainActivity2, 18), ShopViewsKt.dpToPx(mainActivity2, 24), ShopViewsKt.dpToPx(mainActivity2, 18), ShopViewsKt.dpToPx(mainActivity2, 16));
                linearLayout.addView(ShopViewsKt.createTextViewDefaults(mainActivity2, "الأجهزة المتسجلة", 19.0f, true, 0, 8));
                TextView createTextViewDefaults = ShopViewsKt.createTextViewDefaults(mainActivity2, "أي جهاز مش عارفه اضغط عليه واخرجه من حسابك.", 12.5f, false, ShopViewsKt.colorTextMuted, 4);
                createTextViewDefaults.setPadding(0, 0, 0, ShopViewsKt.dpToPx(mainActivity2, 8));
                linearLayout.addView(createTextViewDefaults);
                LinearLayout linearLayout2 = new LinearLayout(mainActivity2);
                linearLayout2.setOrientation(LinearLayout.VERTICAL);
                linearLayout2.addView(ShopViewsKt.createTextViewDefaults(mainActivity2, "بحمّل…", 13.0f, false, ShopViewsKt.colorTextMuted, 4));
                linearLayout.addView(linearLayout2);
                Dialog dialog = new Dialog(mainActivity2);
                // dialogRef is shared. DeviceLogoutAction receives it before its element is set,
                // and the element then becomes the device-list loader, so the logout button can
                // reload the list when clicked.
                kotlin.jvm.internal.Ref.ObjectRef dialogRef = new kotlin.jvm.internal.Ref.ObjectRef();
                TextView createOptionButton = ShopViewsKt.createOptionButton(mainActivity2, "اخرج من كل الأجهزة التانية", false, new DeviceLogoutAction(mainActivity2, dialogRef, 1));
                createOptionButton.setTextColor(ShopViewsKt.colorDanger);
                linearLayout.addView(createOptionButton);
                // Loader for the device list; also reused by the logout action to reload it
                dialogRef.element = new DeferredUiAction(mainActivity2, linearLayout2, createOptionButton, dialogRef, 1);
                ScrollView scrollView = new ScrollView(mainActivity2);
                scrollView.addView(linearLayout);
                dialog.setContentView(scrollView);
                dialog.setOnShowListener(new DialogShowListener(mainActivity2, dialog, 0));
                // The loader runs only after show() and styleDialog, replacing the loading text
                // placed in linearLayout2.
                dialog.show();
                ShopViewsKt.styleDialog(mainActivity2, dialog);
                ((kotlin.jvm.functions.Function0) dialogRef.element).invoke();
                return Unit.INSTANCE;
            case 6:
                MainActivity mainActivity3 = this.activity;
                try {
                    // Opens the subscription management page for the current tier's product id and
                    // this package. Any throwable is wrapped by createFailure and the result is
                    // dropped, so a failure shows nothing.
                    mainActivity3.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/account/subscriptions?sku=" + PlanRepository.getProductId(mainActivity3, PlanRepository.getTier(mainActivity3)) + "&package=" + mainActivity3.getPackageName())));
                } catch (Throwable th) {
                    ResultKt.createFailure(th);
                }
                return Unit.INSTANCE;
            case 7:
                // The period is set and the cached query cleared before navigating, so the
                // products screen renders with both.
                ReportViews.currentPeriod = "nowholesale";
                this.activity.cachedQuery = "";
                this.activity.navigateTo(Screen.PRODUCTS);
                return Unit.INSTANCE;
            case 8:
                ReportViews.setPeriod(this.activity, "yesterday");
                return Unit.INSTANCE;
            case 9:
                ReportViews.setLastDaysRange(this.activity, 7);
                return Unit.INSTANCE;
            case 10:
                // The boolean selects which date-picker mode opens; case 11 passes false.
                ReportViews.showDatePicker(this.activity, true);
                return Unit.INSTANCE;
            case 11:
                ReportViews.showDatePicker(this.activity, false);
                return Unit.INSTANCE;
            case 12:
                ReportViews.setLastDaysRange(this.activity, 7);
                return Unit.INSTANCE;
            case 13:
                ReportViews.setLastDaysRange(this.activity, 30);
                return Unit.INSTANCE;
            case 14:
                this.activity.navigateTo(Screen.DEBTS);
                return Unit.INSTANCE;
            case 15:
                // Null arguments open the movement dialog with nothing preset.
                ReportViews.showMovementDialog(this.activity, (String) null, (Long) null);
                return Unit.INSTANCE;
            case 16:
                ShopViewsKt.showExpenseDialog(this.activity);
                return Unit.INSTANCE;
            case 17:
                this.activity.startListening();
                return Unit.INSTANCE;
            case 18:
                this.activity.startListening();
                return Unit.INSTANCE;
            case 19:
                // Runs a fixed query text through the same entry point as recognized voice input.
                this.activity.processVoiceText("مبيعات النهاردة كام", false, -1, "", null);
                return Unit.INSTANCE;
            case 20:
                this.activity.navigateTo(Screen.HELP);
                return Unit.INSTANCE;
            case 21:
                ReportViews.openNewInvoice(this.activity);
                return Unit.INSTANCE;
            case 22:
                ShopViewsKt.showProductDialogDefaults(this.activity, (Product) null, (String) null, (String) null, (String) null, (String) null, 30);
                return Unit.INSTANCE;
            case 23:
                ShopViewsKt.showExpenseDialog(this.activity);
                return Unit.INSTANCE;
            case 24:
                this.activity.navigateTo(Screen.DEBTS);
                return Unit.INSTANCE;
            case 25:
                ReportViews.openPricing(this.activity);
                return Unit.INSTANCE;
            case 26:
                this.activity.navigateTo(Screen.DEBTS);
                return Unit.INSTANCE;
            case 27:
                this.activity.navigateTo(Screen.DEBTS);
                return Unit.INSTANCE;
            case 28:
                MainActivity mainActivity4 = this.activity;
                // draftStatus is set before navigating, so the invoices screen sees the draft
                // value when it renders.
                mainActivity4.draftStatus = "draft";
                mainActivity4.navigateTo(Screen.INVOICES);
                return Unit.INSTANCE;
            default:
                this.activity.navigateTo(Screen.SALES);
                return Unit.INSTANCE;
        }
    }
}
