/*
 * Keeps a shop's products, sales, invoices, expenses, stock movements and customer debts in one
 * SQLite database and derives stock, sales and debt figures from it. Sales, returns and finalized
 * invoices are written inside one transaction each: sale rows, sale items, product stock and a
 * stock_moves entry whose ref holds the sale id. Most public writers then call notifyChanged,
 * which runs the optional changeListener. onOpen installs triggers that record every change to the
 * listed tables in sync_log unless the single sync_mute flag is set; pendingChanges reads that
 * log. exportJson and importJson copy or replace whole tables.
 */
package app.ui2;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.NoSuchElementException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import database.DbWrites;
import kotlin.Pair;
import kotlin.ResultKt;
import kotlin.Triple;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.math.MathKt;
import kotlin.text.StringsKt;

/**
 * SQLiteOpenHelper over the file "cylenix.db" at dbVersion; the helper opens the database on the
 * first getReadableDatabase or getWritableDatabase call and runs onCreate or onUpgrade, then
 * onOpen, at that point.
 */
public final class SalesDatabase extends SQLiteOpenHelper implements Marker {

    /**
     * Application context kept so that onUpgrade can open the bundled prices.tsv asset.
     */
    public final Context appContext;
    /**
     * Optional callback run by notifyChanged after writes; when it is null, writes notify no one.
     */
    public Function0 changeListener;
    /**
     * Order matters: import deletes and re-inserts tables in this order, export writes them in it,
     * and onOpen puts sync triggers only on these tables. sync_log and sync_mute are not listed,
     * so export skips them and import's delete loop leaves them alone.
     */
    public final List<String> tableNames = CollectionsKt.listOf(new String[]{
            "products", "aliases", "sales", "sale_items",
            "invoices", "invoice_items", "expenses", "stock_moves", "debts"});
    /**
     * Column order must match the fixed indexes 0 to 13 that readProduct reads, so any change here
     * needs the same change there.
     */
    public final String productColumns =
            "id,name,norm,selling,wholesale,cost,stock,discount,unit,brand,container,size,spec,variant";

    // Matches the stock moves (m) of a sale (s): moved by the sale itself or by its invoice.
    public final String moveRefCondition = "(m.reason='sale' AND m.ref=CAST(s.id AS TEXT))"
            + " OR (m.reason='staff_invoice' AND s.invoice_id IS NOT NULL"
            + " AND m.ref=CAST(s.invoice_id AS TEXT))";

    // Cost of a sale: its stored cost_total, else the cost of its invoice's items, else 0.
    public final String saleCostSql = "COALESCE(NULLIF(s.cost_total,0),"
            + " (SELECT SUM(CASE WHEN p.wholesale>0 THEN p.wholesale ELSE p.cost END * ii.qty)"
            + " FROM invoice_items ii JOIN products p ON p.id=ii.product_id"
            + " WHERE s.invoice_id IS NOT NULL AND ii.invoice_id=s.invoice_id), 0)";
    /**
     * Column order must match readDebt's indexes; kind is read from index 8.
     */
    public final String debtColumns = "id,name,phone,amount,due_at,note,paid,created_at,kind";
    /**
     * Set in the constructor and invoked once after each successful importJson.
     */
    public Function0 defaultValue;


    /**
     * Numbers run one past the largest number in use. An invoice with no stored no counts by its
     * id, but only while that id is below 1000000000. Example: no values 5 and 7 plus an invoice
     * with a null no and id 12 give MAX 12, so the result is 13. With no invoices the aggregate is
     * NULL, which COALESCE turns into 0, so the result is 1. saveInvoice calls this on the same
     * database inside its transaction, right before it inserts the row.
     */
    public static long nextInvoiceNo(SQLiteDatabase sQLiteDatabase) {
        try (Cursor rawQuery = sQLiteDatabase.rawQuery("SELECT COALESCE(MAX(COALESCE(no, CASE WHEN id < 1000000000 THEN id END)), 0) + 1 FROM invoices", null)) {
            return rawQuery.moveToFirst() ? rawQuery.getLong(0) : 1L;
        }
    }

