// Stand-in for androidx.biometric's Api29Impl (renamed): lets the device PIN, pattern or password stand in for the fingerprint.
package api29;

import android.hardware.biometrics.BiometricPrompt;

public final class BiometricApi29Holder {
    private BiometricApi29Holder() {
    }

    @SuppressWarnings("deprecation")
    public static void allowCredentials(BiometricPrompt.Builder builder) {
        builder.setDeviceCredentialAllowed(true);
    }
}
