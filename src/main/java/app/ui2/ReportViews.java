/*
 * Builds the views and dialogs of the products, stock-movement, invoice, debt and report screens,
 * and reads and writes the state they share on MainActivity and its SalesDatabase. Product lists
 * run the query through ArabicSearch with the activity's category map and then draw rows; taps are
 * handed to action objects such as DeferredUiAction, ProductDeleteAction and BackgroundTask, each
 * built with an integer last argument. pageSize, helper and activeDialog on the activity
 * coordinate the paged lists and the stock-movement picker. load gathers every figure of a report
 * window into one ReportSnapshot, and fillReport draws its lower sections. addDebt writes a debt
 * movement, settles a balanced account and sets the reminders again.
 */
package app.ui2;

import android.app.AlertDialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.cylenix.shop.MainActivity;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Ref;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import android.content.Context;
import android.text.InputType;
import android.view.Gravity;

/** Static view builders and helpers of the screens that MainActivity renders. */
public final class ReportViews {

    private ReportViews() {
    }

    // ==== products, categories and stock ====

    /** Sort orders of the products list: the key kept in settings:product_sort and its label. */
    public static final List sortOptions = Arrays.asList(
            new l1.a_2("name", "\u0627\u0644\u0627\u0633\u0645"),
            new l1.a_2("newest", "\u0627\u0644\u0623\u062d\u062f\u062b"),
            new l1.a_2("oldest", "\u0627\u0644\u0623\u0642\u062f\u0645"),
            new l1.a_2("price_low", "\u0627\u0644\u0633\u0639\u0631: \u0627\u0644\u0623\u0642\u0644"),
            new l1.a_2("price_high", "\u0627\u0644\u0633\u0639\u0631: \u0627\u0644\u0623\u0639\u0644\u0649"),
            new l1.a_2("stock_low", "\u0627\u0644\u0645\u062e\u0632\u0648\u0646: \u0627\u0644\u0623\u0642\u0644"),
            new l1.a_2("margin", "\u0647\u0627\u0645\u0634 \u0627\u0644\u0631\u0628\u062d: \u0627\u0644\u0623\u0642\u0644"),
            new l1.a_2("top", "الأكثر مبيعًا"));

    /**
     * The order of a sort key; equal products go by name. An unknown key sorts by name. "top" puts
     * the products sold in the most sales first.
     */
    public static Comparator productComparator(MainActivity activity, String key) {
        int kind;
        // A null key becomes the empty string and so falls through to the default name ordering.
        switch (key == null ? "" : key) {
            case "top": {
                // Maps product id to the number of sale_items rows sold, used as the ordering key
                // of the "top" sort.
                java.util.HashMap<Long, Long> sold = new java.util.HashMap<>();
                // Sales whose note is 'return' are left out, and so are sales with a NULL note,
                // because NULL<>'return' is not true in SQL. The cursor is closed by
                // try-with-resources even if reading throws.
                try (android.database.Cursor c = activity.getDatabase().getReadableDatabase().rawQuery("SELECT si.product_id, COUNT(*)"
                        + " FROM sale_items si JOIN sales s ON s.id=si.sale_id WHERE s.note<>'return' GROUP BY si.product_id", null)) {
                    while (c.moveToNext()) {
                        sold.put(c.getLong(0), c.getLong(1));
                    }
                }
                // FieldComparator mode 1 orders by the counts in sold, and TieBreakComparator
                // settles products with equal counts.
                return new TieBreakComparator(new FieldComparator(1, sold), 0);
            }
            // Each remaining key only picks the kind number handed to SortComparator; the ordering
            // for each kind lives in that class.
            case "newest": kind = 14; break;
            case "oldest": kind = 10; break;
            case "price_low": kind = 11; break;
            case "price_high": kind = 13; break;
            case "stock_low": kind = 12; break;
            case "margin": kind = 0; break;
            // Any other key, including the empty one, sorts by name with an Arabic-locale
            // Collator; this is the only branch that builds TieBreakComparator with mode 1.
            default: return new TieBreakComparator(Collator.getInstance(new Locale("ar")), 1);
        }
        return new TieBreakComparator(new SortComparator(kind), 0);
    }

    /** A column spinner whose first entry means "no column": index -1 selects it. */
    public static Spinner createSpinner(MainActivity activity, ArrayList items, int index) {
        Spinner spinner = ShopViewsKt.createSpinner(activity, items);
        // Positions are shifted by one for the leading "no column" entry: index -1 selects
        // position 0 and column 2 selects position 3.
        spinner.setSelection(index + 1);
        return spinner;
    }

    public static String formatSelectedCount(int count) {
        return "\u0627\u0644\u0645\u062d\u062f\u062f: " + PriceUtils.countLabel(count);
    }

    /**
     * One row of the products list. In selection mode (busy2) a tap toggles the product and
     * countRef's TextView shows the new count; otherwise a tap opens the editor (editable) or the
     * details, the price badge opens the price dialog and a long press starts selection mode.
     */
    public static View createProductRow(MainActivity activity, boolean compact, Ref.ObjectRef countRef,
            boolean editable, Product p) {
        // A price of zero or less shows a fixed label in place of a formatted zero.
        String price = p.sellingPrice > 0 ? MainActivity.formatMoney(activity, p.sellingPrice)
                : "\u0645\u0646 \u063a\u064a\u0631 \u0633\u0639\u0631";
        // Compact rows show only the stock quantity; full rows put the price before it, separated
        // by a bullet.
        String sub = compact ? UnitNames.formatProductQuantity(p, p.stock)
                : price + " \u2022 " + UnitNames.formatProductQuantity(p, p.stock);
        ArrayList<View> trailing = new ArrayList<>();
        TextView check = null;
        // busy2 is selection mode. The check box is filled when p.id is in selectedIds, so it
        // shows the selection as it was when the row was built.
        if (activity.busy2) {
            boolean selected = activity.selectedIds.contains(p.id);
            check = ShopViewsKt.styledText(activity, selected ? "\u2713" : "", 14.0F, true, ShopViewsKt.colorWhite);
            check.setGravity(Gravity.CENTER);
            check.setBackground(ShopViewsKt.roundedRectDefault(activity, selected ? ShopViewsKt.colorPrimary : ShopViewsKt.colorCard, 7,
                    selected ? ShopViewsKt.colorPrimary : ShopViewsKt.colorBorder, 8));
            trailing.add(check);
        } else {
            // Low-stock badges appear only outside selection mode: stock 0 or less gets badge
            // style 2, and stock above 0 up to 3 gets style 1, so stock 2.5 gets style 1.
            if (p.stock <= 3.0) {
                trailing.add(ShopViewsKt.makeBadge(activity, p.stock <= 0.0 ? "\u062e\u0644\u0635"
                        : "\u0642\u0644\u064a\u0644", p.stock <= 0.0 ? 2 : 1));
            }
            // The price badge exists only on editable rows; tapping it opens the price dialog for
            // this product.
            if (editable) {
                TextView priceBadge = ShopViewsKt.makeBadge(activity, "\u0633\u0639\u0651\u0631", 0);
                priceBadge.setOnClickListener(v -> ShopViewsKt.showPriceDialog(activity, p));
                trailing.add(priceBadge);
            }
        }
        LinearLayout row = ShopViewsKt.listRow(activity, p.name, sub, trailing.toArray(new View[0]),
                ShopViewsKt.colorTextMuted, ShopViewsKt.colorText, null, 0x20);
        // The tag carries the product id on the row view.
        row.setTag(p.id);
        row.setClickable(true);
        // check is set only when busy2 was true, so the row's tap behaviour is fixed by the mode
        // at build time and changes only when the row is rebuilt.
        if (check != null) {
            DeferredUiAction toggle = new DeferredUiAction(activity, p, check, countRef, 4);
            row.setOnClickListener(v -> toggle.invoke());
        } else {
            // ProductDeleteAction gets mode 2 for editable lists and mode 1 for read-only ones.
            ProductDeleteAction open = new ProductDeleteAction(activity, p, editable ? 2 : 1);
            row.setOnClickListener(v -> open.invoke());
            if (editable) {
                // The long press, which starts selection mode, is attached only in editable lists.
                row.setOnLongClickListener(new ProductLongClickListener(activity, p));
            }
        }
        return row;
    }

