/*
 * Static helpers for the shop activity and its views, together with general utilities. The
 * PIN-lock flow reads the "enabled" flag in "pin_lock" and the "is_owner" flag in "session":
 * checkPinLock either sets the activity's isRecording flag or calls promptPinUnlock, and
 * showLockSetupDialog sets up the PIN. Other helpers build the login form and the employee list,
 * load products and export JSON from the sales database, and read stored preferences into a
 * Bundle. General helpers cover streams, strings, log tags, trace checks and reflective proxies,
 * with the trace lookup cached in static fields between calls. createClient forwards to
 * buildClient, which throws unless a subclass overrides it.
 */
package app.util;

import app.range.IntRange;

import app.text.LongParser;
import app.text.StringUtils;
import app.text.StringUtils2;

import app.session.SessionUtils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.internal.ads.Ew;
import com.google.android.gms.internal.ads.Fw;
import com.google.android.gms.internal.ads.Gw;
import com.google.android.gms.internal.ads.Hw;
import com.google.android.gms.internal.ads.It;
import com.google.android.gms.internal.ads.N7;
import com.google.android.gms.internal.ads.R7;
import com.google.android.gms.internal.ads.cx;
import com.cylenix.shop.MainActivity;

import app.common.ActionRunnable;

import app.ui2.StoreProfile;
import app.ui2.ArabicText;
import app.ui2.ShopViewsKt;
import app.ui2.VoiceEntry;
import app.ui2.Marker;
import app.ui2.AuthSubmitTask;
import app.ui2.ActionRunner;
import app.ui2.PlanRepository;
import app.ui2.SalesDatabase;
import app.ui2.HighlightRules;
import app.ui2.DialogShowListener4;
import app.ui2.AnalyticsPinDialogListener;

import app.collections.ArrayUtils;
import app.collections.CollectionUtils;
import app.collections.EmptyLists;

import kotlin.io.CloseableKt;

import app.di.AppContainer;

import app.io.FileUtils;

import app.strings.StringBuilders;

import app.adsconfig.AdsConfig;

import app.logging.JsonLogger;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref.IntRef;

import app.view.KeyEventCompat;
import app.view.UnhandledKeyTracker;
import app.view.ViewState;

import app.client.ClientBuilder;
import app.client.ConnectionCallbacks;
import app.client.ConnectionFailedListener;
import app.client.ClientOptions;
import app.client.settings.ClientRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import support.Outlined;
import android.text.InputType;

public abstract class AppUtils {
  /**
   * Value of Trace.TRACE_TAG_APP, read once by isTraceEnabled on the reflective path and reused on
   * later calls.
   */
  public static long traceTagAppValue = 0;
  /**
   * Cached reflective isTagEnabled(long) method; while it is null, isTraceEnabled tries the direct
   * Trace.isEnabled call first.
   */
  public static Method traceIsTagEnabledMethod = null;
  public static boolean traceLookupDone = false;
  public static Method traceEnabledMethodCache = null;

