/*
 * Drives MainActivity under Robolectric against the replacement server to check pricing, credits
 * and the paywall as a user sees them. signedInShop signs a new phone up, saves its session and
 * plan, and marks onboarding done before the activity is built. The helpers tap buttons by their
 * text and poll the screen text, because background work posts its results back to the main
 * looper. Each test uses its own phone number, so each one gets a fresh free account on the shared
 * server.
 */
package app.ui2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.session.SessionUtils;
import com.cylenix.shop.MainActivity;
import com.cylenix.shop.ScreenDriver;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Plans, credits and the paywall, run from MainActivity against the replacement backend. */
@RunWith(RobolectricTestRunner.class)
public class PricingJobsTest {
    @BeforeClass
    public static void startServer() throws Exception {
        TestBackend.start();
    }

    /** Idles the main looper until the view shows the text (the background tasks post to it). */
    static String waitFor(View root, String text) throws Exception {
        String seen = "";
        // Tries up to 100 rounds 50 ms apart, about five seconds, then fails with the last text it
        // saw.
        for (int i = 0; i < 100; i++) {
            ShadowLooper.idleMainLooper();
            seen = ScreenDriver.screenText(root);
            if (seen.contains(text)) return seen;
            Thread.sleep(50);
        }
        throw new AssertionError("no \"" + text + "\" in " + seen);
    }

    static void tap(View root, String text) {
        // Clicks every touchable TextView whose whole text equals text, not just the first one; if
        // none matches, nothing happens.
        for (View b : root.getTouchables()) {
            if (b instanceof TextView && ((TextView) b).getText().toString().equals(text)) b.performClick();
        }
    }