    /**
     * Fills layout with the products of items that match query, a page of 25 at a time: as many
     * pages as pageSize asks for now, the next ones when the screen is scrolled to its end. The
     * count view of selection mode is read from countRef.
     */
    public static void buildCategoryList(MainActivity activity, List items, Ref.ObjectRef countRef, LinearLayout layout,
            boolean compact, boolean editable, String query) {
        // The query is stored on the activity before anything is drawn, and the old rows are
        // cleared, so every call redraws from scratch.
        activity.cachedQuery = query;
        layout.removeAllViews();
        List found = ArabicSearch.search(query, items, activity.buildCategoryMap());
        // The message depends on the cause: no products at all, or no product matching the query.
        // Clearing helper leaves no page loader for scrolling.
        if (found.isEmpty()) {
            layout.addView(ShopViewsKt.styledTextDefault(activity, items.isEmpty()
                    ? "\u0645\u0641\u064a\u0634 \u0623\u0635\u0646\u0627\u0641 \u0647\u0646\u0627."
                    : "\u0645\u0641\u064a\u0634 \u0635\u0646\u0641 \u0628\u0627\u0644\u0627\u0633\u0645 \u062f\u0647.",
                    13.0F, false, ShopViewsKt.colorTextMuted, 4));
            activity.helper = null;
            return;
        }
        // At least 25 products are drawn at once: pageSize 10 gives 25 and pageSize 60 gives 60.
        int wanted = Math.max(activity.pageSize, 25);
        // next is shared with PageRenderTask as the index of the next product to draw; each invoke
        // draws from there and moves it on.
        Ref.IntRef next = new Ref.IntRef();
        PageRenderTask page = new PageRenderTask(next, found, activity, layout, compact, countRef, editable);
        activity.helper = page;
        // The loop stops once enough rows are drawn or every match is shown, and earlier if
        // page.invoke clears activity.helper.
        while (activity.helper != null && next.element < Math.min(wanted, found.size())) {
            page.invoke();
        }
        // When every match is on screen, helper is cleared so reaching the end of the scroll loads
        // nothing more.
        if (next.element >= found.size()) {
            activity.helper = null;
        }
    }

    /** Product picker rows of query: a tap closes the picker (held by dialogRef) and hands the product on. */
    public static void populateCategoryList(LinearLayout layout, List list, Map map, MainActivity activity,
            Ref.ObjectRef dialogRef, Function1 onPick, String query) {
        layout.removeAllViews();
        List found = ArabicSearch.search(query, list, map);
        // At most 40 picker rows are drawn: with 50 matches, rows 0 to 39 are added and the 41st
        // pass breaks. A capped list gets no notice.
        int shown = 0;
        for (Object o : found) {
            if (shown++ >= 40) {
                break;
            }
            Product p = (Product) o;
            // Each row's tap goes to BackgroundTask mode 3, which receives the product, the dialog
            // holder and onPick.
            layout.addView(ShopViewsKt.listRow(activity, p.name, pickerLine(activity, p), new View[0],
                    ShopViewsKt.colorTextMuted, ShopViewsKt.colorText, new BackgroundTask(p, dialogRef, onPick, 3), 0));
        }
        // The "no match" text is added only when the search found nothing at all.
        if (found.isEmpty()) {
            layout.addView(ShopViewsKt.styledTextDefault(activity, "\u0645\u0641\u064a\u0634 \u0635\u0646\u0641 \u0628\u0627\u0644\u0627\u0633\u0645 \u062f\u0647.",
                    13.0F, false, ShopViewsKt.colorTextMuted, 4));
        }
    }

    private static String pickerLine(MainActivity activity, Product p) {
        // Unlike createProductRow, the picker formats the selling price even when it is zero.
        return MainActivity.formatMoney(activity, p.sellingPrice) + " \u2022 " + UnitNames.formatProductQuantity(p, p.stock);
    }

    /** A searchable product list in a dialog; the picked product goes to onPick. */
    public static void showCategoryPickerSimple(MainActivity activity, String title, String subtitle, Function1 onPick,
            int mask) {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        int pad = ShopViewsKt.dp(activity, 16);
        // The vertical padding is half the horizontal padding of 16 dp.
        layout.setPadding(pad, pad / 2, pad, pad / 2);
        // A null or empty subtitle adds no line.
        if (subtitle != null && subtitle.length() > 0) {
            layout.addView(ShopViewsKt.styledTextDefault(activity, subtitle, 13.0F, false, ShopViewsKt.colorTextMuted, 4));
        }
        LinearLayout list = new LinearLayout(activity);
        list.setOrientation(LinearLayout.VERTICAL);
        // Products and the category map are read once when the picker opens, and every search
        // reuses them.
        List products = activity.getItems();
        Map aliases = activity.buildCategoryMap();
        // The dialog holder exists before the dialog so the search action and the rows can capture
        // it. It is filled at 895, before any row can be tapped.
        Ref.ObjectRef dialogRef = new Ref.ObjectRef();
        // Each submitted search text is handed to SearchSubmitAction, which redraws the list with
        // the same products, map, holder and onPick.
        SearchSubmitAction submit = new SearchSubmitAction(list, products, aliases, activity, dialogRef, onPick);
        layout.addView(ShopViewsKt.searchBar(activity, "\u0627\u0633\u0645 \u0627\u0644\u0635\u0646\u0641", "", true, new Function1() {
            @Override
            public Object invoke(Object text) {
                return submit.invoke(text);
            }
        }));
        layout.addView(list);
        ScrollView scroll = new ScrollView(activity);
        scroll.addView(layout);
        AlertDialog dialog = new AlertDialog.Builder(activity).setTitle(title).setView(scroll)
                .setNegativeButton("\u0625\u0644\u063a\u0627\u0621", null).create();
        dialogRef.element = dialog;
        dialog.setOnShowListener(new DialogShowListener(dialogRef, activity));
        // The full unfiltered list is drawn once before the dialog is shown.
        populateCategoryList(list, products, aliases, activity, dialogRef, onPick, "");
        dialog.show();
    }

