/*
 * Drives the sales features through MainActivity as a user would: sales and returns with their
 * stock effects, restocking when a sale is short, the invoice editor from draft to final sale, a
 * staff invoice finalized through the test backend, and receipt export and sharing. After these
 * come direct checks of invoice arithmetic, numbering and all-or-nothing finalizing. Each test
 * signs in through start, which writes session and tax preferences before the activity is built.
 * Most checks read the outcome straight from SQLite through scalar. The UI is driven with
 * ScreenDriver finds plus tap, and each tap idles the main looper so that dialogs and screens have
 * settled before the next assertion.
 */
package com.cylenix.shop;

import static com.cylenix.shop.ScreenDriver.dialogText;
import static com.cylenix.shop.ScreenDriver.find;
import static com.cylenix.shop.ScreenDriver.firstField;
import static com.cylenix.shop.ScreenDriver.googleToken;
import static com.cylenix.shop.ScreenDriver.idle;
import static com.cylenix.shop.ScreenDriver.screenText;
import static com.cylenix.shop.ScreenDriver.yes;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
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
import org.robolectric.shadows.ShadowDialog;

import app.ui2.Bill;
import app.ui2.InvoiceLine;
import app.ui2.NotEnoughStockException;
import app.ui2.PlanRepository;
import app.ui2.Product;
import app.ui2.ReportViews;
import app.ui2.SalesDatabase;
import app.ui2.Screen;
import shopserver.ReplacementServer;

