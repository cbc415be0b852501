/*
 * Handles two dialog buttons, and the constructor picks which one: starting an in-app purchase for
 * the selected plan, or saving a new PIN that locks analytics. The purchase path disables the buy
 * button, registers a SaleResultHandler as BillingManager's shared pending callback, and then
 * connects with the product id. The PIN path checks both entries, derives a salted PBKDF2 hash,
 * stores it in private preferences, and then redraws the screen.
 */
package app.ui2;

import android.app.AlertDialog;
import android.app.Dialog;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cylenix.shop.MainActivity;

import java.security.SecureRandom;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import kotlin.jvm.internal.Intrinsics;
import android.content.Context;

public final class PinLockClickListener implements View.OnClickListener {
    /**
     * 0 means the purchase button, set by the constructor that takes a Dialog and a selection ref;
     * any other value means PIN entry. primaryView and secondary change type with the mode.
     */
    public final int mode;
    public final TextView primaryView;
    public final Object secondary;
    public final MainActivity activity;
    public final Dialog dialog;

    public PinLockClickListener(AlertDialog alertDialog, EditText editText, EditText editText2, MainActivity mainActivity) {
        this.mode = 1;
        this.primaryView = editText;
        this.secondary = editText2;
        this.activity = mainActivity;
        this.dialog = alertDialog;
    }

    @Override
    public final void onClick(View view) {
        try {
            switch (this.mode) {
                case 0:
                    TextView buy = this.primaryView;
                    MainActivity this_showPro = this.activity;
                    kotlin.jvm.internal.Ref.ObjectRef selected = (kotlin.jvm.internal.Ref.ObjectRef) this.secondary;
                    Dialog dlg = this.dialog;
                    // The button is greyed out before connecting so it cannot start a second
                    // purchase. SaleResultHandler receives the same button.
                    buy.setEnabled(false);
                    buy.setAlpha(0.6f);
                    BillingManager billingManager = BillingManager.INSTANCE;
                    String productId = PlanRepository.getProductId(this_showPro, (String) selected.element);
                    SaleResultHandler resultHandler = new SaleResultHandler(dlg, buy, this_showPro, selected);
                    // The callback sits in a static field that is set before connect, so it is in
                    // place before a billing result can come back. A later purchase click replaces
                    // it.
                    BillingManager.pendingCallback = resultHandler;
                    billingManager.connect(this_showPro, new ShopActionHandler(resultHandler, productId, this_showPro));
                    break;
                default:
                    EditText first = (EditText) this.primaryView;
                    EditText second = (EditText) this.secondary;
                    MainActivity this_setAnalyticsPin = this.activity;
                    String pin1 = first.getText().toString();
                    String pin2 = second.getText().toString();
                    // A PIN is valid only if it has 4 to 6 characters and each one passes
                    // Character.isDigit, which also accepts digits outside ASCII. For example,
                    // "12a4" and "1234567" fail, and "0042" passes.
                    int length = pin1.length();
                    boolean valid = false;
                    if (4 <= length) {
                        if (length < 7) {
                            int i = 0;
                            while (true) {
                                if (i < pin1.length()) {
                                    if (!Character.isDigit(pin1.charAt(i))) {
                                        break;
                                    } else {
                                        i++;
                                    }
                                } else {
                                    valid = true;
                                    break;
                                }
                            }
                        }
                    }
                    if (valid) {
                        // Only the first entry is checked for format. The second must match it
                        // exactly, so the same rules apply to it.
                        if (Intrinsics.areEqual(pin1, pin2)) {
                            // A fresh random 16-byte salt is drawn for each PIN, so saving the
                            // same PIN twice gives different hashes.
                            byte[] salt = new byte[16];
                            new SecureRandom().nextBytes(salt);
                            char[] pinChars = pin1.toCharArray();
                            // Runs 120000 iterations of PBKDF2 with HMAC-SHA256 to make a 256-bit
                            // key. A later check needs the same salt, iteration count and key
                            // length to reproduce the hash.
                            PBEKeySpec keySpec = new PBEKeySpec(pinChars, salt, 120000, 256);
                            byte[] encoded = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(keySpec).getEncoded();
                            // The flag, salt and hash are written in one apply(). Both byte arrays
                            // are stored as Base64 without line breaks.
                            this_setAnalyticsPin.getSharedPreferences("pin_lock", Context.MODE_PRIVATE).edit().putBoolean("enabled", true).putString("salt", Base64.encodeToString(salt, Base64.NO_WRAP)).putString("hash", Base64.encodeToString(encoded, Base64.NO_WRAP)).apply();
                            // The flag is set before renderScreen so that the redraw already sees
                            // the lock as on.
                            this_setAnalyticsPin.isRecording = true;
                            ((AlertDialog) this.dialog).dismiss();
                            this_setAnalyticsPin.renderScreen();
                            ShopViewsKt.showToast(this_setAnalyticsPin, "اتقفلت التحليلات");
                            break;
                        } else {
                            ShopViewsKt.showToast(this_setAnalyticsPin, "الرقمين مش متطابقين");
                            break;
                        }
                    } else {
                        ShopViewsKt.showToast(this_setAnalyticsPin, "الرقم السري 4 إلى 6 أرقام");
                        break;
                    }
            }
        } catch (Throwable th) {
            // A failure in either branch, including checked exceptions from key derivation,
            // reaches the caller as the original exception, not wrapped.
            throw rethrowUnchecked(th);
        }
    }

    public PinLockClickListener(Dialog dialog, TextView textView, MainActivity mainActivity, kotlin.jvm.internal.Ref.ObjectRef selected) {
        this.mode = 0;
        this.primaryView = textView;
        this.activity = mainActivity;
        this.secondary = selected;
        this.dialog = dialog;
    }

    // Rethrows checked exceptions from key derivation without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