    /**
     * The stock-movement list: products matching query (up to pageSize, then a "more" row); a tap
     * closes the open picker and asks for the movement of that product.
     */
    public static void renderCategories(MainActivity activity, List items, LinearLayout target, String query) {
        target.removeAllViews();
        List found = ArabicSearch.search(query, items, activity.buildCategoryMap());
        // Only pageSize rows are drawn: 55 matches with pageSize 40 give 40 rows plus the "more"
        // row.
        int limit = Math.min(found.size(), activity.pageSize);
        for (int i = 0; i < limit; i++) {
            Product p = (Product) found.get(i);
            LinearLayout row = ShopViewsKt.listRow(activity, p.name, UnitNames.formatProductQuantity(p, p.stock), new View[0],
                    ShopViewsKt.colorTextMuted, ShopViewsKt.colorText, null, 0x20);
            row.setClickable(true);
            // The tap first dismisses the open picker held in activeDialog, then opens the
            // movement choices for this product by id.
            row.setOnClickListener(v -> {
                if (activity.activeDialog != null) {
                    activity.activeDialog.dismiss();
                }
                showMovementDialog(activity, p.name, p.id);
            });
            target.addView(row);
        }
        // The "more" row appears only when some matches were left out, and its tap is handed to
        // DeferredUiAction mode 3 with the same query, items and target.
        if (found.size() > limit) {
            TextView more = ShopViewsKt.styledText(activity, "\u0639\u0631\u0636 \u0627\u0644\u0645\u0632\u064a\u062f", 13.0F, true, ShopViewsKt.colorPrimary);
            more.setPadding(0, ShopViewsKt.dp(activity, 10), 0, ShopViewsKt.dp(activity, 10));
            DeferredUiAction showMore = new DeferredUiAction(activity, query, items, target, 3);
            more.setOnClickListener(v -> showMore.invoke());
            target.addView(more);
        }
    }

    /**
     * Stock movement. Without a product it first lets the user pick one; with one it offers add,
     * take out or set the count, then asks for the quantity.
     */
    public static void showMovementDialog(MainActivity activity, String name, Long productId) {
        // A null productId, or an id the database no longer finds, leads to the product picker
        // instead of the movement choices.
        Product product = productId != null ? activity.getDatabase().getProduct(productId) : null;
        if (product == null) {
            LinearLayout layout = new LinearLayout(activity);
            layout.setOrientation(LinearLayout.VERTICAL);
            int pad = ShopViewsKt.dp(activity, 16);
            layout.setPadding(pad, pad / 2, pad, pad / 2);
            LinearLayout list = new LinearLayout(activity);
            list.setOrientation(LinearLayout.VERTICAL);
            List items = activity.getItems();
            // This sets the activity's shared pageSize, so later product lists read 40 as well;
            // buildCategoryList still draws at least 25.
            activity.pageSize = 40;
            // The search bar starts with the given name, and ShopActionHandler mode 5 handles the
            // typed text.
            layout.addView(ShopViewsKt.searchBar(activity, "\u0627\u0633\u0645 \u0627\u0644\u0635\u0646\u0641", name == null ? "" : name, true,
                    new ShopActionHandler(activity, items, list, 5)));
            layout.addView(list);
            ScrollView scroll = new ScrollView(activity);
            scroll.addView(layout);
            AlertDialog dialog = new AlertDialog.Builder(activity).setTitle("\u062d\u0631\u0643\u0629 \u0645\u062e\u0632\u0648\u0646")
                    .setView(scroll).setNegativeButton("\u0625\u0644\u063a\u0627\u0621", null).create();
            // activeDialog lets the rows drawn by renderCategories close this picker before they
            // open the chosen product.
            activity.activeDialog = dialog;
            dialog.setOnShowListener(new DialogShowListener2(activity, dialog, 14));
            // The first drawing is filtered by the given name, so a shortage with a known name
            // opens already narrowed down.
            renderCategories(activity, items, list, name == null ? "" : name);
            dialog.show();
            return;
        }
        // labels and modes are parallel arrays: the tapped index picks both the input title and
        // the mode, so index 1 uses the second label and "remove".
        String[] labels = {"\u0625\u0636\u0627\u0641\u0629 \u0644\u0644\u0645\u062e\u0632\u0648\u0646",
                "\u0633\u062d\u0628 \u0645\u0646 \u0627\u0644\u0645\u062e\u0632\u0648\u0646",
                "\u0636\u0628\u0637 \u0627\u0644\u0631\u0635\u064a\u062f"};
        String[] modes = {"add", "remove", "set"};
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(product.name + " \u2014 " + UnitNames.formatProductQuantity(product, product.stock))
                .setItems(labels, (d, which) -> ShopViewsKt.showInputDialog(activity, labels[which],
                        "\u0627\u0644\u0643\u0645\u064a\u0629 (" + UnitNames.unitOf(product) + ")",
                        s -> {
                            // An unparsable quantity only shows a toast. A parsed one goes to
                            // adjustStock with the chosen mode and the source "manual". The
                            // callback returns Unit because it is a Kotlin Function1.
                            Double v = ArabicText.parseValue((String) s);
                            if (v == null) ShopViewsKt.showToast(activity, "\u0631\u0642\u0645 \u063a\u0644\u0637");
                            else MainActivity.adjustStock(activity, product, modes[which], v, "manual");
                            return kotlin.Unit.INSTANCE;
                        }))
                .setNegativeButton("\u0625\u0644\u063a\u0627\u0621", null).create();
        dialog.setOnShowListener(new DialogShowListener2(activity, dialog, 13));
        dialog.show();
    }

    /** Products that lack stock (a sale or invoice asked for more): a tap restocks one of them. */
    public static void showLowStockDialog(MainActivity activity, List shortages) {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        int pad = ShopViewsKt.dp(activity, 16);
        layout.setPadding(pad, pad / 2, pad, pad / 2);
        layout.addView(ShopViewsKt.styledTextDefault(activity, "\u0627\u0644\u0645\u062e\u0632\u0648\u0646 \u0645\u0634 \u0643\u0641\u0627\u064a\u0629 \u2014 \u0627\u0636\u063a\u0637 \u0639\u0644\u0649 \u0627\u0644\u0635\u0646\u0641 \u0639\u0634\u0627\u0646 \u062a\u0632\u0648\u0651\u062f \u0645\u062e\u0632\u0648\u0646\u0647.",
                13.0F, false, ShopViewsKt.colorTextMuted, 4));
        // The dialog is built before the rows so each row's listener can dismiss it.
        AlertDialog dialog = new AlertDialog.Builder(activity).setTitle("\u0646\u0627\u0642\u0635 \u0645\u062e\u0632\u0648\u0646")
                .setView(layout).setPositiveButton("\u062a\u0645\u0627\u0645", null).create();
        for (Object o : shortages) {
            StockShortage s = (StockShortage) o;
            // The subtitle shows the available and the requested quantity, each formatted in the
            // shortage's unit.
            LinearLayout row = ShopViewsKt.listRow(activity, s.name,
                    "\u0627\u0644\u0645\u062a\u0627\u062d " + UnitNames.formatQuantity(s.available, s.unit)
                            + " \u0648\u0627\u0644\u0645\u0637\u0644\u0648\u0628 " + UnitNames.formatQuantity(s.requested, s.unit),
                    new View[0], ShopViewsKt.colorDanger, ShopViewsKt.colorText, null, 0x20);
            row.setClickable(true);
            row.setOnClickListener(v -> {
                dialog.dismiss();
                // A missing productId makes showMovementDialog open the picker prefilled with the
                // shortage's name.
                showMovementDialog(activity, s.name, s.productId);
            });
            layout.addView(row);
        }
        dialog.setOnShowListener(new DialogShowListener2(activity, dialog, 12));
        dialog.show();
    }

