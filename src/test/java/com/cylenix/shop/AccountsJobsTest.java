/*
 * Drives MainActivity under Robolectric through whole user flows against a ReplacementServer
 * started fresh for each test, then checks both what the app shows and what the server holds
 * through direct HTTP calls. setUp copies System.out into serverLog, so the one-time codes the
 * server prints can be read back by otp(). Helpers find views by visible text or by hint, click
 * them and then idle the main looper. They also poll in 25 ms steps until background work lands.
 * Each launched activity is recorded so tearDown can wait out its executor and the SyncManager
 * executor before the backend stops.
 */
package com.cylenix.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.session.SessionUtils;
import app.ui2.PlanRepository;
import app.ui2.Screen;
import shopserver.ReplacementServer;

/**
 * Jobs 1 to 5, 26 to 34, 37 and 39 as a user runs them from MainActivity against the
 * replacement backend: sign-up, log-in, code log-in and reset, Google, invites, onboarding, and
 * the settings screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountsJobsTest {
    /**
     * Started in setUp and stopped in tearDown; its baseUrl() is the target of every api() call.
     */
    private ReplacementServer server;
    private Context context;
    private PrintStream stdout;
    /**
     * Every byte printed to System.out during the test, the server's log lines included; otp() and
     * the health-ping check search it, and owner() empties it.
     */
    private final ByteArrayOutputStream serverLog = new ByteArrayOutputStream();
    /**
     * Controller of the most recent launch only, used to deliver later intents and to destroy the
     * activity; each launch() overwrites it.
     */
    private ActivityController<MainActivity> controller;
    /**
     * Every activity launched in the test, so tearDown can wait on each one's executor.
     */
    private final List<MainActivity> launched = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        stdout = System.out;
        // Bytes arrive one at a time, so a multi-byte UTF-8 character is split across writes; it
        // is whole again once serverLog is decoded as UTF-8 in one piece. Autoflush keeps the
        // console copy current.
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                serverLog.write(b);
                stdout.write(b);
            }
        }, true));
        server = ScreenDriver.startBackend();
        context = RuntimeEnvironment.getApplication();
        // These static flags live on across tests in the same JVM; clearing them keeps a value
        // left by an earlier test out of this one.
        SessionUtils.initialized = false;
        PlanRepository.upgradeRequired = false;
    }

    @After
    public void tearDown() throws Exception {
        // The app's background work ends first: it reads the session, and the token cache is static.
        for (MainActivity a : launched) ((java.util.concurrent.ExecutorService) a.executor).submit(() -> { }).get();
        app.ui2.SyncManager.executor.submit(() -> { }).get();
        System.setOut(stdout);
        ScreenDriver.stopBackend(server);
    }

    // ---- job 1: sign up with the code the server asks for; log in ----

    @Test
    public void signsUpWithTheCodeAndLogsIn() throws Exception {
        // With no intent and no stored session, the first screen is LOGIN.
        MainActivity a = launch(null);
        assertEquals(Screen.LOGIN, a.screen);
        // The start sends the server's health ping.
        waitFor(a, () -> serverLog.toString(StandardCharsets.UTF_8.name()).contains("HEAD /api/health"));
        click(a, text(a, "حساب جديد"));
        type(hint(a, "رقم الموبايل"), "01011112222");
        type(hint(a, "كلمة السر"), "secret1");
        type(hint(a, "اسم المحل"), "محل النور");
        click(a, text(a, "إنشاء الحساب"));
        Dialog code = waitForDialog(a, "تأكيد رقم الموبايل");
        click(a, text(code.getWindow().getDecorView(), "ابعت الكود"));
        // Read only after the send click, because the code reaches the log only once the server
        // has handled that request.
        String otp = otp("signup");
        // The code field is not shown until the send succeeds, so the test waits for it before
        // typing.
        waitFor(a, () -> hint(code.getWindow().getDecorView(), "الكود").getVisibility() == View.VISIBLE);
        type(hint(code.getWindow().getDecorView(), "الكود"), otp);
        // The last clickable text view in the dialog serves as its confirm button.
        click(a, clickableWithin(code.getWindow().getDecorView()));
        waitFor(a, () -> a.screen == Screen.ONBOARDING);
        // The stored token is the encrypted "v1:" form, not the raw token the server returned.
        assertTrue(context.getSharedPreferences("session", 0).getString("token", "").startsWith("v1:"));
        assertEquals("محل النور", SessionUtils.getStoreName(a));

        // logout() switches to LOGIN at once; the next assertion checks this without any wait.
        a.logout();
        assertEquals(Screen.LOGIN, a.screen);
        type(hint(a, "رقم الموبايل"), "01011112222");
        type(hint(a, "كلمة السر"), "wrong1");
        click(a, text(a, "دخول"));
        // A refused log-in leaves the screen as it is, so the wait is on the loading flag clearing
        // instead of on a screen change.
        waitFor(a, () -> !a.loading);
        assertTrue(shown(a, "رقم الموبايل أو كلمة السر غلط"));
        type(hint(a, "كلمة السر"), "secret1");
        click(a, text(a, "دخول"));
        // A fresh sign-up has not done onboarding yet, so the right password leads to ONBOARDING
        // rather than HOME.
        waitFor(a, () -> a.screen == Screen.ONBOARDING);
    }

    // ---- job 2: log in with a WhatsApp code; reset a forgotten password ----

    @Test
    public void logsInWithACodeAndResetsThePassword() throws Exception {
        // The store profile is finished on the server here, so a successful log-in after the reset
        // lands on HOME.
        owner("01022223333", "secret1", "محل الأمل", true);
        MainActivity a = launch(null);
        click(a, text(a, "نسيت كلمة السر؟"));
        Dialog reset = waitForDialog(a, "نسيت كلمة السر");
        View root = reset.getWindow().getDecorView();
        type(hint(root, "رقم الموبايل"), "01022223333");
        click(a, text(root, "ابعت الكود"));
        // owner() emptied the log, so only codes sent after it can match; of several reset codes
        // the newest is taken.
        String code = otp("reset");
        waitFor(a, () -> hint(root, "الكود").getVisibility() == View.VISIBLE);
        type(hint(root, "الكود"), code);
        type(hint(root, "كلمة السر الجديدة (6 على الأقل)"), "newpass1");
        click(a, clickableWithin(root));
        waitFor(a, () -> a.screen == Screen.HOME);
        // The new password is checked on the server itself; api() adds "_code" so a 200 can be
        // asserted directly.
        assertEquals(200, api("POST", "/api/auth/login", null,
                new JSONObject().put("phone", "01022223333").put("password", "newpass1")).getInt("_code"));

        a.logout();
        click(a, text(a, "دخول بكود واتساب"));
        Dialog login = waitForDialog(a, "دخول بكود واتساب");
        View root2 = login.getWindow().getDecorView();
        type(hint(root2, "رقم الموبايل"), "01022223333");
        click(a, text(root2, "ابعت الكود"));
        // Each purpose has its own pattern, so the earlier reset code cannot be picked up here.
        String code2 = otp("login");
        waitFor(a, () -> hint(root2, "الكود").getVisibility() == View.VISIBLE);
        type(hint(root2, "الكود"), code2);
        click(a, clickableWithin(root2));
        waitFor(a, () -> a.screen == Screen.HOME);
    }

    // ---- job 3: Google sign-in through its stand-in and the deep link back ----

    @Test
    public void signsInWithGoogleAndComesBackByTheDeepLink() throws Exception {
        MainActivity a = launch(null);
        TextView google = text(a, "الدخول بحساب Google");
        // The button's parent holds the spinner as its second child.
        assertTrue(((ViewGroup) google.getParent()).getChildAt(1) instanceof app.ui2.LogoSpinnerView);
        click(a, google);
        // Started intents with other actions are skipped until an ACTION_VIEW appears; its data is
        // the sign-in URL the app built.
        Intent browser = waitForStarted(a, Intent.ACTION_VIEW);
        // Given that URL and an account email, the server hands back a code the app can exchange;
        // null would mean it did not accept the URL.
        String code = server.googleCodeFor(browser.getData().toString(), "owner@example.com");
        assertNotNull(code);
        // Delivering the custom-scheme link to the running activity through newIntent acts like a
        // return from the browser.
        Intent back = new Intent(Intent.ACTION_VIEW, Uri.parse("com.cylenix.shop://oauth/google?code=" + code));
        controller.newIntent(back);
        waitFor(a, () -> a.screen == Screen.ONBOARDING);
        assertTrue(SessionUtils.hasStoredToken(a));
        // Once used, the saved verifier is emptied; the second delivery below relies on that.
        assertEquals("", context.getSharedPreferences("oauth", 0).getString("verifier", ""));
        // The link opened again (no verifier left) is no invite: the screen stays.
        controller.newIntent(back);
        ShadowLooper.idleMainLooper();
        assertEquals(Screen.ONBOARDING, a.screen);

        // The Google account, told to leave the password empty, deletes itself.
        type(hint(a, "اسم المحل"), "محل جوجل");
        click(a, text(a, "حفظ ومتابعة"));
        waitFor(a, () -> SessionUtils.isOnboardingDone(a));
        click(a, text(a, "ابدأ"));
        settings(a);
        click(a, row(a, "حذف الحساب"));
        ((AlertDialog) waitForDialog(a, "حذف الحساب نهائي؟")).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(a, () -> a.screen == Screen.LOGIN);
    }

    // ---- job 4: join a shop from a staff invite link ----

    @Test
    public void joinsAShopFromAnInviteLink() throws Exception {
        String token = owner("01033334444", "secret1", "محل الزهور", true);
        // The owner's token creates an invite for one phone, with a label and two permissions; the
        // response's "url" is the link the staff member opens.
        JSONObject invite = api("POST", "/api/staff/invites", token, new JSONObject().put("phone", "01055556666")
                .put("label", "كاشير").put("permissions", new JSONArray().put("products.view").put("invoices.create")));
        // The invite link is the starting intent of the activity, not a later one.
        MainActivity a = launch(new Intent(Intent.ACTION_VIEW, Uri.parse(invite.getString("url"))));
        waitFor(a, () -> shown(a, "محل: محل الزهور"));
        // The phone field is filled in from the invite, not typed by the test.
        assertEquals("01055556666", hint(a, "رقم الموبايل").getText().toString());
        type(hint(a, "اختر كلمة سر"), "staff1");
        type(hint(a, "تأكيد كلمة السر"), "staff1");
        click(a, text(a, "دخول"));
        waitFor(a, () -> a.screen == Screen.HOME);
        assertFalse(SessionUtils.isOwner(a));
        // Only the two granted permissions are allowed: invoices.create was granted, debts.view
        // was not.
        assertTrue(a.isAllowed("invoices.create"));
        assertFalse(a.isAllowed("debts.view"));
        assertEquals("محل الزهور", SessionUtils.getStoreName(a));
    }

    // ---- job 5: a new owner's store profile ----

    @Test
    public void newOwnerFillsTheStoreProfile() throws Exception {
        String token = owner("01044445555", "secret1", "محل جديد", false);
        // The session is written straight into preferences with onboarding undone, so launch opens
        // ONBOARDING without any log-in UI.
        signedIn(token, "01044445555", false);
        MainActivity a = launch(null);
        assertEquals(Screen.ONBOARDING, a.screen);
        type(hint(a, "رقم المحل / واتساب"), "0223456789");
        type(hint(a, "ضريبة القيمة المضافة %"), "10");
        type(hint(a, "خدمة %"), "0");
        click(a, text(a, "حفظ ومتابعة"));
        waitFor(a, () -> SessionUtils.isOnboardingDone(a));
        // The VAT typed as "10" reads back as 10.0.
        assertEquals(10.0, SessionUtils.getVatRate(a), 0.001);
        // The profile must also reach the server: onboarding_done and the store phone are read
        // back from /api/me.
        JSONObject me = api("GET", "/api/me", token, null);
        assertTrue(me.getJSONObject("store").getBoolean("onboarding_done"));
        assertEquals("0223456789", me.getJSONObject("store").getString("phone"));
        click(a, text(a, "ابدأ"));
        assertEquals(Screen.HOME, a.screen);
    }

    // ---- job 26: cloud sync: pull at start, push from SETTINGS, automatic on reconnect ----

    @Test
    public void syncsWithTheServer() throws Exception {
        String token = owner("01066667777", "secret1", "محل السلام", true);
        // A snapshot with no products and one expense is uploaded before launch, so the pull at
        // start leaves exactly one local expense.
        JSONObject snapshot = new JSONObject().put("products", new JSONArray()).put("expenses",
                new JSONArray().put(new JSONObject().put("id", 7).put("ts", 1000).put("label", "كهربا").put("amount", 5000)));
        api("PUT", "/api/sync", token, new JSONObject().put("snapshot", snapshot));
        signedIn(token, "01066667777", true);
        MainActivity a = launch(null);
        waitFor(a, () -> count(a, "expenses") == 1);

        // One local expense plus the pulled one: after the push from settings the server holds 1 +
        // 1 = 2.
        a.getDatabase().addExpense(2500, "إيجار");
        settings(a);
        click(a, row(a, "مزامنة البيانات"));
        waitFor(a, () -> api("GET", "/api/sync", token, null).getJSONObject("snapshot").getJSONArray("expenses").length() == 2);

        // Back online: the registered network callback asks for a sync.
        a.getDatabase().addExpense(100, "شاي");
        android.net.ConnectivityManager cm = a.getSystemService(android.net.ConnectivityManager.class);
        // The active network is given INTERNET and VALIDATED capabilities before the callbacks
        // fire.
        android.net.NetworkCapabilities caps = org.robolectric.shadows.ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(caps).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
        a.lastResult = Boolean.FALSE;
        // Every network callback the app registered is told the network is available, as on a real
        // reconnect.
        for (android.net.ConnectivityManager.NetworkCallback cb : shadowOf(cm).getNetworkCallbacks()) {
            cb.onAvailable(cm.getActiveNetwork());
        }
        // The third expense, added after the manual push, reaches the server: 2 + 1 = 3.
        waitFor(a, () -> api("GET", "/api/sync", token, null).getJSONObject("snapshot").getJSONArray("expenses").length() == 3);
    }

    // ---- job 27: backup to a JSON file and restore from one ----

    @Test
    public void backsUpAndRestores() throws Exception {
        MainActivity a = ownerOnSettings("01077778888");
        a.getDatabase().addExpense(1500, "نور");
        click(a, row(a, "نسخة احتياطية"));
        // The backup goes out as a chooser that wraps a send intent; its stream URI's last segment
        // names the file under cache/receipts.
        Intent chooser = waitForStarted(a, Intent.ACTION_CHOOSER);
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        File backup = new File(new File(a.getCacheDir(), "receipts"), uri.getLastPathSegment());
        // The file is read as UTF-8 and must hold the expense label saved just before.
        assertTrue(new String(java.nio.file.Files.readAllBytes(backup.toPath()), StandardCharsets.UTF_8).contains("نور"));

        // This expense is added after the backup, so a restore must drop it: two rows before, one
        // after.
        a.getDatabase().addExpense(900, "زيادة");
        click(a, row(a, "استرجاع نسخة"));
        // Restore opens a document picker; receiveResult hands back the backup file's URI as the
        // picked document.
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.getAction());
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(backup)));
        AlertDialog confirm = (AlertDialog) waitForDialog(a, "استرجاع نسخة احتياطية");
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(a, () -> count(a, "expenses") == 1);
    }

    // ---- job 28: store name, phone, rates and logo ----

    @Test
    public void editsTheStoreSettings() throws Exception {
        MainActivity a = ownerOnSettings("01088889999");
        click(a, row(a, "بيانات المحل"));
        // A null title matches any showing dialog, newest first.
        AlertDialog form = (AlertDialog) waitForDialog(a, null);
        View root = form.getWindow().getDecorView();
        type(hint(root, "اسم المحل"), "محل التجربة الجديد");
        type(hint(root, "خدمة %"), "5");
        form.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        String token = SessionUtils.getToken(a);
        // The new name is checked on the server; the service rate typed as "5" is checked locally
        // as 5.0.
        waitFor(a, () -> "محل التجربة الجديد".equals(api("GET", "/api/me", token, null).getJSONObject("store").getString("name")));
        assertEquals(5.0, SessionUtils.getServiceRate(a), 0.001);

        // pendingImportPath is set to "settings" before pickImage, and the picked image ends up as
        // the stored logo, as the final wait checks.
        a.pendingImportPath = "settings";
        a.pickImage();
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        File png = new File(a.getCacheDir(), "logo.png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(png)) {
            // A real 40 by 20 PNG is written, so the picked file decodes as an image.
            android.graphics.Bitmap.createBitmap(40, 20, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        waitFor(a, () -> !SessionUtils.getLogo(a).isEmpty());
    }

    // ---- jobs 29, 30, 31: dark theme, analytics PIN lock and its reset, app lock ----

    @Test
    public void switchesThemeAndLocks() throws Exception {
        MainActivity a = ownerOnSettings("01099990000");
        // One tap turns on the dark theme and stores it under settings/dark.
        click(a, row(a, "الوضع الليلي"));
        assertTrue(a.darkTheme);
        assertTrue(context.getSharedPreferences("settings", 0).getBoolean("dark", false));

        click(a, row(a, "قفل التحليلات"));
        AlertDialog setup = (AlertDialog) waitForDialog(a, "قفل التحليلات");
        // The same four digits go in both fields, inside the 4 to 6 digit range the hint names.
        type(hint(setup.getWindow().getDecorView(), "4 إلى 6 أرقام"), "2468");
        type(hint(setup.getWindow().getDecorView(), "تأكيد الرقم السري"), "2468");
        setup.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(context.getSharedPreferences("pin_lock", 0).getBoolean("enabled", false));
        assertTrue(a.isRecording);
        // The title bar's lock asks the PIN and shows the amounts, its open state hides them; a tap on HOME's figures toggles them.
        assertTrue(a.lockView.isShown());
        click(a, a.lockView);
        enterPin(a);
        assertFalse(a.isRecording || a.lockView.isShown());
        assertTrue(a.unlockedView.isShown());
        click(a, a.unlockedView);
        assertTrue(a.isRecording);
        // The arrow returns to HOME, where the amounts show masked while the lock holds.
        click(a, text(a, "→"));
        assertTrue(shown(a, "••••"));
        // Tapping a figure row asks for the PIN; after it the amounts show again.
        click(a, row(a, "مبيعات النهاردة"));
        enterPin(a);
        assertFalse(a.isRecording);
        assertFalse(shown(a, "••••"));
        settings(a);

        click(a, row(a, "قفل التحليلات"));
        // With the lock on, its settings row asks for the PIN under a different title, and the
        // right PIN turns the lock off.
        AlertDialog unlock = (AlertDialog) waitForDialog(a, "فتح التحليلات");
        type(hint(unlock.getWindow().getDecorView(), "الرقم السري"), "2468");
        unlock.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(context.getSharedPreferences("pin_lock", 0).getBoolean("enabled", false));
        assertFalse(a.isRecording);

        click(a, row(a, "قفل البصمة"));
        assertTrue(context.getSharedPreferences("app_lock", 0).getBoolean("on", false));
        // The first activity is destroyed and the static flag cleared, so the second launch goes
        // through start-up again and meets the app lock.
        controller.pause().stop().destroy();
        SessionUtils.initialized = false;
        MainActivity b = launch(null);
        // Any showing dialog is taken; its text is checked on the next line.
        Dialog lock = waitForDialog(b, null);
        assertTrue(lock.isShowing());
        assertTrue(shown(lock.getWindow().getDecorView(), "التطبيق مقفول"));
        // The prompt is cancelled; "افتح" asks again, and the fingerprint opens the app.
        org.robolectric.shadows.ShadowBiometricPrompt.cancelCurrentSession();
        click(b, text(lock.getWindow().getDecorView(), "افتح"));
        org.robolectric.shadows.ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        ShadowLooper.idleMainLooper();
        assertFalse(lock.isShowing());
    }

    // ---- job 32: staff: invite with permissions, list, remove, revoke ----

    @Test
    public void managesStaff() throws Exception {
        MainActivity a = ownerOnSettings("01012121212");
        // The plan refresh of the start is done; the test then sets the plan to paid.
        ((java.util.concurrent.ExecutorService) a.executor).submit(() -> { }).get();
        ShadowLooper.idleMainLooper();
        // server_time is given in seconds, not milliseconds.
        PlanRepository.savePlan(context, new JSONObject().put("tier", "pro").put("server_time", System.currentTimeMillis() / 1000));
        String token = SessionUtils.getToken(a);
        click(a, row(a, "الموظفون"));
        AlertDialog staff = (AlertDialog) waitForDialog(a, "الموظفون");
        waitFor(a, () -> shown(staff.getWindow().getDecorView(), "مفيش موظفين لسه. اضغط «إضافة موظف»."));
        staff.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AlertDialog add = (AlertDialog) waitForDialog(a, "إضافة موظف");
        type(hint(add.getWindow().getDecorView(), "رقم واتساب الموظف"), "01034343434");
        // Only the phone is typed, so the invite carries the default permissions checked below, in
        // that exact order.
        add.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(a, () -> api("GET", "/api/staff", token, null).getJSONArray("invites").length() == 1);
        JSONObject invite = api("GET", "/api/staff", token, null).getJSONArray("invites").getJSONObject(0);
        assertEquals("[\"products.view\",\"invoices.view\"]", invite.getJSONArray("permissions").toString());

        // The newest dialog and the staff list are both closed, so the row can open a fresh list
        // that shows the invite.
        ShadowDialog.getLatestDialog().dismiss();
        staff.dismiss();
        PlanRepository.savePlan(context, new JSONObject().put("tier", "pro").put("server_time", System.currentTimeMillis() / 1000));
        click(a, row(a, "الموظفون"));
        AlertDialog again = (AlertDialog) waitForDialog(a, "الموظفون");
        waitFor(a, () -> shown(again.getWindow().getDecorView(), "إلغاء الدعوة"));
        click(a, text(again.getWindow().getDecorView(), "إلغاء الدعوة"));
        waitFor(a, () -> api("GET", "/api/staff", token, null).getJSONArray("invites").length() == 0);
    }

    // ---- job 33: devices: list, sign one out, sign out the others ----

    @Test
    public void signsOutOtherDevices() throws Exception {
        MainActivity a = ownerOnSettings("01056565656");
        String token = SessionUtils.getToken(a);
        // A second log-in on the server adds a second session, so the count starts at 2 and must
        // fall to 1, the current device.
        api("POST", "/api/auth/login", null, new JSONObject().put("phone", "01056565656").put("password", "secret1"));
        assertEquals(2, api("GET", "/api/sessions", token, null).getJSONArray("sessions").length());
        click(a, row(a, "الأجهزة"));
        Dialog devices = waitForDialog(a, "الأجهزة المتسجلة");
        click(a, text(devices.getWindow().getDecorView(), "اخرج من كل الأجهزة التانية"));
        AlertDialog confirm = (AlertDialog) waitForDialog(a, "خروج من الأجهزة التانية");
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(a, () -> api("GET", "/api/sessions", token, null).getJSONArray("sessions").length() == 1);
    }

    // ---- job 34: log out; delete the account ----

    @Test
    public void logsOutAndDeletesTheAccount() throws Exception {
        MainActivity a = ownerOnSettings("01078787878");
        // The expense is there to show that logging out also empties the local tables: 0 rows
        // after.
        a.getDatabase().addExpense(100, "قهوة");
        click(a, row(a, "تسجيل الخروج"));
        ((AlertDialog) waitForDialog(a, "تسجيل الخروج")).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(Screen.LOGIN, a.screen);
        assertFalse(SessionUtils.hasStoredToken(a));
        assertEquals(0, count(a, "expenses"));

        type(hint(a, "رقم الموبايل"), "01078787878");
        type(hint(a, "كلمة السر"), "secret1");
        click(a, text(a, "دخول"));
        waitFor(a, () -> a.screen == Screen.HOME);
        settings(a);
        click(a, row(a, "حذف الحساب"));
        AlertDialog delete = (AlertDialog) waitForDialog(a, "حذف الحساب نهائي؟");
        // The password is given this time, since this account was made by sign-up, not by Google.
        type(hint(delete.getWindow().getDecorView(), "كلمة السر (لو دخلت بجوجل سيبها فاضية)"), "secret1");
        delete.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(a, () -> a.screen == Screen.LOGIN);
        // After deletion the same credentials get 401 from the server.
        assertEquals(401, api("POST", "/api/auth/login", null,
                new JSONObject().put("phone", "01078787878").put("password", "secret1")).getInt("_code"));
    }

    // ---- job 37: the forced-update dialog on HTTP 426 ----

    @Test
    public void asksForAnUpdateOn426() throws Exception {
        // A minimum version above the app's makes the server refuse its first request, which
        // brings up the update dialog.
        server.minAppVersion = 99;
        MainActivity a = launch(null);
        AlertDialog update = (AlertDialog) waitForDialog(a, "لازم تحدّث التطبيق");
        update.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent store = shadowOf(a).getNextStartedActivity();
        // The update button opens the store page for this package and finishes the activity.
        assertTrue(store.getData().toString().endsWith("details?id=" + a.getPackageName()));
        assertTrue(a.isFinishing());
    }

    // ---- job 39: the privacy link ----

    @Test
    public void opensThePrivacyPolicy() throws Exception {
        MainActivity a = ownerOnSettings("01090909090");
        click(a, row(a, "سياسة الخصوصية"));
        Intent view = shadowOf(a).getNextStartedActivity();
        assertEquals("https://shopbook.example/privacy", view.getDataString());
    }

    // ---- helpers ----

    /** An owner account made on the server (the sign-up code read from its log); returns its token. */
    private String owner(String phone, String password, String store, boolean onboarded) throws Exception {
        // Sends a sign-up code, reads it from the log and signs up; with onboarded set, the store
        // profile is finished with VAT 14 and service 12.
        api("POST", "/api/auth/otp/send", null, new JSONObject().put("phone", phone).put("purpose", "signup"));
        JSONObject r = api("POST", "/api/auth/signup", null, new JSONObject().put("phone", phone).put("password", password)
                .put("store_name", store).put("code", otp("signup")));
        String token = r.getString("token");
        if (onboarded) {
            api("PUT", "/api/store", token, new JSONObject().put("name", store).put("phone", phone).put("logo", "")
                    .put("vat_rate", 14).put("service_rate", 12).put("onboarding_done", true));
        }
        // Emptied so later otp() calls cannot match this account's sign-up code, for example a
        // second otp("signup") in the same test.
        serverLog.reset();
        return token;
    }

    /** The session an earlier sign-in left on the device. */
    private void signedIn(String token, String phone, boolean onboarded) {
        // commit() writes synchronously, so a launch right after sees the session; is_owner is
        // always true and the stored store name is fixed whatever the server holds.
        context.getSharedPreferences("session", 0).edit().putString("token", token).putString("phone", phone)
                .putBoolean("is_owner", true).putBoolean("onboarding_done", onboarded).putString("store_name", "محل جديد")
                .commit();
    }

    /**
     * An onboarded owner, signed in on the device, with the settings screen already open.
     */
    private MainActivity ownerOnSettings(String phone) throws Exception {
        String token = owner(phone, "secret1", "محل الإعدادات", true);
        signedIn(token, phone, true);
        MainActivity a = launch(null);
        settings(a);
        return a;
    }

    private void settings(MainActivity a) {
        click(a, text(a, "⚙"));
        ShadowLooper.idleMainLooper();
    }

    private void enterPin(MainActivity a) throws Exception {
        AlertDialog pin = (AlertDialog) waitForDialog(a, "فتح التحليلات");
        type(hint(pin.getWindow().getDecorView(), "الرقم السري"), "2468");
        pin.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * setup() runs the activity through create, start and resume; idling then runs the UI work it
     * posted.
     */
    private MainActivity launch(Intent intent) {
        controller = intent == null ? Robolectric.buildActivity(MainActivity.class)
                : Robolectric.buildActivity(MainActivity.class, intent);
        MainActivity a = controller.setup().get();
        launched.add(a);
        ShadowLooper.idleMainLooper();
        return a;
    }

    private String otp(String purpose) throws Exception {
        // Six digits after the purpose in parentheses; group 1 is the code.
        Pattern p = Pattern.compile("OTP for \\S+ \\(" + purpose + "\\): (\\d{6})");
        for (int i = 0; i < 200; i++) {
            Matcher m = p.matcher(serverLog.toString(StandardCharsets.UTF_8.name()));
            String last = null;
            while (m.find()) last = m.group(1);
            if (last != null) return last;
            // Up to 200 rounds of 25 ms, about 5 seconds, idling the looper so the app's queued UI
            // work can run.
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        throw new AssertionError("no " + purpose + " code in the server's log");
    }

    /** A direct call to the server; "_code" holds the HTTP status. */
    private JSONObject api(String method, String path, String token, JSONObject body) throws Exception {
        // X-App-Version is sent as 38 with every direct call.
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("X-App-Version", "38");
        if (token != null) c.setRequestProperty("Authorization", "Bearer " + token);
        if (body != null) {
            c.setDoOutput(true);
            c.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        int code = c.getResponseCode();
        // Statuses of 400 and up have their body on the error stream; that stream can be null,
        // which gives an empty body.
        java.io.InputStream in = code < 400 ? c.getInputStream() : c.getErrorStream();
        // The \A delimiter makes next() return the whole body at once.
        Scanner scanner = in == null ? null : new Scanner(in, "UTF-8").useDelimiter("\\A");
        String text = scanner != null && scanner.hasNext() ? scanner.next() : "";
        // A body that is not a JSON object becomes an empty object, so "_code" is always present.
        JSONObject out = text.startsWith("{") ? new JSONObject(text) : new JSONObject();
        return out.put("_code", code);
    }

    private interface Check {
        boolean ok() throws Exception;
    }

    /**
     * Up to 400 rounds of 25 ms, about 10 seconds; the looper is idled before each check so
     * main-thread callbacks from background work have run.
     */
    private void waitFor(Activity a, Check check) throws Exception {
        for (int i = 0; i < 400; i++) {
            ShadowLooper.idleMainLooper();
            if (check.ok()) return;
            Thread.sleep(25);
        }
        fail("timed out waiting on " + ((MainActivity) a).screen);
    }

    /**
     * Only showing dialogs count; when a nested dialog and its parent both match, the newest is
     * taken because the list is scanned from the end.
     */
    private Dialog waitForDialog(MainActivity a, String title) throws Exception {
        for (int i = 0; i < 400; i++) {
            ShadowLooper.idleMainLooper();
            List<Dialog> all = ShadowDialog.getShownDialogs();
            for (int k = all.size() - 1; k >= 0; k--) {
                Dialog d = all.get(k);
                if (d.isShowing() && (title == null || shown(d.getWindow().getDecorView(), title))) return d;
            }
            Thread.sleep(25);
        }
        throw new AssertionError("no dialog " + title);
    }

    /**
     * Each getNextStartedActivity call takes one intent off the queue, so intents with another
     * action are dropped on the way.
     */
    private Intent waitForStarted(MainActivity a, String action) throws Exception {
        for (int i = 0; i < 400; i++) {
            ShadowLooper.idleMainLooper();
            Intent started = shadowOf(a).getNextStartedActivity();
            if (started != null && action.equals(started.getAction())) return started;
            Thread.sleep(25);
        }
        throw new AssertionError("nothing started with " + action);
    }

    /**
     * Returns the table's row count from the app's own database.
     */
    private int count(MainActivity a, String table) {
        try (Cursor c = a.getDatabase().getReadableDatabase().rawQuery("SELECT COUNT(*) FROM " + table, null)) {
            c.moveToFirst();
            return c.getInt(0);
        }
    }

    /**
     * Depth-first, root first, children in index order; text() and hint() return the first match
     * in this order.
     */
    private static List<View> views(View root) {
        List<View> out = new ArrayList<>();
        out.add(root);
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) out.addAll(views(g.getChildAt(i)));
        }
        return out;
    }

    /**
     * Accepts either an Activity, taking its decor view, or a View.
     */
    private static View rootOf(Object a) {
        return a instanceof Activity ? ((Activity) a).getWindow().getDecorView() : (View) a;
    }

    /**
     * Exact match on shown, non-editable text views only.
     */
    private static TextView text(Object where, String text) {
        for (View v : views(rootOf(where))) {
            if (v instanceof TextView && !(v instanceof EditText) && v.isShown() && text.equals(((TextView) v).getText().toString())) {
                return (TextView) v;
            }
        }
        throw new AssertionError("no view with text " + text);
    }

    /**
     * Substring match, and unlike text() it also looks inside editable fields.
     */
    private static boolean shown(Object where, String text) {
        for (View v : views(rootOf(where))) {
            if (v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().contains(text)) return true;
        }
        return false;
    }

    /**
     * Visibility is not checked, so a hidden field can be found; the tests wait for the code field
     * to show before typing into it.
     */
    private static EditText hint(Object where, String hint) {
        for (View v : views(rootOf(where))) {
            if (v instanceof EditText && ((EditText) v).getHint() != null && hint.equals(((EditText) v).getHint().toString())) {
                return (EditText) v;
            }
        }
        throw new AssertionError("no field " + hint);
    }

    /** The menu row titled title: its clickable part. */
    private static View row(MainActivity a, String title) {
        View v = text(a, title);
        while (!v.isClickable()) v = (View) v.getParent();
        return v;
    }

    /** The last clickable view of a dialog (its action button). */
    private static View clickableWithin(View root) {
        View last = null;
        for (View v : views(root)) {
            if (v instanceof TextView && !(v instanceof EditText) && v.isClickable() && v.isShown()) last = v;
        }
        return last;
    }

    /**
     * Sets the text directly; no key events are sent.
     */
    private static void type(EditText field, String value) {
        field.setText(value);
    }

    /**
     * performClick returns true only when a click listener ran, so a tap on a view without one
     * fails the test.
     */
    private static void click(Activity a, View v) {
        assertTrue(v.performClick());
        ShadowLooper.idleMainLooper();
    }
}
