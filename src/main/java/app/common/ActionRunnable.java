/*
 * Dispatches on an integer kind to one of thirteen unrelated branches, twelve numbered cases plus
 * a default. Each branch reads its two inputs from the untyped target and payload fields, using
 * casts that must match what the creator passed. Branches that make blocking network calls through
 * PlanRepository either hand their results to the UI thread with runOnUiThread or pass them on
 * through ApiResult and BillingManager. Other branches update MainActivity fields and re-render,
 * or build dialogs, directly. The jobs include confirming a Google Play purchase with the backend,
 * building a column-mapping dialog for a spreadsheet import, summarizing a backup before restore,
 * fetching staff and invites, and recording microphone audio into a WAV byte array.
 */
package app.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.job.JobParameters;
import android.content.Context;
import android.media.AudioRecord;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.billingclient.api.Purchase;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.cylenix.shop.MainActivity;

import app.session.SessionUtils;
import app.ui2.ApiResult;
import app.ui2.BackgroundTask;
import app.ui2.BillingManager;
import app.ui2.DeviceLogoutTask;
import app.ui2.InviteInfo;
import app.ui2.MappingSheetListener;
import app.ui2.PacketEncoder;
import app.ui2.PendingInvite;
import app.ui2.PlanRepository;
import app.ui2.PriceMapping;
import app.ui2.PullResult;
import app.ui2.ReadResult;
import app.ui2.ReceiptSummary;
import app.ui2.ReportViews;
import app.ui2.Response;
import app.ui2.Screen;
import app.ui2.SheetData;
import app.ui2.SheetImporter;
import app.ui2.ShopViewsKt;
import app.ui2.StaffList;
import app.ui2.StaffMember;
import app.ui2.UiTask;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;
import kotlin.collections.CollectionsKt;
import kotlin.ranges.RangesKt;
import collections.CollectionUtils;
import support.Outlined;

/**
 * Runs one of several small tasks, selected by {@code kind}, on the given target and payload.
 */
public final class ActionRunnable implements Runnable {
    /**
     * Selects the branch in run. The values 0 through 11 each have a case, and every other value,
     * negatives included, falls to the audio-recording branch.
     */
    public final int kind;
    /**
     * First input. Its runtime type depends on kind and is cast without checks, so a mismatched
     * pairing fails with ClassCastException when run executes, not at construction.
     */
    public final Object target;
    /**
     * Second input, cast per kind like target. In kind 5 the roles are swapped: the activity comes
     * from payload and the backup JSON from target.
     */
    public final Object payload;

