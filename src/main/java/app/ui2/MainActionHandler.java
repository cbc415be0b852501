/*
 * Performs one action of the main activity per kind code, as a Kotlin zero-argument function that
 * returns Unit. Most kinds forward to a picker, a dialog or a navigation call on MainActivity.
 * Others change activity state such as elapsedSeconds, busy2, selectedIds, pageSize or
 * ReportViews.currentPeriod, then call renderScreen so the screen is rebuilt from that state. The
 * longest branch builds the bulk edit dialog: it wires shared field and operation holders to two
 * spinners, a value input and a live preview, and passes them on to BulkEditShowListener. Several
 * kinds share an action, and any unlisted kind opens the product dialog.
 */
package app.ui2;

import android.app.AlertDialog;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cylenix.shop.MainActivity;

import java.util.ArrayList;
import java.util.List;
import kotlin.Unit;
import kotlin.jvm.internal.Lambda;
import kotlin.collections.CollectionsKt;
import support.Outlined;
import kotlin.jvm.functions.Function0;

/** Actions of MainActivity, one per kind. */
public final class MainActionHandler extends Lambda implements Function0 {
    /**
     * Every action reads or changes state on this activity.
     */
    public final MainActivity activity;
    /**
     * Fixed at construction and used to choose the branch in invoke(), so an instance always
     * performs the same action.
     */
    public final int kind;

    public MainActionHandler(MainActivity mainActivity, int kind) {
        // Kotlin's Lambda takes the function's arity, and 0 matches Function0.
        super(0);
        this.kind = kind;
        this.activity = mainActivity;
    }

