/*
 * Runs one of two follow-up jobs for MainActivity, chosen by which constructor set kind. Kind 0
 * re-renders when the plan differs from a captured value, loads ads, and warns about a login from
 * another device. If there is no such login, it may start an interstitial ad load when enough time
 * has passed. Kind 1 reports a restore: on success it refreshes, syncs and toasts the restored
 * counts, and otherwise it shows an error reply.
 */
package app.ui2;

import android.content.Context;
import android.os.SystemClock;

import app.session.SessionUtils;

import com.google.android.gms.internal.ads.R7;
import com.google.android.gms.internal.ads.s8;
import com.google.android.gms.internal.ads.y6;
import com.cylenix.shop.MainActivity;

import java.util.Map;

import org.json.JSONObject;
import kotlin.jvm.internal.Intrinsics;
import support.Outlined;

public final class SessionTask implements Runnable {
    public final int kind;
    public final Object payload;
    public final MainActivity activity;
    public final boolean flag;

    /**
     * Kind 0 constructor: payload holds the captured value to compare against, and flag permits
     * the ad load.
     */
    public SessionTask(l1.a_2 before, MainActivity activity, boolean flag) {
        this.kind = 0;
        this.payload = before;
        this.activity = activity;
        this.flag = flag;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        boolean flag = this.flag;
        Object payload = this.payload;
        MainActivity mainActivity = this.activity;
        switch (kind) {
            case 0:
                l1.a_2 before = (l1.a_2) payload;
                Intrinsics.checkNotNullParameter(before, "$before");
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                // A re-render happens only when before.j differs from the current plan's string
                // form and the screen is neither LOGIN nor ONBOARDING.
                if (!Intrinsics.areEqual(before.j, PlanRepository.getPlan(mainActivity).toString())) {
                    Screen screen = mainActivity.screen;
                    if (screen != Screen.LOGIN && screen != Screen.ONBOARDING) {
                        mainActivity.renderScreen();
                    }
                }
                PlanRepository.instance.loadAds(mainActivity);
                // A pending other-device login takes priority: the task ends after handling it and
                // never reaches the ad load below, even if the second lookup returns null.
                if (PlanRepository.getOtherLogin(mainActivity) != null) {
                    JSONObject otherLogin = PlanRepository.getOtherLogin(mainActivity);
                    if (otherLogin != null) {
                        long optLong = otherLogin.optLong("at");
                        // Stores the login's at value in plan_seen under login_ followed by the
                        // session user_id, which defaults to 0, so user 42 gives key login_42.
                        mainActivity.getSharedPreferences("plan_seen", Context.MODE_PRIVATE).edit().putLong("login_" + mainActivity.getSharedPreferences("session", Context.MODE_PRIVATE).getLong("user_id", 0L), optLong).apply();
                        String token = SessionUtils.getToken(mainActivity);
                        String optString = otherLogin.optString("device_name");
                        // The at value is multiplied by 1000 before formatting, so it is read as
                        // seconds; the dialog action is ProductActionTask kind 0 with the session
                        // token.
                        ShopViewsKt.showConfirmDialog(mainActivity, "دخول من جهاز تاني", Outlined.concat("اتسجل دخول على حسابك من «", optString, "» يوم ", ArabicText.formatDateTime(otherLogin.optLong("at") * 1000), ".\nلو مش انت، اخرج من كل الأجهزة التانية وغيّر كلمة السر."), "اخرج من الأجهزة التانية", new ProductActionTask(mainActivity, token, 0));
                        return;
                    }
                    return;
                }
                if (flag && PlanRepository.shouldShowAds(mainActivity)) {
                    long elapsedRealtime = SystemClock.elapsedRealtime();
                    long lastFetch = PlanRepository.lastFetchMillis;
                    // Loads only if more than 150000 ms have passed since
                    // PlanRepository.lastFetchMillis or none is recorded; with the last fetch at
                    // 100000 and now at 200000, the gap is 100000 and nothing happens.
                    if (elapsedRealtime - lastFetch > 150000 || lastFetch == 0) {
                        long elapsedRealtime2 = SystemClock.elapsedRealtime();
                        Context applicationContext = mainActivity.getApplicationContext();
                        B0.a_2 builder = new B0.a_2(14, false);
                        i0.e_2 wrapper = new i0.e_2(builder);
                        // The callback receives the elapsed-realtime start time read just above.
                        InterstitialLoadCallback callback = new InterstitialLoadCallback(mainActivity, elapsedRealtime2);
                        L0.y_2.f(applicationContext, "Context cannot be null.");
                        L0.y_2.c("#008 Must be called on the main UI thread.");
                        R7.a(applicationContext);
                        if (((Boolean) s8.d.q()).booleanValue() && ((Boolean) p0.r_2.d.c.a(R7.La)).booleanValue()) {
                            t0.b_2.b.execute(new C0.c(applicationContext, wrapper, callback));
                            return;
                        } else {
                            new y6(applicationContext, "ca-app-pub-3940256099942544/9257395921", wrapper.a, 3, callback).a();
                            return;
                        }
                    }
                    return;
                }
                return;
            default:
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                Map map = (Map) payload;
                Intrinsics.checkNotNullParameter(map, "$c");
                // flag carries the restore outcome; counts come from map and missing entries show
                // as 0, so a map holding only products=12 reports 12 and 0.
                if (flag) {
                    // On success the resolver is refreshed and a sync requested before the screen
                    // re-renders and the toast appears.
                    mainActivity.getResolver().refresh();
                    SyncManager.requestSync(mainActivity, mainActivity.getDatabase());
                    mainActivity.renderScreen();
                    Integer products = (Integer) map.get("products");
                    int productCount = products != null ? products.intValue() : 0;
                    Integer invoices = (Integer) map.get("invoices");
                    ShopViewsKt.showToast(mainActivity, "تم استرجاع " + productCount + " صنف و" + (invoices != null ? invoices.intValue() : 0) + " فاتورة");
                    return;
                }
                ShopViewsKt.showReplyDialog(mainActivity, "النسخة فيها بيانات مش صالحة.");
                return;
        }
    }

    /**
     * Kind 1 constructor: map holds the restored counts under the keys products and invoices.
     */
    public SessionTask(boolean flag, MainActivity activity, Map map) {
        this.kind = 1;
        this.flag = flag;
        this.activity = activity;
        this.payload = map;
    }
}