    /** A report row of one product: quantity sold and revenue, with its profit. */
    public static View buildStockRow(MainActivity activity, TopProduct p) {
        // Negative profit gets badge style 2, any other profit style 0.
        TextView profit = ShopViewsKt.makeBadge(activity, MainActivity.formatMoney(activity, p.profit), p.profit < 0 ? 2 : 0);
        // The margin handed to ReportSummaryAction is profit*100/revenue: profit 250 on revenue
        // 1000 gives 25.0. A revenue of 0 divides by 1 instead of 0.
        return ShopViewsKt.listRow(activity, p.name,
                UnitNames.formatQuantity(p.quantity, p.unit) + " \u2022 " + MainActivity.formatMoney(activity, p.revenue),
                new View[]{profit}, ShopViewsKt.colorTextMuted, ShopViewsKt.colorText,
                new ReportSummaryAction(activity, p, p.unit, p.profit * 100.0d / Math.max(p.revenue, 1L)), 0);
    }


    // ==== sales, invoices and receipts ====

    /** Opens the INVOICE editor on a new invoice with the store's VAT and service rates. */
    public static void openNewInvoice(com.cylenix.shop.MainActivity activity) {
        android.content.SharedPreferences session = activity.getSharedPreferences("session", Context.MODE_PRIVATE);
        // Stored rates come from the session preferences; when a key is missing, VAT defaults to
        // 14 and service to 12. The overall discount always starts at 0, with an empty customer
        // and no id.
        activity.activeInvoice = new Bill("", (double) session.getFloat("vat_rate", 14.0f),
                (double) session.getFloat("service_rate", 12.0f), 0.0d);
        activity.navigateTo(Screen.INVOICE);
    }

    /** The receipt as it prints, full width in a scrolling dialog. */
    public static void showInvoicePreview(com.cylenix.shop.MainActivity activity, ReceiptData receipt) {
        android.widget.ImageView image = new android.widget.ImageView(activity);
        image.setAdjustViewBounds(true);
        // The receipt is drawn as a 576-pixel-wide bitmap. setAdjustViewBounds keeps its aspect
        // ratio, and the ScrollView lets a long receipt be read in full.
        image.setImageBitmap(app.invoice.InvoiceKt.renderBitmap(activity, receipt, 576));
        android.widget.ScrollView scroll = new android.widget.ScrollView(activity);
        scroll.addView(image);
        new android.app.AlertDialog.Builder(activity).setView(scroll).setNegativeButton("إغلاق", null).show();
    }

    /** Names the invoice lines whose product has no stock left at all, or null when there is none. */
    public static String buildSoldOutMessage(com.cylenix.shop.MainActivity activity, Bill bill) {
        java.util.ArrayList<String> names = new java.util.ArrayList<>();
        for (InvoiceLine line : bill.items) {
            Product product = activity.getDatabase().getProduct(line.productId);
            // Lines whose product no longer exists are skipped, and a product on several lines is
            // named once.
            if (product != null && product.stock <= 0.0d && !names.contains(product.name)) {
                names.add(product.name);
            }
        }
        // The names are joined with an Arabic comma after the fixed prefix.
        return names.isEmpty() ? null : "خلص من المخزون: " + android.text.TextUtils.join("، ", names);
    }

    /** Owners, and staff given invoices.create (a session without is_owner is the owner's). */
    public static boolean canCreateInvoices(com.cylenix.shop.MainActivity activity) {
        android.content.SharedPreferences session = activity.getSharedPreferences("session", Context.MODE_PRIVATE);
        // A session that has no is_owner key counts as the owner; otherwise the stored flag
        // decides, and non-owners need the invoices.create permission.
        boolean owner = session.contains("is_owner") ? session.getBoolean("is_owner", true) : true;
        return owner || activity.isAllowed("invoices.create");
    }

    public static void updateDiscountPreview(android.widget.EditText field, android.widget.TextView preview, Bill bill) {
        ActionHelper.updateDiscountPreview(field, preview, bill);
    }

    // ==== expenses, debts and reports ====

    /** The products screen's filter: all, low, unpriced or nowholesale. */
    public static String currentPeriod = "all";

    /** Weekday names, Sunday first: the index SQLite's strftime('%w') gives. */
    public static final java.util.List periods = java.util.Arrays.asList("الحد", "الاتنين", "التلات", "الأربع", "الخميس", "الجمعة", "السبت");

    /** A percentage with one decimal, e.g. 12.5%. */
    public static String formatPercent(double value) {
        // Locale.US keeps a dot as the decimal mark whatever the device locale: 12.34 gives
        // "12.3%" and 7 gives "7.0%".
        return String.format(java.util.Locale.US, "%.1f%%", value);
    }

    /**
     * A debt balance in words: a positive balance is owed to the shop (عليه), a negative one is
     * owed by the shop (له), zero is settled (خالص).
     */
    public static String formatBalance(long balance) {
        if (balance == 0) {
            return "خالص";
        }
        // The sign picks the word and the absolute value is formatted: -2500 shows the word "له"
        // followed by the amount of 2500.
        return (balance > 0 ? "عليه " : "له ") + ArabicText.formatAmount(Math.abs(balance)) + " ج.م";
    }

    /** Picks a report period (today, yesterday, week, month, custom) and redraws. */
    public static void setPeriod(com.cylenix.shop.MainActivity activity, String period) {
        activity.period = period;
        // The period is stored before renderScreen so the redraw reads the new value.
        activity.renderScreen();
    }

    /** A custom range of the last days days, today included. */
    public static void setLastDaysRange(com.cylenix.shop.MainActivity activity, int days) {
        long now = System.currentTimeMillis();
        // lastActionTime holds the custom start here: with days 7 it is the start of the day six
        // days back, and the end is the end of today, seven calendar days in all; days 1 is today
        // alone.
        activity.lastActionTime = ArabicText.startOfDay(ArabicText.addDays(-(days - 1), now));
        activity.endMillis = ArabicText.endOfDay(now);
        activity.period = "custom";
        activity.renderScreen();
    }

    /** Opens a date picker for the start (isStart) or the end of the custom range. */
    public static void showDatePicker(com.cylenix.shop.MainActivity activity, boolean isStart) {
        long shown = isStart ? activity.lastActionTime : activity.endMillis;
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        // A value of 0 or less means that end of the range is unset, so the picker opens on today.
        if (shown > 0) {
            calendar.setTimeInMillis(shown);
        }
        // Calendar's month is zero-based, the form DatePickerDialog expects; DateRangeListener
        // receives isStart so it knows which end the picked date sets.
        new android.app.DatePickerDialog(activity, new DateRangeListener(activity, isStart), calendar.get(java.util.Calendar.YEAR),
                calendar.get(java.util.Calendar.MONTH), calendar.get(java.util.Calendar.DAY_OF_MONTH)).show();
    }