  /**
   * Runs onSuccess at once when "enabled" in the "pin_lock" preferences is false or missing;
   * otherwise it shows a numeric password-entry dialog and leaves the unlock decision to
   * DialogShowListener4.
   */
  public static final void promptPinUnlock(final MainActivity $this$promptPinUnlock, final Function0 onSuccess) {
    Intrinsics.checkNotNullParameter($this$promptPinUnlock, "<this>");
    SharedPreferences prefs = $this$promptPinUnlock.getSharedPreferences("pin_lock", Context.MODE_PRIVATE);
    if (!prefs.getBoolean("enabled", false)) {
      onSuccess.invoke();
    } else {
      EditText input = new EditText($this$promptPinUnlock);
      input.setInputType(android.text.InputType.TYPE_CLASS_NUMBER |
          android.text.InputType.TYPE_NUMBER_VARIATION_PASSWORD);
      input.setHint("الرقم السري");
      input.setTextColor(ShopViewsKt.colorText);
      input.setHintTextColor(ShopViewsKt.colorTextMuted);
      input.setPadding(ShopViewsKt.dpToPx($this$promptPinUnlock, 16), ShopViewsKt.dpToPx($this$promptPinUnlock, 12), ShopViewsKt.dpToPx($this$promptPinUnlock, 16), ShopViewsKt.dpToPx($this$promptPinUnlock, 12));
      input.setBackground(ShopViewsKt.createRoundedDrawableDefaults($this$promptPinUnlock, ShopViewsKt.colorCard, 12, ShopViewsKt.colorBorder, 8));
      LinearLayout wrapper = new LinearLayout($this$promptPinUnlock);
      wrapper.setOrientation(LinearLayout.VERTICAL);
      wrapper.setPadding(ShopViewsKt.dpToPx($this$promptPinUnlock, 20), ShopViewsKt.dpToPx($this$promptPinUnlock, 8), ShopViewsKt.dpToPx($this$promptPinUnlock, 20), ShopViewsKt.dpToPx($this$promptPinUnlock, 8));
      wrapper.addView(input);
      // The attempt counter is a mutable IntRef so the show listener can keep counting failures
      // across its callbacks for this one dialog.
      final IntRef failedAttempts = new IntRef();
      // All three buttons get null listeners here, so their handling is left to the show listener,
      // which is handed the dialog.
      AlertDialog dlg = new AlertDialog.Builder($this$promptPinUnlock).setTitle("فتح التحليلات").setView(wrapper).setPositiveButton("فتح", null).setNeutralButton("نسيت الرقم", null).setNegativeButton("إلغاء", null).create();
      dlg.setOnShowListener(new DialogShowListener4(dlg, input, $this$promptPinUnlock, onSuccess, failedAttempts));
      dlg.show();
    }
  }

  /**
   * Returns null when handler is null; otherwise it returns a proxy that implements only cls and
   * uses AppUtils' class loader. Proxy creation requires cls to be an interface.
   */
  public static Object createProxy(Class cls, InvocationHandler handler) {
    if (handler == null) return null;
    return cls.cast(
      java.lang.reflect.Proxy.newProxyInstance(
              AppUtils.class.getClassLoader(), 
              new Class[]{cls}, 
              handler));
  }

  /**
   * String.format runs only when DEBUG logging is enabled for the derived tag, so disabled logging
   * costs no formatting. obj is the single format argument.
   */
  public static void logDebug(Object obj, String tag, String message) {
    String log = logTag(tag);
    if (android.util.Log.isLoggable(log, android.util.Log.DEBUG)) {
      android.util.Log.d(log, String.format(message == null ? (String) null : message, obj));
    }
  }

  /**
   * Compares the fixed radix 10 with the upper bound of the range 2..36; since 10 ≤ 36, the method
   * returns without throwing.
   */
  public static final void checkRadixRange() {
    IntRange intRange = new IntRange(2, 36, 1);
    int checkRadix = 10;
    if (checkRadix > intRange.last) {
      throw new IllegalArgumentException("radix " + checkRadix + " was not in valid range " + intRange);
    }
  }

  /**
   * Copies in 8192-byte chunks until read returns -1. A zero-length read keeps the loop going, and
   * neither stream is closed here.
   */
  public static void copyStream(InputStream inputStream, ByteArrayOutputStream outputStream)
      throws IOException {
    byte[] buffer = new byte[8192];
    int read = inputStream.read(buffer);
    while (read >= 0) {
      outputStream.write(buffer, 0, read);
      read = inputStream.read(buffer);
    }
  }