    /**
     * Runs after a write has finished. Any exception from the listener is swallowed so that it
     * cannot reach the caller of a write that has already been committed.
     */
    public final void notifyChanged() {
        try {
            Function0 function0 = this.changeListener;
            if (function0 != null) {
                function0.invoke();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Looks the product up by id whether or not it is active, so products that deleteProduct has
     * deactivated are still found. Returns null when no row has that id.
     */
    public final Product getProduct(long j) {
        try (Cursor rawQuery = getReadableDatabase()
                .rawQuery("SELECT " + productColumns + " FROM products WHERE id=?",
                        new String[]{
                                String.valueOf(j)})) {
            return rawQuery.moveToNext() ? readProduct(rawQuery) : null;
        }
    }


    /**
     * Reads by position, so the cursor must select productColumns in that order. Prices are read
     * as longs, and stock and discount as doubles.
     */
    public static Product readProduct(Cursor cursor) {
        return new Product(cursor.getLong(0), cursor.getString(1), cursor.getString(2),
                cursor.getLong(3), cursor.getLong(4), cursor.getLong(5),
                cursor.getDouble(6), cursor.getDouble(7), cursor.getString(8),
                cursor.getString(9), cursor.getString(10), cursor.getString(11),
                cursor.getString(12), cursor.getString(13));
    }


    /**
     * The caller must already hold a transaction on the passed database, as recordSale and
     * saveInvoice do. Stock is checked before anything is written, so a shortage throws
     * NotEnoughStockException with no rows added. The optional list2 gives per-line totals by
     * index and overrides each line's own lineTotal. The optional l2 overrides the stored sale
     * total.
     */
    public final long insertSale(SQLiteDatabase sQLiteDatabase, List<SaleLine> list, String str, Long l,
                                 Long l2, List<Long> list2) {
        ArrayList<StockShortage> findStockShortages = findStockShortages(list);
        if (!findStockShortages.isEmpty()) {
            throw new NotEnoughStockException(findStockShortages);
        }
        // j collects the cost total and j2 the computed sale total, both in whole money units.
        long j = 0;
        int i = 0;
        long j2 = 0;
        for (SaleLine saleLine : list) {
            int i2 = i + 1;
            // getOrNull yields null past the end of a shorter list2, so that line falls back to
            // its lineTotal and then to qty * unitPrice, truncated toward zero. Example: qty 1.5
            // at unitPrice 333 gives 499.5, stored as 499.
            Long line = list2 != null ? CollectionsKt.getOrNull(list2, i) : null;
            if (line == null) {
                line = saleLine.lineTotal;
            }
            j2 += line != null ? line.longValue() : (long) (saleLine.qty * (double) saleLine.unitPrice);
            Product product = getProduct(saleLine.productId);
            // The product's current wholesale price is preferred over the line's unitCost.
            // Example: wholesale 0, unitCost 80 and qty 2 add 160 to cost_total.
            long wholesale = product != null ? product.wholesalePrice : 0L;
            if (wholesale <= 0L) {
                wholesale = saleLine.unitCost;
            }
            j += (long) (saleLine.qty * (double) wholesale);
            i = i2;
        }
        ContentValues contentValues = new ContentValues();
        contentValues.put("ts", Long.valueOf(System.currentTimeMillis()));
        // When saveInvoice passes the bill's sale total, it becomes the stored total, and this can
        // differ from the sum of the line totals.
        contentValues.put("total", Long.valueOf(l2 != null ? l2.longValue() : j2));
        contentValues.put("cost_total", Long.valueOf(j));
        contentValues.put("customer", str);
        // Only invoice-based sales get invoice_id; moveRefCondition and saleCostSql rely on it to
        // reach the invoice's stock moves and items.
        if (l != null) {
            contentValues.put("invoice_id", l);
        }
        // The value returned by DbWrites.insert is taken as the new sale id. It becomes each
        // item's sale_id and, as text, the stock move's ref, which moveRefCondition matches
        // against CAST(s.id AS TEXT).
        long insert = DbWrites.insert(sQLiteDatabase, "sales", contentValues);
        int i3 = 0;
        for (SaleLine saleLine2 : list) {
            int i4 = i3 + 1;
            ContentValues contentValues2 = new ContentValues();
            contentValues2.put("sale_id", Long.valueOf(insert));
            contentValues2.put("product_id", Long.valueOf(saleLine2.productId));
            double qty = saleLine2.qty;
            contentValues2.put("qty", Double.valueOf(qty));
            long unitPrice = saleLine2.unitPrice;
            contentValues2.put("unit_price", Long.valueOf(unitPrice));
            contentValues2.put("unit_cost", Long.valueOf(saleLine2.unitCost));
            long productId = saleLine2.productId;
            Product product2 = getProduct(productId);
            // Stores the product's wholesale price as it is at sale time; getSummary prefers this
            // snapshot over the product's current price.
            contentValues2.put("unit_wholesale", Long.valueOf(product2 != null ? product2.wholesalePrice : 0L));
            Long line2 = list2 != null ? CollectionsKt.getOrNull(list2, i3) : null;
            if (line2 == null) {
                line2 = saleLine2.lineTotal;
            }
            contentValues2.put("line_total",
                    Long.valueOf(line2 != null ? line2.longValue() : (long) (unitPrice * qty)));
            DbWrites.insert(sQLiteDatabase, "sale_items", contentValues2);
            // The update has no floor. Stock stays non-negative, within 1e-9, only because of the
            // shortage check at the start of this method.
            sQLiteDatabase.execSQL("UPDATE products SET stock = stock - ? WHERE id=?",
                    new Object[]{Double.valueOf(qty), Long.valueOf(productId)});
            ContentValues contentValues3 = new ContentValues();
            contentValues3.put("ts", Long.valueOf(System.currentTimeMillis()));
            contentValues3.put("product_id", Long.valueOf(productId));
            // A sale moves stock out, so delta is negative; reconcileLocalData negates it back to
            // a positive quantity.
            contentValues3.put("delta", Double.valueOf(-qty));
            contentValues3.put("reason", "sale");
            contentValues3.put("ref", String.valueOf(insert));
            DbWrites.insert(sQLiteDatabase, "stock_moves", contentValues3);
            i3 = i4;
        }
        return insert;
    }

    /**
     * Soft delete: the row stays so that sales, items and invoices still join to it. listLowStock,
     * listUnpriced and getStockSummary filter on active=1, while getProduct and listInvoiceItems
     * do not.
     */
    public final void deleteProduct(long j) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("active", (Integer)0);
        getWritableDatabase().update("products", contentValues, "id=?", new String[]{String.valueOf(j)});
        notifyChanged();
    }

    /**
     * Sets the flag on every row of sync_mute. The sync triggers fire only while SELECT v FROM
     * sync_mute is 0, and onOpen keeps exactly one row there once it has created the table.
     */
    public static void setSyncMute(SQLiteDatabase sQLiteDatabase, boolean z) {
        sQLiteDatabase.execSQL("UPDATE sync_mute SET v=?", new Integer[]{Integer.valueOf(z ? 1 : 0)});
    }

    /**
     * The fixed schema tag is written to the top level; importJson does not read it.
     */
    public final JSONObject exportJson() throws JSONException {
        JSONObject jSONObject = new JSONObject();
        jSONObject.put("schema", 7);
        for (String str : this.tableNames) {
            JSONArray jSONArray = new JSONArray();
            try (Cursor rawQuery = getReadableDatabase().rawQuery("SELECT * FROM " + str, null)) {
                while (rawQuery.moveToNext()) {
                    JSONObject jSONObject2 = new JSONObject();
                    int columnCount = rawQuery.getColumnCount();
                    for (int i = 0; i < columnCount; i++) {
                        String columnName = rawQuery.getColumnName(i);
                        int type = rawQuery.getType(i);
                        // The type codes are the Cursor FIELD_TYPE constants: 0 null, 1 integer, 2
                        // float, 3 string, 4 blob. Blobs and null strings are exported as "".
                        if (type == 0) {
                            jSONObject2.put(columnName, JSONObject.NULL);
                        } else if (type == 1) {
                            jSONObject2.put(columnName, rawQuery.getLong(i));
                        } else if (type == 2) {
                            jSONObject2.put(columnName, rawQuery.getDouble(i));
                        } else if (type != 4) {
                            String string = rawQuery.getString(i);
                            if (string == null) {
                                string = "";
                            }
                            jSONObject2.put(columnName, string);
                        } else {
                            jSONObject2.put(columnName, "");
                        }
                    }
                    jSONArray.put(jSONObject2);
                }
            }
            jSONObject.put(str, jSONArray);
        }
        return jSONObject;
    }

    /**
     * Refuses, and leaves the database untouched, unless the JSON has a "products" array.
     * Otherwise it replaces every listed table in one transaction, and any exception returns false
     * with everything rolled back. A single row that fails to insert is only logged, so the import
     * goes on without it. With z set, the log is reseeded and the change listener runs.
     */
    public final boolean importJson(JSONObject jSONObject, boolean z) {
        if (jSONObject.optJSONArray("products") == null) {
            return false;
        }
        SQLiteDatabase writableDatabase = getWritableDatabase();
        writableDatabase.beginTransaction();
        try {
            // Muting comes first so that neither the deletes nor the inserts below fire the sync
            // triggers.
            setSyncMute(writableDatabase, true);
            for (String str : this.tableNames) {
                // Every listed table is emptied before any rows are inserted, so ids taken from
                // the JSON cannot clash with old rows.
                writableDatabase.delete(str, null, null);
            }
            for (String str2 : this.tableNames) {
                JSONArray optJSONArray = jSONObject.optJSONArray(str2);
                if (optJSONArray != null) {
                    int length = optJSONArray.length();
                    for (int i = 0; i < length; i++) {
                        JSONObject optJSONObject = optJSONArray.optJSONObject(i);
                        if (optJSONObject != null) {
                            // The id column is part of table_info, so imported rows keep their
                            // original ids. The plain insert returns -1 on a constraint failure,
                            // and only that row is skipped.
                            if (writableDatabase.insert(str2, null, jsonToValues(writableDatabase, str2, optJSONObject)) == -1) {
                                Log.w("Tamnly", "import dropped a " + str2 + " row");
                            }
                        }
                    }
                }
            }
            try {
                fillMissingUnits(writableDatabase);
            } catch (Throwable th) {
                ResultKt.createFailure(th);
            }
            // The log is rebuilt from scratch. With z set, a single '*' row with id 0 is the only
            // entry, which pendingChanges skips as a table but still counts toward its highest
            // seq.
            writableDatabase.execSQL("DELETE FROM sync_log");
            if (z) {
                writableDatabase.execSQL("INSERT INTO sync_log(tbl,row_id) VALUES('*',0)");
            }
            // Unmuting happens inside the transaction, so a rollback restores the flag together
            // with the data.
            setSyncMute(writableDatabase, false);
            writableDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            // Returning here still runs the finally block; endTransaction then rolls back because
            // setTransactionSuccessful was never reached.
            return false;
        } finally {
            writableDatabase.endTransaction();
        }
        // Only the success path reaches this point, after the transaction has been committed.
        this.defaultValue.invoke();
        if (z) {
            notifyChanged();
        }
        return true;
    }

    /**
     * str is the status stored on the invoice. Only "FINAL" adds the stock check, finalized_at and
     * a matching sale. The invoice row, its items and that sale are written in one transaction. On
     * an exception bill.id is put back to its value on entry and the exception is rethrown.
     * notifyChanged runs on both the success and the failure path.
     */
    public final long saveInvoice(Bill bill, String str) {
        boolean areEqual = Intrinsics.areEqual(str, "FINAL");
        List<InvoiceLine> list = bill.items;
        if (areEqual) {
            // This check runs before the transaction starts, so a shortage here throws without
            // touching the database or bill.id and without notifying.
            ArrayList<StockShortage> findItemShortages = findItemShortages(list);
            if (!findItemShortages.isEmpty()) {
                throw new NotEnoughStockException(findItemShortages);
            }
        }
        // The entry value of bill.id, restored if a later step throws.
        Long valueOf = bill.id;
        SQLiteDatabase writableDatabase = getWritableDatabase();
        writableDatabase.beginTransaction();
        long l;
        try {
            try {
                // All totals are computed once from the Bill before any write, and the same values
                // go to both insert and update.
                long f = bill.subtotal();
                long a = bill.discountTotal();
                long c = bill.overallDiscountTotal();
                long h = bill.vatTotal();
                long e = bill.serviceTotal();
                long g = bill.total();
                long currentTimeMillis = System.currentTimeMillis();
                Long l2 = bill.id;
                // A new bill gets created_at and an invoice number. An existing one keeps both,
                // has its other columns overwritten, and has its items replaced.
                if (l2 == null) {
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("customer", bill.customer);
                    contentValues.put("customer_phone", bill.customerPhone);
                    contentValues.put("status", str);
                    contentValues.put("subtotal", Long.valueOf(f));
                    contentValues.put("discount_total", Long.valueOf(a));
                    // The overall discount is capped at 100, with no lower bound. updateProduct
                    // and insertProduct apply the same cap.
                    contentValues.put("overall_discount", Double.valueOf(Math.min(bill.discountRate, 100.0)));
                    contentValues.put("overall_discount_total", Long.valueOf(c));
                    contentValues.put("vat_rate", Double.valueOf(bill.taxRate));
                    contentValues.put("vat_total", Long.valueOf(h));
                    contentValues.put("service_rate", Double.valueOf(bill.serviceRate));
                    contentValues.put("service_total", Long.valueOf(e));
                    contentValues.put("total", Long.valueOf(g));
                    contentValues.put("created_at", Long.valueOf(currentTimeMillis));
                    contentValues.put("updated_at", Long.valueOf(currentTimeMillis));
                    if (Intrinsics.areEqual(str, "FINAL")) {
                        contentValues.put("finalized_at", Long.valueOf(currentTimeMillis));
                    }
                    // The number is computed in the open transaction just before the insert that
                    // uses it.
                    contentValues.put("no", Long.valueOf(nextInvoiceNo(writableDatabase)));
                    l = DbWrites.insert(writableDatabase, "invoices", contentValues);
                    // Setting bill.id at once lets the rest of this method and the caller see the
                    // new id; the catch below resets it if the transaction fails.
                    bill.id = Long.valueOf(l);
                } else {
                    l = l2.longValue();
                    ContentValues contentValues2 = new ContentValues();
                    contentValues2.put("customer", bill.customer);
                    contentValues2.put("customer_phone", bill.customerPhone);
                    contentValues2.put("status", str);
                    contentValues2.put("subtotal", Long.valueOf(f));
                    contentValues2.put("discount_total", Long.valueOf(a));
                    contentValues2.put("overall_discount", Double.valueOf(Math.min(bill.discountRate, 100.0)));
                    contentValues2.put("overall_discount_total", Long.valueOf(c));
                    contentValues2.put("vat_rate", Double.valueOf(bill.taxRate));
                    contentValues2.put("vat_total", Long.valueOf(h));
                    contentValues2.put("service_rate", Double.valueOf(bill.serviceRate));
                    contentValues2.put("service_total", Long.valueOf(e));
                    contentValues2.put("total", Long.valueOf(g));
                    contentValues2.put("updated_at", Long.valueOf(currentTimeMillis));
                    if (Intrinsics.areEqual(str, "FINAL")) {
                        contentValues2.put("finalized_at", Long.valueOf(currentTimeMillis));
                    }
                    // Items are replaced rather than matched: every old item of the invoice is
                    // deleted and the current list is inserted again, so item ids change on each
                    // save.
                    writableDatabase.update("invoices", contentValues2, "id=?", new String[]{String.valueOf(l)});
                    writableDatabase.delete("invoice_items", "invoice_id=?",
                            new String[]{String.valueOf(l)});
                }
                for (InvoiceLine invoiceLine : list) {
                    ContentValues contentValues3 = new ContentValues();
                    contentValues3.put("invoice_id", Long.valueOf(l));
                    contentValues3.put("product_id", Long.valueOf(invoiceLine.productId));
                    contentValues3.put("qty", Double.valueOf(invoiceLine.qty));
                    contentValues3.put("unit_price", Long.valueOf(invoiceLine.price));
                    contentValues3.put("discount", Double.valueOf(invoiceLine.discount));
                    contentValues3.put("unit", invoiceLine.unit);
                    // The stored line total is the line's discountedTotal, which listInvoiceItems
                    // later compares against qty * price.
                    contentValues3.put("line_total", Long.valueOf(invoiceLine.discountedTotal()));
                    DbWrites.insert(writableDatabase, "invoice_items", contentValues3);
                }
                if (Intrinsics.areEqual(str, "FINAL")) {
                    // Each invoice line becomes a sale line whose unit price has the line discount
                    // taken off and is rounded to the nearest unit. Example: price 999 at 12.5%
                    // gives 874.125, stored as 874; a discount of 0 or below keeps 999. The cost
                    // comes from the product's cost column, or 0 if the product is missing.
                    ArrayList<SaleLine> arrayList = new ArrayList<>(list.size());
                    for (InvoiceLine invoiceLine2 : list) {
                        double d = invoiceLine2.discount;
                        long roundToLong = d <= 0.0
                                ? invoiceLine2.price
                                : MathKt.roundToLong((100.0 - d) * invoiceLine2.price / 100.0);
                        Product product = getProduct(invoiceLine2.productId);
                        arrayList.add(new SaleLine(invoiceLine2.productId, invoiceLine2.qty, roundToLong,
                                product != null ? product.cost : 0L, null));
                    }
                    // insertSale checks stock again inside this transaction, and its per-line and
                    // overall totals come from the bill. If it throws, the invoice changes roll
                    // back with it.
                    insertSale(writableDatabase, arrayList, bill.customer,
                            Long.valueOf(l), bill.saleTotal(), bill.saleLineTotals());
                }
                writableDatabase.setTransactionSuccessful();
            } catch (Exception e2) {
                // Undoes the id assignment, so a bill that was new stays new after a failed save.
                bill.id = valueOf;
                throw e2;
            }
        } catch (Throwable th) {
            writableDatabase.endTransaction();
            notifyChanged();
            throw th;
        }
        // Success path: commit, notify, and return the invoice id.
        writableDatabase.endTransaction();
        notifyChanged();
        return l;
    }

    /**
     * Only productId and qty matter to the shortage check, so price is copied over and cost is
     * left at 0.
     */
    public final ArrayList<StockShortage> findItemShortages(List<InvoiceLine> list) {
        ArrayList<SaleLine> arrayList = new ArrayList<>(list.size());
        for (InvoiceLine invoiceLine : list) {
            arrayList.add(new SaleLine(invoiceLine.productId, invoiceLine.qty, invoiceLine.price, 0L, null));
        }
        return findStockShortages(arrayList);
    }

    /**
     * Quantities are summed per product first, so several lines for one product are checked
     * together; LinkedHashMap keeps the order in which products first appear. Products that
     * getProduct cannot find are skipped. A tolerance of 1e-9 absorbs floating-point noise.
     * Example: stock 5 with lines of 3 and 2.5 needs 5.5, which is above 5, so a shortage is
     * reported with stock 5 and need 5.5.
     */
    public final ArrayList<StockShortage> findStockShortages(List<SaleLine> list) {
        ArrayList<StockShortage> arrayList = new ArrayList<>();
        LinkedHashMap<Long, Double> linkedHashMap = new LinkedHashMap<>();
        for (SaleLine saleLine : list) {
            Long valueOf = saleLine.productId;
            Double d = linkedHashMap.get(saleLine.productId);
            linkedHashMap.put(valueOf, Double.valueOf((d != null ? d.doubleValue() : 0.0) + saleLine.qty));
        }
        for (Map.Entry<Long, Double> entry : linkedHashMap.entrySet()) {
            long longValue = entry.getKey().longValue();
            double doubleValue = entry.getValue().doubleValue();
            Product product = getProduct(longValue);
            if (product != null) {
                double stock = product.stock;
                if (doubleValue > 1.0E-9d + stock) {
                    String unit = UnitNames.unitOf(product);
                    arrayList.add(new StockShortage(stock, doubleValue, longValue, product.name, unit));
                }
            }
        }
        return arrayList;
    }

    /**
     * Maps an invoice id to the number shown for it: the stored no, else the id itself. A missing
     * row also yields the id, and a null input yields null.
     */
    public final Long getInvoiceNumber(Long l) {
        if (l == null) {
            return null;
        }
        long longValue2 = l.longValue();
        try (Cursor rawQuery = getReadableDatabase()
                .rawQuery("SELECT COALESCE(no, id) FROM invoices WHERE id=?", new String[]{String.valueOf(longValue2)})) {
            return rawQuery.moveToFirst() ? rawQuery.getLong(0) : longValue2;
        }
    }

    /**
     * A null status lists every invoice, and any other value filters by exact status; the newest
     * update comes first. Column 16 is the display number, as in getInvoiceNumber. The Invoice
     * constructor takes the columns in select order.
     */
    public final ArrayList<Invoice> listInvoices(String str) {
        ArrayList<Invoice> arrayList = new ArrayList<>();
        try (Cursor rawQuery = getReadableDatabase()
                .rawQuery("SELECT id,customer,status,subtotal,discount,total,created_at," +
                                "updated_at,customer_phone,discount_total,vat_rate,vat_total,service_rate," +
                                "service_total,overall_discount,overall_discount_total,COALESCE(no,id)" +
                                " FROM invoices"
                                + (str != null ? " WHERE status=?" : "") + " ORDER BY updated_at DESC",
                        str != null ? new String[]{str} : null)) {
            while (rawQuery.moveToNext()) {
                arrayList.add(new Invoice(rawQuery.getLong(0), rawQuery.getString(1),
                        rawQuery.getString(2), rawQuery.getLong(3), rawQuery.getLong(4),
                        rawQuery.getLong(5), rawQuery.getLong(6), rawQuery.getLong(7),
                        rawQuery.getString(8), rawQuery.getLong(9), rawQuery.getDouble(10),
                        rawQuery.getLong(11), rawQuery.getDouble(12), rawQuery.getLong(13),
                        rawQuery.getDouble(14), rawQuery.getLong(15), rawQuery.getLong(16)));
            }
        }
        return arrayList;
    }

    /**
     * The inner join drops items whose product row no longer exists, although deactivated products
     * still match. An empty stored unit falls back to the product's current unit.
     */
    public final ArrayList<InvoiceLine> listInvoiceItems(long j) {
        ArrayList<InvoiceLine> arrayList = new ArrayList<>();
        try (Cursor rawQuery = getReadableDatabase()
                .rawQuery("SELECT i.product_id,p.name,i.qty,i.unit_price,i.discount," +
                                "COALESCE(NULLIF(i.unit,''),p.unit),i.line_total FROM invoice_items i" +
                                " JOIN products p ON p.id=i.product_id WHERE i.invoice_id=?",
                        new String[]{String.valueOf(j)})) {
            while (rawQuery.moveToNext()) {
                InvoiceLine invoiceLine = new InvoiceLine(rawQuery.getLong(0),
                        rawQuery.getString(1), rawQuery.getDouble(2), rawQuery.getLong(3),
                        null, rawQuery.getDouble(4), rawQuery.getString(5));
                // A stored total that differs from qty * price is kept as the line's fixed total.
                if (invoiceLine.discount <= 0.0 && rawQuery.getLong(6) != MathKt
                        .roundToLong(invoiceLine.qty * invoiceLine.price)) {
                    invoiceLine.total = rawQuery.getLong(6);
                }
                arrayList.add(invoiceLine);
            }
        }
        return arrayList;
    }

    /**
     * Adds d, which may be negative, to a product's stock and records a stock move with str as the
     * reason. A change that would leave stock below zero by more than 1e-9 is silently ignored,
     * and nothing is written or notified. Example: stock 2 with d of -3 gives -1, so the method
     * returns. An unknown id is checked as if its stock were 0.
     */
    public final void adjustStock(long j, double d, String str) {
        Product product = getProduct(j);
        if ((product != null ? product.stock : 0.0) + d < -1.0E-9d) {
            return;
        }
        SQLiteDatabase writableDatabase = getWritableDatabase();
        writableDatabase.beginTransaction();
        try {
            writableDatabase.execSQL("UPDATE products SET stock = stock + ? WHERE id=?",
                    new Object[]{Double.valueOf(d), Long.valueOf(j)});
            ContentValues contentValues = new ContentValues();
            contentValues.put("ts", Long.valueOf(System.currentTimeMillis()));
            contentValues.put("product_id", Long.valueOf(j));
            contentValues.put("delta", Double.valueOf(d));
            contentValues.put("reason", str);
            DbWrites.insert(writableDatabase, "stock_moves", contentValues);
            writableDatabase.setTransactionSuccessful();
        } finally {
            writableDatabase.endTransaction();
            // Notifies in finally, so listeners run even when the update or the insert throws.
            notifyChanged();
        }
        getProduct(j);
    }

    /**
     * Totals over active products. Stock value uses cost and falls back to wholesale, the opposite
     * of saleCostSql, which prefers wholesale. The counts are stock at or below 0, and stock above
     * 0 up to 3, the same threshold listLowStock uses. An aggregate without GROUP BY returns one
     * row; the zero fallback covers a cursor with no row.
     */
    public final InventoryStats getStockSummary() {
        try (Cursor rawQuery = getReadableDatabase()
                .rawQuery("SELECT COALESCE(SUM(stock),0), COALESCE(SUM(stock * " +
                        "CASE WHEN cost>0 THEN cost ELSE wholesale END),0), " +
                        "COALESCE(SUM(stock*selling),0), COALESCE(SUM(CASE WHEN stock<=0 THEN 1 ELSE 0 END),0)," +
                        " COALESCE(SUM(CASE WHEN stock>0 AND stock<=3 THEN 1 ELSE 0 END),0) FROM products " +
                        "WHERE active=1", null)) {
            if (rawQuery.moveToNext()) {
                return new InventoryStats(rawQuery.getDouble(0), rawQuery.getLong(1),
                        rawQuery.getLong(2), rawQuery.getInt(3), rawQuery.getInt(4));
            }
        }
        return new InventoryStats(0.0, 0L, 0L, 0, 0);
    }

    /**
     * Includes zero and negative stock, lowest first and then by name, capped at i rows.
     */
    public final ArrayList<Product> listLowStock(int i) {
        ArrayList<Product> arrayList = new ArrayList<>();
        try (Cursor rawQuery = getReadableDatabase()
                .rawQuery("SELECT " + productColumns
                                + " FROM products WHERE active=1 AND stock<=3 ORDER BY stock ASC, name LIMIT ?",
                        new String[]{String.valueOf(i)})) {
            while (rawQuery.moveToNext()) {
                arrayList.add(readProduct(rawQuery));
            }
        }
        return arrayList;
    }

    /**
     * Reads by position, matching debtColumns. paid counts as true only when it is exactly 1, and
     * a null kind reads as "on".
     */
    public static Debt readDebt(Cursor cursor) {
        String kind = cursor.getString(8);
        return new Debt(cursor.getLong(0), cursor.getString(1), cursor.getString(2),
                cursor.getLong(3), cursor.getLong(4), cursor.getString(5),
                cursor.getInt(6) == 1, cursor.getLong(7),
                kind == null ? "on" : kind);
    }

    /**
     * Returns up to 500 changed rows, each ordered by its latest log entry, as objects {t, id,
     * row} together with the highest seq read. row is the row's current content, or JSON null when
     * the row no longer exists, which marks a delete. Repeated changes to one row collapse into
     * one entry because of the GROUP BY.
     */
    public final Pair<JSONArray, Long> pendingChanges() throws JSONException {
        SQLiteDatabase readableDatabase = getReadableDatabase();
        ArrayList<Pair<String, Long>> mutableList = new ArrayList<>();
        long j = 0;
        try (Cursor rawQuery = readableDatabase.rawQuery(
                "SELECT tbl,row_id,MAX(seq) m FROM sync_log GROUP BY tbl,row_id ORDER BY m LIMIT ?",
                new String[]{String.valueOf(500)})) {
            while (rawQuery.moveToNext()) {
                String string = rawQuery.getString(0);
                Long j2 = rawQuery.getLong(1);
                mutableList.add(new Pair<>(string, j2));
                // The maximum also covers groups that are skipped below, such as the '*' marker,
                // so that seq stays past them.
                j = Math.max(j, rawQuery.getLong(2));
            }
        }
        JSONArray jSONArray = new JSONArray();
        for (Pair<String, Long> pair : mutableList) {
            String str = pair.getFirst();
            long d2 = pair.getSecond().longValue();
            // Only names from tableNames reach the SQL text below; any other tbl value is left out
            // of the array.
            if (this.tableNames.contains(str)) {
                Object row = null;
                try (Cursor rawQuery2 = readableDatabase
                        .rawQuery("SELECT * FROM " + str + " WHERE id=?",
                                new String[]{String.valueOf(d2)})) {
                    if (rawQuery2.moveToNext()) {
                        JSONObject jSONObject2 = new JSONObject();
                        int columnCount = rawQuery2.getColumnCount();
                        for (int i = 0; i < columnCount; i++) {
                            String columnName = rawQuery2.getColumnName(i);
                            int type = rawQuery2.getType(i);
                            // Uses the same type mapping as exportJson, so pushed rows and
                            // exported rows have the same shape.
                            if (type == 0) {
                                jSONObject2.put(columnName, JSONObject.NULL);
                            } else if (type == 1) {
                                jSONObject2.put(columnName, rawQuery2.getLong(i));
                            } else if (type == 2) {
                                jSONObject2.put(columnName, rawQuery2.getDouble(i));
                            } else if (type != 4) {
                                String string2 = rawQuery2.getString(i);
                                if (string2 == null) {
                                    string2 = "";
                                }
                                jSONObject2.put(columnName, string2);
                            } else {
                                jSONObject2.put(columnName, "");
                            }
                        }
                        row = jSONObject2;
                    }
                }
                JSONObject jSONObject = new JSONObject().put("t", str).put("id", d2);
                // A missing row is sent as JSON null under "row".
                jSONArray.put(jSONObject.put("row", row != null ? row : JSONObject.NULL));
            }
        }
        return new Pair<>(jSONArray, Long.valueOf(j));
    }

    /**
     * Matches the trimmed, normalized name against accounts that include paid debts, and returns
     * the first match in groupDebts order, or null.
     */
    public final DebtAccount findCustomer(String str) {
        String trim = StringsKt.trim((CharSequence) ArabicText.normalizeArabic(str)).toString();
        for (DebtAccount debtAccount : groupDebts(true)) {
            if (Intrinsics.areEqual(StringsKt.trim((CharSequence) ArabicText.normalizeArabic(debtAccount.name))
                    .toString(), trim)) {
                return debtAccount;
            }
        }
        return null;
    }

    /**
     * Groups up to 5000 debts by trimmed, normalized name; z also includes paid debts. An
     * account's balance sums its unpaid debts, subtracting those of kind "for" and adding every
     * other kind. Example: unpaid "on" 500, unpaid "for" 200 and paid "on" 100 give 300. The phone
     * is taken from the first debt in listDebts order with a non-blank phone, else "".
     */
    public final List<DebtAccount> groupDebts(boolean z) {
        ArrayList<Debt> listDebts = listDebts(5000, z);
        LinkedHashMap<String, List<Debt>> linkedHashMap = new LinkedHashMap<>();
        for (Debt debt : listDebts) {
            String trim = StringsKt.trim((CharSequence) ArabicText.normalizeArabic(debt.name))
                    .toString();
            List<Debt> group = linkedHashMap.get(trim);
            if (group == null) {
                group = new ArrayList<>();
                linkedHashMap.put(trim, group);
            }
            group.add(debt);
        }
        ArrayList<DebtAccount> arrayList = new ArrayList<>(linkedHashMap.size());
        for (Map.Entry<String, List<Debt>> entry : linkedHashMap.entrySet()) {
            List<Debt> list = entry.getValue();
            ArrayList<Debt> unpaid = new ArrayList<>();
            for (Debt debt : list) {
                if (!debt.paid) {
                    unpaid.add(debt);
                }
            }
            // The name is taken from the most recently created debt.
            Iterator<Debt> it2 = list.iterator();
            // A group is created only when a debt is added to it, so every list has at least one
            // entry and this throw cannot be reached.
            if (!it2.hasNext()) {
                throw new NoSuchElementException();
            }
            Debt latest = it2.next();
            if (it2.hasNext()) {
                long j3 = latest.createdAt;
                do {
                    Debt next2 = it2.next();
                    long j4 = next2.createdAt;
                    // The strict comparison keeps the earliest of debts with the same createdAt.
                    if (j3 < j4) {
                        latest = next2;
                        j3 = j4;
                    }
                } while (it2.hasNext());
            }
            String str = latest.name;
            Debt withPhone = null;
            for (Debt debt : list) {
                if (!StringsKt.isBlank(debt.phone)) {
                    withPhone = debt;
                    break;
                }
            }
            String str2 = withPhone != null ? withPhone.phone : null;
            if (str2 == null) {
                str2 = "";
            }
            long j = 0;
            for (Debt debt : unpaid) {
                long amount = debt.amount;
                if (Intrinsics.areEqual(debt.kind, "for")) {
                    amount = -amount;
                }
                j += amount;
            }
            arrayList.add(new DebtAccount(str, str2, j, CollectionsKt.sortedWith(list, new SortComparator(5))));
        }
        return CollectionsKt.sortedWith(arrayList, new SortComparator(4));
    }

    /**
     * Sums only unpaid balances, and only the positive ones. Example: accounts at 300 and -150
     * give 300, because an account where "for" debts outweigh the others adds 0.
     */
    public final long totalDebt() {
        long j = 0;
        for (DebtAccount debtAccount : groupDebts(false)) {
            j += Math.max(0L, debtAccount.balance);
        }
        return j;
    }

    /**
     * With z false only unpaid debts are read. Unpaid debts come first, each group ordered by due
     * date, capped at i rows.
     */
    public final ArrayList<Debt> listDebts(int i, boolean z) {
        ArrayList<Debt> arrayList = new ArrayList<>();
        String str = z ? "" : " WHERE paid=0";
        try (Cursor rawQuery = getReadableDatabase()
                .rawQuery("SELECT " + debtColumns + " FROM debts" + str
                                + " ORDER BY paid ASC, due_at ASC LIMIT ?",
                        new String[]{String.valueOf(i)})) {
            while (rawQuery.moveToNext()) {
                arrayList.add(readDebt(rawQuery));
            }
        }
        return arrayList;
    }

    /**
     * j is the amount and str the label; the note column keeps its default.
     */
    public final void addExpense(long j, String str) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("ts", Long.valueOf(System.currentTimeMillis()));
        contentValues.put("label", str);
        contentValues.put("amount", Long.valueOf(j));
        DbWrites.insert(getWritableDatabase(), "expenses", contentValues);
        notifyChanged();
    }

    /**
     * The field name becomes the column key of the update, so only these three columns are
     * accepted. Any other name throws IllegalArgumentException before any write.
     */
    public final void updatePrice(long j, long j2, String str) {
        if (!Intrinsics.areEqual(str, "selling") &&
                !Intrinsics.areEqual(str, "wholesale") &&
                !Intrinsics.areEqual(str, "cost")) {
            throw new IllegalArgumentException("Failed requirement.".toString());
        }
        ContentValues contentValues = new ContentValues();
        contentValues.put(str, Long.valueOf(j2));
        getWritableDatabase().update("products", contentValues, "id=?", new String[]{String.valueOf(j)});
        notifyChanged();
    }

    /**
     * Rewrites every editable column of the row with debt.id, trimming name, phone and note;
     * created_at is left unchanged.
     */
    public final void updateDebt(Debt debt) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("name", StringsKt.trim((CharSequence) debt.name).toString());
        contentValues.put("phone", StringsKt.trim((CharSequence) debt.phone).toString());
        contentValues.put("amount", Long.valueOf(debt.amount));
        contentValues.put("due_at", Long.valueOf(debt.dueAt));
        contentValues.put("note", StringsKt.trim((CharSequence) debt.note).toString());
        contentValues.put("paid", Integer.valueOf(debt.paid ? 1 : 0));
        contentValues.put("kind", debt.kind);
        getWritableDatabase().update("debts", contentValues, "id=?", new String[]{String.valueOf(debt.id)});
        notifyChanged();
    }