    /**
     * Always returns Unit.INSTANCE, because Function0 must return an object.
     */
    @Override
    public final Object invoke() {
        Screen home = Screen.HOME;
        Screen products = Screen.PRODUCTS;
        MainActivity mainActivity = this.activity;
        switch (this.kind) {
            case 0:
                mainActivity.pickDocument();
                break;
            case 1:
                // Opens the product dialog with all five nullable arguments left null.
                ShopViewsKt.showProductDialogDefaults(this.activity, null, null, null, null, null, 30);
                break;
            case 2:
                ReportViews.openNewInvoice(mainActivity);
                break;
            case 3:
                // The same phone-code dialog is opened with "reset" here and with "login" in the
                // next case.
                FeatureDialogs.showPhoneCodeDialog(mainActivity, "reset", null);
                break;
            case 4:
                FeatureDialogs.showPhoneCodeDialog(mainActivity, "login", null);
                break;
            case 5:
                ShopViewsKt.showProductDialogDefaults(this.activity, null, null, null, null, null, 30);
                break;
            case 6:
                // elapsedSeconds is cleared before navigating, so the home screen starts from 0.
                mainActivity.elapsedSeconds = 0;
                mainActivity.navigateTo(home);
                break;
            case 7:
                mainActivity.pickImage();
                break;
            case 8:
                mainActivity.elapsedSeconds = 0;
                // Kinds 8 and 9 differ only in writing 0 or 1 to elapsedSeconds before
                // re-rendering, so renderScreen picks up the new value.
                mainActivity.renderScreen();
                break;
            case 9:
                mainActivity.elapsedSeconds = 1;
                mainActivity.renderScreen();
                break;
            case 10:
                mainActivity.pickDocument();
                break;
            case 11:
                ShopViewsKt.showProductDialogDefaults(this.activity, null, null, null, null, null, 30);
                break;
            case 12:
                mainActivity.elapsedSeconds = 0;
                mainActivity.navigateTo(home);
                break;
            case 13:
                mainActivity.pickDocument();
                break;
            case 14:
                ReportViews.openPricing(mainActivity);
                break;
            case 15:
                mainActivity.pickDocument();
                break;
            case 16:
                mainActivity.pickDocument();
                break;
            case 17:
                mainActivity.navigateTo(products);
                break;
            case 18:
                // next item, or back to the product list after the last one
                mainActivity.errorCount++;
                // errorCount works as a position in items here. With 3 items, moving from 2 to 3
                // ends the walk and returns to products, and this branch does not reset the
                // counter.
                if (mainActivity.errorCount < mainActivity.items.size()) {
                    mainActivity.renderScreen();
                    break;
                } else {
                    mainActivity.navigateTo(products);
                    break;
                }
            case 19:
                // Toggling busy2 always clears the selection, so switching in either direction
                // starts with nothing selected.
                mainActivity.busy2 = !mainActivity.busy2;
                mainActivity.selectedIds.clear();
                mainActivity.renderScreen();
                break;
            case 20:
                ReportViews.openPricing(mainActivity);
                break;
            case 21:
                // Labels are read from each option's j in list order, so the dialog rows follow
                // sortOptions order.
                Iterable<l1.a_2> options = ReportViews.sortOptions;
                ArrayList labels = new ArrayList(CollectionsKt.collectionSizeOrDefault(options, 10));
                for (l1.a_2 option : options) {
                    labels.add((String) option.j);
                }
                // DialogClickListener3 created with kind 5 handles the tap on a row.
                new AlertDialog.Builder(mainActivity).setTitle("\u062a\u0631\u062a\u064a\u0628 \u0627\u0644\u0623\u0635\u0646\u0627\u0641").setItems((CharSequence[]) labels.toArray(new String[0]), new DialogClickListener3(mainActivity, 5)).show();
                break;
            case 22:
                MainActivity mainActivity2 = mainActivity;
                // Three guards run in turn before the dialog opens, each ending with a toast: no
                // selection, an empty snapshot, or no loaded item matching the selected ids.
                if (mainActivity2.selectedIds.isEmpty()) {
                    ShopViewsKt.showToast(mainActivity2, "\u0627\u062e\u062a\u0627\u0631 \u0635\u0646\u0641 \u0648\u0627\u062d\u062f \u0639\u0644\u0649 \u0627\u0644\u0623\u0642\u0644");
                    break;
                } else {
                    List<BulkField> priceFields = PriceUtils.priceFields;
                    // A copy of the selection taken now; this list, not the live set, is passed on
                    // for the bulk change.
                    List<Long> selectedIdList = CollectionsKt.toList(mainActivity2.selectedIds);
                    if (selectedIdList.isEmpty()) {
                        ShopViewsKt.showToast(mainActivity2, "\u0627\u062e\u062a\u0627\u0631 \u0623\u0635\u0646\u0627\u0641 \u0627\u0644\u0623\u0648\u0644");
                        break;
                    } else {
                        // Only products already in the activity's items take part in the preview.
                        // Selected ids missing from items are still passed on in selectedIdList.
                        Iterable<Product> items = mainActivity2.getItems();
                        ArrayList matching = new ArrayList();
                        for (Product product : items) {
                            if (mainActivity2.selectedIds.contains(product.id)) {
                                matching.add(product);
                            }
                        }
                        ArrayList<Product> selectedProducts = matching;
                        if (selectedProducts.isEmpty()) {
                            ShopViewsKt.showToast(mainActivity2, "\u0627\u0644\u0623\u0635\u0646\u0627\u0641 \u0627\u0644\u0645\u062e\u062a\u0627\u0631\u0629 \u0645\u0634 \u0645\u0648\u062c\u0648\u062f\u0629");
                            break;
                        } else {
                            // Shared mutable holders: the spinner listeners, the text watcher, the
                            // preview and BulkEditShowListener all receive the same two refs, so
                            // they all see the current choice.
                            kotlin.jvm.internal.Ref.ObjectRef fieldRef = new kotlin.jvm.internal.Ref.ObjectRef();
                            List<BulkField> fields = PriceUtils.priceFields;
                            // Starts at the first field and first operation, matching each
                            // spinner's initial position 0. first throws NoSuchElementException if
                            // either list is empty.
                            fieldRef.element = CollectionsKt.first(fields);
                            kotlin.jvm.internal.Ref.ObjectRef operationRef = new kotlin.jvm.internal.Ref.ObjectRef();
                            List<BulkOp> operations = PriceUtils.adjustOptions;
                            operationRef.element = CollectionsKt.first(operations);
                            LinearLayout layout = Outlined.linearLayout(mainActivity2, 1);
                            int horizontalPadding = ShopViewsKt.dpToPx(mainActivity2, 20);
                            int verticalPadding = ShopViewsKt.dpToPx(mainActivity2, 4);
                            // 20dp on the sides and 4dp above and below, converted to pixels for
                            // this display.
                            layout.setPadding(horizontalPadding, verticalPadding, ShopViewsKt.dpToPx(mainActivity2, 20), ShopViewsKt.dpToPx(mainActivity2, 4));
                            layout.addView(ShopViewsKt.createTextView(mainActivity2, Outlined.concat("\u0627\u0644\u0645\u062d\u062f\u062f: ", PriceUtils.countLabel(selectedProducts.size())), 15.0f, true, ShopViewsKt.colorPrimary));
                            int mutedColor = ShopViewsKt.colorTextMuted;
                            TextView note = ShopViewsKt.createTextViewDefaults(mainActivity2, "\u0627\u0644\u062a\u0639\u062f\u064a\u0644 \u0647\u064a\u062a\u0645 \u0641\u064a \u0639\u0645\u0644\u064a\u0629 \u0648\u0627\u062d\u062f\u0629\u060c \u0648\u062a\u0642\u062f\u0631 \u062a\u0631\u062c\u0639 \u0639\u0646\u0647 \u0628\u0639\u062f \u0627\u0644\u062d\u0641\u0638.", 11.5f, false, mutedColor, 4);
                            int noteTopPadding = ShopViewsKt.dpToPx(mainActivity2, 2);
                            note.setPadding(0, noteTopPadding, 0, ShopViewsKt.dpToPx(mainActivity2, 8));
                            layout.addView(note);
                            // Labels keep the order of priceFields and adjustOptions, so position
                            // i of each spinner shows entry i of its list.
                            ArrayList fieldLabels = new ArrayList(CollectionsKt.collectionSizeOrDefault(fields, 10));
                            for (BulkField bulkField : fields) {
                                fieldLabels.add(bulkField.label);
                            }
                            AdapterView fieldSpinner = ShopViewsKt.createSpinner(mainActivity2, fieldLabels);
                            ArrayList operationLabels = new ArrayList(CollectionsKt.collectionSizeOrDefault(operations, 10));
                            for (BulkOp bulkOp : operations) {
                                operationLabels.add(bulkOp.label);
                            }
                            AdapterView operationSpinner = ShopViewsKt.createSpinner(mainActivity2, operationLabels);
                            EditText valueInput = ShopViewsKt.createEditText(mainActivity2, "\u0627\u0644\u0642\u064a\u0645\u0629", "", true);
                            TextView preview = ShopViewsKt.createTextViewDefaults(mainActivity2, "", 11.5f, false, ShopViewsKt.colorTextMuted, 4);
                            layout.addView(ShopViewsKt.createTextView(mainActivity2, "\u0627\u0644\u0628\u064a\u0627\u0646", 12.0f, true, ShopViewsKt.colorTextMuted));
                            layout.addView(fieldSpinner);
                            TextView operationTitle = ShopViewsKt.createTextView(mainActivity2, "\u0627\u0644\u0639\u0645\u0644\u064a\u0629", 12.0f, true, ShopViewsKt.colorTextMuted);
                            operationTitle.setPadding(0, ShopViewsKt.dpToPx(mainActivity2, 10), 0, 0);
                            layout.addView(operationTitle);
                            layout.addView(operationSpinner);
                            TextView valueTitle = ShopViewsKt.createTextView(mainActivity2, "\u0627\u0644\u0642\u064a\u0645\u0629", 12.0f, true, ShopViewsKt.colorTextMuted);
                            valueTitle.setPadding(0, ShopViewsKt.dpToPx(mainActivity2, 10), 0, 0);
                            layout.addView(valueTitle);
                            layout.addView(valueInput);
                            TextView previewTitle = ShopViewsKt.createTextView(mainActivity2, "\u0645\u0639\u0627\u064a\u0646\u0629", 12.0f, true, ShopViewsKt.colorTextMuted);
                            previewTitle.setPadding(0, ShopViewsKt.dpToPx(mainActivity2, 10), 0, 0);
                            layout.addView(previewTitle);
                            layout.addView(preview);
                            // Typing, changing the field and changing the operation each recompute
                            // the preview from the same holders and selected products.
                            valueInput.addTextChangedListener(new PricePreviewWatcher(fieldRef, preview, selectedProducts, valueInput, operationRef));
                            fieldSpinner.setOnItemSelectedListener(new SelectionListener(fieldRef, preview, selectedProducts, valueInput, operationRef));
                            operationSpinner.setOnItemSelectedListener(new SelectionListener(operationRef, preview, selectedProducts, fieldRef, valueInput));
                            // Filled once now, so the preview shows text before any input arrives.
                            PriceUtils.updatePreview(preview, selectedProducts, fieldRef, valueInput, operationRef);
                            ScrollView scrollView = new ScrollView(mainActivity2);
                            scrollView.addView(layout);
                            // The positive button gets a null listener here. BulkEditShowListener
                            // receives the created dialog and every input once the dialog is
                            // shown.
                            AlertDialog create = new AlertDialog.Builder(mainActivity2).setTitle("\u062a\u0639\u062f\u064a\u0644 \u062c\u0645\u0627\u0639\u064a").setView(scrollView).setPositiveButton("\u062a\u0637\u0628\u064a\u0642 \u0639\u0644\u0649 " + PriceUtils.countLabel(selectedProducts.size()), null).setNegativeButton("\u0625\u0644\u063a\u0627\u0621", null).create();
                            // Set before show() so the listener is in place for the first showing.
                            create.setOnShowListener(new BulkEditShowListener(mainActivity2, create, fieldRef, valueInput, selectedIdList, operationRef, selectedProducts));
                            create.show();
                            break;
                        }
                    }
                }
            case 23:
                mainActivity.busy2 = false;
                mainActivity.selectedIds.clear();
                mainActivity.renderScreen();
                break;
            case 24:
                // Cases 24 to 27 differ only in the filter key written to
                // ReportViews.currentPeriod. Each also sets pageSize to 25 and re-renders.
                ReportViews.currentPeriod = "all";
                mainActivity.pageSize = 25;
                mainActivity.renderScreen();
                break;
            case 25:
                ReportViews.currentPeriod = "low";
                mainActivity.pageSize = 25;
                mainActivity.renderScreen();
                break;
            case 26:
                ReportViews.currentPeriod = "unpriced";
                mainActivity.pageSize = 25;
                mainActivity.renderScreen();
                break;
            case 27:
                ReportViews.currentPeriod = "nowholesale";
                mainActivity.pageSize = 25;
                mainActivity.renderScreen();
                break;
            case 28:
                mainActivity.pickDocument();
                break;
            default:
                // Any kind outside 0 to 28 opens the product dialog, like kinds 1, 5 and 11.
                ShopViewsKt.showProductDialogDefaults(this.activity, null, null, null, null, null, 30);
                break;
        }
        return Unit.INSTANCE;
    }
}
