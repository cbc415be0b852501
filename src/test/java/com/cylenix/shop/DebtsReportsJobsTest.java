/*
 * Drives MainActivity under Robolectric against a ReplacementServer that is started before each
 * test and stopped after it. Screens are reached by tapping views by their shown text, and dialog
 * fields are filled by their exact hint. start stores the signed-in session before the activity is
 * built, and payPlan writes a paid tier straight into PlanRepository, so a test can pass from a
 * free-tier paywall to the open screen inside one activity. Alarms, notifications, started intents
 * and dialogs are read back through Robolectric shadows.
 */
package com.cylenix.shop;

import static com.cylenix.shop.ScreenDriver.find;
import static com.cylenix.shop.ScreenDriver.googleToken;
import static com.cylenix.shop.ScreenDriver.screenText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Scanner;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.ui2.PlanRepository;
import app.ui2.SaleLine;
import app.ui2.Screen;
import shopserver.ReplacementServer;

/**
 * Jobs 19 to 23 as a user runs them from MainActivity: expenses, the debt book, its reminder
 * notification and boot rescheduling, reports, and the store analysis.
 */
@RunWith(RobolectricTestRunner.class)
public class DebtsReportsJobsTest {
    /**
     * One backend per test, created in setUp and shut down in tearDown.
     */
    private ReplacementServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        server = ScreenDriver.startBackend();
        context = RuntimeEnvironment.getApplication();
        // DebtHelper.cachedState is static and outlives a single test. The store-analysis test
        // asserts that it gets filled, so a value left from an earlier test would let that
        // assertion pass by itself.
        app.debt.util.DebtHelper.cachedState = null;
    }

    @After
    public void tearDown() {
        ScreenDriver.stopBackend(server);
    }

    /** A signed-in owner (token of the replacement server) on the home screen. */
    private MainActivity start(String token) {
        // setup() runs the activity's creation, so the session has to be committed before the
        // build for the home screen to open instead of the login screen.
        ScreenDriver.signedIn(token, true).commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(activity);
        return activity;
    }

    /** Test-only: the plan a paid subscription would bring. */
    private void payPlan() throws Exception {
        // server_time is written in seconds, milliseconds / 1000, like the unlocked_until times
        // used further down.
        PlanRepository.savePlan(context, new JSONObject().put("tier", "pro").put("server_time", System.currentTimeMillis() / 1000));
    }

    private static void idle(MainActivity activity) {
        ScreenDriver.idle(20, 30);
    }

    /** Taps the view showing part: the text itself or its nearest clickable parent. */
    private static void tap(View root, String part) {
        // If the matched view is a plain label, the loop climbs parents until one is clickable, so
        // a label inside a row taps the row. If no parent is clickable, the top-most View ancestor
        // gets the click.
        View view = find(root, part);
        assertNotNull("no view shows " + part, view);
        while (!view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
        view.performClick();
        // Runs the work posted by the click, so the next lookup sees the new screen or dialog.
        ShadowLooper.idleMainLooper();
    }

    /** Presses the positive button of a dialog (its listener runs through the main looper). */
    private static void yes(Dialog dialog) {
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static View dialogRoot() {
        // Always the most recently shown dialog. After the debt form opens the date picker, this
        // returns the picker until another dialog appears.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    private static EditText field(View root, String hint) {
        // Depth-first search for an EditText whose hint equals hint exactly; the first in child
        // order wins. A null result means no such field, which the paywall check reads as proof
        // that the form never opened.
        if (root instanceof EditText && hint.equals(String.valueOf(((EditText) root).getHint()))) return (EditText) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                EditText found = field(((ViewGroup) root).getChildAt(i), hint);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void expensesAreBehindThePaywallThenAddedListedAndDeleted() throws Exception {
        MainActivity activity = start("t");
        View root = activity.getWindow().getDecorView();
        tap(root, "المصروفات");
        tap(root, "مصروف جديد");
        // The same tap that opens the form on a paid plan shows the paywall here, so the amount
        // field is absent.
        assertNull("the free tier gets the paywall, not the form", field(dialogRoot(), "المبلغ"));

        payPlan();
        tap(root, "مصروف جديد");
        AlertDialog form = (AlertDialog) ShadowDialog.getLatestDialog();
        // The amount is typed in pounds, and the list shows "150 ج.م" for it.
        field(dialogRoot(), "المبلغ").setText("150");
        field(dialogRoot(), "المصروف (نقل، كهربا، إيجار...)").setText("كهربا");
        yes(form);
        assertTrue(screenText(root).contains("كهربا"));
        assertTrue(screenText(root).contains("150 ج.م"));

        // Tapping the expense row opens a confirmation dialog, and accepting it removes the row.
        tap(root, "كهربا");
        yes(ShadowDialog.getLatestDialog());
        assertFalse(screenText(root).contains("كهربا"));

        // 26 rows is one more than the 25 the list shows at first; after helper.invoke() all 26
        // appear.
        for (int i = 0; i < 26; i++) activity.getDatabase().addExpense(10, "نقل");
        activity.renderScreen();
        // split with limit -1 keeps trailing empty parts, so the part count minus one is the
        // number of times the label occurs. For example, 25 occurrences give 26 parts.
        assertEquals(25, screenText(root).split("نقل", -1).length - 1);
        activity.helper.invoke();
        assertEquals("scrolling to the end shows the older expenses", 26, screenText(root).split("نقل", -1).length - 1);
    }

    @Test
    public void debtWithDueDateSetsAReminderAndIsSettledRemindedAndFiltered() {
        MainActivity activity = start("t");
        View root = activity.getWindow().getDecorView();
        tap(root, "الديون");
        tap(root, "دين أو حساب جديد");
        AlertDialog form = (AlertDialog) ShadowDialog.getLatestDialog();
        field(dialogRoot(), "الاسم").setText("أحمد علي");
        field(dialogRoot(), "رقم الموبايل (واتساب)").setText("01012345678");
        field(dialogRoot(), "المبلغ").setText("500");
        // The due-date button opens a DatePickerDialog over the form. It is confirmed first so the
        // date is set before the form itself is saved.
        tap(dialogRoot(), "حدد ميعاد السداد");
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        java.util.Calendar due = java.util.Calendar.getInstance();
        // Three days ahead keeps the reminder in the future.
        due.add(java.util.Calendar.DAY_OF_MONTH, 3);
        picker.updateDate(due.get(java.util.Calendar.YEAR), due.get(java.util.Calendar.MONTH), due.get(java.util.Calendar.DAY_OF_MONTH));
        yes(picker);
        yes(form);

        ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertNotNull(alarm);
        // The expected trigger is 09:00:00 on the due day. Comparing whole seconds drops the
        // milliseconds that Calendar.getInstance carried over.
        due.set(java.util.Calendar.HOUR_OF_DAY, 9);
        due.set(java.util.Calendar.MINUTE, 0);
        due.set(java.util.Calendar.SECOND, 0);
        assertEquals(due.getTimeInMillis() / 1000, alarm.triggerAtTime / 1000);
        // The alarm's PendingIntent carries the debtor's name as the debt_name extra.
        assertEquals("أحمد علي", shadowOf(alarm.operation).getSavedIntent().getStringExtra("debt_name"));
        assertTrue(screenText(root).contains("عليه 500 ج.م"));

        // The movement's edit form shows the amount in pounds; saved unchanged, it stays 500.
        tap(root, "أحمد علي");
        // Opens today's movement inside the debtor's dialog; item 0 of its menu leads to the edit
        // form.
        tap(dialogRoot(), app.ui2.ArabicText.formatShortDate(System.currentTimeMillis()));
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        // Balances are kept in hundredths (500 pounds is 50000, as the rules test's formatBalance
        // shows). The form divides back to "500", so saving it unchanged leaves the balance as it
        // was.
        assertEquals("500", field(dialogRoot(), "المبلغ").getText().toString());
        yes(ShadowDialog.getLatestDialog());
        assertTrue(screenText(root).contains("عليه 500 ج.م"));

        tap(root, "أحمد علي");
        tap(dialogRoot(), "تذكير واتساب");
        // The started intent's data is a wa.me link built from the stored phone number. Only its
        // prefix is checked, not the message text.
        Intent whatsapp = shadowOf(activity).getNextStartedActivity();
        assertTrue(whatsapp.getDataString().startsWith("https://wa.me/01012345678?text="));

        tap(root, "أحمد علي");
        tap(dialogRoot(), "قفّل الحساب");
        yes(ShadowDialog.getLatestDialog());
        assertTrue(screenText(root).contains("مفيش ديون مفتوحة."));
        // Settling the debt cancels its pending reminder, so no alarm remains.
        assertNull("a settled debt's reminder is cancelled", alarms.getNextScheduledAlarm());
        // Switching to the settled filter shows the closed debt again and leaves isConfirming
        // true.
        tap(root, "مقفولة");
        assertTrue(activity.isConfirming);
        assertTrue(screenText(root).contains("أحمد علي"));
    }

    @Test
    public void reminderNotificationOpensTheDebtBookAndBootReschedules() throws Exception {
        MainActivity activity = start("t");
        // Built by hand with debt_id 7; the notification is then looked up under id 7, so the
        // receiver is expected to post it under the debt's id.
        Intent reminder = new Intent(context, DebtReceiver.class).putExtra("debt_id", 7L)
                .putExtra("debt_name", "سيد").putExtra("debt_amount", 250L);
        new DebtReceiver().onReceive(context, reminder);
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(nm).getNotification(7);
        assertEquals("tamnly_debts", notification.getChannelId());
        assertEquals("تذكير بدين", shadowOf(notification).getContentTitle());
        // The notification's content intent carries screen=debts. Passing it to onNewIntent, as a
        // tap would, switches the running activity to the debts screen.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals("debts", tap.getStringExtra("screen"));
        activity.onNewIntent(tap);
        ShadowLooper.idleMainLooper();
        assertEquals(Screen.DEBTS, activity.screen);

        // One day ahead in milliseconds. The row is written straight into debts with paid=0 and
        // kind 'on', which makes it an open debt with a future due time.
        long due = System.currentTimeMillis() + 86400000L;
        activity.getDatabase().getWritableDatabase().execSQL(
                "INSERT INTO debts(name, phone, amount, due_at, note, paid, created_at, kind) VALUES (?,?,?,?,?,0,?,'on')",
                new Object[]{"سيد", "", 250, due, "", System.currentTimeMillis()});
        // A boot broadcast reschedules from the database. The trigger equals due_at exactly,
        // unlike the form path above, where the due day is moved to 09:00.
        new BootReceiver().onReceive(context, new Intent(Intent.ACTION_BOOT_COMPLETED));
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        assertEquals(due, alarm.triggerAtTime);
    }

    @Test
    public void reportsShowPeriodKpisChartTopProductsAndShare() throws Exception {
        MainActivity activity = start("t");
        // Prices are in hundredths: 20000 selling and 15000 wholesale are 200 and 150 pounds. Two
        // units make a 40000 line, which the report shows as 400.
        long id = app.ui2.SalesDatabase.insertProduct(activity.getDatabase(), "دهان أبيض", 20000, 15000, 0, 10.0, 0.0, "علبة", 0);
        List<SaleLine> lines = new ArrayList<>();
        lines.add(new SaleLine(id, 2.0, 20000, 15000, 40000L));
        activity.getDatabase().recordSale("", lines);
        // Two products with wholesale 0; only the second is sold below, so it should head the best
        // sellers that lack a wholesale price.
        app.ui2.SalesDatabase.insertProduct(activity.getDatabase(), "أ غراء", 500, 0, 0, 5.0, 0.0, "", 0);
        long sold = app.ui2.SalesDatabase.insertProduct(activity.getDatabase(), "ي فرشاة", 1000, 0, 0, 5.0, 0.0, "", 0);
        // The list is reused: its only line is replaced before the second sale.
        lines.set(0, new SaleLine(sold, 1.0, 1000, 0, 1000L));
        activity.getDatabase().recordSale("", lines);
        View root = activity.getWindow().getDecorView();
        tap(root, "التقارير");
        assertNotNull("the free tier gets the reports paywall", find(dialogRoot(), "التقارير مقفولة في المجانية"));
        // While the paywall is up, no report snapshot has been loaded.
        assertNull(activity.currentAccount);
        // The plan badge in the title bar shows the tier label, and tapping it opens the plans
        // dialog.
        tap(root, PlanRepository.tierLabel("free"));
        assertNotNull("the title bar's plan badge opens the plans", find(dialogRoot(), "كريديت أكتر ومن غير إعلانات"));

        payPlan();
        // After the title bar's back, the badge is hidden because the tier is now paid.
        tap(root, "→");
        assertEquals("no badge on a paid plan", View.GONE, activity.planView.getVisibility());
        tap(root, "التقارير");
        idle(activity);
        String shown = screenText(root);
        assertTrue(shown, shown.contains("400 ج.م"));
        assertTrue(shown.contains("دهان أبيض"));
        // Reports open on today's window.
        assertEquals("النهاردة", activity.currentAccount.window.label);
        assertEquals("a best seller without a wholesale price leads", "ي فرشاة", ((app.ui2.Product) activity.currentAccount.noWholesale.get(0)).name);
        tap(root, "دهان أبيض");
        String summary = screenText(dialogRoot());
        // Profit is (200 − 150) × 2 = 100 on 400 revenue, a margin of 100 / 400 = 25.0%.
        assertTrue(summary, summary.contains("الكمية: 2") && summary.contains("المكسب: 100 ج.م") && summary.contains("الهامش: 25.0%"));

        // Choosing 30 days reloads the snapshot; idle lets the reload finish before window.days is
        // read.
        tap(root, "30 يوم");
        idle(activity);
        assertEquals(30, activity.currentAccount.window.days);
        tap(root, "شارك التقرير");
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // Sharing goes through a chooser, and the report text sits in the wrapped intent's
        // EXTRA_TEXT.
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains("محل التجربة — تقرير آخر 30 يوم"));
        assertTrue(text.contains("• دهان أبيض — 400 ج.م"));
    }

    @Test
    public void storeAnalysisIsPaywalledThenAsksTheBackend() throws Exception {
        // The analysis is fetched from the backend, so this test signs in with a token the server
        // issued.
        MainActivity activity = start(googleToken(server));
        // Test-only: the reports opened for a while, as a watched video opens them; the analysis stays locked.
        ((java.util.concurrent.ExecutorService) activity.executor).submit(() -> { }).get();
        long now = System.currentTimeMillis() / 1000;
        // unlocked_until.reports is now + 900 seconds, 15 minutes: the reports open on the free
        // tier while the analysis stays locked.
        PlanRepository.savePlan(context, new JSONObject().put("tier", "free").put("server_time", now)
                .put("unlocked_until", new JSONObject().put("reports", now + 900)));
        tap(activity.getWindow().getDecorView(), "التقارير");
        idle(activity);
        View root = activity.getWindow().getDecorView();
        tap(root, "تحليل المحل");
        // Passes when no dialog is showing, or when the showing one lacks the analysis's waiting
        // text.
        assertFalse(ShadowDialog.getLatestDialog().isShowing() && find(dialogRoot(), "بقرا أرقامك") != null);

        payPlan();
        tap(root, "تحليل المحل");
        Dialog analysis = ShadowDialog.getLatestDialog();
        // The answer arrives from the backend asynchronously, so this polls up to 100 idle rounds
        // for the score text.
        for (int i = 0; i < 100 && find(analysis.getWindow().getDecorView(), "صحة المحل") == null; i++) idle(activity);
        assertNotNull(find(analysis.getWindow().getDecorView(), "صحة المحل من 100"));
        // The analysis fills the cache that setUp cleared.
        assertNotNull(app.debt.util.DebtHelper.cachedState);
    }
}