    /**
     * Maps any query by column position: column 0 is a name ("" for null), column 1 a long, and
     * the optional columns 2 to 4 a long, a double and a string. Columns the query does not return
     * default to 0, 0.0 and "". The caller's SQL must put its columns in that order.
     */
    public final ArrayList<NamedValue> queryRows(String str, String[] strArr) {
        ArrayList<NamedValue> arrayList = new ArrayList<>();
        try (Cursor rawQuery = getReadableDatabase().rawQuery(str, strArr)) {
            while (rawQuery.moveToNext()) {
                String string = rawQuery.getString(0);
                if (string == null) {
                    string = "";
                }
                long j = rawQuery.getLong(1);
                long j2 = rawQuery.getColumnCount() > 2 ? rawQuery.getLong(2) : 0;
                double d = rawQuery.getColumnCount() > 3 ? rawQuery.getDouble(3) : 0.0;
                String str2 = "";
                if (rawQuery.getColumnCount() > 4) {
                    String string2 = rawQuery.getString(4);
                    if (string2 != null) {
                        str2 = string2;
                    }
                }
                arrayList.add(new NamedValue(d, j, j2, string, str2));
            }
        }
        return arrayList;
    }

    /**
     * Aliases shorter than 2 characters after trimming, or with an empty normalized form, are
     * ignored without notifying. Any alias with the same normalized form is deleted first, so one
     * normalized form points to one product.
     */
    public final void setAlias(long j, String str) {
        String trim = StringsKt.trim((CharSequence) str).toString();
        if (trim.length() < 2) {
            return;
        }
        String normalizeArabic = ArabicText.normalizeArabic(trim);
        if (normalizeArabic.length() != 0) {
            SQLiteDatabase writableDatabase = getWritableDatabase();
            writableDatabase.delete("aliases", "norm=?", new String[]{normalizeArabic});
            ContentValues contentValues = new ContentValues();
            contentValues.put("product_id", Long.valueOf(j));
            contentValues.put("alias", trim);
            contentValues.put("norm", normalizeArabic);
            DbWrites.insert(writableDatabase, "aliases", contentValues);
            notifyChanged();
        }
    }

