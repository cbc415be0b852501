/*
 * Holds two kinds of static helpers: ad-request and platform utilities, and the app's session
 * store kept in the private "session" shared preferences. The session writers and readers share
 * that file and its keys, and loadSessionInfo builds a StoreProfile from the readers. The auth
 * token is written encrypted when encryption succeeds. It is also cached in cachedToken, which
 * saveSession sets and getToken fills lazily. The abstract compare-and-set and waiter hooks are
 * left for subclasses to implement.
 */
package app.session;

import app.adlog.JsonLogger;
import app.adlog.PurchaseTask;
import app.adrequest.AdRequestInfo;
import app.adrequest.AdsConfig;
import app.adrequest.BillingManager;
import app.async.AsyncResult;
import app.checks.NullChecks;
import app.collections.EmptyValueSet;
import app.concurrent.ResolvableTask;
import app.concurrent.TaskListener;
import app.concurrent.TaskWaiter;
import app.coroutines.DeferredTask;
import app.debt.util.DebtHelper;
import app.executors.WorkExecutor;
import app.futures.CancellationFuture;
import app.futures.CompleterFuture;
import app.futures.FutureCompleter;
import app.jobs.EnqueueTask;
import kotlin.Result.Failure;
import app.strings.StringBuilders;
import app.text.StringUtils;
import app.text.StringUtils2;
import app.text.TextCharsets;
import app.ui2.BillingCallback;
import app.ui2.StoreProfile;
import app.web.ApiClient;
import app.work.EnqueueBatch;
import app.work.Ticker;
import app.work.WorkScheduler;
import app.workapi.WorkItem;
import app.workapi.WorkLog;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Pair;
import android.webkit.WebView;

import com.google.android.gms.internal.ads.Ht;
import com.google.android.gms.internal.ads.Lm;
import com.google.android.gms.internal.ads.R7;
import com.google.android.gms.internal.ads.Ud;
import com.google.android.gms.internal.ads.be;
import com.google.android.gms.internal.ads.lv;
import com.google.android.gms.internal.ads.r8;
import com.cylenix.shop.MainActivity;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.Charset;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;

import org.json.JSONArray;

public abstract class SessionUtils {
    public static long lastUpdateMillis;
    public static boolean initialized;
    /**
     * Process-wide copy of the token. Once it is non-null, getToken returns it without reading
     * preferences or decrypting. Writes to it happen under the class lock.
     */
    public static volatile String cachedToken;

    /**
     * Does anything only when the flag read through r8.a.q() is true. It then reads the
     * developer-options setting. If that setting is non-zero and PurchaseTask.enabled is false, it
     * passes the result of a new Ud's e() to lv.m with a label. A failure while reading the
     * setting is logged and ends the method.
     */
    public static void updateAdDebugEnablement(Context context) {
        if (((Boolean) r8.a.q()).booleanValue()) {
            int i3;
            try {
                // If the setting is absent, getInt returns the given default of 0, which counts as
                // off.
                i3 = Settings.Global.getInt(context.getContentResolver(), "development_settings_enabled", 0);
            } catch (Exception e2) {
                JsonLogger.logError("Fail to determine debug setting.", e2);
                return;
            }
            if (i3 != 0) {
                boolean enabled;
                // The flag is read under PurchaseTask.lock so the value seen matches what other
                // threads write under that lock.
                synchronized (PurchaseTask.lock) {
                    enabled = PurchaseTask.enabled;
                }
                if (!enabled) {
                    AsyncResult result = new Ud(context).e();
                    JsonLogger.log("Updating ad debug logging enablement.");
                    lv.m(result, "AdDebugLogUpdater.updateEnablement");
                }
            }
        }
    }

    public void enqueue(WorkItem workItem) {
        List list = Collections.singletonList(workItem);
        // This cast throws ClassCastException unless the instance is a WorkScheduler.
        WorkScheduler scheduler = (WorkScheduler) this;
        if (list.isEmpty()) {
            throw new IllegalArgumentException("enqueue needs at least one WorkRequest.");
        }
        EnqueueBatch batch = new EnqueueBatch(scheduler, list);
        // Only a batch not already marked enqueued is handed to the executor. Otherwise its ids
        // are only logged under EnqueueBatch.TAG.
        if (!batch.enqueued) {
            ((WorkExecutor) scheduler.executor).execute(new EnqueueTask(batch));
        } else {
            WorkLog.get().log(EnqueueBatch.TAG, StringBuilders.concat("Already enqueued work ids (", TextUtils.join(", ", batch.ids), ")"), new Throwable[0]);
        }
    }

