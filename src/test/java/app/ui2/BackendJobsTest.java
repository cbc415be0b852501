/*
 * Runs the app's auth and sync requests against a local replacement server that is started once
 * for the class. Sign-up goes through the code step: a first request without a code is refused,
 * the server logs a code that TestBackend reads back, a wrong code is rejected, and the right code
 * yields a token. The sync test seeds the local SalesDatabase and syncs it. It then changes the
 * server's copy through syncChanges, as another device would, and syncs again. Finally it deletes
 * a row locally and checks the server snapshot and the stored version.
 */
package app.ui2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;

import app.session.SessionUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Sign-up, log-in and sync through the app's own request code against the replacement backend. */
@RunWith(RobolectricTestRunner.class)
public class BackendJobsTest {
    @BeforeClass
    public static void startServer() throws Exception {
        // Starts the server only when none is running and points the app's base URL at it, so
        // repeated calls reuse one server.
        TestBackend.start();
    }

    /** The sign-up as the app does it: refused with 428, code sent, then sign-up with the code. */
    static ApiAuth signUp(String phone, String password, String store) throws Exception {
        ApiAuth first = PlanRepository.syncInstance.signUp(phone, password, store, "");
        assertTrue(first.needsCode);
        assertNull(first.token);
        assertTrue(TestBackend.sendCode(phone, "signup").isSuccess());
        // Appending a digit to the real code makes it wrong while keeping it all digits.
        ApiAuth wrong = PlanRepository.syncInstance.signUp(phone, password, store, TestBackend.lastCode(phone) + "1");
        assertNull(wrong.token);
        assertEquals("الكود غلط أو انتهى", wrong.error);
        return PlanRepository.syncInstance.signUp(phone, password, store, TestBackend.lastCode(phone));
    }

    static ApiAuth logIn(String phone, String password) throws Exception {
        // Log-in has no wrapper here: the raw POST reply is parsed by parseAuthResponse, with the
        // same trailing 0 and 20 arguments that TestBackend.sendCode uses.
        return PlanRepository.parseAuthResponse(PlanRepository.sendRequestOrDefaults(PlanRepository.syncInstance, "POST",
                "/api/auth/login", null, new JSONObject().put("phone", phone).put("password", password), 0, 20));
    }

    @Test
    public void signUpWithTheCodeThenLogIn() throws Exception {
        ApiAuth owner = signUp("01011112222", "secret1", "محل التجربة");
        assertNotNull(owner.token);
        assertTrue(owner.isOwner);
        assertEquals("محل التجربة", owner.store.name);
        assertFalse(owner.store.onboardingDone);

        // The phone is registered now, so a second sign-up with another password and store gets no
        // token and the already-registered message.
        ApiAuth again = PlanRepository.syncInstance.signUp("01011112222", "other12", "محل تاني", "");
        assertNull(again.token);
        assertEquals("الرقم ده متسجل قبل كده — سجل دخول", again.error);

        ApiAuth bad = logIn("01011112222", "secret2");
        assertNull(bad.token);
        assertEquals("رقم الموبايل أو كلمة السر غلط", bad.error);

        ApiAuth in = logIn("01011112222", "secret1");
        assertNotNull(in.token);
        assertEquals(owner.userId, in.userId);
        assertEquals("free", in.plan.optString("tier"));
        assertEquals("01011112222", PlanRepository.syncInstance.fetchMe(in.token).phone);
        // A token the server never gave is refused as an ended session.
        assertEquals("الجلسة انتهت، سجل دخول تاني", PlanRepository.syncInstance.fetchMe("not-a-token").error);
    }

    static List<String> productNames(SalesDatabase db) {
        List<String> names = new ArrayList<>();
        // try-with-resources closes the cursor. ORDER BY id makes the expected list order follow
        // the rows' ids.
        try (Cursor c = db.getReadableDatabase().rawQuery("SELECT name FROM products ORDER BY id", null)) {
            while (c.moveToNext()) names.add(c.getString(0));
        }
        return names;
    }

    static List<String> serverProductNames(String token) {
        // Reads the server's stored snapshot directly with the owner's token; its products array
        // holds the rows the server keeps for the shop.
        Response res = PlanRepository.sendRequestOrDefaults("GET", "/api/sync", token, null, 30000);
        JSONArray rows = res.json.optJSONObject("snapshot").optJSONArray("products");
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rows.length(); i++) names.add(rows.optJSONObject(i).optString("name"));
        return names;
    }

    @Test
    public void syncPushesTheShopAndPullsAnotherDevicesChanges() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ApiAuth owner = TestBackend.signUp("01033334444", "secret1", "محل المزامنة");
        SessionUtils.saveSession(app, owner.token, owner.phone, owner.store, owner.userId, owner.permissions, true, "");
        SalesDatabase db = new SalesDatabase(app);
        db.getWritableDatabase().execSQL("INSERT INTO products(name, norm, selling, created_at) VALUES(?,?,?,?)",
                new Object[]{"مسامير", "مسامير", 1000, System.currentTimeMillis()});

        // First sync: the server has nothing yet, so the whole shop goes up as the snapshot.
        PullResult first = SyncManager.INSTANCE.sync(app, db);
        assertNull(first.error);
        assertEquals(List.of("مسامير"), serverProductNames(owner.token));
        // SyncManager keeps the version the server returned, and it must be positive after the
        // first upload; the change pushed below is based on it.
        int version = SyncManager.INSTANCE.getLastVersion(app);
        assertTrue(version > 0);

        // Another device of the shop sends a change; the next sync pulls it in.
        JSONObject row = new JSONObject().put("id", 50).put("name", "جالون معجون").put("norm", "جالون معجون")
                .put("selling", 25000).put("created_at", 1);
        // Sends one change shaped as table t, row id and full row, made against that version, as a
        // second device would send it.
        ApiResult pushed = PlanRepository.syncChanges(owner.token, version,
                new JSONArray().put(new JSONObject().put("t", "products").put("id", 50).put("row", row)));
        assertTrue(pushed.isSuccess());
        PullResult second = SyncManager.INSTANCE.sync(app, db);
        assertNull(second.error);
        // The second sync reports restored, and the local table then holds both rows, with the
        // pulled row listed after the seeded one.
        assertTrue(second.restored);
        assertEquals(List.of("مسامير", "جالون معجون"), productNames(db));

        // A local delete goes up as a change, not as a new snapshot.
        db.getWritableDatabase().execSQL("DELETE FROM products WHERE name=?", new Object[]{"مسامير"});
        // The delete is run as raw SQL, so the test sets the pending flag in the sync preferences
        // itself before syncing.
        app.getSharedPreferences("sync", 0).edit().putBoolean("pending", true).apply();
        assertNull(SyncManager.INSTANCE.sync(app, db).error);
        assertEquals(List.of("جالون معجون"), serverProductNames(owner.token));
        // The server's version moved past the earlier one, so the delete was recorded as a new
        // change.
        assertTrue(SyncManager.INSTANCE.getLastVersion(app) > version);
    }
}
