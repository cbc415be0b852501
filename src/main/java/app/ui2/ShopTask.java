/*
 * Runs one of several MainActivity jobs, chosen by the action code given at construction, and
 * shares state with the activity through its fields (draftNote, categories, activeDialog,
 * lastResult, contentLayout). Most cases do database or network work and then post their result
 * back with runOnUiThread. Cases 1, 2 and 4 show a dialog, navigate or redraw directly, so they
 * belong on the UI thread. Cases 8 and 10 use them that way, posting new ShopTask instances with
 * actions 4 and 1. Where a case catches an Exception it drops it silently; uncaught exceptions
 * leave the UI without a callback.
 */
package app.ui2;

import android.app.AlertDialog;
import android.app.Dialog;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Base64;

import com.cylenix.shop.MainActivity;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.List;
import java.util.concurrent.ExecutorService;

import org.json.JSONObject;

import app.debt.util.DebtHelper;
import app.session.SessionUtils;
import kotlin.io.CloseableKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;
import android.content.Context;

public final class ShopTask implements Runnable {
    /**
     * Selects the switch branch in run(); codes other than 0–10 fall to the default branch, which
     * uploads pending commands.
     */
    public final int action;
    public final MainActivity this$0;

    public ShopTask(MainActivity mainActivity, int i) {
        this.action = i;
        this.this$0 = mainActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        String string = null;
        switch (this.action) {
            case 0:
                MainActivity mainActivity = this.this$0;
                SalesDatabase database = mainActivity.getDatabase();
                String str = mainActivity.draftNote;
                List<BulkChange> list = mainActivity.categories;
                // The field name is concatenated into the UPDATE text, so nothing is written
                // unless validField returns non-null; an empty change list also skips the write
                // and reports 0.
                String strValidField = SalesDatabase.validField(str);
                int size = 0;
                if (strValidField != null && !list.isEmpty()) {
                    // Only these three columns are bound as rounded longs through
                    // DebtHelper.roundToLong; any other valid column keeps its double value
                    // unchanged.
                    boolean z = Intrinsics.areEqual(str, "selling") || Intrinsics.areEqual(str, "wholesale") || Intrinsics.areEqual(str, "cost");
                    SQLiteDatabase writableDatabase = database.getWritableDatabase();
                    writableDatabase.beginTransaction();
                    try {
                        // One compiled statement is reused for every change, rebinding both
                        // parameters before each executeUpdateDelete.
                        SQLiteStatement sQLiteStatementCompileStatement = writableDatabase.compileStatement("UPDATE products SET " + strValidField + "=? WHERE id=?");
                        try {
                            for (BulkChange bulkChange : list) {
                                if (z) {
                                    sQLiteStatementCompileStatement.bindLong(1, DebtHelper.roundToLong(bulkChange.oldValue));
                                } else {
                                    sQLiteStatementCompileStatement.bindDouble(1, bulkChange.oldValue);
                                }
                                sQLiteStatementCompileStatement.bindLong(2, bulkChange.id);
                                sQLiteStatementCompileStatement.executeUpdateDelete();
                            }
                        } catch (Throwable th) {
                            CloseableKt.closeFinally(sQLiteStatementCompileStatement, th);
                            throw th;
                        }
                        CloseableKt.closeFinally(sQLiteStatementCompileStatement, null);
                        writableDatabase.setTransactionSuccessful();
                        database.notifyChanged();
                        // Reports the number of changes submitted, not the number of rows the
                        // updates actually matched.
                        size = list.size();
                    } finally {
                        if (writableDatabase.inTransaction()) {
                            writableDatabase.endTransaction();
                        }
                    }
                }
                // Reached with size 0 when the field or list check failed, so the UI is told that
                // nothing changed.
                mainActivity.runOnUiThread(new ActionRunnable(mainActivity, size));
                break;
            case 1:
                MainActivity mainActivity2 = this.this$0;
                if (!mainActivity2.isFinishing()) {
                    Dialog dialog = mainActivity2.activeDialog;
                    int i2 = 0;
                    if (dialog != null) {
                        i2 = dialog.isShowing() ? 1 : 0;
                    }
                    // A dialog is built only when none is currently showing, so repeated triggers
                    // never stack several dialogs.
                    if (i2 == 0) {
                        // Not cancelable, so the dialog can be left only through its single
                        // positive button.
                        AlertDialog alertDialogCreate = new AlertDialog.Builder(mainActivity2).setTitle("لازم تحدّث التطبيق").setMessage("النسخة دي قديمة ومش هتشتغل تاني. نزّل تمنلي من Google Play — بياناتك محفوظة على السيرفر وهترجع لما تسجل دخول.").setCancelable(false).setPositiveButton("افتح Google Play", new DialogClickListener3(mainActivity2, 2)).create();
                        alertDialogCreate.setOnShowListener(new DialogShowListener2(mainActivity2, alertDialogCreate, 3));
                        // Stored on the activity so the isShowing check above can see it the next
                        // time this runs.
                        mainActivity2.activeDialog = alertDialogCreate;
                        alertDialogCreate.show();
                    }
                }
                break;
            case 2:
                MainActivity mainActivity3 = this.this$0;
                mainActivity3.navigateTo(Screen.DEBTS);
                break;
            case 3:
                MainActivity mainActivity4 = this.this$0;
                boolean zIsNetworkAvailable = SyncManager.isNetworkAvailable(mainActivity4);
                Boolean bValueOf = Boolean.valueOf(zIsNetworkAvailable);
                // Acts only when connectivity differs from the last recorded value; lastResult
                // starts as a null Boolean, so the first run always acts.
                if (!Intrinsics.areEqual(bValueOf, mainActivity4.lastResult)) {
                    mainActivity4.lastResult = bValueOf;
                    boolean z2 = zIsNetworkAvailable;
                    // Sync is requested only when online and a session token exists; going offline
                    // just triggers the redraw.
                    if (z2 && SessionUtils.hasStoredToken(mainActivity4)) {
                        SyncManager.requestSync(mainActivity4, mainActivity4.getDatabase());
                    }
                    if (mainActivity4.contentLayout != null) {
                        mainActivity4.renderScreen();
                    }
                }
                break;
            case 4:
                MainActivity mainActivity5 = this.this$0;
                mainActivity5.renderScreen();
                break;
            case 5:
                MainActivity mainActivity6 = this.this$0;
                try {
                    // 32 random bytes encode to a 43-character URL-safe string with no padding,
                    // which serves as the verifier.
                    byte[] bArr = new byte[32];
                    new SecureRandom().nextBytes(bArr);
                    String strEncodeToString = Base64.encodeToString(bArr, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
                    // The challenge is the SHA-256 of the verifier's UTF-8 bytes, encoded the same
                    // way (32 bytes give 43 characters); only the challenge goes to the server.
                    String strEncodeToString2 = Base64.encodeToString(MessageDigest.getInstance("SHA-256").digest(strEncodeToString.getBytes(Charsets.UTF_8)), Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
                    PlanRepository planRepository = PlanRepository.syncInstance;
                    Response responseSendRequestOrDefaults$default = PlanRepository.sendRequestOrDefaults$default(planRepository, "POST", "/api/auth/google/start", null, new JSONObject().put("challenge", strEncodeToString2), 12000, 4);
                    int responseCode = responseSendRequestOrDefaults$default.code;
                    // The url string stays null unless the response is 2xx, has a JSON body and
                    // contains a non-blank url field.
                    if (200 <= responseCode && responseCode < 300) {
                        JSONObject json = responseSendRequestOrDefaults$default.json;
                        if (json != null) {
                            String url = json.optString("url");
                            if (url != null && !StringsKt.isBlank(url)) {
                                string = url;
                            }
                        }
                    }
                    // Passes the kept verifier to the UI side together with the url, which may be
                    // null.
                    mainActivity6.runOnUiThread(new ApiTask(mainActivity6, string, strEncodeToString, 2));
                } catch (Exception e) {
                    mainActivity6.runOnUiThread(new app.common.ActionRunnable(3, mainActivity6, e));
                }
                break;
            case 6:
                MainActivity mainActivity7 = this.this$0;
                ExecutorService executor = SyncManager.executor;
                PullResult pullResultSync = SyncManager.sync(mainActivity7, mainActivity7.getDatabase());
                mainActivity7.runOnUiThread(new app.common.ActionRunnable(4, mainActivity7, pullResultSync));
                break;
            case 7:
                MainActivity mainActivity8 = this.this$0;
                mainActivity8.runOnUiThread(new SyncTask(1, mainActivity8, SyncManager.pushChanges(mainActivity8, mainActivity8.getDatabase())));
                break;
            case 8:
                MainActivity mainActivity9 = this.this$0;
                try {
                    // The profile is fetched only when no user id is stored (0) or the stored
                    // permission list is empty; otherwise only the upload below runs.
                    if (mainActivity9.getSharedPreferences("session", Context.MODE_PRIVATE).getLong("user_id", 0L) == 0L || SessionUtils.getPermissions(mainActivity9).isEmpty()) {
                        ApiAuth apiAuthFetchMe = PlanRepository.syncInstance.fetchMe(SessionUtils.getToken(mainActivity9));
                        long userId = apiAuthFetchMe.userId;
                        // A non-positive id is never stored; the member info is saved only from
                        // an answer, so a failed request can't make a staff member the owner.
                        if (userId > 0L && userId > 0L) {
                            mainActivity9.getSharedPreferences("session", Context.MODE_PRIVATE).edit().putLong("user_id", userId).apply();
                        }
                        if (apiAuthFetchMe.error == null) SessionUtils.saveMemberInfo(mainActivity9, apiAuthFetchMe.permissions, apiAuthFetchMe.isOwner, apiAuthFetchMe.memberLabel);
                        // Posts action 4 so the screen is redrawn with the refreshed session data.
                        mainActivity9.runOnUiThread(new ShopTask(mainActivity9, 4));
                    }
                    // Shares the try block with the fetch, so a thrown fetch error also skips this
                    // upload.
                    TrainingLog.uploadPendingCommands(mainActivity9);
                } catch (Exception unused) {
                }
                break;
            case 9:
                MainActivity mainActivity10 = this.this$0;
                try {
                    DebtHelper.rescheduleAllDebts(mainActivity10, mainActivity10.getDatabase());
                } catch (Exception unused2) {
                }
                break;
            case 10:
                MainActivity mainActivity11 = this.this$0;
                int configCode = PlanRepository.sendRequestOrDefaults$default(PlanRepository.syncInstance, "GET", "/api/config", null, null, 8000, 12).code;
                // Reads the shared upgradeRequired flag after the config request; when it is set,
                // action 1 shows the blocking update dialog.
                if (PlanRepository.upgradeRequired) {
                    mainActivity11.runOnUiThread(new ShopTask(mainActivity11, 1));
                }
                break;
            default:
                MainActivity mainActivity12 = this.this$0;
                try {
                    TrainingLog.uploadPendingCommands(mainActivity12);
                } catch (Exception unused3) {
                }
                // Counted after the upload attempt, even when the upload threw, so the UI sees how
                // many commands are still pending.
                final int iPendingCount = TrainingLog.pendingCount(mainActivity12);
                mainActivity12.runOnUiThread(new ActionRunnable(iPendingCount, 3, mainActivity12));
                break;
        }
    }
}
