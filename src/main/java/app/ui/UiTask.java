/*
 * Runs one of seven small jobs, chosen by taskId (cases 0 to 5 and a default), using four untyped
 * slots that each branch casts to its own types. Case 0 passes a transport event to a registered
 * backend and schedules it. Cases 2 and 3 make blocking server calls and post the result back
 * through runOnUiThread, so they can run off the main thread. Cases 4, 5 and the default build
 * views, toasts and dialogs, so they must run on the main thread. Case 1 hands a shared object
 * from PlanRepository to callbacks that report success or failure.
 */
package app.ui;

import backend.Backend;

import transport.AckCallback;
import transport.EventContext;
import transport.TransportContext;

import app.session.SessionUtils;

import app.common.Callback;

import app.ui2.ApiAuth;
import app.ui2.ApiInvite;
import app.ui2.ApiResult;
import app.ui2.ArabicText;
import app.ui2.DeferredTask;
import app.ui2.DeviceSession;
import app.ui2.DialogShowListener3;
import app.ui2.FeatureDialogs;
import app.ui2.LineFormatter;
import app.ui2.PlanRepository;
import app.ui2.Response;
import app.ui2.RewardedAdCallback;
import app.ui2.ShopViewsKt;
import main.UiUtils;

import delivery.TransportFactory;
import store.Scheduler;
import sync.EventExecutor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.gms.internal.ads.ld;
import com.cylenix.shop.MainActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Logger;

import collections.CollectionUtils;
import collections.CollectionUtils2;
import collections.EmptyLists;

import org.json.JSONArray;
import org.json.JSONObject;

import strings.StringBuilders;

import format.CountFormatter;

import kotlin.jvm.functions.Function0;
import functions.ResultCallback;

import kotlin.jvm.internal.Ref.BooleanRef;
import kotlin.jvm.internal.Ref.ObjectRef;
import kotlin.jvm.internal.Intrinsics;

import ranges.IndexRange;
import ranges.IntProgressionIterator;

import util.RangeUtils;

import text.StringUtils;
import text.StringUtils2;
import support.Outlined;
import android.view.Gravity;

/**
 * The meaning of first to fourth depends wholly on taskId; a caller must fill the slots in the
 * order that branch casts them, or run fails with ClassCastException.
 */
public final class UiTask implements Runnable {
    /**
     * Ids 0 to 5 pick their own branch; every other value, negative ones included, falls into the
     * default branch.
     */
    public final int taskId;
    public final Object first, second, third, fourth;

