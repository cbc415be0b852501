/*
 * On a successful biometric check, marks SessionUtils as initialized and dismisses the stored
 * dialog; failures and errors leave both unchanged.
 */
package app.ui2;

import android.app.Dialog;
import android.hardware.biometrics.BiometricPrompt;

import app.session.SessionUtils;

public final class BiometricSuccessCallback extends BiometricPrompt.AuthenticationCallback {
    public final Dialog dialog;

    public BiometricSuccessCallback(Dialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
        SessionUtils.initialized = true;
        dialog.dismiss();
    }
}
