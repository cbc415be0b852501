// Stand-in for Google Play Billing (ProductDetails, shortened name): h = subscription offers. The stand-in client offers none.
package T;

import java.util.List;

public abstract class i_2 {
    public List h;

    /** One-time purchase offer. */
    public abstract h_2 a();

    /** Package name. */
    public abstract String d();
}
