/*
 * Applies one arithmetic change to one column of many product rows inside a single SQLite
 * transaction, then hands the outcome to the UI thread. run() reads the chosen field and operation
 * from the two shared holders and rejects an unknown field, an empty id list, or a negative amount
 * for any field but discount. It then loads the products in batches and writes each new value
 * through one compiled UPDATE. An exception thrown while the transaction is open rolls the whole
 * batch back and becomes an error result. On every path a DialogTaskRunnable posted with
 * runOnUiThread receives the result together with the button, selection and dialog.
 */
package app.ui2;

import android.app.AlertDialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.widget.Button;

import com.cylenix.shop.MainActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import kotlin.collections.CollectionsKt;
import kotlin.io.CloseableKt;
import kotlin.math.MathKt;
import kotlin.ranges.RangesKt;
import collections.CollectionUtils;

/**
 * Each instance carries one bulk request. The fields are final, but the two holders are shared
 * ObjectRefs, so their element can still be replaced until run() reads it.
 */
public final class BulkEditTask implements Runnable {
    public final MainActivity activity;
    public final AlertDialog dialog;
    public final Button button;
    /**
     * run() unboxes this with doubleValue(), so a null here throws before any validation.
     */
    public final Double amount;
    /**
     * Repeated ids are tolerated because run() removes duplicates before querying.
     */
    public final List productIds;
    /**
     * Passed through to DialogTaskRunnable; run() itself never reads it.
     */
    public final List selectedProducts;
    /**
     * Holds the selected BulkField; its key picks the column and the branch that reads the old
     * value.
     */
    public final kotlin.jvm.internal.Ref.ObjectRef fieldHolder;
    /**
     * Holds the selected BulkOp; its key picks the formula applied to every row.
     */
    public final kotlin.jvm.internal.Ref.ObjectRef operationHolder;

