// Stand-in for Google Mobile Ads (flag configuration, renamed): every flag reads false.
package app.adsconfig;

import com.google.android.gms.internal.ads.N7;

public final class AdsConfig {
    public static final class Flags {
        public Object get(N7 flag) {
            return Boolean.FALSE;
        }
    }

    public static final AdsConfig instance = new AdsConfig();

    public final Flags flags = new Flags();
}
