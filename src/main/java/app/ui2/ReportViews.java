package app.ui2;

import android.app.AlertDialog;
import android.app.Dialog;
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

/** Static view builders and helpers of the screens that MainActivity renders. */
public final class ReportViews {

    private ReportViews() {
    }

    // ==== products, categories and stock (issue 7) ====

    /** Filter of the products list: "all", "low" (stock of 3 or less), "unpriced" or "nowholesale". */
    public static String currentPeriod = "all";

    /** Sort orders of the products list: the key kept in settings:product_sort and its label. */
    public static final List sortOptions = Arrays.asList(
            new l1.a_2("name", "\u0627\u0644\u0627\u0633\u0645"),
            new l1.a_2("newest", "\u0627\u0644\u0623\u062d\u062f\u062b"),
            new l1.a_2("oldest", "\u0627\u0644\u0623\u0642\u062f\u0645"),
            new l1.a_2("price_low", "\u0627\u0644\u0633\u0639\u0631: \u0627\u0644\u0623\u0642\u0644"),
            new l1.a_2("price_high", "\u0627\u0644\u0633\u0639\u0631: \u0627\u0644\u0623\u0639\u0644\u0649"),
            new l1.a_2("stock_low", "\u0627\u0644\u0645\u062e\u0632\u0648\u0646: \u0627\u0644\u0623\u0642\u0644"),
            new l1.a_2("margin", "\u0647\u0627\u0645\u0634 \u0627\u0644\u0631\u0628\u062d: \u0627\u0644\u0623\u0642\u0644"));

    /** The order of a sort key; equal products go by name. An unknown key sorts by name. */
    public static Comparator productComparator(String key) {
        int kind;
        switch (key == null ? "" : key) {
            case "newest": kind = 14; break;
            case "oldest": kind = 10; break;
            case "price_low": kind = 11; break;
            case "price_high": kind = 13; break;
            case "stock_low": kind = 12; break;
            case "margin": kind = 0; break;
            default: return new TieBreakComparator(Collator.getInstance(new Locale("ar")), 1);
        }
        return new TieBreakComparator(new SortComparator(kind), 0);
    }