    /**
     * Counts sale items in the inclusive time range that have no recorded wholesale or cost. The
     * first count is items whose product now has a wholesale price; the second is items whose
     * product has none either. The second query counts the distinct products behind that second
     * group. The results go to CostQuality as (products, first count, second count).
     */
    public final CostQuality getSaleLineCounts(long j, long j2) {
        long j3;
        long j4;
        try (Cursor rawQuery = getReadableDatabase().rawQuery(
                "SELECT\n                   COALESCE(SUM(CASE WHEN COALESCE(si.unit_wholesale,0)<=0\n" +
                        "                                          AND COALESCE(si.unit_cost,0)<=0\n" +
                        "                                          AND COALESCE(p.wholesale,0)>0 THEN 1 ELSE 0 END),0),\n" +
                        "                   COALESCE(SUM(CASE WHEN COALESCE(si.unit_wholesale,0)<=0\n" +
                        "                                          AND COALESCE(si.unit_cost,0)<=0\n" +
                        "                                          AND COALESCE(p.wholesale,0)<=0 THEN 1 ELSE 0 END),0)\n" +
                        "               FROM sale_items si\n               JOIN sales s ON s.id=si.sale_id\n" +
                        "               LEFT JOIN products p ON p.id=si.product_id\n" +
                        "               WHERE s.ts BETWEEN ? AND ?",
                    new String[]{String.valueOf(j), String.valueOf(j2)})) {
            if (rawQuery.moveToNext()) {
                j3 = rawQuery.getLong(0);
                j4 = rawQuery.getLong(1);
            } else {
                j3 = 0L;
                j4 = 0L;
            }
        }
        int i;
        try (Cursor rawQuery2 = getReadableDatabase().rawQuery(
                "SELECT COUNT(DISTINCT si.product_id)\n" +
                        "               FROM sale_items si\n               JOIN sales s ON s.id=si.sale_id\n" +
                        "               LEFT JOIN products p ON p.id=si.product_id\n" +
                        "               WHERE s.ts BETWEEN ? AND ?\n" +
                        "                 AND COALESCE(si.unit_wholesale,0)<=0\n" +
                        "                 AND COALESCE(si.unit_cost,0)<=0\n" +
                        "                 AND COALESCE(p.wholesale,0)<=0",
                    new String[]{String.valueOf(j), String.valueOf(j2)})) {
            i = rawQuery2.moveToNext() ? rawQuery2.getInt(0) : 0;
        }
        return new CostQuality(i, j3, j4);
    }

