// Stand-in for androidx.biometric's BiometricPrompt helpers (renamed): builds the platform
// android.hardware.biometrics.BiometricPrompt for the app lock.
package compat;

import android.content.Context;
import android.content.DialogInterface;
import android.hardware.biometrics.BiometricPrompt;

import java.util.concurrent.Executor;

public final class BiometricCompatHolder {
    private BiometricCompatHolder() {
    }

    /** Nothing to set up before the platform prompt is built. */
    public static void prepare() {
    }

    public static BiometricPrompt.Builder createBuilder(Context context) {
        return new BiometricPrompt.Builder(context);
    }

    public static BiometricPrompt.Builder setTitle(BiometricPrompt.Builder builder) {
        return builder.setTitle("قفل التطبيق");
    }

    public static BiometricPrompt.Builder setSubtitle(BiometricPrompt.Builder builder) {
        return builder.setSubtitle("افتح بالبصمة");
    }

    public static BiometricPrompt.Builder setNegativeButton(BiometricPrompt.Builder builder, Executor executor, DialogInterface.OnClickListener listener) {
        return builder.setNegativeButton("إلغاء", executor, listener);
    }
}