  // Before API 28, unhandled key events are tracked per view through view tags.
  public static boolean dispatchUnhandledKeyEvent(View view, KeyEvent event) {
    int mode = KeyEventCompat.mode;
    int sdkVersion = Build.VERSION.SDK_INT;
    boolean handled = false;
    // On API 28 and above the method does nothing and reports the event as not handled.
    if (sdkVersion < 28) {
      ArrayList trackedViews = UnhandledKeyTracker.trackedViews;
      // The tracker lives in a view tag and is created lazily the first time a key event reaches
      // this view.
      UnhandledKeyTracker tracker = (UnhandledKeyTracker) view.getTag(2131099731);
      if (tracker == null) {
        tracker = new UnhandledKeyTracker();
        tracker.listenerViews = null;
        tracker.capturedKeys = null;
        tracker.lastEvent = null;
        view.setTag(2131099731, tracker);
      }
      Reference lastEvent = tracker.lastEvent;
      // The weak reference remembers the last event object seen, so delivering the same event
      // again skips all work and returns false.
      if (lastEvent == null || lastEvent.get() != event) {
        tracker.lastEvent = new WeakReference<>(event);
        if (tracker.capturedKeys == null) {
          tracker.capturedKeys = new SparseArray<>();
        }
        SparseArray capturedKeys = tracker.capturedKeys;
        int index;
        Reference reference;
        // On ACTION_UP the capture for that key code is taken and removed, so a key's capture ends
        // when the key is released.
        if (event.getAction() == KeyEvent.ACTION_UP && (index = capturedKeys.indexOfKey(event.getKeyCode())) >= 0) {
          reference = (WeakReference) capturedKeys.valueAt(index);
          capturedKeys.removeAt(index);
        } else {
          reference = null;
        }
        if (reference == null) {
          // For other actions, or when the removal found nothing, the capture is only looked up
          // and stays in place.
          reference = (WeakReference) capturedKeys.get(event.getKeyCode());
        }
        if (reference != null) {
          View target = (View) reference.get();
          if (target != null && ViewState.isAttached(target)) {
            ArrayList listeners = (ArrayList) target.getTag(2131099732);
            if (listeners != null) {
              int last = listeners.size() - 1;
              if (last >= 0) {
                StringBuilders.checkCast(listeners.get(last));
                throw null;
              }
            }
          }
          // The event counts as handled whenever a capture existed, even if the captured view has
          // been collected or is detached.
          handled = true;
        }
      }
    }
    return handled;
  }

  /**
   * Logs at ERROR level under the same derived tag that logDebug uses, and only when that level is
   * enabled.
   */
  public static void logError(String tag, String message, Exception exception) {
    String log = logTag(tag);
    if (android.util.Log.isLoggable(log, android.util.Log.ERROR)) {
      android.util.Log.e(log, message, exception);
    }
  }

  /**
   * Returns true on exact equality. When z is true it also compares the upper-case forms, then the
   * lower-case forms of those, which covers characters whose case mappings are not symmetric. For
   * example, 'a' and 'A' give 'A' == 'A', so the result is true.
   */
  public static final boolean charsMatch(char c1, char c2, boolean z) {
    if (c1 == c2) {
      return true;
    }
    if (!z) {
      return false;
    }
    char c3 = Character.toUpperCase(c1);
    char c4 = Character.toUpperCase(c2);
    return c3 == c4 || Character.toLowerCase(c3) == Character.toLowerCase(c4);
  }

  /**
   * Prefixes the tag with "TRuntime." (9 chars). Below API 26 the result is cut to 23 chars, the
   * old tag-length limit. For example, "BackgroundWorker" becomes "TRuntime.BackgroundWork".
   */
  public static String logTag(String tag) {
    String prefix = "TRuntime.";
    if (android.os.Build.VERSION.SDK_INT < 26) {
      String tagName = prefix.concat(tag);
      return tagName.length() > 23 ? tagName.substring(0, 23) : tagName;
    }
    return prefix.concat(tag);
  }

  public static boolean isTraceEnabled() {
    try {
      // The direct API is used only while no reflective method has been cached; once reflection
      // has succeeded, later calls skip the direct call.
      if (traceIsTagEnabledMethod == null) {
        return android.os.Trace.isEnabled();
      }
    } catch (NoSuchMethodError | NoClassDefFoundError e) {
      // Trace.isEnabled() is not available here; fall back to reflection.
    }
    try {
      if (traceIsTagEnabledMethod == null) {
        // The tag value and the method are looked up once and cached in the static fields for
        // later calls.
        traceTagAppValue = android.os.Trace.class.getField("TRACE_TAG_APP").getLong(null);
        traceIsTagEnabledMethod = android.os.Trace.class.getMethod("isTagEnabled",
            long.class);
      }
      return (boolean) traceIsTagEnabledMethod.invoke(null,
          traceTagAppValue);
    } catch (Exception e) {
      // An exception thrown inside isTagEnabled itself is rethrown: unwrapped when it is a
      // RuntimeException, wrapped otherwise. Lookup failures are logged at verbose level and the
      // method returns false.
      if (e instanceof InvocationTargetException) {
        Throwable cause = e.getCause();
        if (cause instanceof RuntimeException) {
          throw (RuntimeException) cause;
        } else {
          throw new RuntimeException(cause);
        }
      } else {
        android.util.Log.v("Trace", "Unable to call isTagEnabled via reflection", e);
      }
    }
    return false;
  }