    /**
     * baseQuery must select s.id as its first column, alias sales as s, and end where ORDER BY can
     * be appended. Returns null when nothing matches.
     */
    public static Long findLatestSaleId(
            SQLiteDatabase db,
            String baseQuery,
            String[] params) {

        try (Cursor cursor =
                db.rawQuery(
                        baseQuery + " ORDER BY s.ts DESC LIMIT 1",
                        params)) {
            return cursor.moveToFirst() ? Long.valueOf(cursor.getLong(0)) : null;
        }
    }

    /**
     * Runs insertSale in its own transaction. A NotEnoughStockException rolls back, still
     * notifies, and propagates.
     */
    public final void recordSale(String str, List<SaleLine> list) {
        SQLiteDatabase writableDatabase = getWritableDatabase();
        writableDatabase.beginTransaction();
        try {
            insertSale(writableDatabase, list, str, null, null, null);
            writableDatabase.setTransactionSuccessful();
        } finally {
            writableDatabase.endTransaction();
            notifyChanged();
        }
    }

    /**
     * Lines carry positive quantities; the return is stored as a sale with note "return" and
     * negated total, cost, quantities and line totals. Stock goes back up and a "return" move is
     * recorded per line, all in one transaction. No stock check is made.
     */
    public static void recordReturn(SalesDatabase salesDatabase, List<SaleLine> list, String str) {
        SQLiteDatabase writableDatabase = salesDatabase.getWritableDatabase();
        writableDatabase.beginTransaction();
        try {
            // The return refers to the latest sale of its first product, of the same customer if possible.
            SaleLine saleLine = CollectionsKt.firstOrNull(list);
            Long refId = null;
            if (saleLine != null) {
                long productId = saleLine.productId;
                // A blank customer skips the customer-specific search. i.qty>0 and note<>'return'
                // keep earlier returns from being chosen.
                if (!StringsKt.isBlank(str)) {
                    refId = findLatestSaleId(writableDatabase,
                            "SELECT s.id FROM sales s JOIN sale_items i ON i.sale_id=s.id " +
                                    "WHERE i.product_id=? AND i.qty>0 AND s.note<>'return' AND s.customer=?",
                            new String[]{String.valueOf(productId),
                                    str});
                }
                // Falls back to the latest sale of the product by any customer; if there is none,
                // ref_id stays unset.
                if (refId == null) {
                    refId = findLatestSaleId(writableDatabase,
                            "SELECT s.id FROM sales s JOIN sale_items i ON i.sale_id=s.id " +
                                    "WHERE i.product_id=? AND i.qty>0 AND s.note<>'return'",
                            new String[]{String.valueOf(productId)});
                }
            }
            long currentTimeMillis = System.currentTimeMillis();
            Iterator<SaleLine> it = list.iterator();
            long j = 0;
            long j2 = 0;
            while (it.hasNext()) {
                SaleLine saleLine2 = it.next();
                Product product = salesDatabase.getProduct(saleLine2.productId);
                long wholesale = product != null ? product.wholesalePrice : 0L;
                Long lineTotal = saleLine2.lineTotal;
                double qty = saleLine2.qty;
                // Totals follow insertSale but without per-line overrides and are stored negated.
                // Example: 2 units at 150 store a total of -300, which getSummary subtracts from
                // revenue.
                j2 += lineTotal != null ? lineTotal.longValue()
                        : (long) (saleLine2.unitPrice * qty);
                if (wholesale <= 0L) {
                    wholesale = saleLine2.unitCost;
                }
                // Cost uses the current wholesale price, else the line's unitCost, truncated, and
                // is stored negated so that returns reduce cost in getSummary.
                j += (long) (qty * wholesale);
            }
            ContentValues contentValues = new ContentValues();
            contentValues.put("ts", Long.valueOf(currentTimeMillis));
            contentValues.put("total", Long.valueOf(-j2));
            contentValues.put("cost_total", Long.valueOf(-j));
            contentValues.put("customer", str);
            contentValues.put("note", "return");
            // ref_id links to the original sale; listSales joins on it to show that sale's time.
            if (refId != null) {
                contentValues.put("ref_id", refId);
            }
            long insert = DbWrites.insert(writableDatabase, "sales", contentValues);
            for (SaleLine saleLine3 : list) {
                ContentValues contentValues2 = new ContentValues();
                contentValues2.put("sale_id", Long.valueOf(insert));
                long productId3 = saleLine3.productId;
                long unitPrice = saleLine3.unitPrice;
                double qty3 = saleLine3.qty;
                contentValues2.put("product_id", Long.valueOf(productId3));
                // The quantity and line total are stored negated, while unit_price and unit_cost
                // stay positive.
                contentValues2.put("qty", Double.valueOf(-qty3));
                contentValues2.put("unit_price", Long.valueOf(unitPrice));
                contentValues2.put("unit_cost", Long.valueOf(saleLine3.unitCost));
                Product product2 = salesDatabase.getProduct(productId3);
                contentValues2.put("unit_wholesale", Long.valueOf(product2 != null ? product2.wholesalePrice : 0L));
                Long lineTotal2 = saleLine3.lineTotal;
                contentValues2.put("line_total",
                        Long.valueOf(-(lineTotal2 != null ? lineTotal2.longValue()
                                : (long) (unitPrice * qty3))));
                DbWrites.insert(writableDatabase, "sale_items", contentValues2);
                // Stock rises by the positive quantity, and the move records a positive delta with
                // the return's id as ref.
                writableDatabase.execSQL("UPDATE products SET stock = stock + ? WHERE id=?",
                        new Object[]{Double.valueOf(qty3), Long.valueOf(productId3)});
                ContentValues contentValues3 = new ContentValues();
                contentValues3.put("ts", Long.valueOf(currentTimeMillis));
                contentValues3.put("product_id", Long.valueOf(productId3));
                contentValues3.put("delta", Double.valueOf(qty3));
                contentValues3.put("reason", "return");
                contentValues3.put("ref", String.valueOf(insert));
                DbWrites.insert(writableDatabase, "stock_moves", contentValues3);
            }
            writableDatabase.setTransactionSuccessful();
        } finally {
            writableDatabase.endTransaction();
            salesDatabase.notifyChanged();
        }
    }

