/*
 * Checks, without tapping through screens, three sets of rules. The first is the windows and sums
 * that ReportViews.load builds from sales rows written straight into SQLite. The second is the
 * running balance ReportViews.addDebt keeps for each customer. The third is which debts
 * DebtHelper.rescheduleAllDebts turns into alarms. Rows go in through raw SQL so their timestamps
 * can be placed at chosen hours of today and yesterday.
 */
package com.cylenix.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import app.debt.util.DebtHelper;
import app.ui2.ArabicText;
import app.ui2.Debt;
import app.ui2.DebtAccount;
import app.ui2.ReportSnapshot;
import app.ui2.ReportViews;
import app.ui2.SalesDatabase;
import app.ui2.TopProduct;

/** The rules the report, debt and reminder jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class DebtsReportsRulesTest {
    /**
     * One hour in milliseconds, used to place rows at fixed hours of a day.
     */
    private static final long HOUR = 3600000L;

    private static MainActivity activity() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Writes one sale with one line. Totals are qty × price and qty × wholesale, rounded, so a
     * negative qty records a return that lowers both revenue and cost.
     */
    private static void sale(SQLiteDatabase db, long id, long ts, long product, double qty, long price, long wholesale, String note) {
        db.execSQL("INSERT INTO sales(id, ts, total, cost_total, customer, note) VALUES (?,?,?,?,?,?)",
                new Object[]{id, ts, Math.round(qty * price), Math.round(qty * wholesale), "", note});
        db.execSQL("INSERT INTO sale_items(sale_id, product_id, qty, unit_price, unit_cost, unit_wholesale, line_total) VALUES (?,?,?,?,?,?,?)",
                new Object[]{id, product, qty, price, wholesale, wholesale, Math.round(qty * price)});
    }

    @Test
    public void reportWindowsSumsAndCharts() {
        MainActivity activity = activity();
        SalesDatabase data = activity.getDatabase();
        SQLiteDatabase db = data.getWritableDatabase();
        // Offsets from today's start put each row into a known hourly bucket.
        long today = ArabicText.startOfDay(System.currentTimeMillis());
        long yesterday = ArabicText.addDays(-1, today);
        long paint = SalesDatabase.insertProduct(data, "دهان", 100, 60, 0, 50.0, 0.0, "علبة", 0);
        long brush = SalesDatabase.insertProduct(data, "فرشة", 30, 20, 0, 50.0, 0.0, "قطعة", 0);
        sale(db, 1, today + 10 * HOUR, paint, 3, 100, 60, "");
        sale(db, 2, today + 15 * HOUR, brush, 2, 30, 20, "");
        // qty −1 with note "return" gives revenue −100 and cost −60 on the same day.
        sale(db, 3, today + 16 * HOUR, paint, -1, 100, 60, "return");
        sale(db, 4, yesterday + 11 * HOUR, paint, 1, 100, 60, "");
        db.execSQL("INSERT INTO expenses(ts, label, amount) VALUES (?,?,?)", new Object[]{today + 9 * HOUR, "كهربا", 50});

        // Loaded as of noon today for one day. The previous window is all of yesterday, ending one
        // millisecond before today starts.
        ReportSnapshot day = ReportViews.load(activity, "today|k", today + 12 * HOUR, 1);
        assertEquals(today, day.window.from);
        assertEquals(ArabicText.endOfDay(today), day.window.to);
        assertEquals(yesterday, day.window.prevFrom);
        assertEquals(today - 1, day.window.prevTo);
        assertEquals("النهاردة", day.window.label);
        // 300 + 60 - 100 (the return nets out); cost 180 + 40 - 60; two sales, the return not counted.
        assertEquals(260, day.summary.revenue);
        assertEquals(160, day.summary.cost);
        assertEquals(50, day.summary.expenses);
        assertEquals(2, day.summary.count);
        assertEquals(100, day.prevSummary.revenue);
        // items nets the quantities: 3 + 2 − 1 = 5.
        assertEquals(5.0, day.items, 0.001);
        // The first product leads with quantity 3 − 1 = 2, revenue 300 − 100 = 200, and profit 200
        // − (180 − 60) = 80.
        TopProduct top = (TopProduct) day.products.get(0);
        assertEquals("دهان", top.name);
        assertEquals(2.0, top.quantity, 0.001);
        assertEquals(200, top.revenue);
        assertEquals(80, top.profit);
        List hourly = day.chartSales;
        // A one-day window charts 24 hourly points; the 10:00 sale lands at index 10 with 300 in
        // its j field.
        assertEquals(24, hourly.size());
        assertEquals(300L, ((l1.a_2) hourly.get(10)).j);
        assertEquals(1, day.expenseGroups.size());

        // Starting six days before today makes the week end with today. It has seven daily points,
        // today at index 6 with 260, and yesterday's 100 brings the total to 360. The previous
        // window starts seven days before this one.
        ReportSnapshot week = ReportViews.load(activity, "week|k", ArabicText.addDays(-6, today), 7);
        assertEquals(7, week.window.days);
        assertEquals(ArabicText.addDays(-6, today), week.window.from);
        assertEquals(ArabicText.addDays(-7, ArabicText.addDays(-6, today)), week.window.prevFrom);
        assertEquals(7, week.chartSales.size());
        assertEquals(360, week.summary.revenue);
        assertEquals(260L, ((l1.a_2) week.chartSales.get(6)).j);
        // Today's 260 beats yesterday's 100, so bestDay's key ends with today's month and day.
        assertTrue(week.bestDay.key.endsWith(new java.text.SimpleDateFormat("-MM-dd").format(new java.util.Date(today))));
    }

    @Test
    public void debtBalancesSettleAndEdit() {
        MainActivity activity = activity();
        SalesDatabase db = activity.getDatabase();
        // 50000 of kind "on" less a 20000 payment of kind "for" leaves 30000, shown as 300 pounds.
        ReportViews.addDebt(activity, "منى", "010", 50000, "on", "شكك", 0L, null);
        ReportViews.addDebt(activity, "منى", "", 20000, "for", "دفعة", 0L, null);
        DebtAccount account = db.findCustomer("منى");
        assertEquals(30000, account.balance);
        assertEquals("010", account.phone);
        assertEquals("عليه 300 ج.م", ReportViews.formatBalance(account.balance));
        // A negative balance reads the other way, and zero has its own word.
        assertEquals("له 40 ج.م", ReportViews.formatBalance(-4000));
        assertEquals("خالص", ReportViews.formatBalance(0));

        Debt first = null;
        // Passing an existing entry as the last argument edits it instead of adding one. 50000
        // becomes 60000, so the balance rises by 10000 to 40000.
        for (Object e : account.entries) if (((Debt) e).amount == 50000) first = (Debt) e;
        ReportViews.addDebt(activity, "منى", "010", 60000, "on", "شكك", 0L, first);
        assertEquals(40000, db.findCustomer("منى").balance);

        // A payment equal to the balance brings it to zero. Every entry is then marked paid, and
        // no open group remains.
        ReportViews.addDebt(activity, "منى", "010", 40000, "for", "دفعة", 0L, null);
        DebtAccount settled = db.findCustomer("منى");
        assertEquals(0, settled.balance);
        for (Object e : settled.entries) assertTrue(((Debt) e).paid);
        assertTrue(db.groupDebts(false).isEmpty());
    }

    @Test
    public void remindersOnlyForUnpaidDebtsStillDue() {
        MainActivity activity = activity();
        SQLiteDatabase db = activity.getDatabase().getWritableDatabase();
        long now = System.currentTimeMillis();
        // Four debts cover the cases: overdue, already paid, no due date (due_at 0), and due in
        // two hours. Only the last is scheduled.
        String insert = "INSERT INTO debts(id, name, phone, amount, due_at, note, paid, created_at, kind) VALUES (?,?,'',?,?,'',?,?,'on')";
        db.execSQL(insert, new Object[]{5, "قديم", 100, now - HOUR, 0, now});
        db.execSQL(insert, new Object[]{6, "مدفوع", 100, now + HOUR, 1, now});
        db.execSQL(insert, new Object[]{7, "من غير ميعاد", 100, 0, 0, now});
        db.execSQL(insert, new Object[]{8, "جاي", 300, now + 2 * HOUR, 0, now});
        DebtHelper.rescheduleAllDebts(activity, activity.getDatabase());
        ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
        assertEquals(1, alarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(now + 2 * HOUR, alarm.triggerAtTime);
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        assertEquals(8L, shadowOf(alarm.operation).getSavedIntent().getLongExtra("debt_id", 0));
        assertEquals(300L, shadowOf(alarm.operation).getSavedIntent().getLongExtra("debt_amount", 0));
        // The PendingIntent's request code is the debt id.
        assertEquals(8, shadowOf(alarm.operation).getRequestCode());

        // Scheduling again replaces the alarm instead of adding one.
        DebtHelper.rescheduleAllDebts(activity, activity.getDatabase());
        assertEquals(1, alarms.getScheduledAlarms().size());
    }
}
