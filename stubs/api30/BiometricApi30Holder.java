// Stand-in for androidx.biometric's Api30Impl (renamed): a biometric or the device credential unlocks.
package api30;

import android.hardware.biometrics.BiometricManager;
import android.hardware.biometrics.BiometricPrompt;

public final class BiometricApi30Holder {
    private BiometricApi30Holder() {
    }

    public static void allowCredentials(BiometricPrompt.Builder builder) {
        builder.setAllowedAuthenticators(BiometricManager.Authenticators.BIOMETRIC_WEAK | BiometricManager.Authenticators.DEVICE_CREDENTIAL);
    }
}