    public abstract void applySet(Set set);

    public abstract void setNextWaiter(TaskWaiter waiter, TaskWaiter next);

    public abstract void setWaiterThread(TaskWaiter waiter, Thread thread);

    /**
     * Maps requester_type_0 through requester_type_8 to their digit, so "requester_type_3" gives
     * "3". Null or empty input gives "unspecified", and any other text is returned unchanged.
     */
    public static String normalizeRequesterType(String str) {
        if (TextUtils.isEmpty(str)) {
            return "unspecified";
        }
        switch (str) {
            case "requester_type_1":
                return "1";
            case "requester_type_2":
                return "2";
            case "requester_type_3":
                return "3";
            case "requester_type_4":
                return "4";
            case "requester_type_5":
                return "5";
            case "requester_type_6":
                return "6";
            case "requester_type_7":
                return "7";
            case "requester_type_8":
                return "8";
            case "requester_type_0":
                return "0";
            default:
                return str;
        }
    }

    public abstract boolean compareAndSetListener(ResolvableTask task, TaskListener expected, TaskListener update);

    public abstract boolean compareAndSetValue(ResolvableTask task, Object expected, Object update);

    public abstract boolean compareAndSetWaiter(ResolvableTask task, TaskWaiter expected, TaskWaiter update);

    public static String getQueryInfoType(AdRequestInfo adRequestInfo) {
        BaseBundle bundle;
        // Returns "unspecified" when the request or its extras are null. Otherwise it returns the
        // stored query_info_type, which is null if that key is absent.
        return (adRequestInfo == null || (bundle = adRequestInfo.extras) == null) ? "unspecified" : bundle.getString("query_info_type");
    }

    public static void executeAsyncLog(Lm lm, String str, Pair... pairArr) {
        // Does nothing unless R7.A6 reads true from AdsConfig's flags. Otherwise it queues a
        // Ticker built from the arguments on be.a.
        if (((Boolean) AdsConfig.instance.flags.read(R7.A6)).booleanValue()) {
            be.a.execute(new Ticker(lm, str, pairArr, 12));
        }
    }

    /**
     * Returns 2 when ht.r is set. Otherwise the result depends on which of the request's manager
     * and tag are present: neither gives 1, both give 5, only the manager gives 3. A request with
     * a tag and no manager fails every test and gets 4.
     */
    public static int computeRequestType(Ht ht) {
        if (ht.r) {
            return 2;
        }
        AdRequestInfo requestInfo = ht.d;
        BillingManager billingManager = requestInfo.manager;
        String str = requestInfo.tag;
        if (billingManager == null && str == null) {
            return 1;
        }
        if (billingManager != null && str != null) {
            return 5;
        }
        if (billingManager != null) {
            return 3;
        }
        return 4;
    }

    /**
     * Writes a presence int first: 1 followed by the object's own fields, or just 0 for null. A
     * reader must check that int before reading the object.
     */
    public static void writeParcelable(Parcel parcel, Parcelable parcelable) {
        if (parcelable != null) {
            parcel.writeInt(1);
            parcelable.writeToParcel(parcel, 0);
        } else {
            parcel.writeInt(0);
        }
    }

    /**
     * Builds a future and completer that point at each other, then registers a BillingCallback
     * holding the completer as the deferred task's completion handler. The tag becomes
     * "Deferred.asListenableFuture" only after registration succeeds. If registration throws, the
     * future fails with that exception.
     */
    public static CompleterFuture toListenableFuture(DeferredTask deferredTask) {
        FutureCompleter completer = new FutureCompleter();
        completer.cancellationFuture = new CancellationFuture();
        CompleterFuture future = new CompleterFuture(completer);
        completer.future = future;
        completer.tag = StringBuilders.class;
        try {
            deferredTask.addCompletionHandler(false, true, new BillingCallback(3, completer, deferredTask));
            completer.tag = "Deferred.asListenableFuture";
        } catch (Exception e2) {
            future.delegate.setException(e2);
        }
        return future;
    }

