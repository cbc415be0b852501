/*
 * Runs one of four deferred actions, chosen by kind: starting a subscription purchase flow,
 * finishing sign-up, filling a list of device rows, or importing spreadsheet rows into the product
 * store. The five Object fields carry that action's arguments, and run casts them back to the
 * types its branch expects, so callers must pass matching objects or run throws
 * ClassCastException. The first constructor fixes kind 2 and places the devices-dialog arguments
 * where that branch reads them; the general constructor serves the other kinds. The import branch
 * hands its summary to the UI thread through runOnUiThread.
 */
package app.ui2;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylenix.shop.MainActivity;
import com.cylenix.shop.R;

import app.io.FileIo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlin.collections.CollectionsKt;
import kotlin.ranges.RangesKt;
import support.Outlined;

/** Runnable behind several deferred callbacks; {@code kind} selects the action. */
public final class DeferredTask implements Runnable {
    /**
     * Branch selector for run: 0, 1 and 2 pick their own cases, and every other value runs the
     * import branch.
     */
    public final int kind;
    /**
     * Each slot's type depends on kind; run reads them only through the casts in the matching
     * case.
     */
    public final Object second;
    public final Object first;
    public final Object third;
    public final Object fourth;
    public final Object fifth;

    /**
     * Devices go into first and the row container into second, the order case 2 reads them in; a
     * null devices list makes that branch show a load-error row instead.
     */
    public DeferredTask(LinearLayout rows, List devices, MainActivity activity, TextView others, kotlin.jvm.internal.Ref.ObjectRef load) {
        this.kind = 2;
        this.second = rows;
        this.first = devices;
        this.third = activity;
        this.fourth = others;
        this.fifth = load;
    }