/**
 * Jobs 14 to 18 as a user runs them from MainActivity: a sale and a return with their stock, the
 * sales history, the invoice editor with its totals, numbering and finalizing, a staff member's
 * invoice sent to the owner's server, and the receipt; then the rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class SalesJobsTest {
    /**
     * A fresh backend per test, started in setUp and stopped in tearDown, so server state never
     * carries over between tests.
     */
    private ReplacementServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        server = ScreenDriver.startBackend();
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        ScreenDriver.stopBackend(server);
    }

    private MainActivity start(String token, boolean owner) {
        // The 14% VAT and 12% service rates are stored before the activity is built; the invoice
        // totals asserted later depend on exactly these rates.
        ScreenDriver.signedIn(token, owner).putFloat("vat_rate", 14f).putFloat("service_rate", 12f).commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    /** A product with a selling price (piasters), half of it as wholesale, and stock. */
    private static long product(MainActivity activity, String name, long selling, double stock) {
        // Wholesale is selling / 2 with integer division, e.g. 25000 gives 12500.
        return ScreenDriver.product(activity, name, selling, selling / 2, stock);
    }

    private static double stock(MainActivity activity, long id) {
        return activity.getDatabase().getProduct(id).stock;
    }

    /**
     * Reads the first column of the first row, or -1 when there is no row or the value is SQL
     * NULL, so a missing row never passes as 0.
     */
    private static long scalar(MainActivity activity, String sql, String... args) {
        try (Cursor c = activity.getDatabase().getReadableDatabase().rawQuery(sql, args)) {
            return c.moveToFirst() && !c.isNull(0) ? c.getLong(0) : -1L;
        }
    }

    private static void tap(View root, String part) {
        View view = find(root, part);
        assertNotNull("no view shows " + part, view);
        while (!view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
        view.performClick();
        idle();
    }

    @Test
    public void saleAndReturnMoveTheStockAndShowInTheSalesHistory() {
        MainActivity activity = start("t", true);
        long id = product(activity, "جالون معجون هيرو", 25000, 10);
        Product p = activity.getDatabase().getProduct(id);

        // Selling 2 of the stock of 10 at 25000 each first asks for confirmation; nothing is
        // stored until yes().
        activity.checkStock(p, 2.0, 25000L, null);
        assertTrue(dialogText().contains("جالون معجون هيرو"));
        yes();
        assertEquals(8.0, stock(activity, id), 1e-9);
        // Total 2 × 25000 = 50000, and stock drops from 10 to 8.
        assertEquals(50000L, scalar(activity, "SELECT total FROM sales WHERE note<>'return'"));

        java.util.ArrayList lines = new java.util.ArrayList();
        lines.add(new app.ui2.SaleLine(id, 1.0, 25000L, p.cost, null));
        // This call records a return, as the checks below show: the stock rises by 1 and a
        // negative row is linked to the earlier sale.
        new app.ui2.RecordSaleAction(activity, lines, "أحمد", 1).invoke();
        assertEquals(9.0, stock(activity, id), 1e-9);
        assertEquals(-25000L, scalar(activity, "SELECT total FROM sales WHERE note='return'"));
        assertEquals("the return refers to the sale", scalar(activity, "SELECT id FROM sales WHERE note<>'return'"),
                scalar(activity, "SELECT ref_id FROM sales WHERE note='return'"));

        View root = activity.getWindow().getDecorView();
        tap(root, "المبيعات");
        // The history lists the return with its own number (#2) and the customer name.
        assertTrue(screenText(root).contains("مرتجع #2 — أحمد"));
        tap(root, "بيعة #1");
        assertTrue(dialogText().contains("جالون معجون هيرو"));

        // Confirms the list holds 9 before the in-app sale, so the later 8 proves that the list
        // refreshed.
        assertEquals(9.0, activity.getItems().get(0).stock, 1e-9);
        tap(root, "بيعة جديدة");
        // The new-sale dialog lists the products; tapping the name starts the sale of one unit.
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "جالون معجون هيرو");
        yes();
        assertEquals("the products list shows the stock after the sale", 8.0, activity.getItems().get(0).stock, 1e-9);
    }

    @Test
    public void aSaleShortOfStockOffersRestockingFirst() {
        MainActivity activity = start("t", true);
        long id = product(activity, "مسمار 3 سم", 500, 1);
        // Asking for 3 against a stock of 1 shows the shortage prompt, and no sale row exists yet.
        activity.checkStock(activity.getDatabase().getProduct(id), 3.0, 500L, null);
        assertTrue(dialogText().contains("المخزون مش كفاية"));
        assertEquals(0L, scalar(activity, "SELECT COUNT(*) FROM sales"));
        yes();
        // The restock dialog's first field takes the added amount: 1 + 5 = 6.
        firstField(ShadowDialog.getLatestDialog().getWindow().getDecorView()).setText("5");
        yes();
        assertEquals(6.0, stock(activity, id), 1e-9);
        assertTrue(dialogText().contains("مسمار 3 سم"));
        // After the restock the original sale goes through: 6 − 3 = 3 in stock, total 3 × 500 =
        // 1500.
        yes();
        assertEquals(3.0, stock(activity, id), 1e-9);
        assertEquals(1500L, scalar(activity, "SELECT total FROM sales"));
        // Two stock moves for the product: the restock and the sale.
        assertEquals(2L, scalar(activity, "SELECT COUNT(*) FROM stock_moves WHERE product_id=?", String.valueOf(id)));
    }

    /** Test-only: the plan a paid subscription would bring (invoices are a paid feature). */
    private void payPlan() throws Exception {
        // server_time is in seconds, so the millisecond clock is divided by 1000.
        PlanRepository.savePlan(context, new JSONObject().put("tier", "pro").put("server_time", System.currentTimeMillis() / 1000));
    }

    @Test
    public void invoiceEditorSavesADraftThenFinalizesItIntoASale() throws Exception {
        MainActivity activity = start("t", true);
        long id = product(activity, "بستلة زيت", 10000, 20);
        ReportViews.openNewInvoice(activity);
        assertEquals(Screen.INVOICE, activity.screen);
        Bill bill = activity.activeInvoice;
        // One line of 3 at 10000 with a 10% line discount.
        bill.items.add(new InvoiceLine(id, "بستلة زيت", 3.0, 10000L, "", 10.0, "", 128));
        activity.renderScreen();
        View root = activity.getWindow().getDecorView();
        // Two taps of plus take 3 to 5, and one tap of minus gives 4.
        tap(root, "+");
        tap(root, "+");
        assertEquals(5.0, bill.items.get(0).qty, 0.0);
        View minus = find(root, "−");
        tap(root, "−");
        assertEquals(4.0, bill.items.get(0).qty, 0.0);
        ((ViewGroup) minus.getParent()).getChildAt(((ViewGroup) minus.getParent()).indexOfChild(minus) + 1).performClick();
        firstField(ShadowDialog.getLatestDialog().getWindow().getDecorView()).setText("3");
        yes();
        assertEquals(3.0, bill.items.get(0).qty, 0.0);
        tap(root, "حفظ مسودة");
        // A first save as a draft assigns number 1.
        assertEquals(1L, scalar(activity, "SELECT no FROM invoices WHERE status='DRAFT'"));

        tap(root, "→");
        assertEquals("the editor's back goes to the invoices", Screen.INVOICES, activity.screen);
        assertTrue(screenText(root).contains("مسودة #1"));
        tap(root, "مسودة #1");
        assertEquals(Screen.INVOICE, activity.screen);
        tap(root, "اعتماد");
        // On the free plan, finalizing opens the invoices paywall instead, and no final invoice is
        // written.
        assertTrue("the free tier gets the invoices paywall", find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "الفواتير") != null);
        assertEquals(0L, scalar(activity, "SELECT COUNT(*) FROM invoices WHERE status='FINAL'"));
        payPlan();
        tap(root, "اعتماد");
        yes();
        assertEquals(Screen.INVOICES, activity.screen);
        assertNull(activity.activeInvoice);
        assertEquals(1L, scalar(activity, "SELECT COUNT(*) FROM invoices WHERE status='FINAL'"));
        // 3 x 100 less 10% = 270, plus 14% VAT and 12% service: the sale takes the 270 only.
        assertEquals(27000L, scalar(activity, "SELECT total FROM sales"));
        // The invoice keeps the VAT of 27000 × 14% = 3780 and the service of 27000 × 12% = 3240 on
        // top of the 27000 net.
        assertEquals(27000L + 3780L + 3240L, scalar(activity, "SELECT total FROM invoices"));
        // Finalizing also takes the stock: 20 − 3 = 17.
        assertEquals(17.0, stock(activity, id), 1e-9);
        tap(root, "المبيعات");
        assertTrue("the list's tab shows the sale", screenText(root).contains("بيعة #1"));
        tap(root, "الفواتير");
        tap(root, "فاتورة جديدة");
        assertEquals(Screen.INVOICE, activity.screen);
        // A new invoice opened after finalizing starts empty, so the finalized lines are not
        // carried over.
        assertTrue(activity.activeInvoice.items.isEmpty());
    }

    @Test
    public void staffInvoiceIsSentToTheOwnersServer() throws Exception {
        String token = googleToken(server);
        MainActivity activity = start(token, true);
        long id = product(activity, "دبوس 10/13 تايجر", 300, 50);
        // Syncs as owner first, so the product exists on the server before the session turns into
        // a staff member with only invoice permissions.
        app.ui2.SyncManager.sync(activity, activity.getDatabase());
        context.getSharedPreferences("session", 0).edit().putBoolean("is_owner", false)
                .putString("permissions", "[\"invoices.create\",\"invoices.view\"]").commit();
        payPlan();
        ReportViews.openNewInvoice(activity);
        activity.activeInvoice.items.add(new InvoiceLine(id, "دبوس 10/13 تايجر", 4.0, 300L, "", 0.0, "", 128));
        activity.renderScreen();
        tap(activity.getWindow().getDecorView(), "اعتماد");
        // Finalizing goes through the server off the main thread, so the loop idles up to 100
        // times until the screen switches.
        for (int i = 0; i < 100 && activity.screen != Screen.INVOICES; i++) idle();
        // On failure, the message shows any open dialog text to explain why.
        assertEquals(ShadowDialog.getLatestDialog() == null ? "" : dialogText(), Screen.INVOICES, activity.screen);
        assertEquals("final", activity.draftStatus);
        assertTrue(dialogText().contains("اتعمدت"));
        // The synced sale takes the net 4 x 3, as the owner's own invoices do, not VAT and service.
        assertEquals(1200L, scalar(activity, "SELECT total FROM sales"));
    }

    @Test
    public void receiptIsSavedAsPngAndPdfUnderTheAppsFiles() throws Exception {
        MainActivity activity = start("t", true);
        payPlan();
        long id = product(activity, "علبة شمع", 4500, 5);
        ReportViews.openNewInvoice(activity);
        activity.activeInvoice.customer = "محمود";
        activity.activeInvoice.items.add(new InvoiceLine(id, "علبة شمع", 2.0, 4500L, "", 0.0, "", 128));
        activity.renderScreen();
        View root = activity.getWindow().getDecorView();
        tap(root, "حفظ صورة");
        tap(root, "حفظ PDF");
        List<File> saved = new ArrayList<>();
        // Receipts may be written to the external files, internal files or cache directory, so all
        // three trees are searched recursively.
        for (File dir : new File[]{activity.getExternalFilesDir(null), activity.getFilesDir(), activity.getCacheDir()}) collect(dir, saved);
        File png = null;
        File pdf = null;
        for (File f : saved) {
            if (f.getName().endsWith(".png")) png = f;
            if (f.getName().endsWith(".pdf")) pdf = f;
        }
        assertNotNull(png);
        assertNotNull(pdf);
        // A PNG file starts with a signature whose bytes 1 to 3 are the ASCII letters PNG.
        byte[] head = Arrays.copyOf(Files.readAllBytes(png.toPath()), 4);
        assertEquals("PNG", new String(head, 1, 3, StandardCharsets.US_ASCII));

        tap(root, "واتساب");
        // Sharing to WhatsApp starts an activity intent, which Robolectric records instead of
        // launching.
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertNotNull(sent);
        tap(root, "مشاركة نص");
        // The text share carries the receipt as EXTRA_TEXT, which must name the product.
        String text = shadowOf(activity).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains("علبة شمع"));
    }

    private static void collect(File dir, List<File> out) {
        // A missing directory, or a listing that fails and gives null, is skipped rather than
        // recursed into.
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) return;
        for (File f : files) {
            if (f.isDirectory()) collect(f, out);
            else out.add(f);
        }
    }

    // ---- the rules the jobs rest on ----

    @Test
    public void invoiceTotalsApplyLineDiscountsThenTheOverallDiscountThenVatAndService() {
        // The constructor takes 14% VAT, 12% service and a 10% overall discount, the order the
        // totals below confirm.
        Bill bill = new Bill("", 14.0, 12.0, 10.0);
        bill.items.add(new InvoiceLine(1L, "a", 2.0, 1000L, "", 15.0, "", 128));
        bill.items.add(new InvoiceLine(2L, "b", 1.0, 999L, "", 0.0, "", 128));
        // Line a: 2 × 1000 = 2000 less 15% = 1700, saving 300; line b adds 999, so the subtotal is
        // 2699.
        assertEquals(1700L + 999L, bill.getSubtotal());
        assertEquals(300L, bill.getItemsSavings());
        // 10% of 2699 is 269.9, rounded to 270, giving a net of 2429.
        assertEquals(270L, bill.getDiscountAmount());
        assertEquals(2429L, bill.getNetSubtotal());
        // VAT 14% of 2429 is 340.06, rounded to 340; service 12% of the same net 2429 is 291.48,
        // rounded to 291. Service is therefore not charged on the VAT.
        assertEquals(340L, bill.getTaxAmount());
        assertEquals(291L, bill.getServiceAmount());
        assertEquals(2429L + 340L + 291L, bill.getGrandTotal());
        long sum = 0;
        // Each sale line's share of the net is summed; the rounded shares must add up to exactly
        // 2429.
        for (Object share : bill.saleLineTotals()) sum += (Long) share;
        assertEquals("the sale lines share the net subtotal", bill.getNetSubtotal(), sum);
        assertEquals(Long.valueOf(2429L), bill.saleTotal());
    }

    @Test
    public void invoicesAreNumberedOnFirstSaveAndKeepTheirNumber() {
        MainActivity activity = start("t", true);
        long id = product(activity, "سيلر ميدو", 2000, 10);
        SalesDatabase db = activity.getDatabase();
        Bill first = new Bill("أ", 0, 0, 0);
        first.items.add(new InvoiceLine(id, "سيلر ميدو", 1.0, 2000L, "", 0.0, "", 128));
        Bill second = new Bill("ب", 0, 0, 0);
        second.items.add(new InvoiceLine(id, "سيلر ميدو", 1.0, 2000L, "", 0.0, "", 128));
        long a = db.saveInvoice(first, "DRAFT");
        long b = db.saveInvoice(second, "DRAFT");
        // Re-saving the first invoice as final keeps its number 1 and updates its row, so the
        // table still holds two rows.
        db.saveInvoice(first, "FINAL");
        assertEquals(Long.valueOf(1L), db.getInvoiceNumber(a));
        assertEquals(Long.valueOf(2L), db.getInvoiceNumber(b));
        assertEquals(2L, scalar(activity, "SELECT COUNT(*) FROM invoices"));
    }

    @Test
    public void finalizingShortOfStockWritesNothing() {
        MainActivity activity = start("t", true);
        long id = product(activity, "ورنيش", 5000, 1);
        Bill bill = new Bill("", 0, 0, 0);
        bill.items.add(new InvoiceLine(id, "ورنيش", 1.0, 5000L, "", 0.0, "", 128));
        // Both lines name the same product, so together they need 2 against a stock of 1, although
        // each line alone fits.
        bill.items.add(new InvoiceLine(id, "ورنيش", 1.0, 5000L, "", 0.0, "", 128));
        try {
            activity.getDatabase().saveInvoice(bill, "FINAL");
            throw new AssertionError("two lines of one product against a stock of 1 are short");
        } catch (NotEnoughStockException e) {
            // The shortage is reported once for the product, not once per line.
            assertEquals(1, e.items.size());
        }
        // The failed finalize leaves the bill without an id, no invoice row and the stock at 1, so
        // the whole write was rolled back.
        assertNull(bill.id);
        assertEquals(0L, scalar(activity, "SELECT COUNT(*) FROM invoices"));
        assertEquals(1.0, stock(activity, id), 1e-9);
    }
}
