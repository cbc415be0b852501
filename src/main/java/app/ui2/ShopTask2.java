/*
 * Carries one string and MainActivity into one of five jobs selected by kind. These are: applying
 * a picked image as shop logo or pending text, forwarding text to processVoiceText, loading a
 * local audio file for a speech-to-text test, calling logoutOthers with a token, and fetching an
 * invite. The network jobs hand results back through runOnUiThread, while the audio job sets up UI
 * state and queues VoiceTask on the activity's executor. Both constructors store the same three
 * values, only in a different parameter order.
 */
package app.ui2;

import android.view.View;
import android.widget.TextView;

import app.common.ActionRunnable;
import app.debt.util.DebtHelper;
import app.session.SessionUtils;

import com.cylenix.shop.MainActivity;

import java.io.File;
import java.io.IOException;

import org.json.JSONObject;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlin.io.FilesKt;
import support.Outlined;

public final class ShopTask2 implements Runnable {
    public final int kind;
    public final MainActivity activity;
    public final String value;

    public ShopTask2(MainActivity activity, String value, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.value = value;
    }

    public ShopTask2(String value, MainActivity activity, int kind) {
        this.kind = kind;
        this.value = value;
        this.activity = activity;
    }

    @Override
    public final void run() {
        // The value means something different per kind: image data, text, a file path or a token.
        String text = this.value;
        MainActivity mainActivity = this.activity;
        switch (this.kind) {
            case 0: {
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                String image = text;
                // A null value throws here, while a blank one only shows a toast.
                Intrinsics.checkNotNull(image);
                if (StringsKt.isBlank(image)) {
                    ShopViewsKt.showToast(mainActivity, "مش قادر أقرأ الصورة");
                    return;
                }
                // A pendingImportPath of settings marks the image as the shop logo: both pending
                // fields are cleared, and a new StoreProfile copies every field except the image,
                // which is replaced.
                if (Intrinsics.areEqual(mainActivity.pendingImportPath, "settings")) {
                    mainActivity.pendingImportPath = "";
                    mainActivity.pendingText = "";
                    StoreProfile storeProfile = SessionUtils.loadSessionInfo(mainActivity);
                    String name = storeProfile.name;
                    Intrinsics.checkNotNullParameter(name, "name");
                    String phone = storeProfile.phone;
                    Intrinsics.checkNotNullParameter(phone, "phone");
                    StoreProfile storeProfile2 = new StoreProfile(name, phone, image, storeProfile.vatRate, storeProfile.serviceRate, storeProfile.onboardingDone);
                    SessionUtils.saveStoreInfo(mainActivity, storeProfile2);
                    mainActivity.renderScreen();
                    ShopViewsKt.showToast(mainActivity, "اتغير لوجو المحل");
                    // ProfileLoader kind 1 gets the updated profile only after the local save and
                    // redraw.
                    mainActivity.executor.execute(new ProfileLoader(mainActivity, storeProfile2, 1));
                    return;
                }
                // Any other import path keeps the image in pendingText for the next render.
                mainActivity.pendingText = image;
                mainActivity.renderScreen();
                return;
            }
            case 1: {
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                Intrinsics.checkNotNullParameter(text, "$c");
                // The text goes to processVoiceText with fixed remaining arguments.
                mainActivity.processVoiceText(text, false, -1, "", null);
                return;
            }
            case 2: {
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                Intrinsics.checkNotNullParameter(text, "$path");
                String filesDirPrefix;
                try {
                    // The trailing slash makes the prefix test match only paths inside the
                    // directory, not a sibling whose name merely starts the same, such as files2.
                    filesDirPrefix = Outlined.concat(mainActivity.getFilesDir().getCanonicalPath(), "/");
                } catch (IOException e) {
                    // run() cannot declare checked exceptions, so pass it on unchanged
                    throw rethrow(e);
                }
                byte[] audio = null;
                try {
                    // Canonicalizing resolves .. segments and links before the prefix check. A
                    // path outside the directory, or one that is not a regular file, ends the task
                    // with no message, while a read error leaves audio null and leads to the reply
                    // dialog.
                    File canonicalFile = new File(text).getCanonicalFile();
                    String path = canonicalFile.getPath();
                    Intrinsics.checkNotNullExpressionValue(path, "getPath(...)");
                    // Only files inside the app's own files directory are read
                    if (!StringsKt.startsWith(path, filesDirPrefix, false) || !canonicalFile.isFile()) {
                        return;
                    }
                    audio = FilesKt.readBytes(canonicalFile);
                } catch (Exception unused) {
                }
                // Files under 100 bytes are rejected the same way as unreadable ones.
                if (audio == null || audio.length < 100) {
                    ShopViewsKt.showReplyDialog(mainActivity, "ملف الصوت مش موجود أو صغير.");
                    return;
                }
                // The incremented requestId is read back below and passed to VoiceTask together
                // with the bytes.
                mainActivity.requestId++;
                mainActivity.autoSave = false;
                TextView textView = mainActivity.partialText;
                if (textView != null) {
                    textView.setText("");
                }
                TextView textView2 = mainActivity.feedbackView;
                if (textView2 != null) {
                    textView2.setTextColor(ShopViewsKt.colorTextMuted);
                }
                TextView textView3 = mainActivity.feedbackView;
                if (textView3 != null) {
                    // The size is shown in whole kilobytes by integer division, so 5000 bytes
                    // shows as 4KB.
                    textView3.setText("اختبار ملف صوتي — " + (audio.length / 1024) + "KB");
                }
                View view = mainActivity.helperPanel;
                if (view != null) {
                    view.setVisibility(View.VISIBLE);
                }
                View view2 = mainActivity.helperPanel;
                if (view2 != null) {
                    view2.setAlpha(1.0f);
                }
                mainActivity.showThinking("بحوّل صوتك لنص…", "اختبار ملف WAV");
                int requestId = mainActivity.requestId;
                TextView textView4 = mainActivity.statusText;
                if (textView4 != null) {
                    textView4.setText("بحوّل صوتك لنص…");
                }
                mainActivity.executor.execute(new VoiceTask(mainActivity, audio, requestId));
                return;
            }
            case 3: {
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                Intrinsics.checkNotNullParameter(text, "$token");
                Object result;
                try {
                    // logoutOthers runs on the current thread; any Throwable is caught and passed
                    // to DebtHelper.failure instead of propagating.
                    result = PlanRepository.syncInstance.logoutOthers(text);
                } catch (Throwable th) {
                    result = DebtHelper.failure(th);
                }
                // A result of type kotlin.Result.Failure, including any caught Throwable, is reported as FALSE.
                boolean failed = result instanceof kotlin.Result.Failure;
                Object accepted = Boolean.FALSE;
                if (!failed) {
                    accepted = result;
                }
                // A non-failure result is cast to Boolean and posted to the UI thread with
                // SyncTask kind 2.
                mainActivity.runOnUiThread(new SyncTask(2, mainActivity, (Boolean) accepted));
                return;
            }
            default: {
                Intrinsics.checkNotNullParameter(text, "$token");
                Intrinsics.checkNotNullParameter(mainActivity, "$this_openInvite");
                // Requests GET /api/invites/ followed by the token through sendRequestOrDefaults.
                Response response = PlanRepository.sendRequestOrDefaults(PlanRepository.syncInstance, "GET", "/api/invites/".concat(text), null, null, 15000, 12);
                JSONObject body = response.json;
                String storeName;
                String phone;
                String label;
                // A status from 200 through 299 builds an InviteInfo from the body; missing fields
                // give empty strings, permissions parsed from a possibly null array, expiry 0 and
                // existing_user false. Any other status builds one carrying only the message from
                // PlanRepository.errorMessage.
                InviteInfo inviteInfo = 200 <= response.code && response.code < 300 ? new InviteInfo((body == null || (storeName = body.optString("store_name", "")) == null) ? "" : storeName, (body == null || (phone = body.optString("phone", "")) == null) ? "" : phone, (body == null || (label = body.optString("label", "")) == null) ? "" : label, PlanRepository.parsePermissions(body != null ? body.optJSONArray("permissions") : null), body != null ? body.optLong("expires_at", 0L) : 0L, body != null ? body.optBoolean("existing_user", false) : false, null, 64) : new InviteInfo(null, null, null, null, 0L, false, PlanRepository.errorMessage(response), 63);
                // The InviteInfo reaches the UI thread through ActionRunnable kind 9.
                mainActivity.runOnUiThread(new ActionRunnable(9, inviteInfo, mainActivity));
                return;
            }
        }
    }

    /**
     * Throws the given Throwable unchanged, without wrapping; the generic cast is unchecked at
     * runtime, and the RuntimeException return type lets a caller write throw rethrow(e) so the
     * compiler sees that path end.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