    /** The due-date line of the debt form: shown for an "عليه" entry, with the reminder's date once set. */
    public static void updateDateLabel(android.widget.TextView label, android.widget.RadioGroup group, android.widget.RadioButton onBtn, kotlin.jvm.internal.Ref.BooleanRef remind, kotlin.jvm.internal.Ref.LongRef dueAt) {
        boolean owes = group.getCheckedRadioButtonId() == onBtn.getId();
        // The due-date line is visible only while the "on" button is checked.
        label.setVisibility(owes ? android.view.View.VISIBLE : android.view.View.GONE);
        // The reminder's date is shown only when remind is set and dueAt is positive; otherwise
        // the optional prompt is shown.
        label.setText(remind.element && dueAt.element > 0
                ? "🔔 تذكير يوم " + ArabicText.formatFullDate(dueAt.element) + " (اضغط للتغيير)"
                : "📅 حدد ميعاد السداد والتذكير (اختياري)");
    }

    /** The movement form of an account, new (entry null) or to edit entry. */
    public static void showMovementDialog(com.cylenix.shop.MainActivity activity, DebtAccount account, Debt entry) {
        // A movement from an account or an entry needs no prefilled values, so name and note are
        // empty and phone and amount are null.
        buildMovementDialog(activity, account, entry, "", null, null, "");
    }

    /**
     * The form of a debt movement: person, phone, amount, له/عليه, note and, for عليه, a due date
     * with a reminder. account fixes the person; entry is the movement being edited; name, phone,
     * amount and note fill a new form.
     */
    public static void buildMovementDialog(com.cylenix.shop.MainActivity activity, DebtAccount account, Debt entry, String name,
                                           String phone, Long amount, String note) {
        android.widget.LinearLayout layout = new android.widget.LinearLayout(activity);
        layout.setOrientation(android.widget.LinearLayout.VERTICAL);
        layout.setPadding(ShopViewsKt.dp(activity, 20), ShopViewsKt.dp(activity, 4), ShopViewsKt.dp(activity, 20), ShopViewsKt.dp(activity, 4));
        // Name and phone come from the entry first, then from the account, then from the
        // arguments.
        String personName = entry != null ? entry.name : account != null ? account.name : name;
        String personPhone = entry != null ? entry.phone : account != null ? account.phone : phone;
        android.widget.EditText nameField = ShopViewsKt.inputField(activity, "الاسم", personName == null ? "" : personName, false);
        // The name field can be edited only when there is no account, so the person of an
        // account's movement stays fixed.
        nameField.setEnabled(account == null);
        android.widget.EditText phoneField = ShopViewsKt.inputField(activity, "رقم الموبايل (واتساب)", personPhone == null ? "" : personPhone, false);
        phoneField.setInputType(InputType.TYPE_CLASS_PHONE);
        // The amount comes from the entry, then from the argument, else 0; a value of 0 or less
        // leaves the field empty rather than showing 0.
        long shownAmount = entry != null ? entry.amount : amount != null ? amount : 0L;
        android.widget.EditText amountField = ShopViewsKt.inputField(activity, "المبلغ", shownAmount > 0 ? ArabicText.formatAmount(shownAmount) : "", true);
        android.widget.RadioGroup group = new android.widget.RadioGroup(activity);
        group.setOrientation(android.widget.RadioGroup.HORIZONTAL);
        android.widget.RadioButton onBtn = new android.widget.RadioButton(activity);
        // Generated ids let RadioGroup.check and getCheckedRadioButtonId tell the two buttons
        // apart.
        onBtn.setId(android.view.View.generateViewId());
        onBtn.setText("عليه (شُكك)");
        android.widget.RadioButton forBtn = new android.widget.RadioButton(activity);
        forBtn.setId(android.view.View.generateViewId());
        forBtn.setText("له (دفع / سلّف)");
        group.addView(onBtn);
        group.addView(forBtn);
        // Only an entry whose kind is "for" starts on the "for" button; new forms and any other
        // kind start on "on".
        group.check(entry != null && "for".equals(entry.kind) ? forBtn.getId() : onBtn.getId());
        android.widget.EditText noteField = ShopViewsKt.inputField(activity, "ملاحظة", entry != null ? entry.note : note == null ? "" : note, false);
        kotlin.jvm.internal.Ref.LongRef dueAt = new kotlin.jvm.internal.Ref.LongRef();
        kotlin.jvm.internal.Ref.BooleanRef remind = new kotlin.jvm.internal.Ref.BooleanRef();
        // An existing due date turns the reminder on and keeps that date.
        if (entry != null && entry.dueAt > 0) {
            dueAt.element = entry.dueAt;
            remind.element = true;
        }
        // The date picker starts a week from today, or on the stored due date when there is one.
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        calendar.add(java.util.Calendar.DAY_OF_MONTH, 7);
        if (dueAt.element > 0) {
            calendar.setTimeInMillis(dueAt.element);
        }
        android.widget.TextView dueLabel = ShopViewsKt.styledText(activity, "", 13f, true, ShopViewsKt.colorPrimary);
        dueLabel.setPadding(0, ShopViewsKt.dp(activity, 10), 0, ShopViewsKt.dp(activity, 6));
        dueLabel.setClickable(true);
        // The date click handler and the check listener share the same calendar, dueAt and remind
        // holders, so a picked date and a switched button both reach the label and the save.
        dueLabel.setOnClickListener(new DialogClickHandler2(activity, calendar, dueAt, remind, dueLabel, group, onBtn));
        group.setOnCheckedChangeListener(new RemindCheckListener(dueLabel, group, onBtn, remind, dueAt));
        // The label is set once by hand because the check listener fires only on later changes.
        updateDateLabel(dueLabel, group, onBtn, remind, dueAt);
        layout.addView(ShopViewsKt.fieldLabel(activity, "الشخص"));
        layout.addView(nameField);
        layout.addView(phoneField);
        layout.addView(ShopViewsKt.fieldLabel(activity, "المبلغ"));
        layout.addView(amountField);
        layout.addView(group);
        layout.addView(noteField);
        layout.addView(dueLabel);
        android.widget.ScrollView scroll = new android.widget.ScrollView(activity);
        scroll.addView(layout);
        android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(activity)
                .setTitle(entry != null ? "تعديل الحركة" : account != null ? account.name : "دين جديد")
                .setView(scroll)
                .setPositiveButton("حفظ", new DebtEntryClickListener(account, nameField, amountField, activity, group, forBtn,
                        phoneField, noteField, remind, dueAt, entry))
                .setNegativeButton("إلغاء", null)
                .create();
        // DialogShowListener2 mode 8 runs when the dialog is shown.
        dialog.setOnShowListener(new DialogShowListener2(activity, dialog, 8));
        dialog.show();
    }