    public static int compareNullable(Comparable comparable, Comparable comparable2) {
        // Null sorts before any non-null value, and two nulls or the same object compare as 0. For
        // example, (null, "a") gives -1 and ("a", null) gives 1.
        return comparable == comparable2 ? 0 : comparable == null ? -1 : comparable2 == null ? 1 : comparable.compareTo(comparable2);
    }

    /**
     * On API 28 and up the class loader comes from ApiClient.webViewClassLoader(). Below that, it
     * is taken from the object returned by WebView's non-public static getFactory, reached through
     * reflection. That loader then loads the support-library glue class without initializing it
     * and calls its static createWebViewProviderFactory.
     */
    public static InvocationHandler loadWebViewProviderFactory() throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        ClassLoader loader;
        if (Build.VERSION.SDK_INT >= 28) {
            loader = ApiClient.webViewClassLoader();
        } else {
            try {
                Method declaredMethod = WebView.class.getDeclaredMethod("getFactory", new Class[0]);
                declaredMethod.setAccessible(true);
                loader = declaredMethod.invoke(null, new Object[0]).getClass().getClassLoader();
            } catch (NoSuchMethodException e2) {
                throw new RuntimeException(e2);
            } catch (InvocationTargetException e5) {
                throw new RuntimeException(e5);
            } catch (IllegalAccessException e6) {
                throw new RuntimeException(e6);
            }
        }
        return (InvocationHandler) Class.forName("org.chromium.support_lib_glue.SupportLibReflectionUtil", false, loader).getDeclaredMethod("createWebViewProviderFactory", new Class[0]).invoke(null, new Object[0]);
    }

    public static boolean isOwner(Context context) {
        NullChecks.checkParameter(context, "ctx");
        SharedPreferences sharedPreferences = context.getSharedPreferences("session", Context.MODE_PRIVATE);
        // A missing is_owner key reads as true, so a session saved without the flag counts as the
        // owner.
        return sharedPreferences.contains("is_owner") ? sharedPreferences.getBoolean("is_owner", true) : true;
    }

    public static boolean hasStoredToken(Context context) {
        NullChecks.checkParameter(context, "ctx");
        // Goes through getToken, so this check also fills the token cache and may re-store a plain
        // token encrypted.
        return !StringUtils2.isBlank(getToken(context));
    }

    public static String getLogo(MainActivity mainActivity) {
        SharedPreferences sharedPreferences = mainActivity.getSharedPreferences("session", Context.MODE_PRIVATE);
        String string = sharedPreferences.getString("logo", "");
        return string == null ? "" : string;
    }

    public static boolean isOnboardingDone(Context context) {
        NullChecks.checkParameter(context, "ctx");
        return context.getSharedPreferences("session", Context.MODE_PRIVATE).getBoolean("onboarding_done", false);
    }

    /**
     * Parses the stored JSON array (default "[]") into an insertion-ordered set. Entries that
     * isBlank rejects are dropped, and duplicates collapse, so ["a","a"] gives {a}. Any parse
     * error returns EmptyValueSet.INSTANCE instead of throwing.
     */
    public static Set getPermissions(Context context) {
        NullChecks.checkParameter(context, "ctx");
        String string = context.getSharedPreferences("session", Context.MODE_PRIVATE).getString("permissions", "[]");
        if (string == null) {
            string = "";
        }
        try {
            JSONArray jSONArray = new JSONArray(string);
            Set linkedHashSet = new LinkedHashSet();
            int length = jSONArray.length();
            for (int i3 = 0; i3 < length; i3++) {
                String optString = jSONArray.optString(i3, "");
                NullChecks.checkValue(optString);
                String str = StringUtils2.isBlank(optString) ? null : optString;
                if (str != null) {
                    linkedHashSet.add(str);
                }
            }
            return linkedHashSet;
        } catch (Exception unused) {
            return EmptyValueSet.INSTANCE;
        }
    }

    public static StoreProfile loadSessionInfo(MainActivity mainActivity) {
        // Each field is read through its own getter, so each default applies separately: vat 14,
        // service 12, onboarding false, and empty strings.
        return new StoreProfile(getStoreName(mainActivity), getStorePhone(mainActivity), getLogo(mainActivity), getVatRate(mainActivity), getServiceRate(mainActivity), isOnboardingDone(mainActivity));
    }

    /**
     * Rewrites only the member keys and leaves the token and store fields alone. apply() commits
     * in memory at once and writes to disk in the background.
     */
    public static void saveMemberInfo(MainActivity mainActivity, List permissions, boolean isOwner, String memberLabel) {
        NullChecks.checkParameter(permissions, "permissions");
        NullChecks.checkParameter(memberLabel, "memberLabel");
        SharedPreferences.Editor edit = mainActivity.getSharedPreferences("session", Context.MODE_PRIVATE).edit();
        edit.putBoolean("is_owner", isOwner);
        edit.putString("permissions", new JSONArray(permissions).toString());
        edit.putString("member_label", memberLabel);
        edit.apply();
    }

    public static void saveSession(Context context, String token, String phone, StoreProfile storeProfile, long userId, List permissions, boolean isOwner, String memberLabel) {
        NullChecks.checkParameter(context, "ctx");
        NullChecks.checkParameter(token, "token");
        NullChecks.checkParameter(phone, "phone");
        NullChecks.checkParameter(permissions, "permissions");
        NullChecks.checkParameter(memberLabel, "memberLabel");
        // The cache is set before preferences are written, so getToken returns the new value at
        // once, even before apply() persists it.
        synchronized (SessionUtils.class) {
            cachedToken = token;
        }
        SharedPreferences.Editor edit = context.getSharedPreferences("session", Context.MODE_PRIVATE).edit();
        String storedToken;
        // A blank token is stored as empty text instead of being encrypted, while the cache still
        // holds it as given.
        if (StringUtils2.isBlank(token)) {
            storedToken = "";
        } else {
            Object encrypted;
            try {
                encrypted = DebtHelper.encrypt(token);
            } catch (Throwable th) {
                encrypted = DebtHelper.failure(th);
            }
            // Falls back to the plain token when encryption fails
            storedToken = (String) (!(encrypted instanceof Failure) ? encrypted : token);
        }
        SharedPreferences.Editor edit2 = edit.putString("token", storedToken).putString("phone", phone);
        // A userId of zero or less leaves any earlier user_id in place.
        if (userId > 0) {
            edit2.putLong("user_id", userId);
        }
        edit2.putBoolean("is_owner", isOwner);
        edit2.putString("member_label", memberLabel);
        edit2.putString("permissions", new JSONArray(permissions).toString());
        // A null profile leaves the stored store fields unchanged.
        if (storeProfile != null) {
            edit2.putString("store_name", storeProfile.name);
            edit2.putString("store_phone", storeProfile.phone);
            edit2.putString("logo", storeProfile.logo);
            // Rates are narrowed from double to float for storage, so they read back with float
            // precision only.
            edit2.putFloat("vat_rate", (float) storeProfile.vatRate);
            edit2.putFloat("service_rate", (float) storeProfile.serviceRate);
            edit2.putBoolean("onboarding_done", storeProfile.onboardingDone);
        }
        edit2.apply();
    }

    /**
     * Unlike saveSession, the profile here must be non-null, because its fields are read directly.
     */
    public static void saveStoreInfo(Context context, StoreProfile storeProfile) {
        NullChecks.checkParameter(context, "ctx");
        SharedPreferences.Editor edit = context.getSharedPreferences("session", Context.MODE_PRIVATE).edit();
        edit.putString("store_name", storeProfile.name);
        edit.putString("store_phone", storeProfile.phone);
        edit.putString("logo", storeProfile.logo);
        edit.putFloat("vat_rate", (float) storeProfile.vatRate);
        edit.putFloat("service_rate", (float) storeProfile.serviceRate);
        edit.putBoolean("onboarding_done", storeProfile.onboardingDone);
        edit.apply();
    }

    public static double getServiceRate(Context context) {
        NullChecks.checkParameter(context, "ctx");
        return context.getSharedPreferences("session", Context.MODE_PRIVATE).getFloat("service_rate", 12.0f);
    }

    public static String getStoreName(Context context) {
        NullChecks.checkParameter(context, "ctx");
        SharedPreferences sharedPreferences = context.getSharedPreferences("session", Context.MODE_PRIVATE);
        String string = sharedPreferences.getString("store_name", "");
        return string == null ? "" : string;
    }

    public static String getStorePhone(Context context) {
        NullChecks.checkParameter(context, "ctx");
        SharedPreferences sharedPreferences = context.getSharedPreferences("session", Context.MODE_PRIVATE);
        String string = sharedPreferences.getString("store_phone", "");
        return string == null ? "" : string;
    }

    /**
     * Returns the cached token if there is one. Otherwise it reads the stored value, decrypts
     * values with the "v1:" prefix, and treats anything else as plain text. The value found
     * becomes the cache, and it is empty when nothing is stored or decryption fails.
     */
    public static String getToken(Context context) {
        NullChecks.checkParameter(context, "ctx");
        String str = cachedToken;
        if (str != null) {
            return str;
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences("session", Context.MODE_PRIVATE);
        String str2 = "";
        String string = sharedPreferences.getString("token", "");
        if (string == null) {
            string = "";
        }
        if (!StringUtils2.isBlank(string)) {
            if (StringUtils2.startsWith(string, "v1:")) {
                String decrypted = null;
                try {
                    // After the prefix, part 0 is the Base64 GCM nonce and part 1 is the Base64
                    // ciphertext with its 128-bit tag. A missing part, bad Base64, a wrong key or
                    // altered data throws, and the catch swallows it, so the result stays empty.
                    List parts = StringUtils.split(StringUtils.removePrefix(string, "v1:"), new String[]{":"});
                    Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
                    cipher.init(Cipher.DECRYPT_MODE, DebtHelper.getOrCreateSecretKey(), new GCMParameterSpec(128, Base64.decode((String) parts.get(0), Base64.NO_WRAP)));
                    byte[] doFinal = cipher.doFinal(Base64.decode((String) parts.get(1), Base64.NO_WRAP));
                    NullChecks.checkExpression(doFinal, "doFinal(...)");
                    Charset charset = TextCharsets.DEFAULT;
                    decrypted = new String(doFinal, charset);
                } catch (Exception unused) {
                }
                if (decrypted != null) {
                    str2 = decrypted;
                }
            } else {
                // Stores an unprefixed token again in encrypted form
                try {
                    sharedPreferences.edit().putString("token", DebtHelper.encrypt(string)).apply();
                } catch (Throwable th) {
                    // A failure to encrypt is discarded, and the plain value is still returned and
                    // cached.
                    DebtHelper.failure(th);
                }
                str2 = string;
            }
        }
        // Fills the cache only if no other thread, such as one in saveSession, set it in the
        // meantime. This stops an older stored read from overwriting a newer token.
        synchronized (SessionUtils.class) {
            if (cachedToken == null) {
                cachedToken = str2;
            }
            return cachedToken;
        }
    }

    public static double getVatRate(Context context) {
        NullChecks.checkParameter(context, "ctx");
        return context.getSharedPreferences("session", Context.MODE_PRIVATE).getFloat("vat_rate", 14.0f);
    }

    /**
     * Looks in the nested AdMob adapter bundle when it is present, otherwise in the given bundle.
     * requester_type_1 to requester_type_8 map to their number plus 2, so requester_type_3 gives
     * 5. requester_type_0 gives 1, and empty or unknown values give 2.
     */
    public static int getQueryInfoTypeCode(Bundle bundle) {
        Bundle bundle2 = bundle.getBundle("com.google.ads.mediation.admob.AdMobAdapter");
        if (bundle2 != null) {
            bundle = bundle2;
        }
        String string = bundle.getString("query_info_type");
        if (TextUtils.isEmpty(string)) {
            return 2;
        }
        switch (string) {
            case "requester_type_0":
                return 1;
            case "requester_type_1":
                return 3;
            case "requester_type_2":
                return 4;
            case "requester_type_3":
                return 5;
            case "requester_type_4":
                return 6;
            case "requester_type_5":
                return 7;
            case "requester_type_6":
                return 8;
            case "requester_type_7":
                return 9;
            case "requester_type_8":
                return 10;
            default:
                return 2;
        }
    }
}