  /**
   * Wraps Collections.singletonList, which gives an immutable one-element list; the null-check
   * only asserts the list object itself.
   */
  public static <T> List<T> singletonListOf(T t) {
    List<T> singletonList = Collections.singletonList(t);
    Intrinsics.checkNotNullExpressionValue(singletonList, "singletonList(...)");
    return singletonList;
  }

/**
 * Requires first to be the same length as second or one char longer, else it throws. Chars
 * alternate, starting with first; for example, ("ace", "bd") gives "abcde".
 */
public static String interleaveStrings(String first, String second) {
    int lengthDifference = first.length() - second.length();
    if (lengthDifference < 0 || lengthDifference > 1) {
        throw new IllegalArgumentException("Invalid input received");
    }
    StringBuilder interleaved = new StringBuilder(first.length() + second.length());
    for (int index = 0; index < first.length(); index++) {
        interleaved.append(first.charAt(index));
        if (second.length() > index) {
            interleaved.append(second.charAt(index));
        }
    }
    return interleaved.toString();
}

  /**
   * Masks the amount as dots while the activity's isRecording flag (the flag checkPinLock sets) is
   * true; otherwise it appends the currency suffix to the formatted amount.
   */
  public static final String formatBalance(MainActivity balance, long amount) {
    Intrinsics.checkNotNullParameter(balance, "<this>");
    if (balance.isRecording) {
      return "••••";
    }
    return Outlined.concat(ArabicText.formatAmount(amount), " ج.م");
  }

  public static ArrayList loadProducts(final Marker $this$loadProducts /* app.ui2.Marker */) {
    // The receiver must actually be a SalesDatabase, or this cast throws ClassCastException.
    final SalesDatabase database = (SalesDatabase) $this$loadProducts;
    final ArrayList result = new ArrayList(128);
    // The query selects the database's product column list from products where active=1, ordered
    // by name, and each row is mapped by SalesDatabase.readProduct.
    final Cursor cursor = database.getReadableDatabase().rawQuery(
        StringBuilders.concat(new StringBuilder("SELECT "), database.productColumns, " FROM products",
            " WHERE active=1", " ORDER BY name"),
        null
    );
    try {
      while (cursor.moveToNext()) {
        result.add(SalesDatabase.readProduct(cursor));
      }
    } catch (final Throwable th) {
      // Close the cursor while passing on the failure.
      try {
        throw th;
      } finally {
        CloseableKt.closeFinally(cursor, th);
      }
    }
    // On success the cursor is closed with no cause, and the full list is returned.
    CloseableKt.closeFinally(cursor, null);
    return result;
  }

  public static final byte[] readAllBytes(InputStream inputStream) throws IOException {
    // The buffer starts at 8192 bytes or the stream's available() estimate, whichever is larger;
    // it still grows if more data arrives.
    ByteArrayOutputStream outputStream = new ByteArrayOutputStream(Math.max(8192, inputStream.available()));
    copyStream(inputStream, outputStream);
    byte[] byteArray = outputStream.toByteArray();
    Intrinsics.checkNotNullExpressionValue(byteArray, "toByteArray(...)");
    return byteArray;
  }

