/*
 * Applies the shop's common dialog styling when a dialog is shown, for many dialogs that share
 * this one listener class. Each of the twenty-four branches does the same three steps, checking
 * the activity, checking the stored dialog, then calling styleDialog, and differs only in the
 * label used in the failure message for a null activity. The int given at construction therefore
 * matters just for that message, and the stored AlertDialog is what gets styled.
 */
package app.ui2;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.cylenix.shop.MainActivity;

import kotlin.jvm.internal.Intrinsics;

/**
 * Implements Android's OnShowListener, whose onShow the framework calls when the dialog is shown,
 * so the styling lands on a dialog that is already displayed.
 */
public final class DialogShowListener2 implements DialogInterface.OnShowListener {
    /**
     * Chooses which label appears if the activity is null; values above 22 or below 0 fall to the
     * default branch with its own label.
     */
    public final int kind;
    /**
     * The activity passed to styleDialog and the subject of the null check in every branch.
     */
    public final MainActivity activity;
    /**
     * Held from construction and only null-checked when the dialog is shown, so a listener built
     * with a null dialog fails at show time, not when it is created.
     */
    public final AlertDialog dialog;

    /**
     * The activity and dialog are stored as given; neither is checked here.
     */
    public DialogShowListener2(final MainActivity activity, final AlertDialog dialog, final int n) {
        this.kind = n;
        this.activity = activity;
        this.dialog = dialog;
    }