    public BulkEditTask(MainActivity activity, List productIds, kotlin.jvm.internal.Ref.ObjectRef fieldHolder, kotlin.jvm.internal.Ref.ObjectRef operationHolder,
                        Double amount, Button button, List selectedProducts, AlertDialog dialog) {
        this.activity = activity;
        this.productIds = productIds;
        this.fieldHolder = fieldHolder;
        this.operationHolder = operationHolder;
        this.amount = amount;
        this.button = button;
        this.selectedProducts = selectedProducts;
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        BulkResult result;
        MainActivity activity = this.activity;
        List<Long> ids = this.productIds;
        kotlin.jvm.internal.Ref.ObjectRef fieldRef = this.fieldHolder;
        kotlin.jvm.internal.Ref.ObjectRef operationRef = this.operationHolder;
        SalesDatabase database = activity.getDatabase();
        // Both holders are read once here, so a selection changed after this point does not affect
        // this run.
        String field = ((BulkField) fieldRef.element).key;
        String operation = ((BulkOp) operationRef.element).key;
        double doubleValue = this.amount.doubleValue();
        // Only this result is spliced into the UPDATE text; the raw key is used for the branch
        // checks below. A null result rejects the request.
        String validField = SalesDatabase.validField(field);
        if (validField == null) {
            result = new BulkResult(0, null, "\u0628\u064a\u0627\u0646 \u063a\u064a\u0631 \u0645\u0639\u0631\u0648\u0641", 3);
        } else if (ids.isEmpty()) {
            result = new BulkResult(0, null, "\u0645\u0641\u064a\u0634 \u0623\u0635\u0646\u0627\u0641 \u0645\u062d\u062f\u062f\u0629", 3);
        } else if (doubleValue < 0.0 && !field.equals("discount")) {
            result = new BulkResult(0, null, "\u0627\u0644\u0642\u064a\u0645\u0629 \u0644\u0627\u0632\u0645 \u062a\u0643\u0648\u0646 \u0635\u0641\u0631 \u0623\u0648 \u0623\u0643\u0628\u0631", 3);
        } else {
            // Price columns are written as rounded longs and must not go negative; every other
            // field is written as a double.
            boolean isPrice = field.equals("selling") || field.equals("wholesale") || field.equals("cost");
            SQLiteDatabase writableDatabase = database.getWritableDatabase();
            ArrayList changes = new ArrayList(ids.size());
            // Loading and every UPDATE run in this one transaction, which commits only if
            // setTransactionSuccessful is reached.
            writableDatabase.beginTransaction();
            try {
                ArrayList products = new ArrayList(ids.size());
                // each element is a list of ids loaded with one query
                Iterator batches = CollectionsKt.chunked(CollectionsKt.distinct(ids), 500).iterator();
                while (batches.hasNext()) {
                    List batch = (List) batches.next();
                    // One placeholder per id, joined with commas, so ids are bound as arguments
                    // rather than written into the SQL text.
                    String placeholders = CollectionUtils.joinToString(batch, ",", null, null, LineFormatter.QUESTION_MARK, 30);
                    ArrayList args = new ArrayList(CollectionsKt.collectionSizeOrDefault(batch, 10));
                    Iterator it = batch.iterator();
                    while (it.hasNext()) {
                        // rawQuery takes only String arguments, so each id is passed as its
                        // decimal text.
                        args.add(String.valueOf(((Number) it.next()).longValue()));
                    }
                    Object[] array = args.toArray(new String[0]);
                    // The query uses the writable handle so the read happens inside the open
                    // transaction.
                    Cursor rawQuery = writableDatabase.rawQuery("SELECT " + database.productColumns + " FROM products WHERE id IN (" + placeholders + ")", (String[]) array);
                    try {
                        while (rawQuery.moveToNext()) {
                            products.add(SalesDatabase.readProduct(rawQuery));
                        }
                    } catch (Throwable th) {
                        // closeFinally closes the cursor without hiding the original exception; on
                        // the normal path the cursor is closed just after the loop.
                        CloseableKt.closeFinally(rawQuery, th);
                        throw th;
                    }
                    CloseableKt.closeFinally(rawQuery, null);
                }
                // None of the ids matched a row. The transaction ends without being marked
                // successful, so nothing is committed, and the finally block finds it already
                // closed.
                if (products.isEmpty()) {
                    writableDatabase.endTransaction();
                    result = new BulkResult(0, null, "\u0627\u0644\u0623\u0635\u0646\u0627\u0641 \u0627\u0644\u0645\u062d\u062f\u062f\u0629 \u0645\u0634 \u0645\u0648\u062c\u0648\u062f\u0629", 3);
                } else {
                    // Compiled once and rebound for every product.
                    SQLiteStatement compileStatement = writableDatabase.compileStatement("UPDATE products SET " + validField + "=? WHERE id=?");
                    try {
                        Iterator productIterator = products.iterator();
                        while (productIterator.hasNext()) {
                            Product product = (Product) productIterator.next();
                            String key = field;
                            double oldValue = 0.0;
                            boolean isDiscount = true;
                            // Switches on the key's hash, with an equals check inside each case. A
                            // key matching none of the four names, including a hash collision,
                            // reads stock.
                            switch (key.hashCode()) {
                                case -852627842:
                                    if (key.equals("wholesale")) {
                                        // Price values are not doubles on Product and are widened
                                        // here; they are rounded back to whole numbers when
                                        // written.
                                        oldValue = (double) product.wholesalePrice;
                                        break;
                                    }
                                    oldValue = product.stock;
                                    break;
                                case 3059661:
                                    if (key.equals("cost")) {
                                        oldValue = (double) product.cost;
                                        break;
                                    }
                                    oldValue = product.stock;
                                    break;
                                case 273184065:
                                    if (key.equals("discount")) {
                                        oldValue = product.discount;
                                        break;
                                    }
                                    oldValue = product.stock;
                                    break;
                                case 1978314576:
                                    if (key.equals("selling")) {
                                        oldValue = (double) product.sellingPrice;
                                        break;
                                    }
                                    oldValue = product.stock;
                                    break;
                                default:
                                    oldValue = product.stock;
                                    break;
                            }
                            double hundred = 100.0d;
                            double newValue = 100.0d;
                            // With old value 200 and amount 10: add gives 210, subtract 190,
                            // percent_add 200*110/100 = 220, percent_sub 90*200/100 = 180, and set
                            // 10.
                            switch (operation) {
                                case "add":
                                    newValue = oldValue + doubleValue;
                                    break;
                                case "percent_add":
                                    newValue = oldValue * (hundred + doubleValue) / 100.0d;
                                    break;
                                case "percent_sub":
                                    newValue = (hundred - doubleValue) * oldValue / 100.0d;
                                    break;
                                case "set":
                                    newValue = doubleValue;
                                    break;
                                case "subtract":
                                    newValue = oldValue - doubleValue;
                                    break;
                                default:
                                    // This throw happens inside the try, so the transaction rolls
                                    // back and this message becomes the error result.
                                    throw new IllegalArgumentException("\u0639\u0645\u0644\u064a\u0629 \u063a\u064a\u0631 \u0645\u0639\u0631\u0648\u0641\u0629");
                            }
                            // A stock or price that would fall below zero aborts the whole batch,
                            // not just this row, because the transaction is left uncommitted. The
                            // product name is included in the message.
                            if (field.equals("stock") && newValue < 0.0) {
                                throw new IllegalArgumentException("\u0627\u0644\u0645\u062e\u0632\u0648\u0646 \u0647\u064a\u0628\u0642\u0649 \u0633\u0627\u0644\u0628 \u0639\u0646\u062f \u00ab" + product.name + "\u00bb");
                            } else if (!isPrice || !(newValue < 0.0)) {
                                if (!field.equals("discount")) {
                                    isDiscount = false;
                                }
                                if (isDiscount) {
                                    // Only discount is capped, at 100: old 95 with add 10 gives
                                    // 105, which is written as 100.
                                    newValue = RangesKt.coerceAtMost(newValue, hundred);
                                }
                                // The old value is recorded before the UPDATE runs. If the UPDATE
                                // throws, the error result carries an empty list, so this partial
                                // list is dropped.
                                changes.add(new BulkChange(product.id, oldValue));
                                if (isPrice) {
                                    // roundToLong rounds to the nearest whole number, e.g. 220.4
                                    // is stored as 220.
                                    compileStatement.bindLong(1, MathKt.roundToLong(newValue));
                                } else {
                                    compileStatement.bindDouble(1, newValue);
                                }
                                compileStatement.bindLong(2, product.id);
                                compileStatement.executeUpdateDelete();
                            } else {
                                throw new IllegalArgumentException("\u0627\u0644\u0633\u0639\u0631 \u0647\u064a\u0628\u0642\u0649 \u0633\u0627\u0644\u0628 \u0639\u0646\u062f \u00ab" + product.name + "\u00bb");
                            }
                        }
                    } catch (Throwable th) {
                        CloseableKt.closeFinally(compileStatement, th);
                        throw th;
                    }
                    CloseableKt.closeFinally(compileStatement, null);
                    // Marked successful only after every row was written; endTransaction in the
                    // finally block then commits.
                    writableDatabase.setTransactionSuccessful();
                    // Called while the transaction is still open; the commit happens in the
                    // finally block below.
                    database.notifyChanged();
                    // The count is the number of distinct rows found. It can be lower than
                    // ids.size() when ids repeat or some have no row.
                    result = new BulkResult(products.size(), changes, null, 4);
                }
            } catch (Exception e) {
                String message = e.getMessage();
                // Every failure inside the transaction lands here, including the negative stock
                // and price checks. It carries the exception message, or a fixed fallback text
                // when the message is null.
                result = new BulkResult(0, CollectionsKt.emptyList(), message == null ? "\u0627\u0644\u062a\u0639\u062f\u064a\u0644 \u0627\u0644\u062c\u0645\u0627\u0639\u064a \u0641\u0634\u0644" : message);
            } finally {
                // Guarded because the no-rows branch has already ended the transaction, and ending
                // it again with none open would throw.
                if (writableDatabase.inTransaction()) {
                    writableDatabase.endTransaction();
                }
            }
        }
        // Reached on every path, including the early validation errors, so the UI always gets a
        // result back on its own thread.
        activity.runOnUiThread(new DialogTaskRunnable(result, this.button, this.selectedProducts, activity, this.dialog, this.fieldHolder));
    }
}