  /**
   * Builds the invite sign-up form. The busy flag switches to existing-account mode: a
   * current-password prompt, and zero-height spacers in place of the confirm label and field. The
   * three fields go to AuthSubmitTask.
   */
  public static final void buildLoginForm(LinearLayout linearLayout, MainActivity mainActivity) {
    Intrinsics.checkNotNullParameter(mainActivity, "<this>");
    linearLayout.addView(ShopViewsKt.createSpacer(mainActivity, 14));
    linearLayout.addView(ShopViewsKt.createTextViewDefaults(mainActivity, "دعوة للانضمام", 28.0f, true, 0, 8));
    // Shows a loading placeholder until inviteName holds non-blank text.
    TextView textView = ShopViewsKt.createTextViewDefaults(mainActivity, StringUtils2.isNullOrBlank(mainActivity.inviteName) ? "بجيب بيانات المحل…" : Outlined.concat("محل: ", mainActivity.inviteName), 14.0f, false, ShopViewsKt.colorTextMuted, 4);
    textView.setPadding(0, ShopViewsKt.dpToPx(mainActivity, 4), 0, ShopViewsKt.dpToPx(mainActivity, 14));
    linearLayout.addView(textView);
    EditText createEditText = ShopViewsKt.createEditText(mainActivity, "رقم الموبايل", mainActivity.inviteEmail, true);
    EditText createEditText2 = ShopViewsKt.createEditText(mainActivity, mainActivity.busy ? "كلمة السر الحالية" : "اختر كلمة سر", "", true);
    createEditText2.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    EditText createEditText3 = ShopViewsKt.createEditText(mainActivity, "تأكيد كلمة السر", "", true);
    createEditText3.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    TextView createTextView = ShopViewsKt.createTextView(mainActivity, "رقم الموبايل", 12.0f, true, ShopViewsKt.colorTextMuted);
    TextView createTextViewDefaults = ShopViewsKt.createTextViewDefaults(mainActivity, mainActivity.busy ? "عندك حساب بالفعل — اكتب كلمة السر الحالية." : "الرقم اللي وصلك عليه الواتساب. تقدر تعدله لو غلط.", 11.0f, false, ShopViewsKt.colorTextMuted, 4);
    createTextViewDefaults.setPadding(0, ShopViewsKt.dpToPx(mainActivity, 4), 0, ShopViewsKt.dpToPx(mainActivity, 10));
    TextView createTextView2 = ShopViewsKt.createTextView(mainActivity, "كلمة السر", 12.0f, true, ShopViewsKt.colorTextMuted);
    View createTextView3 = mainActivity.busy ? ShopViewsKt.createSpacer(mainActivity, 0) : ShopViewsKt.createTextView(mainActivity, "تأكيد كلمة السر", 12.0f, true, ShopViewsKt.colorTextMuted);
    if (!mainActivity.busy) {
        createTextView3.setPadding(0, ShopViewsKt.dpToPx(mainActivity, 10), 0, 0);
    }
    linearLayout.addView(ShopViewsKt.createCardContainer(mainActivity, createTextView, createEditText, createTextViewDefaults, createTextView2, createEditText2, createTextView3, mainActivity.busy ? ShopViewsKt.createSpacer(mainActivity, 0) : createEditText3));
    if (!StringUtils2.isNullOrBlank(mainActivity.customerName)) {
      String str = mainActivity.customerName;
      // A message containing the same word as the loading placeholders is shown muted; any other
      // message uses the danger color.
      TextView createTextView4 = ShopViewsKt.createTextView(mainActivity, str, 12.5f, true, 
          StringUtils2.containsText(str, "بجيب") ? ShopViewsKt.colorTextMuted : ShopViewsKt.colorDanger);
      createTextView4.setPadding(0, ShopViewsKt.dpToPx(mainActivity, 10), 0, ShopViewsKt.dpToPx(mainActivity, 4));
      linearLayout.addView(createTextView4);
    }
    // While inviteActive is true, the submit button shows a progress label and is dimmed to 0.55
    // alpha.
    View createOptionButton = ShopViewsKt.createOptionButton(mainActivity, mainActivity.inviteActive ? "بفتح الحساب…" : "دخول", true, new AuthSubmitTask(mainActivity, createEditText, createEditText2, createEditText3, 1));
    createOptionButton.setAlpha(mainActivity.inviteActive ? 0.55f : 1.0f);
    linearLayout.addView(createOptionButton);
    linearLayout.addView(ShopViewsKt.createOptionButton(mainActivity, "رجوع لتسجيل الدخول", false, new ActionRunner(mainActivity, 23)));
  }