    /**
     * taskId comes last, after the four slots, unlike the field order.
     */
    public UiTask(Object first, Object second, Object third, Object fourth, int taskId) {
        this.taskId = taskId;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    @Override
    public final void run() {
        // One try wraps every branch so that any Throwable, including a checked JSONException from
        // getJSONObject, leaves run unchanged through sneakyThrow.
        try {
            switch (this.taskId) {
                case 0: {
                    // Case 0 slots: first is a BackoffConfig, second a TransportContext, third an
                    // AckCallback, fourth an EventContext.
                    TransportContext record = (TransportContext) this.second;
                    AckCallback listener = (AckCallback) this.third;
                    EventContext event = (EventContext) this.fourth;
                    BackoffConfig runtime = (BackoffConfig) this.first;
                    // Throws NullPointerException before any lookup if the first slot is null.
                    runtime.getClass();
                    Logger logger = BackoffConfig.LOGGER;
                    try {
                        // The backend is looked up by the record's backendName; an unknown name is
                        // logged as a warning and the event is not scheduled.
                        Backend backend = runtime.backendRegistry.get(record.backendName);
                        if (backend == null) {
                            String message = "Transport backend '" + record.backendName + "' is not registered";
                            logger.warning(message);
                            new IllegalArgumentException(message);
                            // only a null check on the callback is left of its notification
                            listener.getClass();
                        } else {
                            // The cast throws ClassCastException for a backend that is not a
                            // TransportFactory; the catch below logs it like any other failure.
                            EventContext decorated = ((TransportFactory) backend).decorate(event);
                            EventExecutor executor = runtime.executor;
                            // The scheduler task carries the runtime, the record and the decorated
                            // event, not the original one, and runs inside the scheduler's
                            // critical section.
                            SchedulerTask task = new SchedulerTask(runtime, record, decorated, 0);
                            ((Scheduler) executor).runCriticalSection(task);
                            listener.getClass();
                        }
                    } catch (Exception e) {
                        // A failure in the lookup, decoration or scheduling is only logged with
                        // its message, so it never reaches the outer catch.
                        logger.warning("Error scheduling event " + e.getMessage());
                        listener.getClass();
                    }
                    return;
                }
                case 1: {
                    // Case 1 slots: first is the object to use (it may be null), second the
                    // failure function, third the activity, fourth the reward function.
                    kotlin.jvm.functions.Function1 onFail = (kotlin.jvm.functions.Function1) this.second;
                    Intrinsics.checkNotNullParameter(onFail, "$onFail");
                    Activity a = (Activity) this.third;
                    Intrinsics.checkNotNullParameter(a, "$a");
                    Function0 onReward = (Function0) this.fourth;
                    Intrinsics.checkNotNullParameter(onReward, "$onReward");
                    ld ad = (ld) this.first;
                    // With nothing in the first slot, onFail gets a fixed message and no other
                    // step runs.
                    if (ad == null) {
                        onFail.invoke("مفيش فيديو متاح دلوقتي — جرّب كمان شوية.");
                    } else {
                        // The shared field is cleared before the object is used, so later reads of
                        // PlanRepository.rewardedAd see null.
                        PlanRepository.rewardedAd = null;
                        // The same BooleanRef goes to both callbacks, so a value set by one is
                        // seen by the other.
                        BooleanRef rewarded = new BooleanRef();
                        RewardedAdCallback cb = new RewardedAdCallback(rewarded, onReward, onFail, a);
                        ad.c.i = cb;
                        ad.b(a, new Callback(4, rewarded));
                    }
                    return;
                }
                case 2: {
                    // Case 2 slots: first p, second the password, third the store name, fourth the
                    // MainActivity.
                    String p = (String) this.first;
                    Intrinsics.checkNotNullParameter(p, "$p");
                    String password = (String) this.second;
                    Intrinsics.checkNotNullParameter(password, "$password");
                    String storeName = (String) this.third;
                    Intrinsics.checkNotNullParameter(storeName, "$storeName");
                    Activity activity = (MainActivity) this.fourth;
                    Intrinsics.checkNotNullParameter(activity, "this$0");
                    // Only the store name is trimmed for the sign-up call; DeferredTask later gets
                    // the untrimmed value.
                    ApiAuth r = PlanRepository.syncInstance.signUp(p, password, StringUtils.trim(storeName).toString(), "");
                    // The sign-up result and the raw inputs go to DeferredTask variant 1 on the UI
                    // thread.
                    activity.runOnUiThread(new DeferredTask(r, activity, p, password, storeName, 1));
                    return;
                }
                case 3: {
                    // Case 3 slots: first the activity, second the rows container, third the text
                    // view for other sessions, fourth the load reference.
                    MainActivity activity = (MainActivity) this.first;
                    Intrinsics.checkNotNullParameter(activity, "$this_devicesDialog");
                    LinearLayout rows = (LinearLayout) this.second;
                    Intrinsics.checkNotNullParameter(rows, "$rows");
                    TextView textView = (TextView) this.third;
                    Intrinsics.checkNotNullParameter(textView, "$others");
                    ObjectRef load = (ObjectRef) this.fourth;
                    Intrinsics.checkNotNullParameter(load, "$load");
                    // Sends the session token saved for this activity and waits for the response
                    // on the calling thread.
                    Response response = PlanRepository.sendRequestOrDefaults(PlanRepository.syncInstance, "GET", "/api/sessions", SessionUtils.getToken(activity), null, 0, 24);
                    // stays null when the request did not succeed
                    List collection = null;
                    int code = response.code;
                    // Only 2xx codes are parsed; a 401, for example, leaves collection null, and
                    // DeferredTask gets that null as the sign of failure.
                    if (200 <= code && code < 300) {
                        JSONObject json = response.json;
                        JSONArray sessions = json != null ? json.optJSONArray("sessions") : null;
                        // A 2xx reply without a "sessions" array yields an empty list, which is
                        // kept apart from the null failure case.
                        if (sessions == null) {
                            collection = EmptyLists.INSTANCE;
                        } else {
                            // Indices run from 0 up to length, exclusive; entries that are not
                            // objects are skipped, so [obj, 5, obj] gives two sessions.
                            IndexRange range = RangeUtils.until(0, sessions.length());
                            ArrayList<JSONObject> objects = new ArrayList<>();
                            Iterator iterator = range.iterator();
                            while (((IntProgressionIterator) iterator).hasNext) {
                                JSONObject object = sessions.optJSONObject(((IntProgressionIterator) iterator).nextInt());
                                if (object != null) {
                                    objects.add(object);
                                }
                            }
                            // The list is sized to the number of objects found; 10 is only the
                            // fallback when no size is known.
                            ArrayList<DeviceSession> devices = new ArrayList<>(CollectionUtils2.collectionSizeOrDefault(objects, 10));
                            collection = devices;
                            for (JSONObject object : objects) {
                                // optLong, optString and optBoolean give 0, "" and false for
                                // missing keys, so a partial entry still becomes a DeviceSession.
                                long id = object.optLong("id");
                                String deviceName = object.optString("device_name");
                                Intrinsics.checkNotNullExpressionValue(deviceName, "optString(...)");
                                String platform = object.optString("platform");
                                Intrinsics.checkNotNullExpressionValue(platform, "optString(...)");
                                long createdAt = object.optLong("created_at");
                                long lastSeen = object.optLong("last_seen");
                                boolean current = object.optBoolean("current");
                                devices.add(new DeviceSession(id, deviceName, platform, createdAt, lastSeen, current));
                            }
                        }
                    }
                    // The rows are filled on the UI thread with the list, or with null after a
                    // failed request.
                    activity.runOnUiThread(new DeferredTask(rows, collection, activity, textView, load));
                    return;
                }
                case 4: {
                    // Case 4 slots: first the balance text, second the list container, third the
                    // ApiResult, fourth the activity.
                    TextView balance = (TextView) this.first;
                    Intrinsics.checkNotNullParameter(balance, "$balance");
                    ViewGroup container = (LinearLayout) this.second;
                    Intrinsics.checkNotNullParameter(container, "$list");
                    ApiResult result = (ApiResult) this.third;
                    Intrinsics.checkNotNullParameter(result, "$r");
                    MainActivity activity = (MainActivity) this.fourth;
                    Intrinsics.checkNotNullParameter(activity, "$this_showPricing");
                    // The balance subtitle is refreshed on every call, even when the history fails
                    // to load.
                    balance.setText(UiUtils.buildSubtitle(activity));
                    // Old rows are removed first, so repeated loads replace the list instead of
                    // adding to it.
                    container.removeAllViews();
                    JSONObject json = result.json;
                    JSONArray items = json != null ? json.optJSONArray("items") : null;
                    // Both a successful result and an "items" array are needed; otherwise one
                    // error line is shown instead.
                    if (result.isSuccess() && items != null) {
                        // An empty array shows a placeholder line, and the loop below then runs
                        // zero times.
                        if (items.length() == 0) {
                            container.addView(ShopViewsKt.createTextViewDefaults(activity, "لسه مفيش أوامر.", 13.0f, false, ShopViewsKt.colorTextMuted, 4));
                        }
                        int length = items.length();
                        int i = 0;
                        while (i < length) {
                            // getJSONObject throws for an entry that is not an object, which ends
                            // the loop and leaves the rows added so far.
                            JSONObject item = items.getJSONObject(i);
                            int credits = item.optInt("credits");
                            String type = item.optString("kind");
                            String kind;
                            if (type != null) {
                                // Known kinds map to fixed labels; any other kind is shown as the
                                // raw string.
                                switch (type) {
                                    case "analysis":
                                        kind = "تحليل";
                                        break;
                                    case "typed":
                                        kind = "مكتوب";
                                        break;
                                    case "video":
                                        kind = "فيديو";
                                        break;
                                    case "voice": {
                                        String duration;
                                        // isNull is true both for a missing key and for JSON null,
                                        // and both give no duration.
                                        if (item.isNull("seconds")) {
                                            duration = "";
                                        } else {
                                            // Seconds are cut to an int with a floor of 1: 0.4
                                            // becomes 0 and then 1, and 12.9 becomes 12.
                                            int seconds = (int) item.optDouble("seconds");
                                            if (seconds < 1) {
                                                seconds = 1;
                                            }
                                            duration = CountFormatter.format(seconds, " \u00b7 ", " \u062b");
                                        }
                                        kind = Outlined.concat("صوت", duration);
                                        break;
                                    }
                                    default:
                                        kind = item.optString("kind");
                                        break;
                                }
                            } else {
                                kind = item.optString("kind");
                            }
                            LinearLayout row = Outlined.linearLayout(0, 16, activity);
                            row.setPadding(0, ShopViewsKt.dpToPx(activity, 8), 0, ShopViewsKt.dpToPx(activity, 8));
                            Context context = row.getContext();
                            LinearLayout texts = new LinearLayout(context);
                            texts.setOrientation(LinearLayout.VERTICAL);
                            String label = item.optString("label");
                            // A blank or missing label falls back to the kind text worked out
                            // above.
                            if (StringUtils2.isBlank(label)) {
                                label = kind;
                            }
                            Intrinsics.checkNotNullExpressionValue(label, "ifBlank(...)");
                            TextView title = ShopViewsKt.createTextViewDefaults(activity, label, 13.5f, false, 0, 12);
                            title.setMaxLines(2);
                            texts.addView(title);
                            E1.e_2 format = ArabicText.invalidCharsPattern;
                            // "at" holds seconds and is multiplied by 1000, since formatDateTime
                            // takes milliseconds; for example, 1000 becomes 1000000.
                            texts.addView(ShopViewsKt.createTextViewDefaults(activity, Outlined.concat(kind, " \u00b7 ", ArabicText.formatDateTime(item.optLong("at") * 1000)), 11.5f, false, ShopViewsKt.colorTextMuted, 4));
                            // Width 0 with weight 1 (height -2 is WRAP_CONTENT) lets the text
                            // column take the spare width and pushes the amount to the row's end.
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, -2, 1.0f);
                            row.addView(texts, params);
                            TextView amount = ShopViewsKt.createTextView(activity,
                                    credits < 0 ? StringBuilders.plus("\u200e+", -credits)
                                    : credits == 0 ? "ببلاش" : StringBuilders.plus("\u200e-", credits),
                                    14.0f, true, credits <= 0 ? ShopViewsKt.colorPrimary : ShopViewsKt.colorText);
                            amount.setPadding(ShopViewsKt.dpToPx(activity, 10), 0, 0, 0);
                            row.addView(amount);
                            container.addView(row);
                            i++;
                        }
                    } else {
                        String error = result.error;
                        // A null server error is replaced by a fixed fallback message.
                        container.addView(ShopViewsKt.createTextViewDefaults(activity, error == null ? "مش قادر أجيب السجل دلوقتي" : error, 13.0f, false, ShopViewsKt.colorDanger, 4));
                    }
                    return;
                }
                case 5: {
                    // Case 5 slots: first the ApiResult, second the activity, third the feature
                    // key, fourth the onDone function.
                    ApiResult result = (ApiResult) this.first;
                    Intrinsics.checkNotNullParameter(result, "$r");
                    MainActivity activity = (MainActivity) this.second;
                    Intrinsics.checkNotNullParameter(activity, "$this_unlockWithVideo");
                    String key = (String) this.third;
                    Intrinsics.checkNotNullParameter(key, "$key");
                    Function0 onDone = (Function0) this.fourth;
                    Intrinsics.checkNotNullParameter(onDone, "$onDone");
                    // onDone runs only on success, after a toast that names the feature found by
                    // the key.
                    if (result.isSuccess()) {
                        ShopViewsKt.showToast(activity, "اتفتحت " + FeatureDialogs.findFeature(key).title + " لمدة 15 دقيقة");
                        onDone.invoke();
                    } else {
                        String error = result.error;
                        // On failure a reply dialog shows the server error or a fixed fallback,
                        // and onDone is not called.
                        ShopViewsKt.showReplyDialog(activity, error == null ? "مش قادر أفتح الميزة دلوقتي" : error);
                    }
                    return;
                }
                default: {
                    // Default slots: first the generate button, second the ApiInvite, third the
                    // activity, fourth the reference that holds the input dialog.
                    ApiInvite inv = (ApiInvite) this.second;
                    Intrinsics.checkNotNullParameter(inv, "$inv");
                    MainActivity activity = (MainActivity) this.third;
                    Intrinsics.checkNotNullParameter(activity, "$this_addStaffDialog");
                    ObjectRef dialogRef = (ObjectRef) this.fourth;
                    Intrinsics.checkNotNullParameter(dialogRef, "$dialog");
                    Button genBtn = (Button) this.first;
                    // The button is re-enabled and its label restored before the error check, so
                    // it works again after either outcome.
                    genBtn.setEnabled(true);
                    genBtn.setText("إنشاء دعوة QR");
                    // On error only a toast is shown; the input dialog stays open so the user can
                    // retry.
                    if (inv.error != null) {
                        ShopViewsKt.showToast(activity, inv.error);
                        return;
                    }
                    ((AlertDialog) dialogRef.element).dismiss();
                    LinearLayout out = new LinearLayout(activity);
                    out.setOrientation(LinearLayout.VERTICAL);
                    out.setGravity(Gravity.CENTER_HORIZONTAL);
                    out.setPadding(ShopViewsKt.dpToPx(activity, 20), ShopViewsKt.dpToPx(activity, 8), ShopViewsKt.dpToPx(activity, 20), ShopViewsKt.dpToPx(activity, 8));
                    Bitmap bmp = null;
                    try {
                        // qrPng is Base64 text; a malformed string throws and is caught below,
                        // leaving bmp null.
                        byte[] png = Base64.decode(inv.qrPng, Base64.DEFAULT);
                        bmp = BitmapFactory.decodeByteArray(png, 0, png.length);
                    }
                    catch (Exception exception) {
                        // an unreadable QR image is left out of the dialog
                    }
                    // decodeByteArray also returns null for bytes that are not an image, so both
                    // failure paths leave out the image.
                    if (bmp != null) {
                        ImageView iv = new ImageView(activity);
                        iv.setImageBitmap(bmp);
                        iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        iv.setBackground(ShopViewsKt.createRoundedDrawableDefaults(activity, ShopViewsKt.colorWhite, 14, ShopViewsKt.colorBorder, 8));
                        iv.setPadding(ShopViewsKt.dpToPx(activity, 8), ShopViewsKt.dpToPx(activity, 8), ShopViewsKt.dpToPx(activity, 8), ShopViewsKt.dpToPx(activity, 8));
                        // The QR image is shown as a fixed 240dp square.
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ShopViewsKt.dpToPx(activity, 240), ShopViewsKt.dpToPx(activity, 240));
                        out.addView(iv, lp);
                    }
                    TextView lbl = ShopViewsKt.createTextViewDefaults(activity, "دعوة لـ " + inv.phone, 15.0f, true, 0, 8);
                    lbl.setPadding(0, ShopViewsKt.dpToPx(activity, 10), 0, ShopViewsKt.dpToPx(activity, 2));
                    out.addView(lbl);
                    LineFormatter formatter = LineFormatter.ARABIC_LABEL;
                    // Permissions are joined with a bullet and rendered through
                    // LineFormatter.ARABIC_LABEL.
                    TextView txt = ShopViewsKt.createTextViewDefaults(activity, "صلاحيات: ".concat(CollectionUtils.joinToString(inv.permissions, " • ", null, null, formatter, 30)), 11.5f, false, ShopViewsKt.colorTextMuted, 4);
                    out.addView(txt);
                    TextView exp = ShopViewsKt.createTextViewDefaults(activity, "لينك الدعوة صالح 7 أيام ومستخدمش غير مرة.", 11.0f, false, ShopViewsKt.colorTextMuted, 4);
                    exp.setPadding(0, ShopViewsKt.dpToPx(activity, 4), 0, ShopViewsKt.dpToPx(activity, 8));
                    out.addView(exp);
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle("دعوة موظف");
                    ScrollView scroll = new ScrollView(activity);
                    scroll.addView(out);
                    // The three buttons get no listener here; the activity, the dialog and inv go
                    // to DialogShowListener3, which runs when the dialog is shown.
                    AlertDialog dialog = builder.setView(scroll).setPositiveButton("إرسال على واتساب", null).setNeutralButton("نسخ الرابط", null).setNegativeButton("إغلاق", null).create();
                    // The listener is set before show(), so it fires for this showing.
                    dialog.setOnShowListener(new DialogShowListener3(activity, dialog, inv, 1));
                    dialog.show();
                    return;
                }
            }
        } catch (Throwable thrown) {
            // sneakyThrow never returns; the throw keyword only satisfies the compiler's flow
            // checks.
            throw sneakyThrow(thrown);
        }
    }

    // rethrows checked exceptions (such as JSONException) without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Because T is erased, this cast is unchecked and never fails, so the original Throwable
        // is rethrown with its own type and stack trace.
        throw (T) thrown;
    }
}