    /**
     * Saves a debt movement: entry (when not null) is rewritten with the new values, else a new
     * movement is added. kind "on" is owed to the shop, "for" is paid or owed by it. When the
     * person's open entries then balance to zero the account is settled: they are marked paid and
     * their reminders cancelled. The reminders of the debts still due are set again.
     */
    public static void addDebt(com.cylenix.shop.MainActivity activity, String name, String phone, long amount, String kind, String note,
                               long dueAt, Debt entry) {
        SalesDatabase db = activity.getDatabase();
        if (entry != null) {
            // The edited copy keeps the entry's identity and takes the new name, phone, amount,
            // due date, note and kind.
            db.updateDebt(Debt.copy(entry, name, phone, amount, dueAt, note, kind, 0));
        } else {
            android.content.ContentValues values = new android.content.ContentValues();
            values.put("name", name);
            values.put("phone", phone);
            values.put("amount", amount);
            values.put("due_at", dueAt);
            values.put("note", note);
            // A new movement always starts unpaid and is stamped with the current time.
            values.put("paid", 0);
            values.put("created_at", System.currentTimeMillis());
            values.put("kind", kind);
            db.getWritableDatabase().insert("debts", null, values);
            // notifyChanged is called after the raw insert.
            db.notifyChanged();
        }
        // The account is read after the write, so its balance already includes this movement.
        DebtAccount account = db.findCustomer(name);
        if (account != null && account.balance == 0) {
            android.app.AlarmManager alarms = (android.app.AlarmManager) activity.getSystemService(android.content.Context.ALARM_SERVICE);
            // Paid entries are skipped; each open one is rewritten with paid true and its alarm
            // cancelled.
            for (Object item : account.entries) {
                Debt debt = (Debt) item;
                if (debt.paid) {
                    continue;
                }
                db.updateDebt(new Debt(debt.id, debt.name, debt.phone, debt.amount, debt.dueAt, debt.note, true, debt.createdAt, debt.kind));
                // The request code is the debt id folded into int range: id 5 gives 5. cancel
                // matches only a PendingIntent with the same request code and an equal intent, so
                // this must match how the reminder alarm was created.
                alarms.cancel(android.app.PendingIntent.getBroadcast(activity, (int) (debt.id % Integer.MAX_VALUE),
                        new android.content.Intent(activity, com.cylenix.shop.DebtReceiver.class), android.app.PendingIntent.FLAG_UPDATE_CURRENT | android.app.PendingIntent.FLAG_IMMUTABLE));
            }
        }
        // Rescheduling runs after any settling, so reminders are set again only for debts still
        // open.
        app.debt.util.DebtHelper.rescheduleAllDebts(activity, db);
        // The toast reads the account found before its entries were marked paid, so a zero balance
        // reports the account as closed.
        ShopViewsKt.showToast(activity, account != null && account.balance == 0 ? "الحساب اتقفل" : "اتسجلت الحركة");
        activity.renderScreen();
    }

    /** The report key's first part is the period it was made for. */
    private static String periodLabel(String key, int days) {
        // The key's first '|'-separated part is the period: "week|…" gives the seven-day label. A
        // key without '|' is matched whole.
        String period = key.split("\\|")[0];
        switch (period) {
            case "today": return "النهاردة";
            case "yesterday": return "إمبارح";
            case "week": return "آخر 7 أيام";
            case "month": return "آخر 30 يوم";
            // Any other period is labelled as one day when days is 1, and as a custom period
            // otherwise.
            default: return days == 1 ? "يوم" : "فترة مخصصة";
        }
    }