  /**
   * Only owners may set the PIN; a missing "is_owner" entry counts as owner. Two numeric password
   * fields are passed to AnalyticsPinDialogListener, which handles the buttons because they are
   * created with null listeners here.
   */
  public static final void showLockSetupDialog(MainActivity $this$showLockSetupDialog) {
    Intrinsics.checkNotNullParameter($this$showLockSetupDialog, "<this>");
    SharedPreferences prefs = $this$showLockSetupDialog.getSharedPreferences("session", Context.MODE_PRIVATE);
    boolean isOwner = (prefs.contains("is_owner") ? prefs.getBoolean("is_owner", true) : true);
    if (!isOwner) {
      return;
    }
    LinearLayout wrapper = Outlined.linearLayout($this$showLockSetupDialog, 1);
    wrapper.setPadding(ShopViewsKt.dpToPx($this$showLockSetupDialog, 20), ShopViewsKt.dpToPx($this$showLockSetupDialog, 8), ShopViewsKt.dpToPx($this$showLockSetupDialog, 20), ShopViewsKt.dpToPx($this$showLockSetupDialog, 8));
    EditText input = new EditText($this$showLockSetupDialog);
    input.setInputType(android.text.InputType.TYPE_CLASS_NUMBER |
        android.text.InputType.TYPE_NUMBER_VARIATION_PASSWORD);
    input.setHint("4 إلى 6 أرقام");
    input.setTextColor(ShopViewsKt.colorText);
    input.setHintTextColor(ShopViewsKt.colorTextMuted);
    input.setBackground(ShopViewsKt.createRoundedDrawableDefaults($this$showLockSetupDialog, ShopViewsKt.colorCard, 12, ShopViewsKt.colorBorder, 8));
    input.setPadding(ShopViewsKt.dpToPx($this$showLockSetupDialog, 16), ShopViewsKt.dpToPx($this$showLockSetupDialog, 12), ShopViewsKt.dpToPx($this$showLockSetupDialog, 16), ShopViewsKt.dpToPx($this$showLockSetupDialog, 12));
    EditText input2 = new EditText($this$showLockSetupDialog);
    input2.setInputType(android.text.InputType.TYPE_CLASS_NUMBER |
        android.text.InputType.TYPE_NUMBER_VARIATION_PASSWORD);
    input2.setHint("تأكيد الرقم السري");
    input2.setTextColor(ShopViewsKt.colorText);
    input2.setHintTextColor(ShopViewsKt.colorTextMuted);
    input2.setBackground(ShopViewsKt.createRoundedDrawableDefaults($this$showLockSetupDialog, ShopViewsKt.colorCard, 12, ShopViewsKt.colorBorder, 8));
    input2.setPadding(ShopViewsKt.dpToPx($this$showLockSetupDialog, 16), ShopViewsKt.dpToPx($this$showLockSetupDialog, 12), ShopViewsKt.dpToPx($this$showLockSetupDialog, 16), ShopViewsKt.dpToPx($this$showLockSetupDialog, 12));
    wrapper.addView(input);
    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    // Only the confirm field gets a top margin, which separates it from the first field.
    lp.setMargins(0, ShopViewsKt.dpToPx($this$showLockSetupDialog, 8), 0, 0);
    wrapper.addView(input2, lp);
    AlertDialog dlg = new AlertDialog.Builder($this$showLockSetupDialog)
        .setTitle("قفل التحليلات").setView(wrapper)
        .setPositiveButton("حفظ", null).setNegativeButton("إلغاء", null).create();
    dlg.setOnShowListener(new AnalyticsPinDialogListener(dlg, input, input2, $this$showLockSetupDialog));
    dlg.show();
  }

  /**
   * Clears the container and shows a loading line, then runs ActionRunnable (code 8) on the
   * activity's executor with the same container, so the caller's thread is not blocked.
   */
  public static final void loadEmployees(final LinearLayout employeesContainer, MainActivity activity) {
    employeesContainer.removeAllViews();
    employeesContainer.addView(ShopViewsKt.createTextViewDefaults(activity, "بجيب الموظفين…", 13.0f, false, ShopViewsKt.colorTextMuted, 4));
    ActionRunnable runnable = new ActionRunnable(8, 
        activity, employeesContainer);
    activity.executor.execute(runnable);
  }

