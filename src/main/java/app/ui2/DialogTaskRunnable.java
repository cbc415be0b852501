/*
 * A Runnable with two jobs chosen by branch: finishing a bulk product edit on screen, or sending a
 * staff invite to the server and handing the outcome to the UI thread. Each constructor fixes the
 * branch and fills the shared fields with different meanings, so payload, view, items and holder
 * are cast per branch. Branch 0 works on buttons and dialogs directly. Branch 1 makes the request
 * and passes its result to a UiTask through runOnUiThread. Checked exceptions thrown while
 * building JSON are rethrown unchecked.
 */
package app.ui2;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.EditText;

import app.session.SessionUtils;
import app.ui.UiTask;
import com.cylenix.shop.MainActivity;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import org.json.JSONArray;
import org.json.JSONObject;

public final class DialogTaskRunnable implements Runnable {
    public final int branch;
    public final MainActivity activity;
    /**
     * Holds a BulkResult in branch 0 and the phone number string in branch 1.
     */
    public final Object payload;
    /**
     * Holds the bulk edit AlertDialog in branch 0 and the label EditText in branch 1.
     */
    public final KeyEvent.Callback view;
    /**
     * Holds the selected products in branch 0 and the permission strings in branch 1.
     */
    public final List items;
    public final Button button;
    /**
     * Holds the chosen BulkField in branch 0 and the invite dialog reference in branch 1.
     */
    public final Ref.ObjectRef holder;

    public DialogTaskRunnable(MainActivity mainActivity, String phone, EditText label, List perms, Button addButton, Ref.ObjectRef dialogRef) {
        // The staff invite constructor always selects branch 1, which runs in the default case.
        this.branch = 1;
        this.activity = mainActivity;
        this.payload = phone;
        this.view = label;
        this.items = perms;
        this.button = addButton;
        this.holder = dialogRef;
    }

    @Override // java.lang.Runnable
    public final void run() {
        try {
            switch (this.branch) {
                case 0: {
                    BulkResult result = (BulkResult) this.payload;
                    Intrinsics.checkNotNullParameter(result, "$result");
                    List selectedProducts = this.items;
                    Intrinsics.checkNotNullParameter(selectedProducts, "$selectedProducts");
                    MainActivity mainActivity = this.activity;
                    Intrinsics.checkNotNullParameter(mainActivity, "$this_bulkEditDialog");
                    Ref.ObjectRef field = this.holder;
                    Intrinsics.checkNotNullParameter(field, "$field");
                    String str = result.error;
                    // An error or zero updated rows keeps the dialog open. The button is
                    // re-enabled with its count label, and a toast shows the error, or a fixed
                    // no-change message when the error is null.
                    if (str != null || result.updated == 0) {
                        Button button = this.button;
                        button.setEnabled(true);
                        button.setText("تطبيق على " + PriceUtils.countLabel(selectedProducts.size()));
                        ShopViewsKt.showToast(mainActivity, str == null ? "مفيش تعديل" : str);
                        return;
                    }
                    ((AlertDialog) this.view).dismiss();
                    mainActivity.busy2 = false;
                    mainActivity.selectedIds.clear();
                    mainActivity.clearCachedLists();
                    mainActivity.getResolver().refresh();
                    mainActivity.renderScreen();
                    // The edited field's key and the before snapshot are stored on the activity,
                    // where they outlive this dialog. DialogClickListener3 is given only the
                    // activity.
                    String str2 = ((BulkField) field.element).key;
                    Intrinsics.checkNotNullParameter(str2, "<set-?>");
                    mainActivity.draftNote = str2;
                    List listBefore = result.before;
                    Intrinsics.checkNotNullParameter(listBefore, "<set-?>");
                    mainActivity.categories = listBefore;
                    String label = ((BulkField) field.element).label;
                    AlertDialog alertDialog = new AlertDialog.Builder(mainActivity).setTitle("تم التعديل الجماعي").setMessage("اتعدل " + PriceUtils.countLabel(result.updated) + " — " + label + ".\n\nتقدر ترجع التعديل كله بضغطة واحدة.").setPositiveButton("تراجع", new DialogClickListener3(mainActivity, 0)).setNegativeButton("تمام", null).create();
                    // The listener is attached before show() so it fires for this dialog.
                    alertDialog.setOnShowListener(new DialogShowListener2(mainActivity, alertDialog, 0));
                    alertDialog.show();
                    return;
                }
                default: {
                    Activity host = this.activity;
                    Intrinsics.checkNotNullParameter(host, "$this_addStaffDialog");
                    String phone = (String) this.payload;
                    Intrinsics.checkNotNullParameter(phone, "$p");
                    EditText label = (EditText) this.view;
                    Intrinsics.checkNotNullParameter(label, "$label");
                    Iterable perms = this.items;
                    Intrinsics.checkNotNullParameter(perms, "$perms");
                    Ref.ObjectRef dialogRef = this.holder;
                    Intrinsics.checkNotNullParameter(dialogRef, "$dialog");
                    PlanRepository client = PlanRepository.syncInstance;
                    String token = SessionUtils.getToken(host);
                    String labelText = label.getText().toString();
                    Intrinsics.checkNotNullParameter(labelText, "label");
                    JSONArray array = new JSONArray();
                    // Permissions are copied into the JSON array in list order.
                    for (String perm : (Iterable<String>) perms) {
                        array.put(perm);
                    }
                    Response response = PlanRepository.sendRequestOrDefaults(client, "POST", "/api/staff/invites", token,
                            new JSONObject().put("phone", phone).put("label", labelText).put("permissions", array), 0, 16);
                    int code = response.code;
                    ApiInvite invite;
                    // Any 2xx code counts as success. Other codes build an invite that carries
                    // only the server's error message.
                    if (200 <= code && code < 300) {
                        JSONObject body = response.json;
                        // Missing fields default to 0 or empty strings. A null body gives zero id
                        // and expiry, and the null checks below turn the strings into empty ones.
                        long inviteId = body != null ? body.optLong("invite_id", 0L) : 0L;
                        String url = body != null ? body.optString("url", "") : null;
                        String qrPng = body != null ? body.optString("qr_png", "") : null;
                        String invitePhone = body != null ? body.optString("phone", "") : null;
                        invite = new ApiInvite(inviteId,
                                url == null ? "" : url,
                                qrPng == null ? "" : qrPng,
                                invitePhone == null ? "" : invitePhone,
                                PlanRepository.parsePermissions(body != null ? body.optJSONArray("permissions") : null),
                                body != null ? body.optLong("expires_at", 0L) : 0L, null, 64);
                    } else {
                        invite = new ApiInvite(0L, null, null, null, null, 0L, PlanRepository.errorMessage(response), 63);
                    }
                    // Results reach the views only on the UI thread. UiTask receives the add
                    // button, the invite, the host and the dialog holder.
                    host.runOnUiThread(new UiTask(this.button, invite, host, dialogRef, 6));
                    return;
                }
            }
        } catch (Throwable thrown) {
            // Any throwable, including checked ones, is rethrown unchanged, so run() still fits
            // Runnable's signature.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * The bulk-edit constructor always selects branch 0.
     */
    public DialogTaskRunnable(BulkResult bulkResult, Button button, List list, MainActivity mainActivity, AlertDialog alertDialog, Ref.ObjectRef objectRef) {
        this.branch = 0;
        this.payload = bulkResult;
        this.button = button;
        this.items = list;
        this.activity = mainActivity;
        this.view = alertDialog;
        this.holder = objectRef;
    }

    // Rethrows checked exceptions (such as JSONException) without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
