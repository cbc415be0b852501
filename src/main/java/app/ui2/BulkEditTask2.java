/*
 * Runs one of three bulk edits on shop data when invoked with no arguments, picked by mode. Mode 0
 * writes a selling price for each price row and redraws the screen. Mode 1 saves each product's
 * current unit into a JSON backup in preferences, then relabels every listed product in one
 * database transaction. Any other mode only shows a confirmation dialog whose OK action is a new
 * mode 1 instance over the same list and activity. Each run returns Unit or rethrows the failure
 * unchanged.
 */
package app.ui2;

import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;

import com.cylenix.shop.MainActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import kotlin.jvm.internal.Lambda;
import kotlin.collections.CollectionsKt;
import collections.CollectionUtils;
import android.content.Context;
import kotlin.jvm.functions.Function0;

public final class BulkEditTask2 extends Lambda implements Function0 {
    public final MainActivity activity;
    /**
     * Element type depends on mode: PriceRow for mode 0, Product for mode 1, and any object that
     * the confirmation text can join for other modes.
     */
    public final List items;
    /**
     * 0 applies prices, 1 relabels units, and any other value asks for confirmation first.
     */
    public final int mode;

    public BulkEditTask2(MainActivity mainActivity, List list, int i) {
        super(0);
        this.mode = i;
        this.activity = mainActivity;
        this.items = list;
    }

    /**
     * Fixes mode 0, so this constructor is only for applying a list of price rows.
     */
    public BulkEditTask2(ArrayList list, MainActivity mainActivity) {
        super(0);
        this.mode = 0;
        this.items = list;
        this.activity = mainActivity;
    }

    @Override
    public final Object invoke() {
        try {
            Unit unit = Unit.INSTANCE;
            switch (this.mode) {
                case 0:
                    List<PriceRow> list = this.items;
                    MainActivity mainActivity = this.activity;
                    for (PriceRow priceRow : list) {
                        SalesDatabase database = mainActivity.getDatabase();
                        Product product = priceRow.product;
                        // A row without a product or price throws here mid-loop; each updatePrice
                        // is its own write, so rows before it stay updated and the refresh below
                        // is skipped.
                        Intrinsics.checkNotNull(product);
                        Long price = priceRow.price;
                        Intrinsics.checkNotNull(price);
                        database.updatePrice(product.id, price.longValue(), "selling");
                    }
                    mainActivity.getResolver().refresh();
                    mainActivity.renderScreen();
                    ShopViewsKt.showReplyDialog(mainActivity, "اتحدث " + list.size() + " سعر.");
                    break;
                case 1:
                    MainActivity mainActivity2 = this.activity;
                    SharedPreferences sharedPreferences = mainActivity2.getSharedPreferences("settings", Context.MODE_PRIVATE);
                    String jsonBackup = sharedPreferences.getString("unit_relabel_backup", "{}");
                    // The "{}" fallback means a first run parses an empty object instead of
                    // failing on a missing backup.
                    if (jsonBackup == null) {
                        jsonBackup = "{}";
                    }
                    JSONObject jSONObject = new JSONObject(jsonBackup);
                    List<Product> list2 = this.items;
                    for (Product product2 : list2) {
                        String str = String.valueOf(product2.id);
                        // Only the first recorded unit is kept, so relabelling twice does not
                        // overwrite the real unit with the new label; e.g. id 7 with unit "kg"
                        // stays "kg" in the backup.
                        if (!jSONObject.has(str)) {
                            jSONObject.put(str, product2.unit);
                        }
                    }
                    // The backup is queued before the database is touched, so the old units are
                    // recorded even if the update below rolls back.
                    sharedPreferences.edit().putString("unit_relabel_backup", jSONObject.toString()).apply();
                    SalesDatabase database2 = mainActivity2.getDatabase();
                    ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(list2, 10));
                    Iterator it = list2.iterator();
                    while (it.hasNext()) {
                        arrayList.add(Long.valueOf(((Product) it.next()).id));
                    }
                    SQLiteDatabase writableDatabase = database2.getWritableDatabase();
                    // All updates share one transaction: if any execSQL throws,
                    // setTransactionSuccessful is skipped and endTransaction rolls every row back,
                    // while notifyChanged still runs in the finally block.
                    writableDatabase.beginTransaction();
                    try {
                        Iterator it2 = arrayList.iterator();
                        while (it2.hasNext()) {
                            writableDatabase.execSQL("UPDATE products SET unit=? WHERE id=?", new Object[]{"عبوة", Long.valueOf(((Number) it2.next()).longValue())});
                        }
                        writableDatabase.setTransactionSuccessful();
                    } finally {
                        writableDatabase.endTransaction();
                        database2.notifyChanged();
                    }
                    mainActivity2.clearCachedLists();
                    mainActivity2.renderScreen();
                    ShopViewsKt.showToast(mainActivity2, "اتحولوا لـ«عبوة»");
                    break;
                default:
                    MainActivity mainActivity3 = this.activity;
                    List list3 = this.items;
                    // Nothing changes until the user confirms; the OK action reuses this list and
                    // activity with mode 1.
                    ShopViewsKt.showConfirmDialogOk(mainActivity3, "حوّل " + list3.size() + " صنف لـ«عبوة»", CollectionUtils.joinToString(this.items, "\n", null, null, LineFormatter.DEDUCTION_LINE, 30), new BulkEditTask2(mainActivity3, list3, 1));
                    break;
            }
            return unit;
        } catch (Throwable thrown) {
            // Rethrows checked exceptions such as JSONException without wrapping them.
            throw rethrow(thrown);
        }
    }

    // Rethrows checked exceptions such as JSONException without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