    static MainActivity signedInShop(String phone) throws Exception {
        // Drops the cached plan so the plan saved below is the one that is read.
        PlanRepository.planJson = null;
        ApiAuth owner = TestBackend.signUp(phone, "secret1", "محل الباقات");
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        SessionUtils.saveSession(app, owner.token, owner.phone, owner.store, owner.userId, owner.permissions, true, "");
        // commit writes synchronously, so the flag is stored before the activity is built.
        app.getSharedPreferences("session", 0).edit().putBoolean("onboarding_done", true).commit();
        PlanRepository.savePlan(app, owner.plan);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void pricingScreenShowsThePlanTheOffersAndTheCreditsLogAndBuyingEndsUnpaid() throws Exception {
        MainActivity activity = signedInShop("01055556666");
        // One typed command costs one credit and is logged by the server.
        JSONObject ask = new JSONObject().put("kind", "command").put("messages", new JSONArray()
                .put(new JSONObject().put("role", "user").put("content", "السياق: {}\nالجملة: بعت 2 مسامير")));
        // The command is sent straight through sendRequest rather than the UI, so the credits log
        // has a known entry to look for.
        assertTrue(PlanRepository.toSyncResult(PlanRepository.sendRequest("POST", "/api/ai/chat",
                SessionUtils.getToken(activity), ask, 35000)).isSuccess());

        tap(activity.contentLayout, "الباقات");
        assertEquals(Screen.PRICING, activity.screen);
        // Waits for the pro price 499 to appear in the offers, then checks that the 249 price is
        // shown with it.
        String shown = waitFor(activity.getWindow().getDecorView(), "499 ج.م");
        assertTrue(shown, shown.contains("249 ج.م"));
        // "الأسعار والاستهلاك" opens the credits panel with the server's log.
        tap(activity.getWindow().getDecorView(), "الأسعار والاستهلاك");
        View panel = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        shown = waitFor(panel, "بعت 2 مسامير");
        // The 50 free credits minus the one command leave 49. The -1 entry is prefixed with
        // U+200E, a left-to-right mark, so the sign stays before the digit in right-to-left text.
        assertTrue(shown, shown.contains("فاضل معاك 49 من 50 كريديت"));
        assertTrue(shown, shown.contains("\u200e-1"));
        ShadowDialog.getLatestDialog().dismiss();

        // A tap on the Plus card selects it: the card takes the highlight.
        View plus = null;
        // The Plus card is the touchable group whose second child shows tierLabel("plus").
        for (View b : activity.getWindow().getDecorView().getTouchables()) {
            if (b instanceof ViewGroup && ((ViewGroup) b).getChildCount() > 1
                    && ((TextView) ((ViewGroup) b).getChildAt(1)).getText().toString().equals(PlanRepository.tierLabel("plus"))) plus = b;
        }
        plus.performClick();
        // After the click, the card's background GradientDrawable carries colorPrimarySoft, the
        // selection highlight.
        assertEquals(ShopViewsKt.colorPrimarySoft, ((android.graphics.drawable.GradientDrawable) plus.getBackground()).getColor().getDefaultColor());

        // Play Billing's stand-in offers no product, so the purchase ends without a plan change.
        tap(activity.getWindow().getDecorView(), "اشترك دلوقتي");
        // Polls up to 40 times, 50 ms apart, until a toast appears, because the purchase result
        // arrives asynchronously.
        for (int i = 0; i < 40 && ShadowToast.getTextOfLatestToast() == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertEquals("الاشتراك لسه مش متاح على Google Play — جرّب بعدين.", ShadowToast.getTextOfLatestToast());
        // The tier stays free because no purchase completed.
        assertEquals("free", PlanRepository.getTier(activity));
    }

    @Test
    public void aLockedFeatureShowsThePaywallAndStaysLockedOnTheFreeTier() throws Exception {
        MainActivity activity = signedInShop("01077778888");
        // On the free tier the access check returns false and opens the paywall dialog, which is
        // read after the looper is idled.
        assertFalse(FeatureDialogs.requireFeatureAccess(activity, "expenses"));
        ShadowLooper.idleMainLooper();
        String shown = ScreenDriver.screenText(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(shown, shown.contains("مقفولة في المجانية"));
        assertTrue(shown, shown.contains("شوف فيديو"));
        // The server refuses to unlock by video, and the ads stand-in never rewards one.
        ApiResult unlock = PlanRepository.toSyncResult(PlanRepository.sendRequest("POST", "/api/plan/unlock",
                SessionUtils.getToken(activity), new JSONObject().put("feature", "expenses"), 16000));
        assertFalse(unlock.isSuccess());
        // refreshPlan succeeds, so the lock checked next reflects the server's current plan rather
        // than a cached one.
        assertTrue(PlanRepository.refreshPlan(activity));
        assertTrue(PlanRepository.isFeatureLocked(activity, "expenses"));
        // A paid plan, set by the test itself, opens it.
        PlanRepository.savePlan(activity, new JSONObject().put("tier", "pro").put("server_time", System.currentTimeMillis() / 1000));
        assertTrue(FeatureDialogs.requireFeatureAccess(activity, "expenses"));
    }

    static JSONObject analysisRequest(String report) throws Exception {
        return new JSONObject().put("kind", "analysis").put("messages", new JSONArray()
                .put(new JSONObject().put("role", "user").put("content", report)));
    }

    @Test
    public void theAssistantsRepliesParseAndTheFreeCreditsRunOut() throws Exception {
        MainActivity activity = signedInShop("01099990000");
        String token = SessionUtils.getToken(activity);
        JSONObject ask = new JSONObject().put("kind", "command").put("messages", new JSONArray().put(new JSONObject()
                .put("role", "user").put("content", "السياق: {\"known_products\":[\"جالون معجون هيرو\"]}\nالجملة: بعت ٢ جالون معجون هيرو")));
        ApiResult reply = PlanRepository.toSyncResult(PlanRepository.sendRequest("POST", "/api/ai/chat", token, ask, 35000));
        String args = reply.json.getJSONArray("choices").getJSONObject(0).getJSONObject("message")
                .getJSONArray("tool_calls").getJSONObject(0).getJSONObject("function").getString("arguments");
        // The reply's first tool call carries the command as a JSON string in arguments, which is
        // parsed into an AiCommand.
        AiCommand command = assistant.ShopCommandParser.parseCommand(new JSONObject(args));
        assertEquals("record_sale", command.intent);
        Product2 item = (Product2) command.items.get(0);
        assertEquals("جالون معجون هيرو", item.productQuery);
        // The Arabic-Indic digit ٢ in the sentence comes back as quantity 2.0.
        assertEquals(2.0, item.quantity, 0.0);

        String report = "المحل: محل\n\n[الأرقام الأساسية]\nالمبيعات 1,000.00 ج.م في 4 عملية، الكمية 8\n"
                + "تكلفة البضاعة 700.00 ج.م، مجمل الربح 300.00 ج.م (هامش 30.0%)\n"
                + "المصروفات 100.00 ج.م، صافي الربح 200.00 ج.م (هامش 20.0%)\n";
        Advice advice = AdvisorReport.parseAdvice(AdvisorReport.requestAdvice(activity, report));
        assertEquals(70, advice.score);
        assertFalse(advice.sections.isEmpty());
        assertEquals(3, advice.highlights.size());
        // The string stops inside the second tip's title, so the first tip is the only complete
        // one.
        Advice cutOff = AdvisorReport.parseAdvice("{\"score\":60,\"sections\":[{\"title\":\"المبيعات\",\"tips\":[{\"title\":\"زوّد الأصناف\"},{\"title\":\"ار");
        assertEquals("a reply cut off inside a tip keeps the tips before it", 1, ((Section) cutOff.sections.get(0)).tips.size());

        // 1 + 7 credits are used; six more analyses reach the free 50, and the next one is refused.
        for (int i = 0; i < 6; i++) AdvisorReport.requestAdvice(activity, report);
        ApiResult refused = PlanRepository.toSyncResult(PlanRepository.sendRequest("POST", "/api/ai/chat", token,
                analysisRequest(report), 35000));
        // An exhausted balance is answered with HTTP 402 and the error code limit.
        assertEquals(402, refused.code);
        assertEquals("limit", refused.errCode);
    }
}