  /**
   * Starts from the database's own export, then adds app metadata, the store profile from the
   * session, and up to 300 voice-log entries, and returns the result as JSON indented by 2 spaces.
   */
  public static String buildExportJson(MainActivity activity, SalesDatabase db) throws JSONException {
    final org.json.JSONObject out;
    out = db.exportJson();
    out.put("app", "Tamnly");
    out.put("exported_at", System.currentTimeMillis());
    out.put("version", "4.5");
    final org.json.JSONObject storeJson = new org.json.JSONObject();
    final StoreProfile Store = SessionUtils.loadSessionInfo(activity);
    storeJson.put("name", Store.name);
    storeJson.put("phone", Store.phone);
    storeJson.put("logo", Store.logo);
    storeJson.put("vat_rate", Store.vatRate);
    storeJson.put("service_rate", Store.serviceRate);
    out.put("store", storeJson);
    final JSONArray voiceLog = new JSONArray();
    List entries;
    // The voice-log file is read while holding PlanRepository.instance's monitor, which excludes
    // any other code that locks the same object during the read.
    synchronized (PlanRepository.instance) {
      try {
        final File logFile = new File(activity.getFilesDir(), "voice_log.tsv");
        if (!logFile.exists()) {
          List emptyLists = EmptyLists.INSTANCE;
          entries = emptyLists;
        } else {
          // Only the first 300 lines of the file are used.
          final Iterable<String> take = CollectionUtils.takeFirst(300, FileUtils.readLines(logFile));
          final ArrayList parsedEntries = new ArrayList();
          Iterator<String> iterator = take.iterator();
          while (iterator.hasNext()) {
            String line = iterator.next();
            // Each line splits on tabs, and lines with fewer than 3 fields are dropped. An
            // unparsable timestamp becomes 0, and a missing 4th field becomes "". For example,
            // "17\thi\tsale" gives ts 17, heard "hi", intent "sale", detail "".
            final List parts = StringUtils.split(line, new char[]{'\t'});
            final VoiceEntry parsedEntry;
            if (parts.size() < 3) {
              parsedEntry = null;
            } else {
              final Long timestamp = LongParser.parseOrNull((String) parts.get(0));
              parsedEntry = new VoiceEntry(
                  timestamp != null ? timestamp : 0L,
                  (String) parts.get(1),
                  (String) parts.get(2),
                  (String) (3 <= ArrayUtils.lastIndex(parts) ? parts.get(3) : "")
              );
            }
            if (parsedEntry != null) {
              parsedEntries.add(parsedEntry);
            }
          }
          entries = CollectionUtils.copyOf(parsedEntries);
        }
      } catch (final Exception ex) {
        entries = EmptyLists.INSTANCE;
      }
    }
    final Iterator iterator2 = entries.iterator();
    while (iterator2.hasNext()) {
      final VoiceEntry entry = (VoiceEntry) iterator2.next();
      final org.json.JSONObject entryJson = new org.json.JSONObject();
      entryJson.put("ts", entry.ts);
      entryJson.put("heard", entry.heard);
      entryJson.put("intent", entry.intent);
      entryJson.put("detail", entry.detail);
      voiceLog.put(entryJson);
    }
    out.put("voice_log", voiceLog);
    String jsonString = out.toString(2);
    Intrinsics.checkNotNullExpressionValue(jsonString, "toString(...)");
    return jsonString;
  }

  /**
   * Does nothing unless the PIN is enabled and the user is an owner. Once isRecording is set, the
   * next call asks for the PIN instead of setting the flag again.
   */
  public static final void checkPinLock(MainActivity $this$checkPinLock) {
    SharedPreferences prefs = $this$checkPinLock.getSharedPreferences("pin_lock", Context.MODE_PRIVATE);
    if (prefs.getBoolean("enabled", false)) {
      SharedPreferences sess = $this$checkPinLock.getSharedPreferences("session", Context.MODE_PRIVATE);
      boolean isOwner = (sess.contains("is_owner") ? sess.getBoolean("is_owner", true) : true);
      if (isOwner) {
        // If isRecording is already set, the PIN prompt runs with HighlightRules.modeNine as its
        // success callback; otherwise the flag is set and the screen re-rendered.
        if ($this$checkPinLock.isRecording) promptPinUnlock($this$checkPinLock, HighlightRules.modeNine);
        else { $this$checkPinLock.isRecording = true; $this$checkPinLock.renderScreen(); }
      }
    }
  }

