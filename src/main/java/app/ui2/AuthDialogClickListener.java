/*
 * Handles the positive click for two dialogs, chosen by mode. Mode 0 checks a typed PIN against a
 * PBKDF2 hash kept in the "pin_lock" preferences. Mode 1 validates a staff phone number and the
 * ticked permissions, then hands an invite task to the activity's executor. Each constructor fixes
 * the mode and stores its arguments in the generic dialog, callback and extra fields, and onClick
 * casts them back per mode, so a constructor and its onClick branch must agree on the types.
 */
package app.ui2;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.cylenix.shop.MainActivity;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Ref;
import kotlin.ranges.IntRange;
import kotlin.text.StringsKt;
import android.content.Context;

/** Click handler for the analytics PIN prompt (mode 0) and the add-staff dialog (mode 1). */
public final class AuthDialogClickListener implements View.OnClickListener {

  /**
   * Set only by the constructors: 0 runs the PIN branch of onClick, and any other value runs the
   * staff branch.
   */
  public final int mode;

  /**
   * Mode 0 holds the AlertDialog to dismiss; mode 1 holds the LinkedHashMap from permission keys
   * to CheckBoxes.
   */
  public final Object dialog;

  /**
   * Mode 0 holds the Function0 run after a correct PIN; mode 1 holds the Ref.ObjectRef whose
   * element is the add-staff AlertDialog.
   */
  public final Object callback;

  /**
   * Mode 0 holds the Ref.IntRef of failed attempts; mode 1 holds the label EditText passed on to
   * the invite task.
   */
  public final Object extra;

  public final MainActivity activity;

  /**
   * PIN field in mode 0, phone field in mode 1.
   */
  public final EditText input;

  /** mode 0 — analytics PIN prompt */
  public AuthDialogClickListener(
      final AlertDialog dialog,
      final EditText input,
      final MainActivity activity,
      final Function0 onSuccess,
      final Ref.IntRef attempts) {
    super();
    this.mode = 0;
    this.activity = activity;
    this.input = input;
    this.dialog = dialog;
    this.callback = onSuccess;
    this.extra = attempts;
  }

  @Override
  public void onClick(final View view) {
    switch (this.mode) {
      case 0: {
        MainActivity activity = this.activity;
        EditText input = this.input;
        Function0 onSuccess = (Function0) this.callback;
        Ref.IntRef attempts = (Ref.IntRef) this.extra;
        final String pin = input.getText().toString();
        SharedPreferences prefs = activity.getSharedPreferences("pin_lock", Context.MODE_PRIVATE);
        boolean enabled = prefs.getBoolean("enabled", false);
        AlertDialog dialog = (AlertDialog) this.dialog;
        boolean ok = false;
        if (enabled) {
          try {
            byte[] salt = Base64.decode(prefs.getString("salt", ""), Base64.NO_WRAP);
            byte[] want = Base64.decode(prefs.getString("hash", ""), Base64.NO_WRAP);
            // Derives a 256-bit key with 120000 iterations; the stored salt and hash must come
            // from these same parameters, or a correct PIN won't match.
            PBEKeySpec spec = new PBEKeySpec(
                pin.toCharArray(), salt, 120_000, 256);
            byte[] got = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256")
                .generateSecret(spec)
                .getEncoded();
            // A 256-bit key is 32 bytes, so a stored hash of any other length fails without
            // comparing bytes; otherwise every byte must match, and the loop visits all of them.
            if (want.length == got.length) {
              ok = true;
              for (int index : new IntRange(0, want.length - 1)) {
                ok = ok && (want[index] == got[index]);
              }
            }
          } catch (Exception ignored) {
            /* unreadable stored data counts as a wrong PIN */
          }
        } else {
          // With the lock disabled, any input passes, even an empty field.
          ok = true;
        }

        // On success the prompt is dismissed, activity.isRecording is cleared, the callback runs,
        // and only then is the screen redrawn, so renderScreen sees whatever the callback changed.
        if (ok) {
          dialog.dismiss();
          activity.isRecording = false;
          onSuccess.invoke();
          activity.renderScreen();
        }
        else {
          // The count lives in the IntRef, so it persists across clicks on the same prompt; the
          // fifth failure closes the dialog instead of only clearing the field.
          attempts.element++;
          input.setText("");
          if (attempts.element >= 5) {
            dialog.dismiss();
            ShopViewsKt.showToast(activity, "\u0645\u062d\u0627\u0648\u0644\u0627\u062a \u0643\u062a\u064a\u0631 \u2014 \u062c\u0631\u0651\u0628 \u0628\u0639\u062f \u0634\u0648\u064a\u0629");
          }
          else {
            ShopViewsKt.showToast(activity, "\u0627\u0644\u0631\u0642\u0645 \u0627\u0644\u0633\u0631\u064a \u063a\u0644\u0637");
          }
        }

        return;
      }
      default: {
        EditText phone = this.input;
        MainActivity activity = this.activity;
        Map checks = (LinkedHashMap) this.dialog;
        Ref.ObjectRef dialog = (Ref.ObjectRef) this.callback;
        EditText label = (EditText) this.extra;
        String phoneNum = StringsKt.trim(phone.getText().toString()).toString();
        // Length is checked after trimming, so " 1234567 " counts as 7 characters and is rejected.
        if (phoneNum.length() < 8) {
          ShopViewsKt.showToast(activity, "\u0627\u0643\u062a\u0628 \u0631\u0642\u0645 \u0645\u0648\u0638\u0641 \u0635\u062d\u064a\u062d");
          return;
        }

        // Copying from the LinkedHashMap keeps the ticked keys in insertion order; those keys
        // become the permission list.
        Map picked = new LinkedHashMap();
        for (Map.Entry e : (Set<Map.Entry>) checks.entrySet()) {
          if (((CheckBox) e.getValue()).isChecked()) {
            picked.put(e.getKey(), e.getValue());
          }
        }
        final List perms = CollectionsKt.toList(picked.keySet());
        if (perms.isEmpty()) {
          ShopViewsKt.showToast(activity, "\u0627\u062e\u062a\u0627\u0631 \u0635\u0644\u0627\u062d\u064a\u0629 \u0648\u0627\u062d\u062f\u0629 \u0639\u0644\u0649 \u0627\u0644\u0623\u0642\u0644");
          return;
        }

        /* Disable the positive button while the invite task runs. */
        Button ok = ((AlertDialog) dialog.element).getButton(-1);
        // Button -1 is DialogInterface.BUTTON_POSITIVE; disabling it stops more taps from queuing
        // a second invite while this one runs.
        ok.setEnabled(false);
        ok.setText("\u0628\u062c\u0647\u0632 \u0627\u0644\u062f\u0639\u0648\u0629\u2026");
        // The task gets the trimmed number, the label field, the permissions, the disabled button
        // and the dialog ref; this listener does nothing more after queuing it.
        activity.executor.execute(new DialogTaskRunnable(activity, phoneNum, label, perms, ok, dialog));
        return;
      }
    }
  }

  /** mode 1 — add-staff dialog */
  public AuthDialogClickListener(
      final EditText phone,
      final EditText label,
      final MainActivity activity,
      final LinkedHashMap checks,
      final Ref.ObjectRef dialog) {
    super();
    this.mode = 1;
    this.input = phone;
    this.activity = activity;
    this.dialog = checks;
    this.callback = dialog;
    this.extra = label;
  }
}
