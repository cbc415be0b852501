/*
 * Runs one invoice action for MainActivity as a no-argument Kotlin function, chosen by the action
 * code given at construction and applied to the shared Bill. Finishing first checks emptiness,
 * sold-out items, stock shortages and the session role. Owners then confirm through a dialog that
 * runs a new InvoiceActions with code 1, while deleting goes through a confirm dialog that runs
 * code 4. Other codes save a draft, edit the overall discount in a dialog, or build a ReceiptData
 * snapshot, which is the only result that is not Unit.
 */
package app.ui2;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylenix.shop.MainActivity;

import app.session.SessionUtils;

import java.util.ArrayList;
import java.util.List;
import kotlin.Unit;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;
import kotlin.collections.CollectionsKt;
import support.Outlined;
import android.content.Context;
import kotlin.jvm.functions.Function0;

public final class InvoiceActions extends Lambda implements Function0 {
    /**
     * Codes 0 to 6 are handled explicitly, and any other value builds the receipt.
     */
    public final int action;
    public final MainActivity activity;
    public final Bill invoice;

    public InvoiceActions(int action, MainActivity activity, Bill invoice) {
        super(0);
        this.action = action;
        this.activity = activity;
        this.invoice = invoice;
    }

    /**
     * The two-argument form always means delete (code 4); case 6 uses it as the confirm action.
     */
    public InvoiceActions(MainActivity activity, Bill invoice) {
        super(0);
        this.action = 4;
        this.invoice = invoice;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        switch (this.action) {
            case 0:
                try {
                    // saveInvoice with FINAL can throw NotEnoughStockException. The remaining
                    // steps are then skipped, so the invoice stays active and the shortage dialog
                    // lists e.items.
                    long invoiceId = this.activity.getDatabase().saveInvoice(this.invoice, "FINAL");
                    this.activity.getResolver().refresh();
                    this.activity.activeInvoice = null;
                    this.activity.navigateTo(Screen.INVOICES);
                    // The number shown is looked up in the database from the returned row id, not
                    // read from the Bill.
                    ShopViewsKt.showReplyDialog(this.activity, "الفاتورة #" + this.activity.getDatabase().getInvoiceNumber(Long.valueOf(invoiceId)) + " اتعمدت.");
                } catch (NotEnoughStockException e) {
                    ReportViews.showLowStockDialog(this.activity, e.items);
                }
                return Unit.INSTANCE;
            case 1:
                try {
                    // Same finalizing steps as case 0; the owner confirmation dialog in case 2
                    // runs this code.
                    long invoiceId2 = this.activity.getDatabase().saveInvoice(this.invoice, "FINAL");
                    this.activity.getResolver().refresh();
                    this.activity.activeInvoice = null;
                    this.activity.navigateTo(Screen.INVOICES);
                    ShopViewsKt.showReplyDialog(this.activity, "الفاتورة #" + this.activity.getDatabase().getInvoiceNumber(Long.valueOf(invoiceId2)) + " اتعمدت.");
                } catch (NotEnoughStockException e2) {
                    ReportViews.showLowStockDialog(this.activity, e2.items);
                }
                return Unit.INSTANCE;
            case 2:
                // Checks run in order and stop at the first problem: the empty-state screen, no
                // items, a sold-out message, then stock shortages from the database.
                if (!this.activity.showEmptyState()) {
                    if (this.invoice.items.isEmpty()) {
                        ShopViewsKt.showToast(this.activity, "ضيف صنف الأول");
                    } else {
                        String buildSoldOutMessage = ReportViews.buildSoldOutMessage(this.activity, this.invoice);
                        if (buildSoldOutMessage != null) {
                            ShopViewsKt.showToast(this.activity, buildSoldOutMessage);
                        } else {
                            List<InvoiceLine> list = this.invoice.items;
                            ArrayList findItemShortages = this.activity.getDatabase().findItemShortages(list);
                            if (!findItemShortages.isEmpty()) {
                                ReportViews.showLowStockDialog(this.activity, findItemShortages);
                            } else {
                                // Non-owner sessions need the create permission and register the invoice on the server;
                                // owners confirm and save locally.
                                SharedPreferences sharedPreferences = this.activity.getSharedPreferences("session", Context.MODE_PRIVATE);
                                // A missing is_owner key counts as owner: contains() is false, so
                                // the whole test is false and the confirm branch runs. Only a
                                // stored false marks a non-owner.
                                if (sharedPreferences.contains("is_owner") ? !sharedPreferences.getBoolean("is_owner", true) : false) {
                                    SharedPreferences sharedPreferences2 = this.activity.getSharedPreferences("session", Context.MODE_PRIVATE);
                                    if (sharedPreferences2.contains("is_owner") ? !sharedPreferences2.getBoolean("is_owner", true) : false) {
                                        if (!this.activity.isAllowed("invoices.create")) {
                                            ShopViewsKt.showToast(this.activity, "مفيش صلاحية إنشاء فواتير.");
                                        } else {
                                            // Each line is reduced to product id, quantity and
                                            // discount for the server request. The list is
                                            // presized to the item count, or 10 when the size is
                                            // unknown.
                                            ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(list, 10));
                                            for (InvoiceLine invoiceLine : list) {
                                                arrayList.add(new l1.e_2(invoiceLine.productId, Double.valueOf(invoiceLine.qty), Double.valueOf(invoiceLine.discount)));
                                            }
                                            ShopViewsKt.showToast(this.activity, "بسجل الفاتورة على السيرفر…");
                                            // Registration runs on the executor with the Bill and
                                            // the reduced lines; this branch does no local save.
                                            this.activity.executor.execute(new UiTask(this.activity, this.invoice, arrayList));
                                        }
                                    }
                                } else {
                                    MainActivity mainActivity = this.activity;
                                    ShopViewsKt.showConfirmDialog(mainActivity, "اعتماد الفاتورة", "هتتسجل بيعة وتتخصم من المخزون. متأكد؟", "أيوه", new InvoiceActions(1, mainActivity, this.invoice));
                                }
                            }
                        }
                    }
                }
                return Unit.INSTANCE;
            case 3:
                // The returned row id is written back into the Bill, so the draft number, the
                // delete in case 4 and the receipt lookup all refer to this row.
                this.invoice.id = Long.valueOf(this.activity.getDatabase().saveInvoice(this.invoice, "DRAFT"));
                ShopViewsKt.showToast(this.activity, "اتحفظت مسودة #" + this.activity.getDatabase().getInvoiceNumber(this.invoice.id));
                this.activity.navigateTo(Screen.INVOICE);
                return Unit.INSTANCE;
            case 4:
                // A Bill that was never saved has a null id, so it is only dropped from memory.
                Long l = this.invoice.id;
                if (l != null) {
                    long longValue = l.longValue();
                    SalesDatabase database = this.activity.getDatabase();
                    SQLiteDatabase writableDatabase = database.getWritableDatabase();
                    // Items are deleted before their invoice inside one transaction. If either
                    // delete throws, setTransactionSuccessful is skipped and endTransaction rolls
                    // both back. notifyChanged sits in finally, so listeners are told even after a
                    // rollback.
                    writableDatabase.beginTransaction();
                    try {
                        writableDatabase.delete("invoice_items", "invoice_id=?", new String[]{String.valueOf(longValue)});
                        writableDatabase.delete("invoices", "id=?", new String[]{String.valueOf(longValue)});
                        writableDatabase.setTransactionSuccessful();
                    } finally {
                        writableDatabase.endTransaction();
                        database.notifyChanged();
                    }
                }
                this.activity.activeInvoice = null;
                this.activity.navigateTo(Screen.INVOICES);
                return Unit.INSTANCE;
            case 5:
                MainActivity mainActivity2 = this.activity;
                LinearLayout linearLayout = new LinearLayout(mainActivity2);
                linearLayout.setOrientation(LinearLayout.VERTICAL);
                linearLayout.setPadding(ShopViewsKt.dpToPx(mainActivity2, 20), ShopViewsKt.dpToPx(mainActivity2, 4), ShopViewsKt.dpToPx(mainActivity2, 20), ShopViewsKt.dpToPx(mainActivity2, 4));
                double d = this.invoice.discountRate;
                // The field starts empty when no discount is set; otherwise it shows the current
                // rate.
                EditText createEditText = ShopViewsKt.createEditText(mainActivity2, "نسبة الخصم %", d > 0.0 ? ArabicText.formatNumber(d) : "", true);
                int i = ShopViewsKt.colorTextMuted;
                TextView createTextViewDefaults = ShopViewsKt.createTextViewDefaults(mainActivity2, "", 12.5f, false, i, 4);
                createTextViewDefaults.setPadding(ShopViewsKt.dpToPx(mainActivity2, 2), ShopViewsKt.dpToPx(mainActivity2, 6), ShopViewsKt.dpToPx(mainActivity2, 2), ShopViewsKt.dpToPx(mainActivity2, 4));
                // The watcher recomputes the preview as the rate is typed. updateDiscountPreview
                // below fills the preview once before any edit.
                createEditText.addTextChangedListener(new SearchTextWatcher(createEditText, createTextViewDefaults, this.invoice));
                linearLayout.addView(ShopViewsKt.createTextViewDefaults(mainActivity2, "الخصم بيتطبق على الإجمالي بعد خصومات الأصناف.", 12.0f, false, i, 4));
                linearLayout.addView(ShopViewsKt.createFieldLabel(mainActivity2, "النسبة"));
                linearLayout.addView(createEditText);
                ViewGroup g = Outlined.linearLayout(mainActivity2, 0);
                // Preset chips for 5, 10, 15, 20 and 25 percent; each writes its value into the
                // rate field through AmountTextSetter.
                for (Number percent : CollectionsKt.<Number>listOf(new Double[]{Double.valueOf(5.0d), Double.valueOf(10.0d), Double.valueOf(15.0d), Double.valueOf(20.0d), Double.valueOf(25.0d)})) {
                    double doubleValue = percent.doubleValue();
                    g.addView(ShopViewsKt.createFilterChip(mainActivity2, Outlined.concat(ArabicText.formatNumber(doubleValue), "%"), false, new AmountTextSetter(createEditText, doubleValue, 1)));
                }
                HorizontalScrollView horizontalScrollView = new HorizontalScrollView(mainActivity2);
                horizontalScrollView.setHorizontalScrollBarEnabled(false);
                horizontalScrollView.setPadding(0, ShopViewsKt.dpToPx(mainActivity2, 6), 0, 0);
                horizontalScrollView.addView(g);
                linearLayout.addView(horizontalScrollView);
                linearLayout.addView(createTextViewDefaults);
                ReportViews.updateDiscountPreview(createEditText, createTextViewDefaults, this.invoice);
                // DialogClickListener4 applies the rate read from the field; the negative button
                // only closes the dialog.
                AlertDialog.Builder negativeButton = new AlertDialog.Builder(mainActivity2).setTitle("خصم إجمالي على الفاتورة").setView(linearLayout).setPositiveButton("تطبيق", new DialogClickListener4(createEditText, mainActivity2, this.invoice)).setNegativeButton("إلغاء", (DialogInterface.OnClickListener) null);
                AlertDialog create = negativeButton.create();
                // The neutral button (-3) for removing the discount is added only when a rate is
                // already above zero. Each path attaches a different show listener, and both are
                // set before show().
                if (this.invoice.discountRate > 0.0d) {
                    create.setOnShowListener(new DialogShowListener3(mainActivity2, create, this.invoice, 0));
                    create.setButton(-3, "شيل الخصم", (DialogInterface.OnClickListener) null);
                } else {
                    create.setOnShowListener(new DialogShowListener2(mainActivity2, create, 6));
                }
                create.show();
                return Unit.INSTANCE;
            case 6:
                MainActivity mainActivity3 = this.activity;
                // The message names the draft number only when the Bill has an id; confirming runs
                // the delete action.
                ShopViewsKt.showConfirmDialogOk(mainActivity3, "تمسح الفاتورة؟", this.invoice.id == null ? "الأصناف اللي ضفتها هتتشال." : "المسودة #" + this.activity.getDatabase().getInvoiceNumber(this.invoice.id) + " هتتمسح نهائي.", new InvoiceActions(mainActivity3, this.invoice));
                return Unit.INSTANCE;
            default:
                // Builds a receipt snapshot marked DRAFT, stamped with the current time rather
                // than a stored one.
                Long invoiceNumber = this.activity.getDatabase().getInvoiceNumber(this.invoice.id);
                StoreProfile loadSessionInfo = SessionUtils.loadSessionInfo(this.activity);
                String str = loadSessionInfo.name;
                // A blank store name falls back to a fixed placeholder.
                if (StringsKt.isBlank(str)) {
                    str = "Storefront";
                }
                String str2 = str;
                long currentTimeMillis = System.currentTimeMillis();
                String str3 = this.invoice.customer;
                String str4 = this.invoice.customerPhone;
                Iterable<InvoiceLine> iterable2 = this.invoice.items;
                ArrayList<ReceiptLine> arrayList2 = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(iterable2, 10));
                for (InvoiceLine invoiceLine2 : iterable2) {
                    String str5 = invoiceLine2.name;
                    double d2 = invoiceLine2.qty;
                    long j = invoiceLine2.price;
                    double d3 = invoiceLine2.discount;
                    // Each receipt line carries its discounted total plus a display unit derived
                    // from the unit and the name.
                    long discountedTotal = invoiceLine2.discountedTotal();
                    arrayList2.add(new ReceiptLine(str5, d2, j, d3, discountedTotal, UnitNames.displayUnit(invoiceLine2.unit, invoiceLine2.name)));
                }
                ArrayList<ReceiptLine> list3 = arrayList2;
                Iterable<InvoiceLine> iterable3 = this.invoice.items;
                // j2 sums lineTotal over every item; lines of 500 and 300 give 800. The other
                // totals come from the Bill's own getters.
                long j2 = 0;
                for (InvoiceLine next : iterable3) {
                    j2 += next.lineTotal();
                }
                return new ReceiptData(str2, loadSessionInfo.phone, loadSessionInfo.logo, invoiceNumber, currentTimeMillis, str3, str4, "DRAFT", list3, j2, this.invoice.getItemsSavings(), this.invoice.getSubtotal(), this.invoice.discountRate, this.invoice.getDiscountAmount(), this.invoice.getNetSubtotal(), this.invoice.taxRate, this.invoice.getTaxAmount(), this.invoice.serviceRate, this.invoice.getServiceAmount(), this.invoice.getGrandTotal());
        }
    }
}