    /**
     * Builds the report of the count days starting on start's day, and the same number of days
     * before them for comparison, from the database.
     */
    public static ReportSnapshot load(com.cylenix.shop.MainActivity activity, String key, long start, int count) {
        SalesDatabase db = activity.getDatabase();
        // The window runs from the start of start's day to the end of day count: with count 7,
        // from Wednesday 00:00 it ends at the end of the next Tuesday. The comparison window is
        // the seven days before, ending 1 ms before from.
        long from = ArabicText.startOfDay(start);
        long to = ArabicText.endOfDay(ArabicText.addDays(count - 1, from));
        long prevFrom = ArabicText.addDays(-count, from);
        // A one-day window shows a single full date; longer ones show short start and end dates
        // with a dash.
        String rangeText = count == 1 ? ArabicText.formatFullDate(from)
                : ArabicText.formatShortDate(from) + " – " + ArabicText.formatShortDate(to);
        ReportWindow window = new ReportWindow(from, to, prevFrom, from - 1, periodLabel(key, count), rangeText, count, true);
        // The window bounds are passed as strings so the queries can bind them as parameters.
        String[] range = {String.valueOf(from), String.valueOf(to)};
        SalesSummary summary = db.getSummary(from, to);
        SalesSummary prevSummary = db.getSummary(prevFrom, from - 1);
        CostQuality quality = db.getSaleLineCounts(from, to);
        // A line's cost prefers the wholesale price stored on the sale line, then the stored unit
        // cost, and then the product's current wholesale price, times the quantity: unit_wholesale
        // 0, unit_cost 30, qty 2 gives 60.
        String lineCost = "CASE WHEN si.unit_wholesale>0 THEN si.unit_wholesale WHEN si.unit_cost>0 THEN si.unit_cost"
                + " ELSE COALESCE(p.wholesale,0) END * si.qty";
        double items = 0;
        long discounts = 0;
        // Counts the quantity sold and the line discounts, leaving out 'return' sales. Each line
        // adds max(unit_price*qty − line_total, 0), so price 100, qty 3, line total 270 adds 30,
        // and lines sold above list price add nothing.
        try (android.database.Cursor c = db.getReadableDatabase().rawQuery("SELECT COALESCE(SUM(si.qty),0),"
                + " COALESCE(SUM(MAX(si.unit_price*si.qty - si.line_total, 0)),0) FROM sale_items si"
                + " JOIN sales s ON s.id=si.sale_id WHERE s.ts BETWEEN ? AND ? AND s.note<>'return'", range)) {
            if (c.moveToNext()) {
                items = c.getDouble(0);
                discounts = Math.round(c.getDouble(1));
            }
        }
        java.util.ArrayList products = new java.util.ArrayList();
        // This query has no return filter, unlike the totals above. LEFT JOIN keeps lines of
        // deleted products under an empty name, HAVING drops products whose summed quantity is not
        // positive, and rows are sorted by revenue.
        try (android.database.Cursor c = db.getReadableDatabase().rawQuery("SELECT COALESCE(p.name,''), SUM(si.qty), SUM(si.line_total),"
                + " SUM(si.line_total) - SUM(" + lineCost + "), COALESCE(p.unit,'') FROM sale_items si"
                + " JOIN sales s ON s.id=si.sale_id LEFT JOIN products p ON p.id=si.product_id"
                + " WHERE s.ts BETWEEN ? AND ? GROUP BY si.product_id HAVING SUM(si.qty)>0 ORDER BY 3 DESC", range)) {
            while (c.moveToNext()) {
                // TopProduct takes quantity, revenue, profit, name and unit; the profit column is
                // rounded to a long.
                products.add(new TopProduct(c.getDouble(1), c.getLong(2), Math.round(c.getDouble(3)), c.getString(0), c.getString(4)));
            }
        }
        // The ten best products are copied out, so top is not a view backed by products.
        java.util.List top = new java.util.ArrayList(products.subList(0, Math.min(10, products.size())));
        java.util.ArrayList expenses = new java.util.ArrayList();
        // Expenses of the window, newest first.
        try (android.database.Cursor c = db.getReadableDatabase().rawQuery(
                "SELECT id, ts, amount, label FROM expenses WHERE ts BETWEEN ? AND ? ORDER BY ts DESC", range)) {
            while (c.moveToNext()) {
                expenses.add(new Expense(c.getLong(0), c.getLong(1), c.getLong(2), c.getString(3)));
            }
        }
        // Sales and profit per hour for one day, per day for longer windows, every slot shown.
        boolean hourly = count == 1;
        java.util.ArrayList chartSales = new java.util.ArrayList();
        java.util.ArrayList chartProfit = new java.util.ArrayList();
        java.util.ArrayList dayPoints = new java.util.ArrayList();
        // LinkedHashMap keeps the slots in insertion order: hours 00 to 23, or each day from from
        // onwards, with zero sales and profit until filled.
        java.util.LinkedHashMap<String, long[]> slots = new java.util.LinkedHashMap<>();
        if (hourly) {
            for (int h = 0; h < 24; h++) {
                // Hour keys are two digits so they equal strftime('%H') keys such as "07".
                slots.put(String.format(java.util.Locale.US, "%02d", h), new long[2]);
            }
        } else {
            // Day keys use the device's default time zone, the same local time the SQL 'localtime'
            // modifier uses, so both sides produce the same key.
            java.text.SimpleDateFormat dayKey = new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US);
            for (int d = 0; d < count; d++) {
                slots.put(dayKey.format(new java.util.Date(ArabicText.addDays(d, from))), new long[2]);
            }
        }
        // The strftime format is bound as the first parameter, so one query serves both
        // granularities; returns are not filtered out here.
        try (android.database.Cursor c = db.getReadableDatabase().rawQuery("SELECT strftime(?, s.ts/1000, 'unixepoch', 'localtime') k,"
                + " SUM(s.total), SUM(s.total) - SUM(" + db.saleCostSql + ") FROM sales s WHERE s.ts BETWEEN ? AND ? GROUP BY k",
                new String[]{hourly ? "%H" : "%Y-%m-%d", range[0], range[1]})) {
            while (c.moveToNext()) {
                long[] slot = slots.get(c.getString(0));
                // A row whose key has no slot is dropped instead of adding a new point.
                if (slot != null) {
                    slot[0] = c.getLong(1);
                    slot[1] = c.getLong(2);
                }
            }
        }
        DayPoint bestDay = null;
        for (java.util.Map.Entry<String, long[]> slot : slots.entrySet()) {
            String k = slot.getKey();
            // An hour key "07" becomes the label "7"; a day key "yyyy-MM-dd" becomes its day and
            // month as "dd/MM".
            String label = hourly ? String.valueOf(Integer.parseInt(k)) : k.substring(8) + "/" + k.substring(5, 7);
            chartSales.add(new l1.a_2(label, slot.getValue()[0]));
            chartProfit.add(new l1.a_2(label, slot.getValue()[1]));
            if (!hourly) {
                DayPoint point = new DayPoint(slot.getValue()[0], slot.getValue()[1], k);
                dayPoints.add(point);
                // Only a day with positive revenue can be best, and a tie keeps the earlier day.
                // bestDay stays null for hourly reports or when no day sold.
                if (point.revenue > 0 && (bestDay == null || point.revenue > bestDay.revenue)) {
                    bestDay = point;
                }
            }
        }
        java.util.ArrayList stockByUnit = db.queryRows("SELECT unit, COUNT(*), 0, COALESCE(SUM(stock),0) FROM products"
                + " WHERE active=1 GROUP BY unit ORDER BY 2 DESC", null);
        int unpriced = 0;
        // Counts active products whose selling price is zero or less.
        try (android.database.Cursor c = db.getReadableDatabase().rawQuery("SELECT COUNT(*) FROM products WHERE active=1 AND selling<=0", null)) {
            if (c.moveToNext()) {
                unpriced = c.getInt(0);
            }
        }
        // The hour, weekday, customer and expense-group queries all exclude 'return' sales except
        // the expense one, which reads expenses only. Customers are trimmed, blanks are skipped
        // and only the top five by total are kept.
        java.util.ArrayList hours = db.queryRows("SELECT strftime('%H', ts/1000, 'unixepoch', 'localtime') h, SUM(total), COUNT(*)"
                + " FROM sales WHERE ts BETWEEN ? AND ? AND note<>'return' GROUP BY h ORDER BY h", range);
        java.util.ArrayList weekdays = db.queryRows("SELECT strftime('%w', ts/1000, 'unixepoch', 'localtime') d, SUM(total), COUNT(*)"
                + " FROM sales WHERE ts BETWEEN ? AND ? AND note<>'return' GROUP BY d ORDER BY d", range);
        java.util.ArrayList customers = db.queryRows("SELECT TRIM(customer) c, SUM(total), COUNT(*) FROM sales"
                + " WHERE ts BETWEEN ? AND ? AND note<>'return' AND TRIM(customer)<>'' GROUP BY c ORDER BY 2 DESC LIMIT 5", range);
        java.util.ArrayList expenseGroups = db.queryRows("SELECT TRIM(label) l, SUM(amount), COUNT(*) FROM expenses"
                + " WHERE ts BETWEEN ? AND ? GROUP BY l ORDER BY 2 DESC", range);
        // Idle stock is active products with stock on hand and no sale line in the window. Each is
        // valued at stock times wholesale, or cost when wholesale is not positive, and CAST AS
        // INTEGER truncates: 2.5 × 41 = 102.5 gives 102.
        java.util.ArrayList idleAll = db.queryRows("SELECT p.name, CAST(p.stock * CASE WHEN p.wholesale>0 THEN p.wholesale ELSE p.cost END AS INTEGER) v,"
                + " 0, p.stock, p.unit FROM products p WHERE p.active=1 AND p.stock>0 AND NOT EXISTS(SELECT 1 FROM sale_items si"
                + " JOIN sales s ON s.id=si.sale_id WHERE si.product_id=p.id AND s.ts BETWEEN ? AND ?) ORDER BY v DESC", range);
        // idleValue adds up every idle product, while the snapshot keeps only the first ten rows
        // together with the full count.
        long idleValue = 0;
        for (Object row : idleAll) {
            idleValue += ((NamedValue) row).value;
        }
        java.util.ArrayList noWholesale = new java.util.ArrayList();
        // Active products with neither a wholesale price nor a cost, in name order.
        try (android.database.Cursor c = db.getReadableDatabase().rawQuery("SELECT " + db.productColumns
                + " FROM products WHERE active=1 AND wholesale<=0 AND cost<=0 ORDER BY name", null)) {
            while (c.moveToNext()) {
                noWholesale.add(SalesDatabase.readProduct(c));
            }
        }
        // The best sellers of the period lead, so the advice names them first.
        noWholesale.sort(new FieldComparator(0, top));
        long now = System.currentTimeMillis();
        long overdue = 0;
        int overdueCount = 0;
        long week = 0;
        // Only unpaid "on" debts with a due date count. CASE without ELSE yields NULL, which SUM
        // and COUNT skip: overdue is due before now, counted once per name, and week is due in the
        // next 7 × 86,400,000 ms.
        try (android.database.Cursor c = db.getReadableDatabase().rawQuery("SELECT COALESCE(SUM(CASE WHEN due_at<? THEN amount END),0),"
                + " COUNT(DISTINCT CASE WHEN due_at<? THEN name END), COALESCE(SUM(CASE WHEN due_at>=? AND due_at<? THEN amount END),0)"
                + " FROM debts WHERE paid=0 AND kind='on' AND due_at>0",
                new String[]{String.valueOf(now), String.valueOf(now), String.valueOf(now), String.valueOf(now + 7 * 86400000L)})) {
            if (c.moveToNext()) {
                overdue = c.getLong(0);
                overdueCount = c.getInt(1);
                week = c.getLong(2);
            }
        }
        // The snapshot records activity.dataVersion with the key, together with every figure
        // gathered above.
        return new ReportSnapshot(key, activity.dataVersion, window, summary, prevSummary, quality, quality.missingProducts,
                items, db.getStockSummary(), top, db.listLowStock(10), expenses, chartSales, chartProfit, stockByUnit, unpriced,
                discounts, hours, weekdays, customers, expenseGroups, new java.util.ArrayList(idleAll.subList(0, Math.min(10, idleAll.size()))),
                idleAll.size(), idleValue, products, bestDay, db.totalDebt(), overdue, overdueCount, week, noWholesale);
    }

    /** The report's sections after the sales details: expenses, debts, stock and what the data lacks. */
    public static void fillReport(com.cylenix.shop.MainActivity activity, android.widget.LinearLayout parent, ReportSnapshot snap) {
        // The expense section appears only when the window has expense groups; each row shows the
        // group's count and total.
        if (!snap.expenseGroups.isEmpty()) {
            parent.addView(ShopViewsKt.createSectionTitle(activity, "المصروفات"));
            java.util.List rows = new java.util.ArrayList();
            for (Object item : snap.expenseGroups) {
                NamedValue group = (NamedValue) item;
                rows.add(ShopViewsKt.createListRow(activity, group.name, group.count + " مرة",
                        new android.view.View[]{ShopViewsKt.createTitleText(activity, ArabicText.formatAmount(group.value) + " ج.م", ShopViewsKt.colorWarning, 0)},
                        0, 0, null, 56));
            }
            parent.addView(ShopViewsKt.createStack(activity, rows));
        }
        // The debt section appears only when open debt is positive, and then its overdue and
        // this-week rows show even when they are zero. The open-debt row's tap is handled by
        // ScreenActions mode 27.
        if (snap.debtOpen > 0) {
            parent.addView(ShopViewsKt.createSectionTitle(activity, "الديون"));
            java.util.List rows = new java.util.ArrayList();
            rows.add(ShopViewsKt.createListRow(activity, "ديون مفتوحة ليك", "", new android.view.View[]{ShopViewsKt.createTitleText(activity,
                    ArabicText.formatAmount(snap.debtOpen) + " ج.م", ShopViewsKt.colorDanger, 0)}, 0, 0, new ScreenActions(activity, 27), 24));
            rows.add(ShopViewsKt.createListRow(activity, "متأخرة", snap.debtOverdueCount + " شخص", new android.view.View[]{ShopViewsKt.createTitleText(activity,
                    ArabicText.formatAmount(snap.debtOverdue) + " ج.م", snap.debtOverdue > 0 ? ShopViewsKt.colorDanger : ShopViewsKt.colorText, 0)}, 0, 0, null, 56));
            rows.add(ShopViewsKt.createListRow(activity, "مستحقة الأسبوع ده", "", new android.view.View[]{ShopViewsKt.createTitleText(activity,
                    ArabicText.formatAmount(snap.debtWeek) + " ج.م", 0, 2)}, 0, 0, null, 56));
            parent.addView(ShopViewsKt.createStack(activity, rows));
        }
        // The stock section is always drawn: cost value with retail value beneath, out-of-stock
        // and low counts, idle stock when there is any, then one row for each low product.
        InventoryStats inv = snap.inventory;
        parent.addView(ShopViewsKt.createSectionTitle(activity, "المخزون"));
        java.util.List rows = new java.util.ArrayList();
        rows.add(ShopViewsKt.createListRow(activity, "قيمته بالتكلفة", "بسعر البيع " + ArabicText.formatAmount(inv.retailValue) + " ج.م",
                new android.view.View[]{ShopViewsKt.createTitleText(activity, ArabicText.formatAmount(inv.costValue) + " ج.م", 0, 2)}, 0, 0, null, 56));
        rows.add(ShopViewsKt.createListRow(activity, "خلصوا / قربوا يخلصوا", "", new android.view.View[]{ShopViewsKt.createTitleText(activity,
                inv.outCount + " / " + inv.lowCount, inv.outCount > 0 ? ShopViewsKt.colorDanger : ShopViewsKt.colorText, 0)}, 0, 0, null, 56));
        if (snap.idleCount > 0) {
            rows.add(ShopViewsKt.createListRow(activity, "مخزون راكد", snap.idleCount + " صنف مااتباعش في الفترة",
                    new android.view.View[]{ShopViewsKt.createTitleText(activity, ArabicText.formatAmount(snap.idleValue) + " ج.م", ShopViewsKt.colorWarning, 0)},
                    0, 0, null, 56));
        }
        for (Object item : snap.low) {
            Product product = (Product) item;
            rows.add(ShopViewsKt.createListRow(activity, product.name, "قرب يخلص", new android.view.View[]{ShopViewsKt.createTitleText(activity,
                    ArabicText.formatNumber(product.stock), ShopViewsKt.colorWarning, 0)}, 0, 0, null, 56));
        }
        parent.addView(ShopViewsKt.createStack(activity, rows));
        // The missing-data section appears when any of its three checks finds something, and holds
        // a row for each one found; the no-wholesale row's tap is handled by ScreenActions mode 7.
        if (snap.unpriced > 0 || !snap.noWholesale.isEmpty() || snap.quality.missingLines > 0) {
            parent.addView(ShopViewsKt.createSectionTitle(activity, "بيانات ناقصة"));
            java.util.List notes = new java.util.ArrayList();
            if (snap.unpriced > 0) {
                notes.add(ShopViewsKt.createListRow(activity, snap.unpriced + " صنف من غير سعر بيع", "سعّرهم عشان يتحسبوا",
                        new android.view.View[0], 0, 0, null, 56));
            }
            if (!snap.noWholesale.isEmpty()) {
                notes.add(ShopViewsKt.createListRow(activity, snap.noWholesale.size() + " صنف من غير سعر جملة", "المكسب بتاعهم مش محسوب صح",
                        new android.view.View[0], 0, 0, new ScreenActions(activity, 7), 24));
            }
            if (snap.quality.missingLines > 0) {
                notes.add(ShopViewsKt.createListRow(activity, snap.quality.missingLines + " سطر بيع من غير تكلفة", "المكسب الحقيقي أقل من المكتوب",
                        new android.view.View[0], 0, 0, null, 56));
            }
            parent.addView(ShopViewsKt.createStack(activity, notes));
        }
    }

    // ==== plans, credits and the paywall ====

    /** Opens the PRICING screen: the plan, its credits and their log, and the offers. */
    public static void openPricing(com.cylenix.shop.MainActivity activity) {
        // Navigation alone opens the screen.
        activity.navigateTo(Screen.PRICING);
    }
}