    /**
     * Only stores the three values; no work happens until run is called.
     */
    public ActionRunnable(int kind, Object target, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public void run() {
        // Every Throwable from any branch is caught only to be passed to rethrow, so callers see
        // the original exception type unchanged.
        try {
            switch (this.kind) {
                case 0: {
                    ((JobInfoSchedulerService) this.target).jobFinished((JobParameters) this.payload, false);
                    return;
                }
                case 1: {
                    Context context = (Context) this.target;
                    Purchase purchase = (Purchase) this.payload;
                    PlanRepository planRepository = PlanRepository.syncInstance;
                    String token = SessionUtils.getToken(context);
                    // Product ids come from the "productIds" array when that key exists, otherwise
                    // from a single "productId", and only the first one is sent. Example:
                    // {"productIds":["a","b"]} yields "a".
                    ArrayList productIds = new ArrayList();
                    JSONObject purchaseJson = purchase.c;
                    if (purchaseJson.has("productIds")) {
                        JSONArray idArray = purchaseJson.optJSONArray("productIds");
                        if (idArray != null) {
                            for (int index = 0; index < idArray.length(); index++) {
                                productIds.add(idArray.optString(index));
                            }
                        }
                    } else if (purchaseJson.has("productId")) {
                        productIds.add(purchaseJson.optString("productId"));
                    }
                    String productId = (String) CollectionsKt.firstOrNull(productIds);
                    if (productId == null) {
                        // A purchase with neither key leaves the list empty, so the product id for
                        // the stored tier is used instead.
                        productId = PlanRepository.getProductId(context, PlanRepository.getTier(context));
                    }
                    // The token is read from "token" and falls back to "purchaseToken". If both
                    // are absent, optString yields an empty string rather than null.
                    String purchaseToken = purchaseJson.optString("token", purchaseJson.optString("purchaseToken"));
                    // Blocking POST of the product id and purchase token. The raw response is
                    // converted to an ApiResult so that success and the error text can be checked
                    // in one form.
                    ApiResult syncResult = PlanRepository.toSyncResult(PlanRepository.sendRequestOrDefaults(planRepository, "POST", "/api/billing/google", token, new JSONObject().put("product_id", productId).put("purchase_token", purchaseToken), 0, 16));
                    if (syncResult.isSuccess()) {
                        // The plan from the server JSON is saved before any acknowledgement is
                        // attempted.
                        PlanRepository.savePlan(context, syncResult.json);
                        // Acknowledgement is attempted only when the purchase JSON explicitly says
                        // acknowledged is false. A missing flag defaults to true and skips it, and
                        // so does an absent billing client.
                        if (!purchaseJson.optBoolean("acknowledged", true)) {
                            T.b_2 billingClient = BillingManager.billingClient;
                            if (billingClient != null) {
                                String ackToken = purchaseJson.optString("token", purchaseJson.optString("purchaseToken"));
                                if (ackToken == null) {
                                    throw new IllegalArgumentException("Purchase token must be set");
                                }
                                A0.c ackParams = new A0.c(2);
                                ackParams.j = ackToken;
                                billingClient.a(ackParams, new X.p_2(3));
                            }
                        }
                        // A null message signals success to BillingManager. Failure delivers the
                        // server error, or a fixed fallback text when the server gave none.
                        BillingManager.deliverMessage(null);
                        return;
                    }
                    String error = syncResult.error;
                    if (error == null) {
                        error = "مش قادر أتأكد من الدفع — جرّب تاني.";
                    }
                    BillingManager.deliverMessage(error);
                    return;
                }
                case 2: {
                    // Target is the parsed sheet and payload the activity. Missing data shows the
                    // reader's error or a fallback, and a sheet with no rows stops before any
                    // dialog is built.
                    ReadResult readResult = (ReadResult) this.target;
                    MainActivity mainActivity = (MainActivity) this.payload;
                    SheetData sheetData = readResult.data;
                    if (sheetData == null) {
                        String error = readResult.error;
                        ShopViewsKt.showReplyDialog(mainActivity, error != null ? error : "الملف مش مفهوم");
                        return;
                    }
                    List rows = sheetData.rows;
                    if (rows.isEmpty()) {
                        ShopViewsKt.showReplyDialog(mainActivity, "الملف مفيهوش صفوف بيانات.");
                        return;
                    }
                    List headers = sheetData.headers;
                    // Header names are matched against keyword lists. An unmatched name column
                    // defaults to the first column.
                    int nameIndex = SheetImporter.indexOfMatch(headers, SheetImporter.nameKeywords);
                    if (nameIndex < 0) {
                        nameIndex = 0;
                    }
                    int priceIndex = SheetImporter.indexOfMatch(headers, SheetImporter.priceKeywords);
                    if (priceIndex < 0) {
                        // No price column found: guess a column next to the name column, if there is one
                        if (headers.size() > 1 && headers.size() > nameIndex) {
                            // Example: with headers [Item, Cost, Qty] and the name at 0, price
                            // becomes 1. With the name at 1, price becomes 0. A one-column sheet
                            // leaves price at -1.
                            priceIndex = nameIndex == 1 ? 0 : 1;
                        } else {
                            priceIndex = -1;
                        }
                    }
                    // The optional columns keep a negative index when no keyword matches.
                    int wholesaleIndex = SheetImporter.indexOfMatch(headers, SheetImporter.wholesaleKeywords);
                    int stockIndex = SheetImporter.indexOfMatch(headers, SheetImporter.stockKeywords);
                    int discountIndex = SheetImporter.indexOfMatch(headers, SheetImporter.discountKeywords);
                    PriceMapping priceMapping = new PriceMapping(nameIndex, priceIndex, wholesaleIndex, stockIndex, discountIndex);
                    // The choices start with a placeholder entry ahead of the headers, so the list
                    // holds one more item than there are columns.
                    ArrayList columnOptions = new ArrayList();
                    columnOptions.add("— مش موجود —");
                    columnOptions.addAll(headers);
                    LinearLayout layout = Outlined.linearLayout(mainActivity, 1);
                    layout.setPadding(ShopViewsKt.dpToPx(mainActivity, 20), ShopViewsKt.dpToPx(mainActivity, 4), ShopViewsKt.dpToPx(mainActivity, 20), ShopViewsKt.dpToPx(mainActivity, 6));
                    // Each spinner starts from the detected header index. The detected mapping is
                    // only a starting point, since MappingSheetListener later gets the spinners
                    // themselves.
                    Spinner nameSpinner = ReportViews.createSpinner(mainActivity, columnOptions, nameIndex);
                    Spinner priceSpinner = ReportViews.createSpinner(mainActivity, columnOptions, priceIndex);
                    Spinner wholesaleSpinner = ReportViews.createSpinner(mainActivity, columnOptions, wholesaleIndex);
                    Spinner stockSpinner = ReportViews.createSpinner(mainActivity, columnOptions, stockIndex);
                    Spinner discountSpinner = ReportViews.createSpinner(mainActivity, columnOptions, discountIndex);
                    CheckBox checkBox = new CheckBox(mainActivity);
                    checkBox.setText("حدّث الأصناف الموجودة (السعر/المخزون/الخصم)");
                    // Updating existing items is selected by default.
                    checkBox.setChecked(true);
                    checkBox.setTextColor(ShopViewsKt.colorText);
                    layout.addView(ShopViewsKt.createTextView(mainActivity, "الملف: " + rows.size() + " صف • " + headers.size() + " عمود", 12.0f, true, ShopViewsKt.colorTextMuted));
                    TextView hintView = ShopViewsKt.createTextViewDefaults(mainActivity, "اختار العمود اللي فيه اسم الصنف وسعر البيع. الباقي اختياري.", 12.5f, false, ShopViewsKt.colorTextMuted, 4);
                    hintView.setPadding(0, ShopViewsKt.dpToPx(mainActivity, 2), 0, ShopViewsKt.dpToPx(mainActivity, 8));
                    layout.addView(hintView);
                    layout.addView(ShopViewsKt.createTextView(mainActivity, "اسم الصنف *", 12.0f, true, ShopViewsKt.colorTextMuted));
                    layout.addView(nameSpinner);
                    TextView priceLabel = ShopViewsKt.createTextView(mainActivity, "سعر البيع *", 12.0f, true, ShopViewsKt.colorTextMuted);
                    priceLabel.setPadding(0, ShopViewsKt.dpToPx(mainActivity, 6), 0, 0);
                    layout.addView(priceLabel);
                    layout.addView(priceSpinner);
                    TextView wholesaleLabel = ShopViewsKt.createTextView(mainActivity, "سعر الجملة", 12.0f, true, ShopViewsKt.colorTextMuted);
                    wholesaleLabel.setPadding(0, ShopViewsKt.dpToPx(mainActivity, 6), 0, 0);
                    layout.addView(wholesaleLabel);
                    layout.addView(wholesaleSpinner);
                    TextView stockLabel = ShopViewsKt.createTextView(mainActivity, "المخزون", 12.0f, true, ShopViewsKt.colorTextMuted);
                    stockLabel.setPadding(0, ShopViewsKt.dpToPx(mainActivity, 6), 0, 0);
                    layout.addView(stockLabel);
                    layout.addView(stockSpinner);
                    TextView discountLabel = ShopViewsKt.createTextView(mainActivity, "خصم %", 12.0f, true, ShopViewsKt.colorTextMuted);
                    discountLabel.setPadding(0, ShopViewsKt.dpToPx(mainActivity, 6), 0, 0);
                    layout.addView(discountLabel);
                    layout.addView(discountSpinner);
                    layout.addView(checkBox);
                    TextView previewLabel = ShopViewsKt.createTextView(mainActivity, "معاينة:", 12.0f, true, ShopViewsKt.colorTextMuted);
                    previewLabel.setPadding(0, ShopViewsKt.dpToPx(mainActivity, 8), 0, 2);
                    // The preview below formats up to four rows with the auto-detected
                    // priceMapping, not the spinners' current values, and cuts the joined text to
                    // 900 characters.
                    layout.addView(previewLabel);
                    // Preview of the first rows, capped in length
                    layout.addView(ShopViewsKt.createTextViewDefaults(mainActivity, StringsKt.take(CollectionUtils.joinToString(CollectionsKt.take(rows, 4), "\n", null, null, new ReceiptSummary(0, priceMapping), 30), 900), 11.0f, false, ShopViewsKt.colorTextMuted, 4));
                    AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity).setTitle("استيراد الأصناف");
                    ScrollView scrollView = new ScrollView(mainActivity);
                    scrollView.addView(layout);
                    // The positive button gets no click listener here. MappingSheetListener
                    // receives the dialog, the checkbox, the five spinners and the sheet data once
                    // the dialog is shown, so the import action is wired up there.
                    AlertDialog dialog = builder.setView(scrollView).setPositiveButton("استيراد", null).setNegativeButton("إلغاء", null).create();
                    dialog.setOnShowListener(new MappingSheetListener(dialog, checkBox, nameSpinner, priceSpinner, wholesaleSpinner, stockSpinner, discountSpinner, mainActivity, sheetData));
                    dialog.show();
                    return;
                }
                case 3: {
                    MainActivity mainActivity = (MainActivity) this.target;
                    Exception exception = (Exception) this.payload;
                    // A failed Google login clears the loading flag and stores the exception
                    // message, with a fixed fallback when it is null. The screen is then
                    // re-rendered to show the error.
                    mainActivity.loading = false;
                    String message = exception.getMessage();
                    if (message == null) {
                        message = "Google login فشل";
                    }
                    mainActivity.errorMessage = message;
                    mainActivity.renderScreen();
                    return;
                }
                case 4: {
                    MainActivity mainActivity = (MainActivity) this.target;
                    PullResult pullResult = (PullResult) this.payload;
                    // A sync error keeps the current screen and shows a message. On success, the
                    // resolver is reloaded and cached lists are cleared before navigating home, so
                    // the home screen is built from the freshly pulled data.
                    mainActivity.loading = false;
                    String error = pullResult.error;
                    if (error != null) {
                        mainActivity.errorMessage = "تم الدخول لكن مزامنة البيانات فشلت: ".concat(error);
                        mainActivity.renderScreen();
                    } else {
                        mainActivity.getResolver().reload();
                        mainActivity.clearCachedLists();
                        mainActivity.navigateTo(Screen.HOME);
                        // The toast appears only when the pull actually restored store data.
                        if (pullResult.restored) {
                            ShopViewsKt.showToast(mainActivity, "اتزامنت بيانات المحل من السيرفر");
                        }
                    }
                    return;
                }
                case 5: {
                    MainActivity mainActivity = (MainActivity) this.payload;
                    JSONObject backup = (JSONObject) this.target;
                    // A null backup, or one without a "products" key, is rejected before anything
                    // is counted.
                    if (backup == null || !backup.has("products")) {
                        ShopViewsKt.showReplyDialog(mainActivity, "الملف ده مش نسخة Tamnly صالحة.");
                        return;
                    }
                    // LinkedHashMap keeps insertion order: six tables, then voice_log. A table
                    // that is missing or not an array counts as 0. The whole map is handed to
                    // BackgroundTask along with the backup.
                    LinkedHashMap counts = new LinkedHashMap();
                    for (String table : (List<String>) CollectionsKt.listOf(new String[]{"products", "invoices", "invoice_items", "debts", "expenses", "sales"})) {
                        JSONArray tableArray = backup.optJSONArray(table);
                        counts.put(table, Integer.valueOf(tableArray != null ? tableArray.length() : 0));
                    }
                    JSONArray voiceLog = backup.optJSONArray("voice_log");
                    counts.put("voice_log", Integer.valueOf(voiceLog != null ? voiceLog.length() : 0));
                    JSONObject store = backup.optJSONObject("store");
                    String storeName = store != null ? store.optString("name") : null;
                    // A missing store object gives null here, which becomes an empty string. Blank
                    // names are then shown as a placeholder label.
                    if (storeName == null) {
                        storeName = "";
                    }
                    String displayName = StringsKt.isBlank(storeName) ? "بدون اسم" : storeName;
                    // Only four of the seven counts appear in the confirmation text, though all
                    // seven still reach BackgroundTask.
                    Integer productCount = (Integer) counts.get("products");
                    int products = productCount != null ? productCount.intValue() : 0;
                    Integer invoiceCount = (Integer) counts.get("invoices");
                    int invoices = invoiceCount != null ? invoiceCount.intValue() : 0;
                    Integer debtCount = (Integer) counts.get("debts");
                    int debts = debtCount != null ? debtCount.intValue() : 0;
                    Integer expenseCount = (Integer) counts.get("expenses");
                    int expenses = expenseCount != null ? expenseCount.intValue() : 0;
                    StringBuilder sb = new StringBuilder("هتستبدل بيانات المحل الحالية بالنسخة دي:\n\nالمحل: ");
                    sb.append(displayName);
                    sb.append("\nأصناف: ");
                    sb.append(products);
                    sb.append("\nفواتير: ");
                    sb.append(invoices);
                    sb.append("\nديون: ");
                    sb.append(debts);
                    sb.append("\nمصروفات: ");
                    // Outlined.finishWith appends the expense count and the closing question. The
                    // restore itself runs through BackgroundTask only if the user confirms.
                    ShopViewsKt.showConfirmDialog(mainActivity, "استرجاع نسخة احتياطية", Outlined.finishWith(sb, expenses, "\n\nمتأكد؟"), "استرجاع", new BackgroundTask(mainActivity, backup, counts, 0));
                    return;
                }
                case 6: {
                    MainActivity mainActivity = (MainActivity) this.target;
                    kotlin.jvm.internal.Ref.ObjectRef load = (kotlin.jvm.internal.Ref.ObjectRef) this.payload;
                    // The logout-other-devices call runs on the current thread. Its boolean result
                    // and the ObjectRef from payload are then posted together to the UI thread.
                    boolean logoutOthers = PlanRepository.syncInstance.logoutOthers(SessionUtils.getToken(mainActivity));
                    mainActivity.runOnUiThread(new DeviceLogoutTask(mainActivity, logoutOthers, load, 1));
                    return;
                }
                case 7: {
                    ApiResult apiResult = (ApiResult) this.target;
                    MainActivity mainActivity = (MainActivity) this.payload;
                    // On success the activity logs out locally before the toast. On failure it
                    // stays logged in and toasts the server error or a fallback.
                    if (apiResult.isSuccess()) {
                        mainActivity.logout();
                        ShopViewsKt.showToast(mainActivity, "اتمسح الحساب وكل بياناته");
                    } else {
                        String error = apiResult.error;
                        if (error == null) {
                            error = "الحذف منجحش — جرّب تاني";
                        }
                        ShopViewsKt.showToast(mainActivity, error);
                    }
                    return;
                }
                case 8: {
                    Activity activity = (MainActivity) this.target;
                    LinearLayout linearLayout = (LinearLayout) this.payload;
                    // Blocking GET with the stored session token. Any status from 200 through 299
                    // counts as success.
                    Response response = PlanRepository.sendRequestOrDefaults(PlanRepository.syncInstance, "GET", "/api/staff", SessionUtils.getToken(activity), null, 0, 24);
                    int code = response.code;
                    StaffList staffList;
                    if (200 <= code && code < 300) {
                        ArrayList members = new ArrayList();
                        JSONObject json = response.json;
                        // A null body or a missing "members" array yields an empty member list,
                        // not an error.
                        JSONArray memberArray = json != null ? json.optJSONArray("members") : null;
                        if (memberArray != null) {
                            int length = memberArray.length();
                            for (int index = 0; index < length; index++) {
                                JSONObject member = memberArray.optJSONObject(index);
                                // Non-object entries are skipped. Absent fields default to 0 or an
                                // empty string, and permissions are parsed by
                                // PlanRepository.parsePermissions.
                                if (member != null) {
                                    members.add(new StaffMember(member.optLong("id", 0L), member.optLong("user_id", 0L), member.optString("phone", ""), member.optString("email", ""), member.optString("label", ""), PlanRepository.parsePermissions(member.optJSONArray("permissions")), member.optString("status", ""), member.optString("invited_phone", ""), member.optString("joined_phone", ""), member.optLong("created_at", 0L)));
                                }
                            }
                        }
                        ArrayList invites = new ArrayList();
                        // Invites are parsed like members, with the same skipping of non-objects
                        // and the same defaults.
                        JSONArray inviteArray = json != null ? json.optJSONArray("invites") : null;
                        if (inviteArray != null) {
                            int length = inviteArray.length();
                            for (int index = 0; index < length; index++) {
                                JSONObject invite = inviteArray.optJSONObject(index);
                                if (invite != null) {
                                    invites.add(new PendingInvite(invite.optLong("id", 0L), invite.optString("phone", ""), invite.optString("label", ""), PlanRepository.parsePermissions(invite.optJSONArray("permissions")), invite.optLong("expires_at", 0L)));
                                }
                            }
                        }
                        staffList = new StaffList(members, invites, null, 4);
                    } else {
                        // On a non-2xx status the StaffList carries no lists, only an error
                        // message derived from the response.
                        staffList = new StaffList(null, null, PlanRepository.errorMessage(response), 3);
                    }
                    // Rendering of the StaffList into linearLayout is posted to the UI thread,
                    // because this branch just performed a blocking request on the current one.
                    activity.runOnUiThread(new UiTask(linearLayout, staffList, activity, 8));
                    return;
                }
                case 9: {
                    InviteInfo inviteInfo = (InviteInfo) this.target;
                    MainActivity mainActivity = (MainActivity) this.payload;
                    // An error text is stored in customerName. Otherwise the store name, phone and
                    // existing-user flag are copied into inviteName, inviteEmail and busy, and
                    // customerName is cleared. The screen re-renders in both cases.
                    if (inviteInfo.error != null) {
                        mainActivity.customerName = inviteInfo.error;
                    } else {
                        mainActivity.inviteName = inviteInfo.storeName;
                        mainActivity.inviteEmail = inviteInfo.phone;
                        mainActivity.busy = inviteInfo.existingUser;
                        mainActivity.customerName = "";
                    }
                    mainActivity.renderScreen();
                    return;
                }
                case 10: {
                    kotlin.jvm.functions.Function1 onDone = (kotlin.jvm.functions.Function1) this.target;
                    PullResult pullResult = (PullResult) this.payload;
                    // Passes the pull result to the callback unchanged.
                    onDone.invoke(pullResult);
                    return;
                }
                case 11: {
                    TextView textView = (TextView) this.payload;
                    ((FrameLayout) this.target).removeView(textView);
                    return;
                }
                default: {
                    PacketEncoder packetEncoder = (PacketEncoder) this.target;
                    AudioRecord audioRecord = (AudioRecord) this.payload;
                    // The initial capacity of 640000 bytes holds 20 seconds at 16000 samples per
                    // second and 2 bytes per sample; the stream grows past that if needed.
                    ByteArrayOutputStream pcmStream = new ByteArrayOutputStream(640000);
                    short[] buffer = new short[1024];
                    int bytesRead = 0;
                    // Recording continues while the encoder's cancelled flag stays true and fewer
                    // than 9600000 bytes are stored. That cap is 300 seconds at 32000 bytes per
                    // second.
                    while (packetEncoder.cancelled && bytesRead < 9600000) {
                        int count = -1;
                        try {
                            // A read that throws leaves count at -1. Zero or negative counts skip
                            // processing, and the loop retries at once.
                            count = audioRecord.read(buffer, 0, 1024);
                        } catch (Exception ignored) {
                        }
                        if (count > 0) {
                            // Seeding the sign from the first sample means that sample is never
                            // counted as a crossing. Each later sign change from the previous
                            // sample counts once.
                            boolean positive = buffer[0] >= 0;
                            int sampleIndex = 0;
                            double sumSquares = 0.0d;
                            int crossings = 0;
                            while (sampleIndex < count) {
                                short sample = buffer[sampleIndex];
                                // Dividing by 32768 maps a sample into [-1, 1), so the RMS
                                // computed below is on that scale.
                                double normalized = sample / 32768.0d;
                                sumSquares += normalized * normalized;
                                boolean samplePositive = sample >= 0;
                                if (samplePositive != positive) {
                                    crossings++;
                                }
                                // 16-bit little-endian PCM
                                pcmStream.write(sample & 255);
                                pcmStream.write(sample >> 8 & 255);
                                sampleIndex++;
                                positive = samplePositive;
                            }
                            // Each sample adds two bytes, so a full 1024-sample read adds 2048 to
                            // bytesRead.
                            bytesRead += count * 2;
                            float rms = (float) Math.sqrt(sumSquares / count);
                            // ratio keeps the loudest block RMS seen during this recording.
                            if (rms > packetEncoder.ratio) {
                                packetEncoder.ratio = rms;
                            }
                            // Blocks above the 0.012 RMS threshold add their duration in
                            // milliseconds to timestamp. Example: 1024 × 1000 / 16000 = 64 ms.
                            if (rms > 0.012f) {
                                packetEncoder.timestamp += count * 1000L / 16000;
                            }
                            // Example: 128 crossings in 1024 samples gives 0.125 × 4.5 = 0.5625.
                            // The clamps keep both values at or above zero before source.update.
                            float crossingRate = RangesKt.coerceAtLeast((float) crossings / count * 4.5f, 0.0f);
                            packetEncoder.source.update(RangesKt.coerceAtLeast(rms, 0.0f), crossingRate);
                        }
                    }
                    try {
                        // stop and release each sit in their own try, so a failing stop neither
                        // prevents release nor stops the result from being delivered.
                        audioRecord.stop();
                    } catch (Exception ignored) {
                    }
                    try {
                        audioRecord.release();
                    } catch (Exception ignored) {
                    }
                    // The flag is reset once the loop exits, including when the byte cap ended it.
                    packetEncoder.cancelled = false;
                    byte[] pcmBytes = pcmStream.toByteArray();
                    kotlin.jvm.functions.Function1 listener = packetEncoder.listener;
                    // The listener gets null when done is set, or when fewer than 16000 bytes were
                    // captured, which is half a second at 32000 bytes per second.
                    if (packetEncoder.done || pcmBytes.length < 16000) {
                        listener.invoke(null);
                        return;
                    }
                    // WAV header for 16 kHz mono 16-bit PCM
                    ByteArrayOutputStream wavStream = new ByteArrayOutputStream(pcmBytes.length + 44);
                    Charset charset = Charsets.UTF_8;
                    byte[] riffTag = "RIFF".getBytes(charset);
                    wavStream.write(riffTag);
                    // The RIFF size counts everything after the first 8 bytes: the remaining 36
                    // header bytes plus the PCM data, for 44 header bytes in total. Example: 32000
                    // bytes of audio gives 32036.
                    PacketEncoder.writeInt32Le(wavStream, pcmBytes.length + 36);
                    byte[] waveTag = "WAVE".getBytes(charset);
                    wavStream.write(waveTag);
                    byte[] fmtTag = "fmt ".getBytes(charset);
                    wavStream.write(fmtTag);
                    // A fmt chunk length of 16, followed by format code 1 and a channel count of
                    // 1.
                    PacketEncoder.writeInt32Le(wavStream, 16);
                    PacketEncoder.writeByteAndZero(wavStream, 1);
                    PacketEncoder.writeByteAndZero(wavStream, 1);
                    PacketEncoder.writeInt32Le(wavStream, 16000);
                    // Byte rate 32000 = 16000 samples × 1 channel × 2 bytes. Block align 2 and 16
                    // bits per sample follow.
                    PacketEncoder.writeInt32Le(wavStream, 32000);
                    PacketEncoder.writeByteAndZero(wavStream, 2);
                    PacketEncoder.writeByteAndZero(wavStream, 16);
                    byte[] dataTag = "data".getBytes(charset);
                    wavStream.write(dataTag);
                    // The data chunk size is the raw PCM length, and the samples follow in capture
                    // order.
                    PacketEncoder.writeInt32Le(wavStream, pcmBytes.length);
                    wavStream.write(pcmBytes);
                    byte[] wavBytes = wavStream.toByteArray();
                    listener.invoke(wavBytes);
                    return;
                }
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them
    private static <E extends Throwable> RuntimeException rethrow(Throwable thrown) throws E {
        // The unchecked cast to E is erased at runtime, so the original Throwable is thrown as is.
        // The RuntimeException return type only lets call sites write throw rethrow(...) so the
        // compiler treats that path as ending.
        throw (E) thrown;
    }
}