    /**
     * The general constructor takes the five arguments in first-to-fifth order with kind last, so
     * each branch's casts decide what each position must hold.
     */
    public DeferredTask(Object first, Object second, Object third, Object fourth, Object fifth, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0: {
                // Launch the subscription purchase flow.
                List list = (List) this.first;
                T.f_2 r = (T.f_2) this.second;
                kotlin.jvm.functions.Function1 done = (kotlin.jvm.functions.Function1) this.third;
                Activity act = (Activity) this.fifth;
                // Only the first entry of the list is used; an empty list gives a null pd, which
                // reaches the early-return message below.
                T.i_2 pd = (T.i_2) CollectionsKt.firstOrNull(list);
                Iterable offers;
                T.h_2 subscriptionOffer;
                if (pd != null && (offers = pd.h) != null) {
                    // Prefer the "monthly" offers; among the candidates pick one whose b is set.
                    ArrayList monthly = new ArrayList<>();
                    for (Object obj : offers) {
                        if (Intrinsics.areEqual(((T.h_2) obj).a, "monthly")) monthly.add(obj);
                    }
                    // Monthly offers are preferred when any exist; otherwise every offer in pd.h
                    // is a candidate.
                    Iterator it2 = (!monthly.isEmpty() ? monthly : offers).iterator();
                    Object best;
                    if (!it2.hasNext()) {
                        best = null;
                    } else {
                        best = it2.next();
                        if (it2.hasNext()) {
                            // Rank is 0 when b is non-null and 1 otherwise, and only a strictly
                            // lower rank replaces best, so the earliest offer with b set wins;
                            // e.g. candidates with b = null, x, y pick the second one.
                            int bestRank = ((T.h_2) best).b == null ? 1 : 0;
                            do {
                                Object candidate = it2.next();
                                int rank = ((T.h_2) candidate).b == null ? 1 : 0;
                                if (bestRank > rank) {
                                    best = candidate;
                                    bestRank = rank;
                                }
                            } while (it2.hasNext());
                        }
                    }
                    subscriptionOffer = (T.h_2) best;
                } else {
                    subscriptionOffer = null;
                }
                // Any of these three conditions reports the message through done and skips the
                // purchase flow entirely.
                if (r.a != 0 || pd == null || subscriptionOffer == null) {
                    done.invoke("الاشتراك لسه مش متاح على Google Play — جرّب بعدين.");
                    return;
                }
                U0.e_2 params = new U0.e_2(13, false);
                params.j = pd;
                if (pd.a() != null) {
                    String offerId = pd.a().a;
                    if (offerId != null) {
                        params.k = offerId;
                    }
                }
                String offerToken = subscriptionOffer.c;
                // An empty token throws out of run instead of going through done, so the caller
                // sees an exception rather than a message.
                if (TextUtils.isEmpty(offerToken)) {
                    throw new IllegalArgumentException("offerToken can not be empty");
                }
                params.k = offerToken;
                T.i_2 details = (T.i_2) params.j;
                if (details == null) {
                    throw new NullPointerException("ProductDetails is required for constructing ProductDetailsParams.");
                }
                if (details.h != null && offerToken == null) {
                    throw new NullPointerException("offerToken is required for constructing ProductDetailsParams for subscriptions.");
                }
                List singletonList = CollectionsKt.listOf(new T.c(params));
                ArrayList products = new ArrayList<>(singletonList);
                boolean hasProducts = !products.isEmpty();
                if (!hasProducts) {
                    throw new IllegalArgumentException("Details of the products must be provided.");
                }
                products.forEach(new T.w_2());
                T.e_2 flowParams = new T.e_2();
                flowParams.c = hasProducts && !((T.c) products.get(0)).a.d().isEmpty();
                flowParams.a = null;
                flowParams.b = null;
                int hasOldPurchase = (TextUtils.isEmpty(null) && TextUtils.isEmpty(null)) ? 0 : 1;
                boolean hasExternalId = !TextUtils.isEmpty(null);
                if (hasOldPurchase != 0 && hasExternalId) {
                    throw new IllegalArgumentException("Please provide Old SKU purchase information(token/id) or original external transaction id, not both.");
                }
                T.d updateParams = new T.d();
                updateParams.b = null;
                updateParams.a = 0;
                updateParams.c = null;
                flowParams.e = updateParams;
                flowParams.g = new ArrayList<>();
                flowParams.d = false;
                flowParams.f = com.google.android.gms.internal.play_billing.B_2.l(products);
                ((T.b_2) this.fourth).c(act, flowParams);
                return;
            }
            case 1: {
                // Finish sign-up: ask for the phone code or hand the result over.
                ApiAuth api = (ApiAuth) this.first;
                MainActivity activity = (MainActivity) this.second;
                String phone = (String) this.third;
                String password = (String) this.fourth;
                String storeName = (String) this.fifth;
                // When a code is needed, loading is cleared and the screen re-rendered before the
                // dialog opens; the handler carries phone, password and store name with kind 2 so
                // sign-up can continue after the code is entered.
                if (api.needsCode) {
                    activity.loading = false;
                    activity.renderScreen();
                    FeatureDialogs.showPhoneCodeDialog(activity, "signup", new ShopActionHandler(phone, password, storeName, 2));
                } else {
                    activity.onAuthResult(api);
                }
                return;
            }
            case 2: {
                // Fill the devices dialog.
                LinearLayout rows = (LinearLayout) this.second;
                MainActivity activity = (MainActivity) this.third;
                TextView others = (TextView) this.fourth;
                kotlin.jvm.internal.Ref.ObjectRef load = (kotlin.jvm.internal.Ref.ObjectRef) this.fifth;
                // The container is cleared first, so running this again replaces the rows instead
                // of appending to them.
                rows.removeAllViews();
                List devices = (List) this.first;
                // A null list stands for a failed load: one error row is shown and the others
                // label keeps its current visibility.
                if (devices == null) {
                    rows.addView(ShopViewsKt.createTextViewDefaults(activity, "مش قادر أحمّل الأجهزة — جرّب تاني", 13.0f, false, ShopViewsKt.colorDanger, 4));
                    return;
                }
                int otherCount;
                if (devices.isEmpty()) {
                    otherCount = 0;
                } else {
                    Iterator iterator = devices.iterator();
                    otherCount = 0;
                    while (iterator.hasNext()) {
                        // Counts devices whose current flag is false; the overflow check throws if
                        // the count ever wraps past Integer.MAX_VALUE.
                        if (!((DeviceSession) iterator.next()).current && ++otherCount < 0) {
                            CollectionsKt.throwCountOverflow();
                            throw null;
                        }
                    }
                }
                // 0 is View.VISIBLE and 8 is View.GONE, so the others label appears only when at
                // least one other device exists.
                others.setVisibility(otherCount > 0 ? 0 : 8);
                for (DeviceSession d : (List<DeviceSession>) devices) {
                    String name = d.name;
                    // Blank device names fall back to a fixed label, so no row has an empty title.
                    if (StringsKt.isBlank(name)) {
                        name = "\u062c\u0647\u0627\u0632";
                    }
                    String prefix = d.current ? "الجهاز ده · " : "";
                    E1.e_2 invalidCharsPattern = ArabicText.invalidCharsPattern;
                    // lastSeen is multiplied by 1000 before formatting, so a stored value of 90
                    // becomes 90000 passed to formatDateTime.
                    String subtitle = Outlined.concat(prefix, "آخر استخدام ", ArabicText.formatDateTime(d.lastSeen * 1000));
                    // Each row gets its own LogoutAction bound to that device, the activity and
                    // the shared load reference.
                    rows.addView(ShopViewsKt.createMenuRow(activity, R.drawable.ic_shop_device, name, subtitle, ShopViewsKt.colorTextMuted, new LogoutAction(d, activity, load)));
                }
                return;
            }
            default: {
                // Apply the column mapping to every sheet row: update matched items, add new ones,
                // and collect up to six row errors.
                MainActivity activity = (MainActivity) this.first;
                SheetData data = (SheetData) this.second;
                PriceMapping m = (PriceMapping) this.third;
                CheckBox update = (CheckBox) this.fourth;
                // The checkbox state is read once here and applies to every row of this import.
                SalesDatabase store = activity.store();
                ProductSearch lookup = activity.itemLookup();
                boolean checked = update.isChecked();
                int nameColumn = m.nameColumn;
                Summary result;
                // Both the name and price columns must be valid header indexes; otherwise no row
                // is touched, and the summary has zero counts and a single message.
                if (nameColumn >= 0 && m.priceColumn >= 0
                        && nameColumn < data.headers.size() && m.priceColumn < data.headers.size()) {
                    int priceColumn = m.priceColumn;
                    ArrayList errors = new ArrayList<>();
                    int added = 0;
                    int updated = 0;
                    int skipped = 0;
                    Iterator iterator = data.rows.iterator();
                    // rowIndex counts data rows from 0, and messages print rowIndex + 2, so the
                    // third data row (rowIndex 2) is reported as 4.
                    for (int rowIndex = 0; iterator.hasNext(); rowIndex++) {
                        List row = (List) iterator.next();
                        String name = SheetImporter.cellText(nameColumn, row);
                        // Names shorter than two characters are counted as skipped without an
                        // error message.
                        if (name.length() < 2) {
                            skipped++;
                            continue;
                        }
                        // price and cost stay null when their cells do not parse; cost is read
                        // only when a cost column is mapped.
                        Long price = SheetImporter.parsePositiveLong(SheetImporter.cellText(priceColumn, row));
                        Long cost = m.costColumn >= 0
                                ? SheetImporter.parsePositiveLong(SheetImporter.cellText(m.costColumn, row)) : null;
                        Double quantity = null;
                        if (m.quantityColumn >= 0) {
                            // Commas are removed as thousands separators, so "1,250" parses as
                            // 1250. The pattern -?\d+(?:\.\d+)? is tried only when parseValue
                            // returns null.
                            String raw = StringsKt.trim(StringsKt.replace(StringsKt.replace(ArabicText.normalizeDigits(SheetImporter.cellText(m.quantityColumn, row)), ",", "", false), "\u066b", ".", false)).toString();
                            // A cell that trims to empty leaves quantity null, which keeps the
                            // existing stock on update and uses 0 on insert.
                            if (raw.length() != 0) {
                                quantity = ArabicText.parseValue(raw);
                                if (quantity == null) {
                                    U0.e_2 match = E1.e_2.a(new E1.e_2("-?\\d+(?:\\.\\d+)?"), raw);
                                    quantity = match != null ? StringsKt.toDoubleOrNull(match.k()) : null;
                                }
                            }
                        }
                        Double percent = null;
                        if (m.percentColumn >= 0) {
                            // Commas become decimal points here, so "12,5" gives 12.5; only the
                            // upper bound is applied, e.g. 150 becomes 100.0, while negative
                            // values pass unchanged.
                            Double value = StringsKt.toDoubleOrNull(StringsKt.trim(StringsKt.replace(StringsKt.replace(StringsKt.replace(ArabicText.normalizeDigits(SheetImporter.cellText(m.percentColumn, row)), "%", "", false), "\u066a", "", false), ",", ".", false)).toString());
                            if (value != null) {
                                percent = RangesKt.coerceAtMost(value.doubleValue(), 100.0);
                            }
                        }
                        try {
                            FileIo found = lookup.resolveQuery(name);
                            // An existing single match is updated only when the checkbox is
                            // checked; otherwise the row counts as skipped.
                            if (found instanceof OneProduct) {
                                if (!checked) {
                                    skipped++;
                                    continue;
                                }
                                Product item = ((OneProduct) found).product;
                                // Each value missing from the sheet falls back to the product's
                                // current field, so a row with only a price leaves cost, stock and
                                // discount as they were.
                                long newPrice = price != null ? price : item.sellingPrice;
                                long newCost = cost != null ? cost : item.wholesalePrice;
                                double newQuantity = quantity != null ? quantity : item.stock;
                                double newPercent = percent != null ? percent : item.discount;
                                store.updateProduct(Product.copy(item, null, newPrice, newCost, 0L,
                                        newQuantity, newPercent, null, 16167));
                                updated++;
                            } else if (found instanceof ManyProducts) {
                                skipped++;
                                // The size check before each add caps the list at six messages,
                                // while skipped keeps counting every row.
                                if (errors.size() < 6) {
                                    errors.add("\u0633\u0637\u0631 " + (rowIndex + 2) + ": \u00ab" + name
                                            + "\u00bb \u0641\u064a\u0647 \u0623\u0643\u062a\u0631 \u0645\u0646 \u0635\u0646\u0641");
                                }
                            } else if (Intrinsics.areEqual(found, Empty.INSTANCE)) {
                                // A new product is inserted only with a positive price; cost,
                                // quantity and percent default to zero, and the unit comes from
                                // lookupUnit on the name.
                                if (price == null || price <= 0L) {
                                    skipped++;
                                    if (errors.size() < 6) {
                                        errors.add("\u0633\u0637\u0631 " + (rowIndex + 2) + ": \u00ab" + name
                                                + "\u00bb \u0645\u0646 \u063a\u064a\u0631 \u0633\u0639\u0631");
                                    }
                                } else {
                                    long newCost = cost != null ? cost : 0L;
                                    double newQuantity = quantity != null ? quantity : 0.0;
                                    double newPercent = percent != null ? percent : 0.0;
                                    SalesDatabase.insertProduct(store, name, price, newCost, 0L, newQuantity, newPercent,
                                            UnitNames.lookupUnit(name), 3968);
                                    added++;
                                }
                            }
                        } catch (Exception e) {
                            skipped++;
                            if (errors.size() < 6) {
                                errors.add("\u0633\u0637\u0631 " + (rowIndex + 2) + ": " + e.getMessage());
                            }
                        }
                    }
                    // Caches are cleared once after all rows, so lookups inside the loop do not
                    // pay for clearing on every insert or update.
                    lookup.clearCaches();
                    result = new Summary(added, updated, skipped, errors);
                } else {
                    result = new Summary(0, 0, 0,
                            CollectionsKt.listOf("\u0627\u062e\u062a\u0631 \u0639\u0645\u0648\u062f \u0627\u0644\u0627\u0633\u0645 \u0648\u0639\u0645\u0648\u062f \u0627\u0644\u0633\u0639\u0631"));
                }
                // The summary and the dialog from fifth go to a UiTask of kind 6 posted to the UI
                // thread, so the dialog is touched there whatever thread ran this branch.
                activity.runOnUiThread(new UiTask((AlertDialog) this.fifth, activity, result, 6));
                return;
            }
        }
    }
}