    /**
     * onShow runs on every show of the dialog, so the styling is reapplied each time it appears
     * again.
     */
    @Override
    public final void onShow(final DialogInterface dialogInterface) {
        // Because every branch styles the same way, a new dialog could reuse any kind; the choice
        // only changes which name a null activity reports.
        switch (this.kind) {
            // Kind 22 is the highest explicit case; the cases run downward in the source, but Java
            // matches them by value, so their order has no effect.
            case 22: {
                final MainActivity $this_inputDialog = this.activity;
                // checkNotNullParameter fails with a message naming this label when the activity
                // is null, before any styling happens.
                Intrinsics.checkNotNullParameter($this_inputDialog, "$this_inputDialog");
                // checkNotNull carries no label, so a null dialog gives the same error from every
                // branch.
                Intrinsics.checkNotNull(this.dialog);
                ShopViewsKt.styleDialog($this_inputDialog, this.dialog);
                // Each branch ends with break, so exactly one styling call happens per show.
                break;
            }
            case 21: {
                final MainActivity $this_confirm = this.activity;
                Intrinsics.checkNotNullParameter($this_confirm, "$this_confirm");
                Intrinsics.checkNotNull(this.dialog);
                ShopViewsKt.styleDialog($this_confirm, this.dialog);
                break;
            }
            case 20: {
                final MainActivity $this_editProductDialog = this.activity;
                Intrinsics.checkNotNullParameter($this_editProductDialog, "$this_editProductDialog");
                Intrinsics.checkNotNull(this.dialog);
                ShopViewsKt.styleDialog($this_editProductDialog, this.dialog);
                break;
            }
            case 19: {
                final MainActivity $this_expenseDialog = this.activity;
                Intrinsics.checkNotNullParameter($this_expenseDialog, "$this_expenseDialog");
                Intrinsics.checkNotNull(this.dialog);
                ShopViewsKt.styleDialog($this_expenseDialog, this.dialog);
                break;
            }
            case 18: {
                final MainActivity $this_priceDialog = this.activity;
                Intrinsics.checkNotNullParameter($this_priceDialog, "$this_priceDialog");
                Intrinsics.checkNotNull(this.dialog);
                ShopViewsKt.styleDialog($this_priceDialog, this.dialog);
                break;
            }
            case 17: {
                final MainActivity $this_reply = this.activity;
                Intrinsics.checkNotNullParameter($this_reply, "$this_reply");
                Intrinsics.checkNotNull(this.dialog);
                ShopViewsKt.styleDialog($this_reply, this.dialog);
                break;
            }
            // Kinds 5 to 13 and 16 to 22 each put a distinct dialog name in the label, the only
            // hint of which dialog a failing listener belonged to.
            case 16: {
                final MainActivity $this_lineDialog = this.activity;
                Intrinsics.checkNotNullParameter($this_lineDialog, "$this_lineDialog");
                Intrinsics.checkNotNull(this.dialog);
                ShopViewsKt.styleDialog($this_lineDialog, this.dialog);
                break;
            }
            case 15: {
                final MainActivity $this_debtAccountDialog = this.activity;
                Intrinsics.checkNotNullParameter($this_debtAccountDialog, "$this_debtAccountDialog");
                Intrinsics.checkNotNull(this.dialog);
                ShopViewsKt.styleDialog($this_debtAccountDialog, this.dialog);
                break;
            }
            // Kinds 14 and 15 report the same label, so a null-activity failure cannot tell them
            // apart.
            case 14: {
                final MainActivity $this_debtAccountDialog2 = this.activity;
                Intrinsics.checkNotNullParameter($this_debtAccountDialog2, "$this_debtAccountDialog");
                Intrinsics.checkNotNull(this.dialog);
                ShopViewsKt.styleDialog($this_debtAccountDialog2, this.dialog);
                break;
            }
            case 13: {
                final MainActivity $this_showStockShortages = this.activity;
                Intrinsics.checkNotNullParameter($this_showStockShortages, "$this_showStockShortages");
                Intrinsics.checkNotNull(this.dialog);
                ShopViewsKt.styleDialog($this_showStockShortages, this.dialog);
                break;
            }
            case 12: {
                final MainActivity $this_showReceiptPreview = this.activity;
                Intrinsics.checkNotNullParameter($this_showReceiptPreview, "$this_showReceiptPreview");
                Intrinsics.checkNotNull(this.dialog);
                ShopViewsKt.styleDialog($this_showReceiptPreview, this.dialog);
                break;
            }
            case 11: {
                final MainActivity $this_deleteAccountDialog = this.activity;
                Intrinsics.checkNotNullParameter($this_deleteAccountDialog, "$this_deleteAccountDialog");
                Intrinsics.checkNotNull(this.dialog);
                ShopViewsKt.styleDialog($this_deleteAccountDialog, this.dialog);
                break;
            }
            case 10: {
                final MainActivity $this_showInvoice = this.activity;
                Intrinsics.checkNotNullParameter($this_showInvoice, "$this_showInvoice");
                Intrinsics.checkNotNull(this.dialog);
                ShopViewsKt.styleDialog($this_showInvoice, this.dialog);
                break;
            }
            case 9: {
                final MainActivity $this_editInvoiceLine = this.activity;
                Intrinsics.checkNotNullParameter($this_editInvoiceLine, "$this_editInvoiceLine");
                Intrinsics.checkNotNull(this.dialog);
                ShopViewsKt.styleDialog($this_editInvoiceLine, this.dialog);
                break;
            }
            case 8: {
                final MainActivity $this_debtEntryDialog = this.activity;
                Intrinsics.checkNotNullParameter($this_debtEntryDialog, "$this_debtEntryDialog");
                Intrinsics.checkNotNull(this.dialog);
                ShopViewsKt.styleDialog($this_debtEntryDialog, this.dialog);
                break;
            }
            case 7: {
                final MainActivity $this_storeSettingsDialog = this.activity;
                Intrinsics.checkNotNullParameter($this_storeSettingsDialog, "$this_storeSettingsDialog");
                Intrinsics.checkNotNull(this.dialog);
                ShopViewsKt.styleDialog($this_storeSettingsDialog, this.dialog);
                break;
            }
            case 6: {
                final MainActivity $this_invoiceDiscountDialog = this.activity;
                Intrinsics.checkNotNullParameter($this_invoiceDiscountDialog, "$this_invoiceDiscountDialog");
                Intrinsics.checkNotNull(this.dialog);
                ShopViewsKt.styleDialog($this_invoiceDiscountDialog, this.dialog);
                break;
            }
            case 5: {
                final MainActivity $this_offerBonusCommands = this.activity;
                Intrinsics.checkNotNullParameter($this_offerBonusCommands, "$this_offerBonusCommands");
                Intrinsics.checkNotNull(this.dialog);
                ShopViewsKt.styleDialog($this_offerBonusCommands, this.dialog);
                break;
            }
            // Kinds 1 to 4 report the generic this$0 label instead of a dialog name.
            case 4: {
                final MainActivity activity = this.activity;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Intrinsics.checkNotNull(this.dialog);
                ShopViewsKt.styleDialog(activity, this.dialog);
                break;
            }
            case 3: {
                final MainActivity activity2 = this.activity;
                Intrinsics.checkNotNullParameter(activity2, "this$0");
                Intrinsics.checkNotNull(this.dialog);
                ShopViewsKt.styleDialog(activity2, this.dialog);
                break;
            }
            case 2: {
                final MainActivity activity3 = this.activity;
                Intrinsics.checkNotNullParameter(activity3, "this$0");
                Intrinsics.checkNotNull(this.dialog);
                ShopViewsKt.styleDialog(activity3, this.dialog);
                break;
            }
            case 1: {
                final MainActivity activity4 = this.activity;
                Intrinsics.checkNotNullParameter(activity4, "this$0");
                Intrinsics.checkNotNull(this.dialog);
                ShopViewsKt.styleDialog(activity4, this.dialog);
                break;
            }
            case 0: {
                final MainActivity $this_showBulkUndo = this.activity;
                Intrinsics.checkNotNullParameter($this_showBulkUndo, "$this_showBulkUndo");
                Intrinsics.checkNotNull(this.dialog);
                ShopViewsKt.styleDialog($this_showBulkUndo, this.dialog);
                break;
            }
            default: {
                // Reached for kinds outside 0 to 22; it reports $this_askProduct although no case
                // number is tied to that label.
                final MainActivity $this_askProduct = this.activity;
                Intrinsics.checkNotNullParameter($this_askProduct, "$this_askProduct");
                Intrinsics.checkNotNull(this.dialog);
                ShopViewsKt.styleDialog($this_askProduct, this.dialog);
                break;
            }
        }
    }
}
