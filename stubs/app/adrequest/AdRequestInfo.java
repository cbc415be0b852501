// Stand-in for Google Mobile Ads (ad request data, renamed).
package app.adrequest;

import android.os.Bundle;

public class AdRequestInfo {
    public Bundle extras;
    public BillingManager manager;
    public String tag;
}
