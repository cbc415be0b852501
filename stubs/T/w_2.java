// Stand-in for Google Play Billing (the product-params check of BillingFlowParams, shortened name).
package T;

import java.util.function.Consumer;

public final class w_2 implements Consumer {
    @Override
    public void accept(Object params) {
        if (params == null) {
            throw new NullPointerException("ProductDetailsParams cannot be null.");
        }
    }
}