  /**
   * The input is a JSON array of objects with "bk" (bundle key), "sk" (preference path) and
   * "type". Empty or invalid JSON is logged and yields Bundle.EMPTY.
   */
  public static Bundle jsonToBundle(Context context, String json) {
    JSONArray array = null;
    if (!TextUtils.isEmpty(json)) {
      try {
        array = new JSONArray(json);
      } catch (JSONException ex) {
        JsonLogger.e("JSON parsing error", ex);
      }
    }
    if (array == null) {
      return Bundle.EMPTY;
    }
    Bundle outBundle = new Bundle();
    for (int i = 0; i < array.length(); ++i) {
      JSONObject item = array.optJSONObject(i);
      String key = item.optString("bk");
      String spKey = item.optString("sk");
      int type = item.optInt("type", -1);
      // 1 = string, 2 = number, 3 = boolean, 0 = unsupported
      int spType = 0;
      // Input types 0, 1 and 2 map to spType 1 to 3; any other type leaves spType at 0, so the
      // entry is skipped.
      switch (type) {
        case 0: spType = 1; break;
        case 1: spType = 2; break;
        case 2: spType = 3; break;
      }
      if (TextUtils.isEmpty(key) || TextUtils.isEmpty(spKey) || spType == 0) {
        continue;
      }
      Object value = null;
      // The preference path splits on '/'. One segment is a key in the default preferences; two
      // segments name a preference file and a key, so "settings/theme" reads "theme" from
      // "settings". Paths with more than two segments, or none, are skipped.
      List<String> segments = It.g(new cx('/')).m(spKey);
      if (segments.size() > 2 || segments.isEmpty()) {
        value = null;
      } else {
        if (segments.size() == 1) {
          value = PreferenceManager.getDefaultSharedPreferences(context).getAll().get((String) segments.get(0));
        } else {
          value = context.getSharedPreferences((String) segments.get(0), Context.MODE_PRIVATE).getAll().get((String) segments.get(1));
        }
      }
      if (value == null) {
        continue;
      }
      // A value is copied only when its stored type matches the requested kind; mismatches are
      // dropped silently. The number kind accepts Integer, Long or Float.
      switch (spType) {
        case 1:
          if (value instanceof String) outBundle.putString(key, (String) value);
          break;
        case 2:
          if (value instanceof Integer) outBundle.putInt(key, (Integer) value);
          else if (value instanceof Long) outBundle.putLong(key, (Long) value);
          else if (value instanceof Float) outBundle.putFloat(key, (Float) value);
          break;
        case 3:
          if (value instanceof Boolean) outBundle.putBoolean(key, (Boolean) value);
          break;
        default: break;
      }
    }
    return outBundle;
  }

  public static void clearStorageOnIdle(Context context) {
    N7 flag = R7.P5;
    // The database file is deleted only when flag P5 is on in AdsConfig's flags and a context is
    // given.
    if (((Boolean) AdsConfig.instance.flags.get(flag)).booleanValue()) {
      if (context != null) {
        context.deleteDatabase("OfflineUpload.db");
      }
    }

    try {
      Ew storageManager = Fw.f(context);
      Gw queryStore = Gw.g(context);
      Hw uploadStore = Hw.d(context);

      // Each of the two d calls holds Fw.class's monitor, first with false and then with true. An
      // IOException from this block is logged and does not stop the preference clearing below.
      synchronized (Fw.class) {
        storageManager.d(false);
      }
      synchronized (Fw.class) {
        storageManager.d(true);
      }
      queryStore.h();
      uploadStore.k();
    } catch (IOException e) {
      AppContainer.container.logger.logError("clearStorageOnIdlessMode", e);
    }

    try {
      // A null context counts as cleared. A false result from commit is turned into an
      // IOException, so that failure is logged like the others.
      boolean cleared = context == null || context.getSharedPreferences("query_info_shared_prefs", Context.MODE_PRIVATE)
          .edit()
          .clear()
          .commit();
      if (!cleared) {
        throw new IOException("Failed to remove query_info_shared_prefs");
      }
    } catch (IOException e) {
      AppContainer.container.logger.logError("clearStorageOnIdlessMode_scar", e);
    }
  }

  /**
   * Forwards every argument unchanged to buildClient.
   */
  public ClientBuilder createClient(Context context, Looper looper, ClientRequest connOptions,
      ConnectionCallbacks cbs, ConnectionFailedListener failedListener, ClientOptions options) {
    return buildClient(context, looper, connOptions, cbs, failedListener, options);
  }

  public ClientBuilder buildClient(Context context, Looper looper, ClientRequest connOptions,
      ConnectionCallbacks cbs, ConnectionFailedListener failedListener, ClientOptions options) {
    // The base class has no implementation, so every call through createClient throws unless a
    // subclass overrides buildClient.
    throw new UnsupportedOperationException("buildClient must be implemented");
  }
}