    /*
      Gives sale_items to sales that have none but have stock moves: the sale total is spread
      over the moved lines in proportion to qty * selling (the last line takes the remainder),
      and an empty cost_total is filled from the lines' wholesale, else cost.
     */
    public final int reconcileLocalData() {
        SQLiteDatabase writableDatabase = getWritableDatabase();
        LinkedHashMap<Long, Long> linkedHashMap = new LinkedHashMap<>();
        String str = this.moveRefCondition;
        // Selects sales with no items but at least one stock move matching moveRefCondition, keyed
        // by id with their stored total.
        try (Cursor rawQuery = writableDatabase.rawQuery("SELECT s.id, s.total FROM sales s WHERE NOT EXISTS(SELECT 1 FROM sale_items si WHERE si.sale_id=s.id) AND EXISTS(SELECT 1 FROM stock_moves m WHERE " +
                str + ")", null)) {
            while (rawQuery.moveToNext()) {
                linkedHashMap.put(rawQuery.getLong(0), rawQuery.getLong(1));
            }
        }
        // Nothing to repair: no transaction is opened and listeners are not notified.
        if (linkedHashMap.isEmpty()) {
            return 0;
        }
        writableDatabase.beginTransaction();
        try {
            for (Map.Entry<Long, Long> entry : linkedHashMap.entrySet()) {
                long longValue = entry.getKey().longValue();
                long longValue2 = entry.getValue().longValue();
                ArrayList<StockLine> arrayList = new ArrayList<>();
                try (Cursor rawQuery2 = writableDatabase.rawQuery(
                        "SELECT m.product_id, -m.delta, COALESCE(p.selling,0), COALESCE(p.cost,0), COALESCE(p.wholesale,0) FROM sales s JOIN stock_moves m ON (" +
                                str + ") LEFT JOIN products p ON p.id=m.product_id WHERE s.id=? ORDER BY m.id",
                                new String[]{String.valueOf(longValue)})) {
                    while (rawQuery2.moveToNext()) {
                        arrayList.add(new StockLine(rawQuery2.getLong(0), rawQuery2.getDouble(1), rawQuery2.getLong(2), rawQuery2.getLong(3), rawQuery2.getLong(4)));
                    }
                }
                ArrayList<Double> arrayList2 = new ArrayList<>(arrayList.size());
                // The weight is qty * selling, or qty alone when selling is 0 or below.
                for (StockLine stockLine : arrayList) {
                    double d = stockLine.qty;
                    long j = stockLine.selling;
                    if (j > 0) {
                        d *= (double) j;
                    }
                    arrayList2.add(Double.valueOf(d));
                }
                double d2 = 0.0d;
                for (Double weight : arrayList2) {
                    d2 = weight.doubleValue() + d2;
                }
                long j2 = 0;
                int i = 0;
                long j3 = longValue2;
                for (StockLine stockLine2 : arrayList) {
                    long lineTotal;
                    // The last line takes whatever remains, so the line totals add up exactly to
                    // the sale total. Example: total 1000 with weights 300 and 700 gives
                    // round(1000*300/1000) = 300 to the first line and the remaining 700 to the
                    // last. Each earlier line is capped at the remainder so that none goes above
                    // it.
                    if (i == arrayList.size() - 1) {
                        lineTotal = j3;
                    } else if (d2 > 0.0d) {
                        lineTotal = Math.min(Math.round(longValue2 * arrayList2.get(i).doubleValue() / d2), j3);
                    } else {
                        // With every weight at 0, the earlier lines get 0 and the last line gets
                        // the whole total.
                        lineTotal = 0L;
                    }
                    j3 -= lineTotal;
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("sale_id", Long.valueOf(longValue));
                    contentValues.put("product_id", Long.valueOf(stockLine2.productId));
                    double d3 = stockLine2.qty;
                    contentValues.put("qty", Double.valueOf(d3));
                    // The unit price is the line total divided by qty, rounded; a qty of 0 or
                    // below falls back to the product's selling price.
                    contentValues.put("unit_price", Long.valueOf(d3 > 0.0d ? Math.round(lineTotal / d3) : stockLine2.selling));
                    contentValues.put("unit_cost", Long.valueOf(stockLine2.cost));
                    contentValues.put("unit_wholesale", Long.valueOf(stockLine2.wholesale));
                    contentValues.put("line_total", Long.valueOf(lineTotal));
                    DbWrites.insert(writableDatabase, "sale_items", contentValues);
                    long j5 = stockLine2.wholesale;
                    if (j5 <= 0) {
                        j5 = stockLine2.cost;
                    }
                    // Cost prefers wholesale, then cost, and is rounded here, while insertSale
                    // truncates.
                    j2 += Math.round(d3 * j5);
                    i++;
                }
                // Only a cost_total of 0 is filled in; a non-zero stored cost is kept.
                writableDatabase.execSQL("UPDATE sales SET cost_total=? WHERE id=? AND cost_total=0",
                        new Long[]{Long.valueOf(j2), Long.valueOf(longValue)});
            }
            writableDatabase.setTransactionSuccessful();
        } catch (Throwable th) {
            writableDatabase.endTransaction();
            throw th;
        }
        writableDatabase.endTransaction();
        notifyChanged();
        // Returns the number of sales that were repaired.
        return linkedHashMap.size();
    }

    /**
     * With z set only returns are listed. r.ts is the time of the sale a return refers to, and is
     * null when there is no ref_id or that sale is gone. Newest first, capped at i rows.
     */
    public final ArrayList<Sale> listSales(int i, boolean z) {
        ArrayList<Sale> arrayList = new ArrayList<>();
        String str;
        if (z) {
            str = " WHERE s.note='return'";
        } else {
            str = "";
        }
        try (Cursor rawQuery = getReadableDatabase()
                .rawQuery("SELECT s.id,s.ts,s.total,s.cost_total,s.customer," +
                        "s.note,s.ref_id,r.ts FROM sales s " +
                        "LEFT JOIN sales r ON r.id=s.ref_id"
                        + str + " ORDER BY s.ts DESC LIMIT ?",
                        new String[]{String.valueOf(i)})) {
            while (rawQuery.moveToNext()) {
                Long l = null;
                long j = rawQuery.getLong(0);
                long j2 = rawQuery.getLong(1);
                long j3 = rawQuery.getLong(2);
                long j4 = rawQuery.getLong(3);
                String string = rawQuery.getString(4);
                String string2 = rawQuery.getString(5);
                if (string2 == null) {
                    string2 = "";
                }
                Long valueOf = rawQuery.isNull(6) ? null : Long.valueOf(rawQuery.getLong(6));
                if (!rawQuery.isNull(7)) {
                    l = Long.valueOf(rawQuery.getLong(7));
                }
                arrayList.add(new Sale(j, j2, j3, j4, string, string2, valueOf, l));
            }
        }
        return arrayList;
    }

    /**
     * Scans every invoice for the id and returns null when it is absent. The bill gets a fresh
     * list of the stored items along with the invoice's phone, VAT, service and overall-discount
     * rates.
     */
    public final Bill getInvoice(long j) {
        Invoice invoice2 = null;
        for (Invoice invoice : listInvoices(null)) {
            if (invoice.id == j) {
                invoice2 = invoice;
                break;
            }
        }
        if (invoice2 == null) {
            return null;
        }
        return new Bill(invoice2.id, invoice2.customer, new ArrayList<>(listInvoiceItems(j)),
                invoice2.customerPhone, invoice2.vatRate, invoice2.serviceRate, invoice2.overallDiscount);
    }

    /**
     * Totals for the inclusive time range. Revenue sums every sale total, with returns counted
     * negative. The sale count uses SUM(note<>'return'), which adds 1 for each sale that is not a
     * return. Cost is computed from the items, plus saleCostSql for sales that have none; the
     * stored cost_total read first is replaced once the item query returns its row. Expenses are
     * summed separately.
     */
    public final SalesSummary getSummary(long j, long j2) {
        long j5;
        long j6;
        long j7;
        try (Cursor rawQuery = getReadableDatabase()
                .rawQuery("SELECT COALESCE(SUM(total),0),COALESCE(SUM(cost_total),0)," +
                                "COALESCE(SUM(note<>'return'),0) FROM sales WHERE ts BETWEEN ? AND ?",
                        new String[]{String.valueOf(j), String.valueOf(j2)})) {
            if (rawQuery.moveToNext()) {
                j5 = rawQuery.getLong(0);
                j6 = rawQuery.getLong(1);
                j7 = rawQuery.getLong(2);
            } else {
                j5 = 0L;
                j6 = 0L;
                j7 = 0L;
            }
        }
        // Per-item cost uses the recorded wholesale, then the recorded cost, then the product's
        // current wholesale, times qty. Return items have a negative qty and lower the total.
        try (Cursor rawQuery2 = getReadableDatabase()
                .rawQuery("SELECT COALESCE(SUM(\n                   CASE WHEN si.unit_wholesale>0 THEN si.unit_wholesale\n" +
                        "                        WHEN si.unit_cost>0 THEN si.unit_cost\n" +
                        "                        ELSE COALESCE(p.wholesale,0) END * si.qty),0)\n" +
                        "               FROM sale_items si\n               JOIN sales s ON s.id=si.sale_id\n" +
                        "               LEFT JOIN products p ON p.id=si.product_id\n" +
                        "               WHERE s.ts BETWEEN ? AND ?",
                        new String[]{String.valueOf(j), String.valueOf(j2)})) {
            if (rawQuery2.moveToNext()) {
                j6 = rawQuery2.getLong(0);
            }
        }
        long j12;
        try (Cursor rawQuery3 = getReadableDatabase()
                .rawQuery("SELECT COALESCE(SUM(" + this.saleCostSql
                                + "),0) FROM sales s WHERE ts BETWEEN ? AND ? AND NOT EXISTS(SELECT 1 FROM sale_items si WHERE si.sale_id=s.id)",
                        new String[]{String.valueOf(j), String.valueOf(j2)})) {
            // Sales without items, for example those that reconcileLocalData has not yet repaired,
            // are costed through saleCostSql.
            j12 = rawQuery3.moveToNext() ? j6 + rawQuery3.getLong(0) : j6;
        }
        long j13;
        try (Cursor rawQuery4 = getReadableDatabase()
                .rawQuery("SELECT COALESCE(SUM(amount),0) FROM expenses WHERE ts BETWEEN ? AND ?",
                        new String[]{String.valueOf(j), String.valueOf(j2)})) {
            j13 = rawQuery4.moveToNext() ? rawQuery4.getLong(0) : 0L;
        }
        return new SalesSummary(j5, j12, j13, j7);
    }

    /**
     * Active products whose selling price is 0 or below, ordered by name.
     */
    public final ArrayList<Product> listUnpriced() {
        ArrayList<Product> arrayList = new ArrayList<>();
        try (Cursor rawQuery = getReadableDatabase()
                .rawQuery("SELECT " + this.productColumns +
                        " FROM products WHERE active=1 AND selling<=0 ORDER BY name", null)) {
            while (rawQuery.moveToNext()) {
                arrayList.add(readProduct(rawQuery));
            }
        }
        return arrayList;
    }

    /**
     * Overwrites every editable column of the product, including stock, without adding a stock
     * move. norm is recomputed from the name so that normalized-name lookups keep matching.
     */
    public final void updateProduct(Product product) {
        ContentValues contentValues = new ContentValues();
        String name = product.name;
        contentValues.put("name", name);
        contentValues.put("norm", ArabicText.normalizeArabic(name));
        contentValues.put("selling", Long.valueOf(product.sellingPrice));
        contentValues.put("wholesale", Long.valueOf(product.wholesalePrice));
        contentValues.put("cost", Long.valueOf(product.cost));
        contentValues.put("stock", Double.valueOf(product.stock));
        contentValues.put("discount", Double.valueOf(Math.min(product.discount, 100.0)));
        contentValues.put("unit", product.unit);
        contentValues.put("brand", product.brand);
        contentValues.put("container", product.container);
        contentValues.put("size", product.volumeText);
        contentValues.put("spec", product.packageText);
        contentValues.put("variant", product.variantKey);
        getWritableDatabase().update("products", contentValues, "id=?", new String[]{String.valueOf(product.id)});
        notifyChanged();
    }

    /**
     * Raising this number makes the helper call onUpgrade for existing databases on their next
     * open.
     */
    public static final int dbVersion = 8;

    /**
     * The helper keeps the application context rather than the caller's context.
     */
    public SalesDatabase(Context context) {
        super(context.getApplicationContext(), "cylenix.db", null, dbVersion);
        this.appContext = context.getApplicationContext();
        this.defaultValue = HighlightRules.modeThree;
    }

