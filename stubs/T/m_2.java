// Stand-in for Google Play Billing (queryPurchasesAsync's call, shortened name): the account holds no purchases.
package T;

import com.android.billingclient.api.PurchasesResponseListener;

import java.util.Collections;
import java.util.concurrent.Callable;

public final class m_2 implements Callable {
    public final b_2 client;
    public final PurchasesResponseListener listener;

    public m_2(b_2 client, String productType, PurchasesResponseListener listener, int kind) {
        this.client = client;
        this.listener = listener;
    }

    @Override
    public Object call() {
        client.r().post(() -> listener.onQueryPurchasesResponse(z_2.a, Collections.emptyList()));
        return null;
    }
}
