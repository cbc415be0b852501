/*
 * Runs one of three settings actions chosen by type, each guided by the enabled flag. Type 0
 * writes the opposite of enabled into the app_lock preference's "on" key. Type 1 builds and shows
 * the shop details dialog, only when enabled. Any other type asks for PIN unlock when enabled and
 * the pin_lock preference is on, or opens the lock setup dialog when not enabled.
 */
package app.ui2;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cylenix.shop.MainActivity;

import app.session.SessionUtils;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;
import support.Outlined;
import android.content.Context;
import android.view.Gravity;

public final class ShopSettingsTask extends Lambda implements Function0 {
    public final int type;

    public final boolean enabled;
    public final MainActivity activity;

    public ShopSettingsTask(int Type,MainActivity mainActivity, boolean z) {
        super(0);
        this.type = Type;

        this.enabled = z;
        this.activity = mainActivity;
    }


    @Override
    public final Object invoke() {

        int kind = this.type;
        MainActivity activity = this.activity;
        boolean enabled = this.enabled;
        switch (kind) {


            case 0:
                // true writes false and re-renders. false writes true, sets
                // SessionUtils.initialized, shows a toast and re-renders. apply() commits in
                // memory at once and writes to disk asynchronously.
                if (enabled) {
                    Intrinsics.checkNotNullParameter(activity, "ctx");
                    activity.getSharedPreferences("app_lock", Context.MODE_PRIVATE).edit().putBoolean("on", false).apply();
                    activity.renderScreen();
                } else {
                    Intrinsics.checkNotNullParameter(activity, "ctx");
                    activity.getSharedPreferences("app_lock", Context.MODE_PRIVATE).edit().putBoolean("on", true).apply();
                    // SessionUtils.initialized is set only on the path that turns the lock on.
                    SessionUtils.initialized = true;
                    ShopViewsKt.showToast(activity, "اتفعّل قفل البصمة");
                    activity.renderScreen();
                }
                return Unit.INSTANCE;
            case 1:
                // With enabled false this type builds nothing and only returns Unit.
                if (enabled) {
                    Intrinsics.checkNotNullParameter(activity, "<this>");
                    // dialogRef is filled only after the dialog is created, so DeviceLogoutAction,
                    // which the logo button receives earlier, reaches the dialog through this
                    // reference.
                    final Ref.ObjectRef dialogRef = new Ref.ObjectRef();
                    LinearLayout form = Outlined.linearLayout(activity, 1);
                    form.setPadding(ShopViewsKt.dpToPx(activity, 20), ShopViewsKt.dpToPx(activity, 4), ShopViewsKt.dpToPx(activity, 20), ShopViewsKt.dpToPx(activity, 6));
                    // Each field is prefilled with the value currently saved through SessionUtils,
                    // and the rates are formatted with ArabicText.formatNumber.
                    final EditText editTextCreateEditText = ShopViewsKt.createEditText(activity, "اسم المحل", SessionUtils.getStoreName(activity), false);
                    final EditText editTextCreateEditText2 = ShopViewsKt.createEditText(activity, "رقم المحل / واتساب", SessionUtils.getStorePhone(activity), true);
                    final EditText editTextCreateEditText3 = ShopViewsKt.createEditText(activity, "ضريبة القيمة المضافة %", ArabicText.formatNumber(SessionUtils.getVatRate(activity)), true);
                    final EditText editTextCreateEditText4 = ShopViewsKt.createEditText(activity, "خدمة %", ArabicText.formatNumber(SessionUtils.getServiceRate(activity)), true);
                    form.addView(ShopViewsKt.createFieldLabel(activity, "لوجو المحل"));
                    LinearLayout logoRow = new LinearLayout(activity);
                    logoRow.setOrientation(LinearLayout.HORIZONTAL);
                    logoRow.setGravity(Gravity.CENTER_VERTICAL);
                    final FrameLayout frameLayout = new FrameLayout(activity);
                    frameLayout.setBackground(ShopViewsKt.createRoundedDrawableDefaults(activity, ShopViewsKt.colorCard, 16, ShopViewsKt.colorBorder, 8));
                    // A non-blank activity.pendingText takes precedence over the saved logo for
                    // the preview.
                    String strPendingText = activity.pendingText;
                    if (StringsKt.isBlank(strPendingText)) {
                        strPendingText = SessionUtils.getLogo(activity);
                    }
                    Bitmap logoBitmap = null;
                    if (!StringsKt.isBlank(strPendingText)) {
                        // The logo is stored as Base64. Malformed Base64 throws, and the exception
                        // is swallowed; undecodable bytes make decodeByteArray return null. Both
                        // cases fall through to the placeholder.
                        try {
                            byte[] logoBytes = Base64.decode(strPendingText, Base64.DEFAULT);
                            logoBitmap = BitmapFactory.decodeByteArray(logoBytes, 0, logoBytes.length);
                        } catch (Exception unused) {
                        }
                    }
                    if (logoBitmap != null) {
                        ImageView logoView = new ImageView(activity);
                        logoView.setImageBitmap(logoBitmap);
                        logoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        frameLayout.addView(logoView, new FrameLayout.LayoutParams(-1, -1));
                    } else {
                        // The placeholder fills the frame and is centred by both gravity and text
                        // alignment, where 4 is View.TEXT_ALIGNMENT_CENTER.
                        TextView placeholderView = ShopViewsKt.createTextView(activity, "T", 20.0f, true, ShopViewsKt.colorPrimary);
                        placeholderView.setGravity(Gravity.CENTER);
                        placeholderView.setTextAlignment(4);

                        frameLayout.addView(placeholderView, new FrameLayout.LayoutParams(-1, -1));
                    }
                    // The logo frame is a fixed 62dp square.
                    logoRow.addView(frameLayout, new LinearLayout.LayoutParams(ShopViewsKt.dpToPx(activity, 62), ShopViewsKt.dpToPx(activity, 62)));
                    final TextView changeLogoButton = ShopViewsKt.createOptionButton(activity, "تغيير اللوجو", false, new DeviceLogoutAction(dialogRef, activity));
                    // Width 0 with weight 1 lets the button take the rest of the row, with a 12dp
                    // left margin from the logo.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, -2, 1.0f);
                    params.setMargins(ShopViewsKt.dpToPx(activity, 12), 0, 0, 0);
                    logoRow.addView(changeLogoButton, params);
                    form.addView(logoRow);
                    form.addView(ShopViewsKt.createFieldLabel(activity, "اسم المحل"));
                    form.addView(editTextCreateEditText);
                    form.addView(ShopViewsKt.createFieldLabel(activity, "رقم المحل"));
                    form.addView(editTextCreateEditText2);
                    form.addView(ShopViewsKt.createFieldLabel(activity, "ضريبة القيمة المضافة %"));
                    form.addView(editTextCreateEditText3);
                    form.addView(ShopViewsKt.createFieldLabel(activity, "خدمة %"));
                    form.addView(editTextCreateEditText4);
                    TextView hintView = ShopViewsKt.createTextViewDefaults(activity, "النسب دي تظهر في كارت الصنف والفاتورة والإيصال.", 11.5f, false, ShopViewsKt.colorTextMuted, 4);
                    hintView.setPadding(0, ShopViewsKt.dpToPx(activity, 8), 0, 0);
                    form.addView(hintView);
                    AlertDialog.Builder builderSetView = new AlertDialog.Builder(activity).setTitle("بيانات المحل");
                    // The form is wrapped in a ScrollView so every field stays reachable when the
                    // dialog is taller than the screen.
                    ScrollView scrollView = new ScrollView(activity);
                    scrollView.addView(form);
                    final AlertDialog alertDialogCreate = builderSetView.setView(scrollView)
                            .setPositiveButton("حفظ", new DialogClickHandler3(editTextCreateEditText3, editTextCreateEditText4, editTextCreateEditText, editTextCreateEditText2, activity))
                            .setNegativeButton("إلغاء", null)
                            .create();

                    // Set before show(), so the logo button's action can reach the dialog once it
                    // is visible.
                    dialogRef.element = alertDialogCreate;

                    alertDialogCreate.setOnShowListener(new DialogShowListener2(activity, alertDialogCreate, 7));
                    alertDialogCreate.show();
                }
                return Unit.INSTANCE;
            default:
                if (enabled) {
                    Intrinsics.checkNotNullParameter(activity, "<this>");
                    // A PIN prompt appears only when pin_lock's "enabled" is true; otherwise
                    // enabled true does nothing.
                    if (activity.getSharedPreferences("pin_lock", Context.MODE_PRIVATE).getBoolean("enabled", false)) {
                        app.util.AppUtils.promptPinUnlock(activity, new ActionRunner(activity, 22));
                    }
                } else {
                    // With enabled false, the setup dialog opens whatever the stored preferences
                    // hold.
                    app.util.AppUtils.showLockSetupDialog(activity);
                }
                return Unit.INSTANCE;
        }
    }
}
