// Stand-in for Google Play Billing (BillingFlowParams, shortened name).
package T;

import java.util.List;

public final class e_2 {
    public String a;
    public String b;
    public boolean c;
    public boolean d;
    public d e;
    public List f;
    public List g;
}
