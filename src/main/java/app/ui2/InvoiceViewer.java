/*
 * Opens a sale from a list, either by reopening it for editing or by showing a receipt preview
 * dialog. The choice depends on branch and, for the non-zero branch, on the activity's draft
 * status. Reopening loads the full invoice by id, stores it as the activity's active invoice and
 * switches to the invoice screen. The preview reads the invoice lines and the store profile and
 * packs them with the sale's totals into one ReceiptData. It then builds a scrollable column with
 * a rendered receipt image, a text summary line by line, a breakdown of discounts and charges, and
 * buttons that share, print or save that same ReceiptData.
 */
package app.ui2;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cylenix.shop.MainActivity;

import java.util.ArrayList;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;
import kotlin.collections.CollectionsKt;
import support.Outlined;

public final class InvoiceViewer extends Lambda implements kotlin.jvm.functions.Function0 {
    /**
     * 0 always reopens the invoice; any other value shows the preview unless the activity is in
     * draft status.
     */
    public final int branch;
    public final MainActivity activity;
    public final Invoice sale;

    public InvoiceViewer(MainActivity mainActivity, Invoice bill, int i) {
        super(0);
        this.branch = i;
        this.activity = mainActivity;
        this.sale = bill;
    }

    @Override
    public final Object invoke() {
        Screen nextScreen = Screen.INVOICE;
        Invoice sale = this.sale;
        switch (this.branch) {
            case 0:
                MainActivity activity = this.activity;
                // The invoice is loaded again by the sale's id, so the active invoice is the full
                // stored record. If that record is missing, only a toast is shown and the screen
                // stays as it is.
                Bill invoice = activity.getDatabase().getInvoice(sale.id);
                if (invoice == null) {
                    ShopViewsKt.showToast(activity, "المسودة مش موجودة");
                } else {
                    activity.activeInvoice = invoice;
                    activity.navigateTo(nextScreen);
                }
                return Unit.INSTANCE;
            default:
                MainActivity activity2 = this.activity;
                // When the activity's draftStatus is "draft", the non-zero branch acts exactly
                // like branch 0 and shows no receipt.
                if (Intrinsics.areEqual(activity2.draftStatus, "draft")) {
                    Bill invoice2 = activity2.getDatabase().getInvoice(sale.id);
                    if (invoice2 == null) {
                        ShopViewsKt.showToast(activity2, "المسودة مش موجودة");
                    } else {
                        activity2.activeInvoice = invoice2;
                        activity2.navigateTo(nextScreen);
                    }
                } else {
                    ArrayList<InvoiceLine> items = activity2.getDatabase().listInvoiceItems(sale.id);
                    StoreProfile profile = app.session.SessionUtils.loadSessionInfo(activity2);
                    String profileName = profile.name;
                    // A blank profile name, including one made only of spaces, falls back to a
                    // fixed shop name on the receipt.
                    String shopName = StringsKt.isBlank(profileName) ? "Shopkeeper" : profileName;
                    long number = sale.number;
                    // The list is presized to the number of lines. Each invoice line maps to one
                    // ReceiptLine, whose unit name is resolved from the stored unit and the item
                    // name.
                    ArrayList receiptLines = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(items, 10));
                    for (InvoiceLine invoiceLine : items) {
                        String name = invoiceLine.name;
                        double qty = invoiceLine.qty;
                        long price = invoiceLine.price;
                        double discount = invoiceLine.discount;
                        long discountedTotal = invoiceLine.discountedTotal();
                        String unit = UnitNames.displayUnit(invoiceLine.unit, invoiceLine.name);
                        receiptLines.add(new ReceiptLine(name, qty, price, discount, discountedTotal, unit));
                    }
                    // Sums lineTotal over all lines, separate from the discountedTotal shown for
                    // each line. The sum goes into ReceiptData next to the sale's stored subtotal
                    // and discountTotal and does not replace them.
                    long subtotalLines = 0;
                    for (InvoiceLine invoiceLine : items) {
                        subtotalLines += invoiceLine.lineTotal();
                    }
                    // The amount left after the overall discount, clamped at zero. A subtotal of
                    // 900 with an overall discount of 100 gives 800, while a discount of 1000
                    // gives 0 rather than -100.
                    long netBeforeOverall = app.invoice.InvoiceKt.maxLong(sale.subtotal - sale.overallDiscountTotal, 0L);
                    Bitmap bitmap = null;
                    ReceiptData data = new ReceiptData(shopName, profile.phone, profile.logo, Long.valueOf(number), sale.createdAt, sale.customer, sale.customerPhone, sale.status, receiptLines, subtotalLines, sale.discountTotal, sale.subtotal, sale.overallDiscount, sale.overallDiscountTotal, netBeforeOverall, sale.vatRate, sale.vatTotal, sale.serviceRate, sale.serviceTotal, sale.total);
                    LinearLayout box = Outlined.linearLayout(activity2, 1);
                    box.setPadding(ShopViewsKt.dpToPx(activity2, 20), ShopViewsKt.dpToPx(activity2, 4), ShopViewsKt.dpToPx(activity2, 20), ShopViewsKt.dpToPx(activity2, 8));
                    // The title prefix depends on sale.status being exactly "DRAFT", and the check
                    // is case-sensitive. Any other status gets the invoice prefix, and the sale
                    // number follows either way.
                    box.addView(ShopViewsKt.createTextViewDefaults(activity2, (Intrinsics.areEqual(sale.status, "DRAFT") ? new StringBuilder("مسودة #") : new StringBuilder("فاتورة #")).append(number).toString(), 18.0f, true, 0, 8));
                    try {
                        // Renders the receipt 576 pixels wide. Any Throwable is swallowed, so the
                        // dialog still opens with only the text summary, and the image block below
                        // is skipped while bitmap stays null.
                        bitmap = app.invoice.InvoiceKt.renderBitmap(activity2, data, 576);
                    } catch (Throwable ignored) {
                    }
                    if (bitmap != null) {
                        ImageView imageView = new ImageView(activity2);
                        imageView.setImageBitmap(bitmap);
                        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        imageView.setBackground(ShopViewsKt.createRoundedDrawableDefaults(activity2, ShopViewsKt.colorWhite, 14, ShopViewsKt.colorBorder, 8));
                        imageView.setPadding(ShopViewsKt.dpToPx(activity2, 6), ShopViewsKt.dpToPx(activity2, 6), ShopViewsKt.dpToPx(activity2, 6), ShopViewsKt.dpToPx(activity2, 6));
                        imageView.setClickable(true);
                        // Tapping the preview passes the same ReceiptData to ActionClickListener
                        // in mode 3.
                        imageView.setOnClickListener(new ActionClickListener(3, activity2, data));
                        // The image is full width (-1 is MATCH_PARENT) with a fixed height of
                        // 320dp. FIT_CENTER scales the receipt to fit inside that box without
                        // cropping.
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, ShopViewsKt.dpToPx(activity2, 320));
                        layoutParams.setMargins(0, ShopViewsKt.dpToPx(activity2, 8), 0, ShopViewsKt.dpToPx(activity2, 8));
                        box.addView(imageView, layoutParams);
                    }
                    String customer = sale.customer;
                    // A blank customer name shows a placeholder instead of an empty label.
                    TextView customerView = ShopViewsKt.createTextViewDefaults(activity2, "العميل: " + (StringsKt.isBlank(customer) ? "بدون اسم" : customer), 13.0f, false, ShopViewsKt.colorTextMuted, 4);
                    customerView.setPadding(0, ShopViewsKt.dpToPx(activity2, 2), 0, ShopViewsKt.dpToPx(activity2, 8));
                    box.addView(customerView);
                    for (InvoiceLine invoiceLine2 : items) {
                        StringBuilder sb = new StringBuilder("• ");
                        sb.append(invoiceLine2.name);
                        sb.append(" × ");
                        sb.append(UnitNames.formatQuantity(invoiceLine2.qty, UnitNames.displayUnit(invoiceLine2.unit, invoiceLine2.name)));
                        // The discount suffix is added only when the line discount is positive, so
                        // an undiscounted line reads name × quantity = total.
                        if (invoiceLine2.discount > 0.0d) {
                            sb.append("  خصم ");
                            sb.append(ArabicText.formatNumber(invoiceLine2.discount));
                            sb.append("%");
                        }
                        String string = sb.append("  =  ").append(ArabicText.formatAmount(invoiceLine2.discountedTotal())).append(" ج.م").toString();
                        box.addView(ShopViewsKt.createTextViewDefaults(activity2, string, 13.0f, false, 0, 12));
                    }
                    box.addView(ShopViewsKt.createSpacer(activity2, 6));
                    long subtotal = sale.subtotal;
                    long discountTotal = sale.discountTotal;
                    // subtotal + discountTotal rebuilds the amount before item discounts. With
                    // subtotal 900 and discountTotal 100, the first line shows 1000, the item
                    // discount line shows −100 and the next line shows 900.
                    box.addView(ShopViewsKt.createTextViewDefaults(activity2, "المجموع: " + ArabicText.formatAmount(subtotal + discountTotal) + " ج.م", 13.0f, false, 0, 12));
                    if (discountTotal > 0) {
                        box.addView(ShopViewsKt.createTextViewDefaults(activity2, "خصم الأصناف: − " + ArabicText.formatAmount(discountTotal) + " ج.م", 13.0f, false, ShopViewsKt.colorPrimary, 4));
                    }
                    box.addView(ShopViewsKt.createTextViewDefaults(activity2, "بعد خصم الأصناف: " + ArabicText.formatAmount(subtotal) + " ج.م", 13.0f, true, 0, 8));
                    long overallDiscountTotal = sale.overallDiscountTotal;
                    // The overall discount, VAT and service lines each appear only when their
                    // stored total is positive, and their rates come from the sale as stored. The
                    // line after the overall discount uses the same clamp at zero as
                    // netBeforeOverall.
                    if (overallDiscountTotal > 0) {
                        box.addView(ShopViewsKt.createTextViewDefaults(activity2, "خصم إجمالي " + ArabicText.formatNumber(sale.overallDiscount) + "%: − " + ArabicText.formatAmount(overallDiscountTotal) + " ج.م", 13.0f, false, ShopViewsKt.colorPrimary, 4));
                        box.addView(ShopViewsKt.createTextViewDefaults(activity2, "بعد الخصم الإجمالي: " + ArabicText.formatAmount(app.invoice.InvoiceKt.maxLong(subtotal - overallDiscountTotal, 0L)) + " ج.م", 13.0f, true, 0, 8));
                    }
                    long vatTotal = sale.vatTotal;
                    if (vatTotal > 0) {
                        box.addView(ShopViewsKt.createTextViewDefaults(activity2, "ضريبة " + ArabicText.formatNumber(sale.vatRate) + "%: " + ArabicText.formatAmount(vatTotal) + " ج.م", 13.0f, false, 0, 12));
                    }
                    long serviceTotal = sale.serviceTotal;
                    if (serviceTotal > 0) {
                        box.addView(ShopViewsKt.createTextViewDefaults(activity2, "خدمة " + ArabicText.formatNumber(sale.serviceRate) + "%: " + ArabicText.formatAmount(serviceTotal) + " ج.م", 13.0f, false, 0, 12));
                    }
                    // The grand total is sale.total as stored; this view does not add up the lines
                    // above to check it.
                    box.addView(ShopViewsKt.createTextView(activity2, "الإجمالي: " + ArabicText.formatAmount(sale.total) + " ج.م", 20.0f, true, ShopViewsKt.colorPrimary));
                    box.addView(ShopViewsKt.createSpacer(activity2, 8));
                    // All four share buttons pass the same sale and data to SendReceiptAction in
                    // modes 0 to 3. Modes 2 and 3 use the constructor that takes data before sale.
                    View whatsappButton = ShopViewsKt.createOptionButton(activity2, "واتساب", false, new SendReceiptAction(activity2, sale, data, 0));
                    View totalOnlyButton = ShopViewsKt.createOptionButton(activity2, "إجمالي فقط", false, new SendReceiptAction(activity2, sale, data, 1));
                    box.addView(ShopViewsKt.createEvenRow(activity2, new View[]{whatsappButton, totalOnlyButton}, 14));
                    View imageButton = ShopViewsKt.createOptionButton(activity2, "صورة", false, new SendReceiptAction(activity2, data, sale, 2));
                    View pdfButton = ShopViewsKt.createOptionButton(activity2, "PDF", false, new SendReceiptAction(activity2, data, sale, 3));
                    box.addView(ShopViewsKt.createEvenRow(activity2, new View[]{imageButton, pdfButton}, 14));
                    // Print, save image and save PDF call InvoiceCallback in modes 1, 2 and 0 on
                    // the same ReceiptData. Print is the only option built with the true flag.
                    View printButton = ShopViewsKt.createOptionButton(activity2, "طباعة", true, new InvoiceCallback(activity2, data, 1));
                    View saveImageButton = ShopViewsKt.createOptionButton(activity2, "حفظ صورة", false, new InvoiceCallback(activity2, data, 2));
                    box.addView(ShopViewsKt.createEvenRow(activity2, new View[]{printButton, saveImageButton}, 14));
                    box.addView(ShopViewsKt.createOptionButton(activity2, "حفظ PDF", false, new InvoiceCallback(activity2, data, 0)));
                    ScrollView scrollView = new ScrollView(activity2);
                    scrollView.addView(box);
                    // The ScrollView keeps the long column reachable on short screens. The close
                    // button has no listener, so it just dismisses the dialog, as AlertDialog
                    // buttons do by default.
                    AlertDialog dialog = new AlertDialog.Builder(activity2).setView(scrollView).setNegativeButton("إغلاق", null).create();
                    // The show listener is attached before show() so that it runs on the first
                    // display.
                    dialog.setOnShowListener(new DialogShowListener2(activity2, dialog, 10));
                    dialog.show();
                }
                return Unit.INSTANCE;
        }
    }
}
