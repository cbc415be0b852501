/*
 * Runs product jobs end to end in a signed-in MainActivity that is built once per test in setUp,
 * with a ReplacementServer up for the sync check. The helpers only look at visible views. find
 * prefers an exact text match over a substring match, and rows counts any view tagged with a Long
 * as a product row carrying that id. Most steps tap and then idle, so posted and background work
 * can settle before the next assertion.
 */
package com.cylenix.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.ui2.PlanRepository;
import app.ui2.Product;
import app.ui2.ReportViews;
import app.ui2.SalesDatabase;
import app.ui2.Screen;
import shopserver.ReplacementServer;

/**
 * Jobs 6 to 13 as a user runs them from MainActivity: home, the products list, the product
 * editor, bulk edit and its undo, one product's price, the pricing wizard, the price-list import
 * and stock movements.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductsJobsTest {
    private ReplacementServer server;
    private Context context;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        server = ScreenDriver.startBackend();
        context = RuntimeEnvironment.getApplication();
        // currentPeriod is static and keeps the last filter across tests; the list test sets it to
        // "unpriced", so it is reset before the activity renders.
        ReportViews.currentPeriod = "all";
        // Committed before the build so the activity opens signed in, on home.
        ScreenDriver.signedIn("t", true).commit();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
    }

    @After
    public void tearDown() {
        ScreenDriver.stopBackend(server);
    }

    private void idle() {
        // Fifteen rounds of 300 ms of main-looper time with 20 ms real sleeps between them. The
        // sleeps let background threads post results, which the next round then runs.
        for (int i = 0; i < 15; i++) {
            ShadowLooper.idleMainLooper(300, java.util.concurrent.TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException ignored) {
            }
        }
    }

    private long add(String name, long selling, long wholesale, double stock) {
        long id = SalesDatabase.insertProduct(activity.getDatabase(), name, selling, wholesale, 0L, stock, 0.0, "", 0);
        // Refreshes the activity's resolver after the direct insert so later screens list the new
        // product.
        activity.getResolver().refresh();
        return id;
    }

    private static void collect(View view, List<View> out, Class<?> type) {
        // A view that is not VISIBLE is skipped together with all its children, so hidden parts
        // never match.
        if (view.getVisibility() != View.VISIBLE) return;
        if (type.isInstance(view)) out.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out, type);
        }
    }

    /** The text view showing exactly text, else the first that contains it. */
    private static TextView find(View root, String text) {
        List<View> views = new ArrayList<>();
        collect(root, views, TextView.class);
        for (View v : views) {
            // Exact match first, so "صنف 1" finds that row and not "صنف 10".
            if (((TextView) v).getText().toString().equals(text)) return (TextView) v;
        }
        for (View v : views) {
            if (((TextView) v).getText().toString().contains(text)) return (TextView) v;
        }
        return null;
    }

    private static EditText field(View root, String hint) {
        List<View> views = new ArrayList<>();
        collect(root, views, EditText.class);
        for (View v : views) {
            CharSequence h = ((EditText) v).getHint();
            // The hint is matched by substring; the first visible EditText in tree order wins.
            if (h != null && h.toString().contains(hint)) return (EditText) v;
        }
        return null;
    }

    /** The product rows of the list: each carries its product id as tag. */
    private List<View> rows() {
        List<View> all = new ArrayList<>();
        // Walks from contentLayout only, so views inside dialogs are not counted.
        collect(activity.contentLayout, all, View.class);
        List<View> rows = new ArrayList<>();
        for (View v : all) {
            // Only views tagged with a Long count; the sort check reads that tag back as the
            // product id.
            if (v.getTag() instanceof Long) rows.add(v);
        }
        return rows;
    }

    private AlertDialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull(d);
        return (AlertDialog) d;
    }

    private View dialogView() {
        return dialog().getWindow().getDecorView();
    }

    /** Taps the text, or the row around it that takes the tap. */
    private void click(View root, String text) {
        // Climbs to the first ancestor that has an OnClickListener, clicks it, then idles.
        View v = find(root, text);
        assertNotNull(text, v);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        idle();
    }

    @Test
    public void homeShowsTodayAndItsQuickActionsOpenTheirScreens() {
        assertNotNull(find(activity.contentLayout, "مبيعات النهاردة"));
        add("زيت", 5000, 0, 1);
        // After the stock shortcut, elapsedSeconds is 1 and the added product is listed.
        click(activity.contentLayout, "المخزون");
        assertEquals(1, activity.elapsedSeconds);
        assertNotNull(find(activity.contentLayout, "زيت"));
        click(activity.contentLayout, "النهاردة");
        click(activity.contentLayout, "الأصناف");
        assertEquals(Screen.PRODUCTS, activity.screen);
        activity.onBackPressed();
        assertEquals(Screen.HOME, activity.screen);
        // The title bar's back: to HOME, and from HOME out of the app.
        click(activity.contentLayout, "الأصناف");
        // The title bar's back goes to HOME, and a second press finishes the activity.
        click(activity.getWindow().getDecorView(), "→");
        assertEquals(Screen.HOME, activity.screen);
        click(activity.getWindow().getDecorView(), "→");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void productsListSearchesFiltersAndPagesByTwentyFive() {
        // Thirty products priced 100 to 3000. Even-numbered ones get wholesale 50 and odd-numbered
        // ones 0.
        for (int i = 1; i <= 30; i++) add("صنف " + i, i * 100, i % 2 == 0 ? 50 : 0, 10);
        // Written with diacritics and the article, with price 0; the plain search below still
        // finds it.
        add("السُّكَّر الأبيض", 0, 0, 2);
        click(activity.contentLayout, "الأصناف");
        // The list shows 25 rows at first, and all 31 after helper.invoke().
        assertEquals(25, rows().size());
        activity.helper.invoke();
        assertEquals(31, rows().size());
        field(activity.contentLayout, "صنف").setText("سكر");
        idle();
        assertEquals(1, rows().size());
        // The unpriced filter, still combined with the search, leaves the one zero-price product.
        click(activity.contentLayout, "من غير سعر");
        assertEquals("unpriced", ReportViews.currentPeriod);
        assertEquals(1, rows().size());
        click(activity.contentLayout, "من غير جملة");
        activity.cachedQuery = "";
        // With the search cleared, the no-wholesale filter shows the 15 odd-numbered products plus
        // the unpriced one: 16 rows.
        activity.renderScreen();
        assertEquals(16, rows().size());

        // Sells one unit of the 16th row's product, so a sort by sales should put it first.
        long sold = (Long) rows().get(15).getTag();
        List<app.ui2.SaleLine> line = new ArrayList<>();
        line.add(new app.ui2.SaleLine(sold, 1.0, 100, 0, null));
        activity.getDatabase().recordSale("", line);
        click(activity.contentLayout, "ترتيب");
        // The last entry of sortOptions is the sort the test expects to put the best seller first.
        shadowOf(dialog()).clickOnItem(ReportViews.sortOptions.size() - 1);
        idle();
        assertEquals("the best seller leads", sold, rows().get(0).getTag());
    }

    /** How many products the server's sync snapshot holds for the shop of token. */
    private static int serverProducts(String token) {
        org.json.JSONObject snapshot = PlanRepository.request("GET", "/api/sync", token, null, 30000).json.optJSONObject("snapshot");
        // A missing snapshot or products array counts as zero products.
        return snapshot == null || snapshot.optJSONArray("products") == null ? 0 : snapshot.optJSONArray("products").length();
    }

    @Test
    public void addEditAndDeleteAProductWithItsOpeningStockAndUnit() throws Exception {
        String token = ScreenDriver.googleToken(server);
        // Blocks until an empty task on SyncManager's executor has run, before the token is set.
        app.ui2.SyncManager.executor.submit(() -> { }).get();
        app.session.SessionUtils.cachedToken = token;
        click(activity.contentLayout, "الأصناف");
        click(activity.contentLayout, "+ صنف");
        View form = dialogView();
        field(form, "اسم الصنف").setText("أرز بسمتي");
        field(form, "سعر البيع").setText("40");
        // The opening stock and unit are the fifth and sixth EditText in the form; they are picked
        // by position, so reordering the form's fields changes what this fills.
        List<View> edits = new ArrayList<>();
        collect(form, edits, EditText.class);
        ((EditText) edits.get(4)).setText("12");
        ((EditText) edits.get(5)).setText("كيلو");
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Product p = activity.getItems().get(0);
        assertEquals("أرز بسمتي", p.name);
        // 40 typed is stored as 4000.
        assertEquals(4000, p.sellingPrice);
        assertEquals(12.0, p.stock, 0.0);
        assertEquals("كيلو", p.unit);
        // The new product goes up to the server with no manual sync.
        for (int i = 0; i < 100 && serverProducts(token) == 0; i++) idle();
        assertEquals(1, serverProducts(token));
        app.session.SessionUtils.cachedToken = null;
        rows().get(0).performClick();
        idle();
        // The edit dialog's neutral button leads to a confirmation whose positive button deletes
        // the product.
        dialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.getItems().isEmpty());
    }

    @Test
    public void bulkEditOfSelectedPricesAndItsUndo() {
        long a = add("شاي", 1000, 0, 5);
        long b = add("بن", 2000, 0, 5);
        click(activity.contentLayout, "الأصناف");
        // A long press turns on selection (busy2 true) and selects that row; the tap on the next
        // row adds it.
        rows().get(0).performLongClick();
        idle();
        assertTrue(activity.busy2);
        rows().get(1).performClick();
        assertEquals(2, activity.selectedIds.size());
        click(activity.contentLayout, "تعديل جماعي");
        View form = dialogView();
        List<View> edits = new ArrayList<>();
        collect(form, edits, EditText.class);
        ((EditText) edits.get(0)).setText("12");
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(1200, activity.getDatabase().getProduct(a).sellingPrice);
        assertEquals(1200, activity.getDatabase().getProduct(b).sellingPrice);
        assertFalse(activity.busy2);
        // The dialog shown after saving offers the undo on its positive button, which restores
        // both prices.
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(1000, activity.getDatabase().getProduct(a).sellingPrice);
        assertEquals(2000, activity.getDatabase().getProduct(b).sellingPrice);

        // "زيادة بنسبة %" 10 reads 10 as a percentage: 10 becomes 11 in the preview and when saved.
        rows().get(0).performLongClick();
        idle();
        rows().get(1).performClick();
        click(activity.contentLayout, "تعديل جماعي");
        List<View> spinners = new ArrayList<>();
        // The second spinner at position 3 is the percentage increase.
        collect(dialogView(), spinners, android.widget.Spinner.class);
        ((android.widget.Spinner) spinners.get(1)).setSelection(3);
        idle();
        field(dialogView(), "القيمة").setText("10");
        assertNotNull(find(dialogView(), "من 10 إلى 11"));
        assertNull(find(dialogView(), "من 10 إلى 110"));
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // 1000 and 2000 rise by 10% to 1100 and 2200.
        assertEquals(1100, activity.getDatabase().getProduct(a).sellingPrice);
        assertEquals(2200, activity.getDatabase().getProduct(b).sellingPrice);
        rows().get(0).performLongClick();
        rows().get(1).performClick();
        click(activity.contentLayout, "حوّل لـ«عبوة»");
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("عبوة", activity.getDatabase().getProduct(a).unit);
        assertEquals("عبوة", activity.getDatabase().getProduct(b).unit);
    }

    @Test
    public void setOneProductsPrices() {
        long id = add("مكرونة", 1500, 0, 3);
        click(activity.contentLayout, "الأصناف");
        click(activity.contentLayout, "سعّر");
        View form = dialogView();
        // 17.5 and 15 pounds are stored as 1750 and 1500.
        field(form, "سعر البيع").setText("17.5");
        field(form, "سعر الجملة").setText("15");
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(1750, activity.getDatabase().getProduct(id).sellingPrice);
        assertEquals(1500, activity.getDatabase().getProduct(id).wholesalePrice);
        // The price-confirm setting (settings:confirm) is switched off on SETTINGS.
        activity.settingsView.performClick();
        click(activity.contentLayout, "تأكيد تغيير السعر");
        assertFalse(context.getSharedPreferences("settings", 0).getBoolean("confirm", true));
    }

    @Test
    public void pricingWizardWalksTheUnpricedProducts() {
        long first = add("عدس", 0, 0, 1);
        add("فول", 0, 0, 1);
        add("ملح", 300, 0, 1);
        click(activity.contentLayout, "تسعير الأصناف");
        // Only the two zero-price products enter the wizard.
        assertEquals(2, activity.items.size());
        field(activity.contentLayout, "سعر البيع").setText("25");
        click(activity.contentLayout, "حفظ والتالي");
        assertEquals(2500, activity.getDatabase().getProduct(first).sellingPrice);
        assertEquals(1, activity.errorCount);
        // Skipping the last product ends the wizard on the products screen.
        click(activity.contentLayout, "تخطّي");
        assertEquals(Screen.PRODUCTS, activity.screen);
    }

    @Test
    public void importAPriceSheetThroughThePickerAndPastedLines() {
        long old = add("سكر", 2000, 0, 1);
        Uri uri = Uri.parse("content://test/prices.csv");
        // A header row, then two rows: the existing product gets a new price and the unknown one
        // is added, which makes two products.
        String csv = "الصنف,السعر,المخزون\nسكر,25,4\nدقيق,18,10\n";
        // Robolectric serves this content URI from the byte stream, as a picked document would be
        // read.
        shadowOf(context.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(csv.getBytes(StandardCharsets.UTF_8)));
        // The picked URI goes straight into the result handler, which returns true for
        // PICK_DOCUMENT.
        assertTrue(activity.onResultProducts(MainActivity.PICK_DOCUMENT, uri));
        idle();
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(2500, activity.getDatabase().getProduct(old).sellingPrice);
        assertEquals(2, activity.getItems().size());
        activity.pickDocument();
        // Item 1 of the picker's choices opens the box for pasted lines.
        shadowOf(dialog()).clickOnItem(1);
        idle();
        List<View> edits = new ArrayList<>();
        // One pasted line has a price and one has only a name. The priced line updates its
        // product, and the bare name is shown as found but without a price.
        collect(dialogView(), edits, EditText.class);
        ((EditText) edits.get(0)).setText("دقيق 20\nسكر");
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue("a found product without a price is not called missing",
                ScreenDriver.dialogText().contains("؟ سكر (مفيش سعر)"));
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        activity.getResolver().refresh();
        // Only the product named in the first pasted line is checked, at 20 pounds, 2000.
        for (Product p : activity.getItems()) {
            if (p.name.equals("دقيق")) assertEquals(2000, p.sellingPrice);
        }
    }

    /** A stock movement from HOME's shortcut: the product, the adding kind, then the quantity. */
    private void addStock(String product, String quantity) {
        click(activity.contentLayout, "حركة مخزون");
        click(dialogView(), product);
        // Item 0 is the kind that adds to the stock.
        shadowOf(dialog()).clickOnItem(0);
        idle();
        field(dialogView(), "الكمية").setText(quantity);
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void stockMovementFromHomeAddsToTheStock() {
        long id = add("صابون", 1000, 0, 2);
        addStock("صابون", "5");
        assertEquals(7.0, activity.getDatabase().getProduct(id).stock, 1e-9);
        // A movement entered by hand is stored with reason "manual".
        assertEquals("a movement by hand is not the assistant's", "manual", android.database.DatabaseUtils.stringForQuery(
                activity.getDatabase().getReadableDatabase(), "SELECT reason FROM stock_moves WHERE product_id=" + id, null));
        addStock("صابون", "1.5");
        assertEquals("a quantity with a decimal point is read whole", 8.5, activity.getDatabase().getProduct(id).stock, 1e-9);
    }
}
