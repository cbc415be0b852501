/*
 * Checks the rules beneath the account flows by calling the app's session, PIN, sync, export and
 * restore code directly with a Robolectric activity. The ReplacementServer backs the sync test and
 * the owner accounts it needs. setUp copies System.out into serverLog under a lock, because the
 * server writes from its own threads while owner() reads on the test thread. tearDown waits out
 * every launched activity's work before the backend stops. Every HTTP helper goes through call(),
 * which fails the test on any 500.
 */
package com.cylenix.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.util.Base64;
import android.widget.EditText;

import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.session.SessionUtils;
import app.ui2.PinLockClickListener;
import app.ui2.PullResult;
import app.ui2.StoreProfile;
import app.ui2.SyncManager;
import app.util.AppUtils;
import shopserver.ReplacementServer;

/** The rules the account jobs rest on: session storage, permissions, the PIN hash, sync, backup. */
@RunWith(RobolectricTestRunner.class)
public class AccountsRulesTest {
    private Context context;
    private ReplacementServer server;
    private PrintStream stdout;
    /**
     * Bytes are appended one char each, so non-ASCII output is garbled, but the ASCII code lines
     * that owner() parses read back intact.
     */
    private final StringBuilder serverLog = new StringBuilder();

    @Before
    public void setUp() throws Exception {
        stdout = System.out;
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                synchronized (serverLog) {
                    serverLog.append((char) b);
                }
                stdout.write(b);
            }
        }, true));
        server = ScreenDriver.startBackend();
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() throws Exception {
        // Background work of each activity ends before the backend stops.
        for (MainActivity a : launched) drain(a);
        System.setOut(stdout);
        ScreenDriver.stopBackend(server);
    }

    private final java.util.List<MainActivity> launched = new java.util.ArrayList<>();

    /**
     * Unlike the jobs test, the main looper is not idled after launch.
     */
    private MainActivity launch() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        launched.add(a);
        return a;
    }

    @Test
    public void sessionTokenIsKeptEncryptedAndReadBack() {
        SharedPreferences session = context.getSharedPreferences("session", 0);
        // The permission list holds a blank entry and a duplicate, to test how they are stored.
        SessionUtils.saveSession(context, "tok-123", "01000000000", new StoreProfile("محل", "0100", "", 10.0, 5.0, true),
                7L, Arrays.asList("invoices.view", " ", "invoices.view", "debts.view"), false, "كاشير");
        String stored = session.getString("token", "");
        assertTrue(stored.startsWith("v1:"));
        assertFalse(stored.contains("tok-123"));
        // Cleared so getToken has to read and decrypt the stored value instead of returning the
        // copy kept in memory.
        SessionUtils.cachedToken = null;
        assertEquals("tok-123", SessionUtils.getToken(context));
        // The blank is dropped and the duplicate kept once, in first-seen order: ["invoices.view",
        // "debts.view"].
        assertEquals(Arrays.asList("invoices.view", "debts.view"), new java.util.ArrayList<>(SessionUtils.getPermissions(context)));
        assertFalse(SessionUtils.isOwner(context));
        assertEquals(10.0, SessionUtils.getVatRate(context), 0.001);

        // A token written in plain text (an older version) is read and stored again encrypted.
        session.edit().putString("token", "plain-tok").commit();
        SessionUtils.cachedToken = null;
        assertEquals("plain-tok", SessionUtils.getToken(context));
        assertTrue(session.getString("token", "").startsWith("v1:"));

        // One that no longer decrypts reads as signed out; a blank one is stored as "".
        session.edit().putString("token", "v1:AAAAAAAAAAAAAAAA:AAAAAAAA").commit();
        SessionUtils.cachedToken = null;
        assertFalse(SessionUtils.hasStoredToken(context));
        SessionUtils.saveSession(context, "", "", null, 0L, Arrays.asList(), true, "");
        assertEquals("", session.getString("token", "x"));
        // A user id of 0 in the blank save leaves the earlier 7 in place.
        assertEquals(7L, session.getLong("user_id", 0L));

        // Without the is_owner flag the session counts as the owner's.
        session.edit().remove("is_owner").commit();
        assertTrue(SessionUtils.isOwner(context));
    }

    @Test
    public void staffPermissionsDecideWhatIsAllowed() {
        // A staff session granted invoices.create and nothing else.
        context.getSharedPreferences("session", 0).edit().putString("token", "t").putBoolean("onboarding_done", true)
                .putBoolean("is_owner", false).putString("permissions", "[\"invoices.create\"]").commit();
        MainActivity a = launch();
        assertTrue(a.isAllowed("invoices.create"));
        assertFalse(a.isAllowed("reports.view"));
        assertTrue(a.isActionBlocked());
        // The block also shows this toast.
        assertEquals("البيع والمرتجع للموظف بيتسجلوا بفاتورة", ShadowToast.getTextOfLatestToast());

        // The same activity answers differently after the flag changes, so the permission checks
        // read preferences on each call.
        context.getSharedPreferences("session", 0).edit().putBoolean("is_owner", true).commit();
        assertTrue(a.isAllowed("reports.view"));
        assertFalse(a.isActionBlocked());
    }

    @Test
    public void analyticsPinIsCheckedAndHashed() throws Exception {
        context.getSharedPreferences("session", 0).edit().putString("token", "t").putBoolean("onboarding_done", true).commit();
        MainActivity a = launch();
        SharedPreferences pin = context.getSharedPreferences("pin_lock", 0);
        // Four rejected pairs: a non-digit, three digits, seven digits, and two entries that
        // differ; bad[0] labels the failing case.
        for (String[] bad : new String[][]{{"12a4", "12a4"}, {"123", "123"}, {"1234567", "1234567"}, {"1234", "4321"}}) {
            pinDialog(a, bad[0], bad[1]);
            assertFalse(bad[0], pin.getBoolean("enabled", false));
        }
        pinDialog(a, "864209", "864209");
        assertTrue(pin.getBoolean("enabled", false));
        assertTrue(a.isRecording);
        // Flag 2 is Base64.NO_WRAP; the stored salt is 16 bytes.
        byte[] salt = Base64.decode(pin.getString("salt", ""), 2);
        assertEquals(16, salt.length);
        // The hash is recomputed with PBKDF2WithHmacSHA256 at 120000 iterations and 256 bits, and
        // must match the stored one.
        byte[] expected = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256")
                .generateSecret(new PBEKeySpec("864209".toCharArray(), salt, 120000, 256)).getEncoded();
        assertEquals(Base64.encodeToString(expected, 2), pin.getString("hash", ""));
        // With the lock on, an amount of 1500 formats as the mask.
        assertEquals("••••", AppUtils.formatBalance(a, 1500));
    }

    private void pinDialog(MainActivity a, String first, String second) {
        // A bare dialog with a positive button; the two fields are not placed in it, only handed
        // to the listener.
        AlertDialog dialog = new AlertDialog.Builder(a).setPositiveButton("حفظ", null).create();
        dialog.show();
        EditText one = new EditText(a);
        EditText two = new EditText(a);
        one.setText(first);
        two.setText(second);
        // The listener is called directly with a null view, as if the positive button had been
        // pressed.
        new PinLockClickListener(dialog, one, two, a).onClick(null);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void syncFallsBackToTheFullSnapshot() throws Exception {
        String token = owner("01020202020");
        context.getSharedPreferences("session", 0).edit().putString("token", token).putBoolean("onboarding_done", true).commit();
        MainActivity a = launch();
        // Start-up sync ends before the test changes sync state.
        drain(a);
        SharedPreferences sync = context.getSharedPreferences("sync", 0);
        // A local version the server never had: the change push is refused (409) and the whole
        // local state goes up as a snapshot instead.
        a.getDatabase().addExpense(700, "مية");
        // Version 5 is one the server never issued.
        sync.edit().putBoolean("v2_ready", true).putInt("last_version", 5).commit();
        assertTrue(SyncManager.pushChanges(a, a.getDatabase()));
        drain(a);
        JSONObject remote = api("GET", "/api/sync", token);
        assertTrue(remote.getInt("version") > 0);
        assertEquals(count(a, "expenses"), remote.getJSONObject("snapshot").getJSONArray("expenses").length());
        assertEquals(remote.getInt("version"), sync.getInt("last_version", 0));
        // The local change queue is empty after the snapshot push.
        assertEquals(0, count(a, "sync_log"));

        // The server's change log starts after its last snapshot: a device behind it gets "full"
        // and takes the whole newer snapshot.
        JSONObject snapshot = remote.getJSONObject("snapshot");
        // An extra expense with id 99 goes into the snapshot; the PUT answers with the new
        // version.
        snapshot.getJSONArray("expenses").put(new JSONObject().put("id", 99).put("ts", 1).put("label", "غاز").put("amount", 300));
        int version = put("/api/sync", token, new JSONObject().put("snapshot", snapshot)).getInt("version");
        // Version 0 puts the device behind the server's last snapshot.
        sync.edit().putInt("last_version", 0).commit();
        PullResult pulled = SyncManager.sync(a, a.getDatabase());
        assertTrue(pulled.restored);
        assertEquals(version, pulled.version);
        assertEquals(snapshot.getJSONArray("expenses").length(), count(a, "expenses"));

        // A row still queued locally keeps the local version when the server's change arrives.
        a.getDatabase().getWritableDatabase().execSQL("UPDATE expenses SET label='غاز محلي' WHERE id=99");
        JSONArray change = new JSONArray().put(new JSONObject().put("t", "expenses").put("id", 99)
                .put("row", new JSONObject().put("ts", 1).put("label", "غاز السيرفر").put("amount", 300)));
        // A change based on the current version that renames row 99 on the server.
        post("/api/sync/changes", token, new JSONObject().put("base", version).put("changes", change));
        SyncManager.INSTANCE.pullChanges(a, a.getDatabase(), token);
        try (Cursor c = a.getDatabase().getReadableDatabase().rawQuery("SELECT label FROM expenses WHERE id=99", null)) {
            c.moveToFirst();
            // The locally edited label survives the pull.
            assertEquals("غاز محلي", c.getString(0));
        }
    }

    @Test
    public void backupRestoresWhatItSaved() throws Exception {
        context.getSharedPreferences("session", 0).edit().putString("token", "t").putBoolean("onboarding_done", true)
                .putString("store_name", "محل النسخة").putFloat("vat_rate", 9f).commit();
        MainActivity a = launch();
        a.getDatabase().addExpense(1200, "نور");
        a.getDatabase().addExpense(300, "مية");
        JSONObject backup = new JSONObject(AppUtils.buildExportJson(a, a.getDatabase()));
        assertEquals("محل النسخة", backup.getJSONObject("store").getString("name"));

        // Rows and preferences are changed after the export, so the checks below can tell restored
        // values from current ones.
        a.getDatabase().getWritableDatabase().execSQL("DELETE FROM expenses");
        context.getSharedPreferences("session", 0).edit().putString("store_name", "غيره").putFloat("vat_rate", 14f).commit();
        LinkedHashMap<String, Integer> counts = new LinkedHashMap<>();
        counts.put("products", 0);
        counts.put("invoices", 0);
        // run() is called on the test thread; idling afterwards runs the UI work it posts.
        new app.ui2.UiTask(a, backup, counts, 2).run();
        ShadowLooper.idleMainLooper();
        assertEquals(2, count(a, "expenses"));
        assertEquals("محل النسخة", SessionUtils.getStoreName(a));
        assertEquals(9.0, SessionUtils.getVatRate(a), 0.001);
        assertTrue(SessionUtils.isOnboardingDone(a));
    }

    // ---- helpers ----

    private String owner(String phone) throws Exception {
        post("/api/auth/otp/send", null, new JSONObject().put("phone", phone).put("purpose", "signup"));
        String code = null;
        // Up to 100 rounds of 20 ms; the last match wins.
        for (int i = 0; i < 100 && code == null; i++) {
            String log;
            synchronized (serverLog) {
                log = serverLog.toString();
            }
            Matcher m = Pattern.compile("OTP for \\S+ \\(signup\\): (\\d{6})").matcher(log);
            while (m.find()) code = m.group(1);
            if (code == null) Thread.sleep(20);
        }
        JSONObject r = post("/api/auth/signup", null, new JSONObject().put("phone", phone).put("password", "secret1")
                .put("store_name", "محل المزامنة").put("code", code));
        return r.getString("token");
    }

    /** Waits for the start-up work queued on the activity's and the sync executor. */
    private void drain(MainActivity a) throws Exception {
        ((java.util.concurrent.ExecutorService) a.executor).submit(() -> { }).get();
        SyncManager.executor.submit(() -> { }).get();
    }

    private int count(MainActivity a, String table) {
        try (Cursor c = a.getDatabase().getReadableDatabase().rawQuery("SELECT COUNT(*) FROM " + table, null)) {
            c.moveToFirst();
            return c.getInt(0);
        }
    }

    private JSONObject api(String method, String path, String token) throws Exception {
        return call(method, path, token, null);
    }

    private JSONObject post(String path, String token, JSONObject body) throws Exception {
        return call("POST", path, token, body);
    }

    private JSONObject put(String path, String token, JSONObject body) throws Exception {
        return call("PUT", path, token, body);
    }

    /**
     * Sends no X-App-Version header; an empty body reads as {}, and a body that is not a JSON
     * object makes the test fail.
     */
    private JSONObject call(String method, String path, String token, JSONObject body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        c.setRequestMethod(method);
        if (token != null) c.setRequestProperty("Authorization", "Bearer " + token);
        if (body != null) {
            c.setDoOutput(true);
            c.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        int code = c.getResponseCode();
        Scanner s = new Scanner(code < 400 ? c.getInputStream() : c.getErrorStream(), "UTF-8").useDelimiter("\\A");
        JSONObject out = new JSONObject(s.hasNext() ? s.next() : "{}");
        // A 500 fails the test with the path and the body in the message.
        assertNotEquals(path + " " + out, 500, code);
        return out;
    }
}
