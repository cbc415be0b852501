/*
 * Checks how PlanRepository reads a plan: feature locks by tier, by comp and by timed unlocks,
 * trial days, credit rules, plan offers with their defaults, and the server clock offset. Each
 * check saves a plan JSON through savePlan, stamped with a server_time near the device's now, and
 * reads it back through the getters. setUp clears the cached planJson so that each test starts
 * from what was last saved.
 */
package app.ui2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The plan rules the paywall and the pricing screen rest on; paid plans are set here by the test alone. */
@RunWith(RobolectricTestRunner.class)
public class PlanRulesTest {
    Application app;
    long nowSec;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        PlanRepository.planJson = null;
        // Whole seconds, the unit the plan's times use; using it as server_time keeps the server
        // offset near zero.
        nowSec = System.currentTimeMillis() / 1000;
    }

    void plan(String json) throws Exception {
        PlanRepository.savePlan(app, new JSONObject(json).put("server_time", nowSec));
    }

    @Test
    public void featuresAreLockedOnTheFreeTierUnlessUnlockedOrComped() throws Exception {
        plan("{\"tier\":\"free\"}");
        assertTrue(PlanRepository.isFeatureLocked(app, "expenses"));
        // With an unlock fifteen minutes past now, expenses opens but staff stays locked; an
        // unlock one second in the past locks expenses again.
        plan("{\"tier\":\"free\",\"unlocked_until\":{\"expenses\":" + (nowSec + 900) + "}}");
        assertFalse(PlanRepository.isFeatureLocked(app, "expenses"));
        assertTrue(PlanRepository.isFeatureLocked(app, "staff"));
        plan("{\"tier\":\"free\",\"unlocked_until\":{\"expenses\":" + (nowSec - 1) + "}}");
        assertTrue(PlanRepository.isFeatureLocked(app, "expenses"));
        plan("{\"tier\":\"plus\"}");
        assertFalse(PlanRepository.isFeatureLocked(app, "analysis"));
        plan("{\"tier\":\"pro\"}");
        assertFalse(PlanRepository.isFeatureLocked(app, "staff"));
        plan("{\"tier\":\"free\",\"comped\":true}");
        assertFalse(PlanRepository.isFeatureLocked(app, "staff"));
        // A trial leaves the features to the plan: days are counted, nothing is unlocked by it.
        plan("{\"tier\":\"free\",\"trial_ends\":" + (nowSec + 86400 + 5) + "}");
        // A trial end 86400 + 5 seconds ahead counts as 2 days left; an end exactly 86400 seconds
        // ahead on the plus tier gives 0.
        assertEquals(2, PlanRepository.getTrialDaysLeft(app));
        assertTrue(PlanRepository.isFeatureLocked(app, "expenses"));
        plan("{\"tier\":\"plus\",\"trial_ends\":" + (nowSec + 86400) + "}");
        assertEquals(0, PlanRepository.getTrialDaysLeft(app));
        // A reply without a tier keeps the plan that was saved.
        PlanRepository.savePlan(app, new JSONObject("{\"credits_left\":9}"));
        assertEquals("plus", PlanRepository.getTier(app));
    }

    @Test
    public void creditCostsAndOffersComeFromThePlanOrTheirDefaults() throws Exception {
        plan("{\"tier\":\"free\"}");
        // When the plan has no credit_rules, getCreditRule returns the default passed as its first
        // argument.
        assertEquals(10, PlanRepository.getCreditRule(10, app, "voice_seconds"));
        assertEquals(7, PlanRepository.getCreditRule(7, app, "analysis"));
        // Without a plans block the offers fall back to built-in values: 2500 credits for plus,
        // price 499 and product id tamnly_pro for pro.
        assertEquals(2500, PlanRepository.getPlanCredits(app, "plus"));
        assertEquals(499, PlanRepository.getPlanPrice(app, "pro"));
        assertEquals("tamnly_pro", PlanRepository.getProductId(app, "pro"));
        plan("{\"tier\":\"free\",\"credit_rules\":{\"command\":2,\"analysis\":9},\"credits_left\":40,"
                + "\"credits_allowance\":50,\"credits_bonus\":5,\"credits_extra\":3,"
                + "\"plans\":{\"plus\":{\"price_egp\":300,\"credits\":0,\"product_id\":\"\"}}}");
        // A rule in credit_rules overrides the default (command 2, analysis 9), and a missing rule
        // (voice_seconds) keeps the default.
        assertEquals(2, PlanRepository.getCreditRule(1, app, "command"));
        assertEquals(9, PlanRepository.getCreditRule(7, app, "analysis"));
        assertEquals(10, PlanRepository.getCreditRule(10, app, "voice_seconds"));
        assertEquals(40, PlanRepository.getCreditsLeft(app));
        // The total is allowance plus bonus plus extra: 50 + 5 + 3 = 58. credits_left is read as
        // it is.
        assertEquals(58, PlanRepository.getCreditsTotal(app));
        assertEquals(300, PlanRepository.getPlanPrice(app, "plus"));
        // From the plan's own plus offer the price 300 is taken, while credits 0 and an empty
        // product id fall back to the defaults.
        assertEquals(2500, PlanRepository.getPlanCredits(app, "plus"));
        assertEquals("tamnly_plus", PlanRepository.getProductId(app, "plus"));
    }

    @Test
    public void unlockTimesAreReadOnTheServerClock() throws Exception {
        // The server runs an hour ahead of the device: an unlock that ends half an hour after the
        // device's now has already ended on the server.
        long server = nowSec + 3600;
        PlanRepository.savePlan(app, new JSONObject().put("tier", "free").put("server_time", server)
                .put("unlocked_until", new JSONObject().put("expenses", nowSec + 1800).put("staff", server + 600)));
        // savePlan derives the offset from server_time against the device clock, about 3,600,000
        // ms; the 5 s tolerance covers the time the test itself takes.
        assertTrue(Math.abs(PlanRepository.serverOffsetMillis - 3_600_000L) < 5_000);
        // On the server clock expenses ended half an hour ago, while staff still has ten minutes
        // left.
        assertTrue(PlanRepository.isFeatureLocked(app, "expenses"));
        assertFalse(PlanRepository.isFeatureLocked(app, "staff"));
        // The offset is stored with the plan and comes back with it.
        PlanRepository.planJson = null;
        PlanRepository.serverOffsetMillis = 0;
        // With the cache and the offset cleared, this read reloads the stored plan and restores
        // the offset from it.
        assertFalse(PlanRepository.isFeatureLocked(app, "staff"));
        assertTrue(Math.abs(PlanRepository.serverOffsetMillis - 3_600_000L) < 5_000);
    }
}