    /**
     * Builds the schema at the current version. Money is stored as INTEGER and quantities and
     * rates as REAL. sync_log, sync_mute and some indexes are created in onOpen rather than here.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE products(\n                id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT NOT NULL, norm TEXT NOT NULL,\n                selling INTEGER NOT NULL DEFAULT 0, wholesale INTEGER NOT NULL DEFAULT 0,\n                cost INTEGER NOT NULL DEFAULT 0, stock REAL NOT NULL DEFAULT 0,\n                discount REAL NOT NULL DEFAULT 0,\n                unit TEXT NOT NULL DEFAULT '', brand TEXT NOT NULL DEFAULT '',\n                container TEXT NOT NULL DEFAULT '', size TEXT NOT NULL DEFAULT '',\n                spec TEXT NOT NULL DEFAULT '', variant TEXT NOT NULL DEFAULT '',\n                active INTEGER NOT NULL DEFAULT 1, created_at INTEGER NOT NULL)");
        db.execSQL("CREATE INDEX idx_products_norm ON products(norm)");
        db.execSQL("CREATE TABLE aliases(id INTEGER PRIMARY KEY AUTOINCREMENT,\n                product_id INTEGER NOT NULL, alias TEXT NOT NULL, norm TEXT NOT NULL)");
        db.execSQL("CREATE INDEX idx_alias_norm ON aliases(norm)");
        db.execSQL("CREATE TABLE sales(id INTEGER PRIMARY KEY AUTOINCREMENT, ts INTEGER NOT NULL,\n                total INTEGER NOT NULL, cost_total INTEGER NOT NULL,\n                customer TEXT NOT NULL DEFAULT '', invoice_id INTEGER, note TEXT NOT NULL DEFAULT '', ref_id INTEGER)");
        db.execSQL("CREATE INDEX idx_sales_ts ON sales(ts)");
        db.execSQL("CREATE TABLE sale_items(id INTEGER PRIMARY KEY AUTOINCREMENT, sale_id INTEGER NOT NULL,\n                product_id INTEGER NOT NULL, qty REAL NOT NULL, unit_price INTEGER NOT NULL,\n                unit_cost INTEGER NOT NULL, unit_wholesale INTEGER NOT NULL DEFAULT 0,\n                line_total INTEGER NOT NULL)");
        db.execSQL("CREATE TABLE invoices(id INTEGER PRIMARY KEY AUTOINCREMENT,\n                customer TEXT NOT NULL DEFAULT '', customer_phone TEXT NOT NULL DEFAULT '',\n                status TEXT NOT NULL,\n                subtotal INTEGER NOT NULL DEFAULT 0, discount INTEGER NOT NULL DEFAULT 0,\n                discount_total INTEGER NOT NULL DEFAULT 0,\n                vat_rate REAL NOT NULL DEFAULT 0, vat_total INTEGER NOT NULL DEFAULT 0,\n                service_rate REAL NOT NULL DEFAULT 0, service_total INTEGER NOT NULL DEFAULT 0,\n                overall_discount REAL NOT NULL DEFAULT 0, overall_discount_total INTEGER NOT NULL DEFAULT 0,\n                total INTEGER NOT NULL DEFAULT 0, created_at INTEGER NOT NULL,\n                updated_at INTEGER NOT NULL, finalized_at INTEGER, no INTEGER)");
        db.execSQL("CREATE INDEX idx_inv_status ON invoices(status)");
        db.execSQL("CREATE TABLE invoice_items(id INTEGER PRIMARY KEY AUTOINCREMENT,\n                invoice_id INTEGER NOT NULL, product_id INTEGER NOT NULL, qty REAL NOT NULL,\n                unit_price INTEGER NOT NULL, discount REAL NOT NULL DEFAULT 0,\n                unit TEXT NOT NULL DEFAULT '', line_total INTEGER NOT NULL)");
        db.execSQL("CREATE TABLE expenses(id INTEGER PRIMARY KEY AUTOINCREMENT, ts INTEGER NOT NULL,\n                label TEXT NOT NULL, amount INTEGER NOT NULL, note TEXT NOT NULL DEFAULT '')");
        db.execSQL("CREATE INDEX idx_exp_ts ON expenses(ts)");
        db.execSQL("CREATE TABLE stock_moves(id INTEGER PRIMARY KEY AUTOINCREMENT, ts INTEGER NOT NULL,\n                product_id INTEGER NOT NULL, delta REAL NOT NULL, reason TEXT NOT NULL,\n                ref TEXT NOT NULL DEFAULT '')");
        db.execSQL("CREATE TABLE debts(id INTEGER PRIMARY KEY AUTOINCREMENT,\n                name TEXT NOT NULL, phone TEXT NOT NULL DEFAULT '', amount INTEGER NOT NULL,\n                due_at INTEGER NOT NULL, note TEXT NOT NULL DEFAULT '',\n                paid INTEGER NOT NULL DEFAULT 0, created_at INTEGER NOT NULL,\n                kind TEXT NOT NULL DEFAULT 'on')");
        db.execSQL("CREATE INDEX idx_debts_due ON debts(paid,due_at)");
    }

    /**
     * Each step is guarded by oldVersion and each ALTER catches its own failure, such as a column
     * that already exists, so the remaining steps still run. The steps are not in version order.
     * From a version below 4, the kind column step at the top fails if debts does not exist yet;
     * the block below then creates debts and adds kind.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion < 8) {
            try {
                db.execSQL("ALTER TABLE debts ADD COLUMN kind TEXT NOT NULL DEFAULT 'on'");
            } catch (Throwable th18) {
                ResultKt.createFailure(th18);
            }
        }
        if (oldVersion < 7) {
            try {
                db.execSQL("ALTER TABLE sales ADD COLUMN ref_id INTEGER");
            } catch (Throwable th16) {
                ResultKt.createFailure(th16);
            }
            try {
                db.execSQL("ALTER TABLE invoices ADD COLUMN no INTEGER");
            } catch (Throwable th17) {
                ResultKt.createFailure(th17);
            }
        }
        // Only products whose norm equals the normalized name get the price. A missing or
        // unreadable asset yields an empty list and skips the update.
        if (oldVersion < 3) {
            // Selling prices from the bundled prices.tsv (name TAB price), matched by normalized name.
            List<String> lines;
            try (BufferedReader bufferedReader = new BufferedReader(
                    new InputStreamReader(this.appContext.getAssets().open("prices.tsv"), StandardCharsets.UTF_8), 8192)) {
                ArrayList<String> arrayList = new ArrayList<>();
                String line;
                while ((line = bufferedReader.readLine()) != null) {
                    if (line.length() > 0) {
                        arrayList.add(line);
                    }
                }
                lines = arrayList;
            } catch (Exception e) {
                lines = Collections.emptyList();
            }
            if (!lines.isEmpty()) {
                db.beginTransaction();
                try {
                    for (String str : lines) {
                        // Lines are split on tabs, and only the first two fields are used. Lines
                        // with fewer fields, or with a price that parseNumber rejects, are
                        // skipped.
                        List<String> split = StringsKt.split(str, new char[]{'\t'}, false, 0);
                        if (split.size() >= 2) {
                            Long parseNumber = ArabicText.parseNumber(split.get(1));
                            if (parseNumber != null) {
                                db.execSQL("UPDATE products SET selling=? WHERE norm=?", new Object[]{parseNumber,
                                        ArabicText.normalizeArabic(split.get(0))});
                            }
                        }
                    }
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
            }
        }
        if (oldVersion < 5) {
            try {
                db.execSQL("ALTER TABLE sale_items ADD COLUMN unit_wholesale INTEGER NOT NULL DEFAULT 0");
            } catch (Throwable th11) {
                ResultKt.createFailure(th11);
            }
        }
        if (oldVersion < 6) {
            try {
                db.execSQL("ALTER TABLE invoices ADD COLUMN overall_discount REAL NOT NULL DEFAULT 0");
            } catch (Throwable th12) {
                ResultKt.createFailure(th12);
            }
            try {
                db.execSQL("ALTER TABLE invoices ADD COLUMN overall_discount_total INTEGER NOT NULL DEFAULT 0");
            } catch (Throwable th13) {
                ResultKt.createFailure(th13);
            }
            try {
                db.execSQL("ALTER TABLE invoice_items ADD COLUMN unit TEXT NOT NULL DEFAULT ''");
            } catch (Throwable th14) {
                ResultKt.createFailure(th14);
            }
            // Runs after the unit columns exist, so products with an empty unit get one.
            try {
                fillMissingUnits(db);
            } catch (Throwable th15) {
                ResultKt.createFailure(th15);
            }
        }
        if (oldVersion < 4) {
            try {
                db.execSQL("ALTER TABLE products ADD COLUMN discount REAL NOT NULL DEFAULT 0");
            } catch (Throwable th) {
                ResultKt.createFailure(th);
            }
            try {
                db.execSQL("ALTER TABLE invoices ADD COLUMN customer_phone TEXT NOT NULL DEFAULT ''");
            } catch (Throwable th2) {
                ResultKt.createFailure(th2);
            }
            try {
                db.execSQL("ALTER TABLE invoices ADD COLUMN discount_total INTEGER NOT NULL DEFAULT 0");
            } catch (Throwable th3) {
                ResultKt.createFailure(th3);
            }
            try {
                db.execSQL("ALTER TABLE invoices ADD COLUMN vat_rate REAL NOT NULL DEFAULT 0");
            } catch (Throwable th4) {
                ResultKt.createFailure(th4);
            }
            try {
                db.execSQL("ALTER TABLE invoices ADD COLUMN vat_total INTEGER NOT NULL DEFAULT 0");
            } catch (Throwable th5) {
                ResultKt.createFailure(th5);
            }
            try {
                db.execSQL("ALTER TABLE invoices ADD COLUMN service_rate REAL NOT NULL DEFAULT 0");
            } catch (Throwable th6) {
                ResultKt.createFailure(th6);
            }
            try {
                db.execSQL("ALTER TABLE invoices ADD COLUMN service_total INTEGER NOT NULL DEFAULT 0");
            } catch (Throwable th7) {
                ResultKt.createFailure(th7);
            }
            try {
                db.execSQL("ALTER TABLE invoice_items ADD COLUMN discount REAL NOT NULL DEFAULT 0");
            } catch (Throwable th8) {
                ResultKt.createFailure(th8);
            }
            try {
                // Databases older than version 4 may lack debts; the table is created without
                // kind, and the next step adds it.
                db.execSQL("CREATE TABLE IF NOT EXISTS debts(id INTEGER PRIMARY KEY AUTOINCREMENT,\n                        name TEXT NOT NULL, phone TEXT NOT NULL DEFAULT '', amount INTEGER NOT NULL,\n                        due_at INTEGER NOT NULL, note TEXT NOT NULL DEFAULT '',\n                        paid INTEGER NOT NULL DEFAULT 0, created_at INTEGER NOT NULL)");
                db.execSQL("CREATE INDEX IF NOT EXISTS idx_debts_due ON debts(paid,due_at)");
            } catch (Throwable th9) {
                ResultKt.createFailure(th9);
            }
            try {
                db.execSQL("ALTER TABLE debts ADD COLUMN kind TEXT NOT NULL DEFAULT 'on'");
            } catch (Throwable th10) {
                ResultKt.createFailure(th10);
            }
        }
    }

    /**
     * Runs on every open, after onCreate or onUpgrade. A read-only database skips the unit fill
     * and the sync setup.
     */
    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        if (!db.isReadOnly()) {
            try {
                fillMissingUnits(db);
            } catch (Throwable th) {
                ResultKt.createFailure(th);
            }
        }
        if (!db.isReadOnly()) {
            db.execSQL("CREATE TABLE IF NOT EXISTS sync_log(seq INTEGER PRIMARY KEY AUTOINCREMENT, tbl TEXT NOT NULL, row_id INTEGER NOT NULL)");
            db.execSQL("CREATE TABLE IF NOT EXISTS sync_mute(v INTEGER NOT NULL)");
            // Ensures exactly one flag row exists; the update below clears it on every open, so a
            // mute left set from before does not persist.
            db.execSQL("INSERT INTO sync_mute(v) SELECT 0 WHERE NOT EXISTS (SELECT 1 FROM sync_mute)");
            db.execSQL("UPDATE sync_mute SET v=0");
            // Every insert, update and delete on a synced table is logged to sync_log unless muted.
            for (String str : this.tableNames) {
                for (Pair pair2 : CollectionsKt.listOf(new Pair[]{new Pair("INSERT", "NEW"), new Pair("UPDATE", "NEW"), new Pair("DELETE", "OLD")})) {
                    String str2 = (String) pair2.getFirst();
                    String str3 = (String) pair2.getSecond();
                    String lowerCase = str2.toLowerCase(Locale.ROOT);
                    // Builds trigger names such as sync_sales_insert. Inserts and updates log
                    // NEW.id and deletes log OLD.id. Because of IF NOT EXISTS, a trigger that
                    // already exists is kept, even if its body here changes.
                    db.execSQL("CREATE TRIGGER IF NOT EXISTS sync_" + str + "_" + lowerCase + " AFTER " + str2 + " ON " + str + "\n                WHEN (SELECT v FROM sync_mute) = 0\n" +
                            "                BEGIN INSERT INTO sync_log(tbl,row_id) VALUES('" +
                            str + "', " + str3 + ".id); END");
                }
            }
        }
        try {
            // Indexes for item lookups by sale, product and invoice, and for invoice ordering; a
            // failure is caught so the open goes on.
            db.execSQL("CREATE INDEX IF NOT EXISTS idx_sale_items_sale ON sale_items(sale_id)");
            db.execSQL("CREATE INDEX IF NOT EXISTS idx_sale_items_product ON sale_items(product_id)");
            db.execSQL("CREATE INDEX IF NOT EXISTS idx_invoice_items_invoice ON invoice_items(invoice_id)");
            db.execSQL("CREATE INDEX IF NOT EXISTS idx_invoices_updated ON invoices(updated_at)");
        } catch (Throwable th2) {
            ResultKt.createFailure(th2);
        }
    }

    /**
     * Returns the name unchanged when it is one of five product columns, else null; the list
     * includes stock and discount, which updatePrice does not accept.
     */
    public static String validField(String str) {
        switch (str) {
            case "wholesale":
            case "cost":
            case "stock":
            case "discount":
            case "selling":
                return str;
            default:
                return null;
        }
    }

    // Fills an empty product unit with the unit derived from the product's name.
    public static void fillMissingUnits(SQLiteDatabase db) {
        ArrayList<Pair<Long, String>> arrayList = new ArrayList<>();
        try (Cursor rawQuery = db.rawQuery("SELECT id,name FROM products WHERE TRIM(COALESCE(unit,''))=''", null)) {
            while (rawQuery.moveToNext()) {
                Long id = rawQuery.getLong(0);
                String name = rawQuery.getString(1);
                arrayList.add(new Pair<>(id, name));
            }
        }
        for (Pair<Long, String> pair2 : arrayList) {
            long id = pair2.getFirst().longValue();
            db.execSQL("UPDATE products SET unit=? WHERE id=?",
                    new Object[]{UnitNames.displayUnit("", pair2.getSecond()), Long.valueOf(id)});
        }
    }

    public static ContentValues jsonToValues(SQLiteDatabase sQLiteDatabase, String str, JSONObject jSONObject) {
        HashSet<String> hashSet = new HashSet<>();
        try (Cursor rawQuery = sQLiteDatabase.rawQuery("PRAGMA table_info(" + str + ")", null)) {
            while (rawQuery.moveToNext()) {
                hashSet.add(rawQuery.getString(1));
            }
        }
        ContentValues contentValues = new ContentValues();
        Iterator<String> keys = jSONObject.keys();
        while (keys.hasNext()) {
            String next = keys.next();
            if (hashSet.contains(next)) {
                Object opt = jSONObject.opt(next);
                if (opt == null || Intrinsics.areEqual(opt, JSONObject.NULL)) {
                    contentValues.putNull(next);
                } else if (opt instanceof Integer) {
                    contentValues.put(next, (Integer)opt);
                } else if (opt instanceof Long) {
                    contentValues.put(next, (Long)opt);
                } else if (opt instanceof Double) {
                    contentValues.put(next, (Double)opt);
                } else if (opt instanceof Boolean) {
                    contentValues.put(next, (Boolean)opt);
                } else {
                    contentValues.put(next, opt.toString());
                }
            }
        }
        // NOT NULL columns without a default that are not the primary key get "" or 0 when missing.
        HashMap<String, Object> hashMap = new HashMap<>();
        try (Cursor rawQuery2 = sQLiteDatabase.rawQuery("PRAGMA table_info(" + str + ")", null)) {
            while (rawQuery2.moveToNext()) {
                boolean z = rawQuery2.getInt(3) == 1;
                boolean z2 = !rawQuery2.isNull(4);
                boolean z3 = rawQuery2.getInt(5) > 0;
                if (z && !z2 && !z3) {
                    String string = rawQuery2.getString(1);
                    String string2 = rawQuery2.getString(2);
                    String upperCase = string2.toUpperCase(Locale.ROOT);
                    // A declared type containing TEXT gets ""; any other type gets 0. Example: a
                    // sales row without cost_total gets 0, and a debts row without name gets "".
                    hashMap.put(string, StringsKt.contains(upperCase, "TEXT", false) ? "" : Long.valueOf(0L));
                }
            }
        }
        for (Map.Entry<String, Object> entry : hashMap.entrySet()) {
            String str2 = entry.getKey();
            Object value = entry.getValue();
            // A fill value is used only when the key is absent or was set to null; a value taken
            // from the JSON is kept.
            if (!contentValues.containsKey(str2) || contentValues.get(str2) == null) {
                if (value instanceof String) {
                    contentValues.put(str2, (String)value);
                } else {
                    contentValues.put(str2, Long.valueOf(0L));
                }
            }
        }
        return contentValues;
    }

    /**
     * Pairs of products sold in the same sale within the inclusive time range. b.product_id >
     * a.product_id lists each unordered pair once. Each pair is counted by distinct sales; only
     * pairs seen in 2 or more sales are kept, the 6 most frequent first. Inner joins drop items
     * whose product row is gone.
     */
    public static ArrayList<Triple<String, String, Integer>> topProductPairs(SalesDatabase salesDatabase, long j, long j2) {
        ArrayList<Triple<String, String, Integer>> arrayList = new ArrayList<>();
        try (Cursor rawQuery = salesDatabase.getReadableDatabase()
                .rawQuery("SELECT pa.name, pb.name, COUNT(DISTINCT a.sale_id) AS n\n               FROM sale_items a\n               JOIN sale_items b ON b.sale_id=a.sale_id AND b.product_id>a.product_id\n               JOIN sales s ON s.id=a.sale_id\n               JOIN products pa ON pa.id=a.product_id\n               JOIN products pb ON pb.id=b.product_id\n               WHERE s.ts BETWEEN ? AND ?\n               GROUP BY a.product_id, b.product_id HAVING n>=2\n               ORDER BY n DESC LIMIT ?",
                        new String[]{String.valueOf(j), String.valueOf(j2), String.valueOf(6)})) {
            while (rawQuery.moveToNext()) {
                arrayList.add(new Triple<>(rawQuery.getString(0), rawQuery.getString(1), Integer.valueOf(rawQuery.getInt(2))));
            }
        }
        return arrayList;
    }

    public static long insertProduct(SalesDatabase salesDatabase, String name, long selling, long wholesale, long cost,
                                  double stock, double discount, String unit, int defaults) {
        // Bit 0x40 of defaults: no unit was given, an empty one is stored.
        String unitValue;
        // Only bit 0x40 of defaults is examined; every other bit leaves the given unit in place.
        if ((defaults & 0x40) != 0) {
            unitValue = "";
        } else {
            unitValue = unit;
        }
        ContentValues contentValues = new ContentValues();
        contentValues.put("name", name);
        contentValues.put("norm", ArabicText.normalizeArabic(name));
        contentValues.put("selling", Long.valueOf(selling));
        contentValues.put("wholesale", Long.valueOf(wholesale));
        contentValues.put("cost", Long.valueOf(cost));
        contentValues.put("stock", Double.valueOf(stock));
        contentValues.put("discount", Double.valueOf(Math.min(discount, 100.0)));
        contentValues.put("unit", unitValue);
        contentValues.put("brand", "");
        contentValues.put("container", "");
        contentValues.put("size", "");
        contentValues.put("spec", "");
        contentValues.put("variant", "");
        // created_at is NOT NULL without a default, so it must be supplied here.
        contentValues.put("created_at", Long.valueOf(System.currentTimeMillis()));
        SQLiteDatabase writableDatabase = salesDatabase.getWritableDatabase();
        // Returns the value from DbWrites.insert as the new product id, after notifying listeners.
        long insert = DbWrites.insert(writableDatabase, "products", contentValues);
        salesDatabase.notifyChanged();
        return insert;
    }

    /**
     * Row counts for each listed table, in tableNames order; the order is kept by the
     * LinkedHashMap.
     */
    public final LinkedHashMap<String, Integer> countRows() {
        LinkedHashMap<String, Integer> linkedHashMap = new LinkedHashMap<>();
        for (String str : this.tableNames) {
            try (Cursor rawQuery = getReadableDatabase().rawQuery("SELECT COUNT(*) FROM " + str, null)) {
                int count = 0;
                if (rawQuery.moveToFirst()) {
                    count = rawQuery.getInt(0);
                }
                linkedHashMap.put(str, count);
            }
        }
        return linkedHashMap;
    }
}
