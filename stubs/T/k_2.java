// Stand-in for Google Play Billing (QueryProductDetailsParams, shortened name): a = product list.
package T;

import java.util.List;

public final class k_2 {
    public List a;
}