    /** A column spinner whose first entry means "no column": index -1 selects it. */
    public static Spinner createSpinner(MainActivity activity, ArrayList items, int index) {
        Spinner spinner = ShopViewsKt.createSpinner(activity, items);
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
        String price = p.sellingPrice > 0 ? MainActivity.formatMoney(activity, p.sellingPrice)
                : "\u0645\u0646 \u063a\u064a\u0631 \u0633\u0639\u0631";
        String sub = compact ? UnitNames.formatProductQuantity(p, p.stock)
                : price + " \u2022 " + UnitNames.formatProductQuantity(p, p.stock);
        ArrayList<View> trailing = new ArrayList<>();
        TextView check = null;
        if (activity.busy2) {
            boolean selected = activity.selectedIds.contains(p.id);
            check = ShopViewsKt.styledTextDefault(activity, selected ? "\u2713" : "", 14.0F, true, ShopViewsKt.colorWhite, 4);
            check.setGravity(17);
            check.setBackground(ShopViewsKt.roundedRectDefault(activity, selected ? ShopViewsKt.colorPrimary : ShopViewsKt.colorCard, 7,
                    selected ? ShopViewsKt.colorPrimary : ShopViewsKt.colorBorder, 8));
            trailing.add(check);
        } else {
            if (p.stock <= 3.0) {
                trailing.add(ShopViewsKt.makeBadge(activity, p.stock <= 0.0 ? "\u062e\u0644\u0635"
                        : "\u0642\u0644\u064a\u0644", p.stock <= 0.0 ? 2 : 1));
            }
            if (editable) {
                TextView priceBadge = ShopViewsKt.makeBadge(activity, "\u0633\u0639\u0651\u0631", 0);
                priceBadge.setOnClickListener(v -> ShopViewsKt.showPriceDialog(activity, p));
                trailing.add(priceBadge);
            }
        }
        LinearLayout row = ShopViewsKt.listRow(activity, p.name, sub, trailing.toArray(new View[0]),
                ShopViewsKt.colorTextMuted, ShopViewsKt.colorText, null, 0x20);
        row.setTag(p.id);
        row.setClickable(true);
        if (check != null) {
            DeferredUiAction toggle = new DeferredUiAction(activity, p, check, countRef, 4);
            row.setOnClickListener(v -> toggle.invoke());
        } else {
            ProductDeleteAction open = new ProductDeleteAction(activity, p, editable ? 2 : 1);
            row.setOnClickListener(v -> open.b());
            if (editable) {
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
    public static void buildCategoryList(MainActivity activity, List items, x1.k_2 countRef, LinearLayout layout,
            boolean compact, boolean editable, String query) {
        activity.cachedQuery = query;
        layout.removeAllViews();
        List found = ArabicSearch.search(query, items, activity.buildCategoryMap());
        if (found.isEmpty()) {
            layout.addView(ShopViewsKt.styledTextDefault(activity, items.isEmpty()
                    ? "\u0645\u0641\u064a\u0634 \u0623\u0635\u0646\u0627\u0641 \u0647\u0646\u0627."
                    : "\u0645\u0641\u064a\u0634 \u0635\u0646\u0641 \u0628\u0627\u0644\u0627\u0633\u0645 \u062f\u0647.",
                    13.0F, false, ShopViewsKt.colorTextMuted, 4));
            activity.helper = null;
            return;
        }
        Ref.ObjectRef count = new Ref.ObjectRef();
        count.element = countRef.i;
        int wanted = Math.max(activity.pageSize, 25);
        Ref.IntRef next = new Ref.IntRef();
        PageRenderTask page = new PageRenderTask(next, found, activity, layout, compact, count, editable);
        activity.helper = page;
        while (activity.helper != null && next.element < Math.min(wanted, found.size())) {
            page.invoke();
        }
        if (next.element >= found.size()) {
            activity.helper = null;
        }
    }

    /** Product picker rows of query: a tap closes the picker (held by dialogRef) and hands the product on. */
    public static void populateCategoryList(LinearLayout layout, List list, Map map, MainActivity activity,
            Ref.ObjectRef dialogRef, Function1 onPick, String query) {
        layout.removeAllViews();
        List found = ArabicSearch.search(query, list, map);
        int shown = 0;
        for (Object o : found) {
            if (shown++ >= 40) {
                break;
            }
            Product p = (Product) o;
            LinearLayout row = ShopViewsKt.listRow(activity, p.name, pickerLine(activity, p), new View[0],
                    ShopViewsKt.colorTextMuted, ShopViewsKt.colorText, null, 0x20);
            row.setClickable(true);
            row.setOnClickListener(v -> {
                Dialog dialog = (Dialog) dialogRef.element;
                if (dialog != null) {
                    dialog.dismiss();
                }
                onPick.invoke(p);
            });
            layout.addView(row);
        }
        if (found.isEmpty()) {
            layout.addView(ShopViewsKt.styledTextDefault(activity, "\u0645\u0641\u064a\u0634 \u0635\u0646\u0641 \u0628\u0627\u0644\u0627\u0633\u0645 \u062f\u0647.",
                    13.0F, false, ShopViewsKt.colorTextMuted, 4));
        }
    }

    private static String pickerLine(MainActivity activity, Product p) {
        return MainActivity.formatMoney(activity, p.sellingPrice) + " \u2022 " + UnitNames.formatProductQuantity(p, p.stock);
    }

    /** A searchable product list in a dialog; the picked product goes to onPick. */
    public static void showCategoryPickerSimple(MainActivity activity, String title, String subtitle, Function1 onPick,
            int mask) {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        int pad = ShopViewsKt.dp(activity, 16);
        layout.setPadding(pad, pad / 2, pad, pad / 2);
        if (subtitle != null && subtitle.length() > 0) {
            layout.addView(ShopViewsKt.styledTextDefault(activity, subtitle, 13.0F, false, ShopViewsKt.colorTextMuted, 4));
        }
        LinearLayout list = new LinearLayout(activity);
        list.setOrientation(LinearLayout.VERTICAL);
        List products = activity.getItems();
        Map aliases = activity.buildCategoryMap();
        Ref.ObjectRef dialogRef = new Ref.ObjectRef();
        SearchSubmitAction submit = new SearchSubmitAction(list, products, aliases, activity, dialogRef, onPick);
        layout.addView(ShopViewsKt.searchBar(activity, "\u0627\u0633\u0645 \u0627\u0644\u0635\u0646\u0641", "", true, new w1.l_2() {
            @Override
            public Object e(Object text) {
                return submit.invoke(text);
            }
        }));
        layout.addView(list);
        ScrollView scroll = new ScrollView(activity);
        scroll.addView(layout);
        AlertDialog dialog = new AlertDialog.Builder(activity).setTitle(title).setView(scroll)
                .setNegativeButton("\u0625\u0644\u063a\u0627\u0621", null).create();
        dialogRef.element = dialog;
        dialog.setOnShowListener(new DialogShowListener2(activity, dialog, 16));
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
        int limit = Math.min(found.size(), activity.pageSize);
        for (int i = 0; i < limit; i++) {
            Product p = (Product) found.get(i);
            LinearLayout row = ShopViewsKt.listRow(activity, p.name, UnitNames.formatProductQuantity(p, p.stock), new View[0],
                    ShopViewsKt.colorTextMuted, ShopViewsKt.colorText, null, 0x20);
            row.setClickable(true);
            row.setOnClickListener(v -> {
                if (activity.activeDialog != null) {
                    activity.activeDialog.dismiss();
                }
                showMovementDialog(activity, p.name, p.id);
            });
            target.addView(row);
        }
        if (found.size() > limit) {
            TextView more = ShopViewsKt.styledTextDefault(activity, "\u0639\u0631\u0636 \u0627\u0644\u0645\u0632\u064a\u062f", 13.0F, true, ShopViewsKt.colorPrimary, 4);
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
        Product product = productId != null ? activity.getDatabase().getProduct(productId) : null;
        if (product == null) {
            LinearLayout layout = new LinearLayout(activity);
            layout.setOrientation(LinearLayout.VERTICAL);
            int pad = ShopViewsKt.dp(activity, 16);
            layout.setPadding(pad, pad / 2, pad, pad / 2);
            LinearLayout list = new LinearLayout(activity);
            list.setOrientation(LinearLayout.VERTICAL);
            List items = activity.getItems();
            activity.pageSize = 40;
            layout.addView(ShopViewsKt.searchBar(activity, "\u0627\u0633\u0645 \u0627\u0644\u0635\u0646\u0641", name == null ? "" : name, true,
                    new ShopActionHandler(activity, items, list, 5)));
            layout.addView(list);
            ScrollView scroll = new ScrollView(activity);
            scroll.addView(layout);
            AlertDialog dialog = new AlertDialog.Builder(activity).setTitle("\u062d\u0631\u0643\u0629 \u0645\u062e\u0632\u0648\u0646")
                    .setView(scroll).setNegativeButton("\u0625\u0644\u063a\u0627\u0621", null).create();
            activity.activeDialog = dialog;
            dialog.setOnShowListener(new DialogShowListener2(activity, dialog, 14));
            renderCategories(activity, items, list, name == null ? "" : name);
            dialog.show();
            return;
        }
        String[] labels = {"\u0625\u0636\u0627\u0641\u0629 \u0644\u0644\u0645\u062e\u0632\u0648\u0646",
                "\u0633\u062d\u0628 \u0645\u0646 \u0627\u0644\u0645\u062e\u0632\u0648\u0646",
                "\u0636\u0628\u0637 \u0627\u0644\u0631\u0635\u064a\u062f"};
        String[] modes = {"add", "remove", "set"};
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(product.name + " \u2014 " + UnitNames.formatProductQuantity(product, product.stock))
                .setItems(labels, (d, which) -> ShopViewsKt.showInputDialog(activity, labels[which],
                        "\u0627\u0644\u0643\u0645\u064a\u0629 (" + UnitNames.unitOf(product) + ")",
                        new ShopActionHandler(activity, product, modes[which], 3)))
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
        AlertDialog dialog = new AlertDialog.Builder(activity).setTitle("\u0646\u0627\u0642\u0635 \u0645\u062e\u0632\u0648\u0646")
                .setView(layout).setPositiveButton("\u062a\u0645\u0627\u0645", null).create();
        for (Object o : shortages) {
            StockShortage s = (StockShortage) o;
            LinearLayout row = ShopViewsKt.listRow(activity, s.name,
                    "\u0627\u0644\u0645\u062a\u0627\u062d " + UnitNames.formatQuantity(s.available, s.unit)
                            + " \u0648\u0627\u0644\u0645\u0637\u0644\u0648\u0628 " + UnitNames.formatQuantity(s.requested, s.unit),
                    new View[0], ShopViewsKt.colorDanger, ShopViewsKt.colorText, null, 0x20);
            row.setClickable(true);
            row.setOnClickListener(v -> {
                dialog.dismiss();
                showMovementDialog(activity, s.name, s.productId);
            });
            layout.addView(row);
        }
        dialog.setOnShowListener(new DialogShowListener2(activity, dialog, 12));
        dialog.show();
    }

    /** A report row of one product: quantity sold and revenue, with its profit. */
    public static View buildStockRow(MainActivity activity, TopProduct p) {
        TextView profit = ShopViewsKt.makeBadge(activity, MainActivity.formatMoney(activity, p.profit), p.profit < 0 ? 2 : 0);
        return ShopViewsKt.listRow(activity, p.name,
                UnitNames.formatQuantity(p.quantity, p.unit) + " \u2022 " + MainActivity.formatMoney(activity, p.revenue),
                new View[]{profit}, ShopViewsKt.colorTextMuted, ShopViewsKt.colorText, null, 0x20);
    }


    // ==== sales, invoices and receipts (issue 8) ====

    /** Opens the INVOICE editor on a new invoice with the store's VAT and service rates. */
    public static void openNewInvoice(com.cylenix.shop.MainActivity activity) {
        android.content.SharedPreferences session = activity.getSharedPreferences("session", 0);
        activity.activeInvoice = new Bill("", (double) session.getFloat("vat_rate", 14.0f),
                (double) session.getFloat("service_rate", 12.0f), 0.0d);
        activity.navigateTo(Screen.INVOICE);
    }

    /** The receipt as it prints, full width in a scrolling dialog. */
    public static void showInvoicePreview(com.cylenix.shop.MainActivity activity, ReceiptData receipt) {
        android.widget.ImageView image = new android.widget.ImageView(activity);
        image.setAdjustViewBounds(true);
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
            if (product != null && product.stock <= 0.0d && !names.contains(product.name)) {
                names.add(product.name);
            }
        }
        return names.isEmpty() ? null : "خلص من المخزون: " + android.text.TextUtils.join("، ", names);
    }

    /** Owners, and staff given invoices.create (a session without is_owner is the owner's). */
    public static boolean canCreateInvoices(com.cylenix.shop.MainActivity activity) {
        android.content.SharedPreferences session = activity.getSharedPreferences("session", 0);
        boolean owner = session.contains("is_owner") ? session.getBoolean("is_owner", true) : true;
        return owner || activity.isAllowed("invoices.create");
    }

    public static void updateDiscountPreview(android.widget.EditText field, android.widget.TextView preview, Bill bill) {
        ActionHelper.updateDiscountPreview(field, preview, bill);
    }

    // ==== expenses, debts and reports (issue 9) ====

    // ==== accounts, settings, sync and staff (issue 10) ====

    // ==== voice and AI assistant (issue 11) ====

    // ==== plans, credits and the paywall (issue 12) ====

    /** Opens the PRICING screen: the plan, its credits and their log, and the offers. */
    public static void openPricing(com.cylenix.shop.MainActivity activity) {
        activity.navigateTo(Screen.PRICING);
    }
}
