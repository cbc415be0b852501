package app.ui2;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import kotlin.jvm.internal.Ref.ObjectRef;
import com.cylenix.shop.MainActivity;

/**
 * The subscription center's "subscribe" button: buys the chosen tier ("plus" or "pro", held by
 * selectedTier) through Play Billing. The server verifies the purchase (ActionRunnable 1) before
 * the plan changes; the answer comes back as a message, null on success.
 */
public final class SubscribeClickListener implements View.OnClickListener {
    public final Dialog dialog;
    public final TextView button;
    public final MainActivity activity;
    public final ObjectRef selectedTier;

    public SubscribeClickListener(Dialog dialog, TextView button, MainActivity activity, ObjectRef selectedTier) {
        this.dialog = dialog;
        this.button = button;
        this.activity = activity;
        this.selectedTier = selectedTier;
    }

    @Override
    public void onClick(View v) {
        if (!button.isEnabled()) return;
        button.setEnabled(false);
        button.setAlpha(0.6f);
        String tier = (String) selectedTier.element;
        w1.l_2 finish = new w1.l_2() {
            @Override
            public Object e(Object message) {
                BillingManager.pendingCallback = null;
                activity.runOnUiThread(() -> {
                    button.setEnabled(true);
                    button.setAlpha(1.0f);
                    if (message == null) {
                        if (dialog != null) dialog.dismiss();
                        ShopViewsKt.showToast(activity, "اتفعّل اشتراك " + PlanRepository.tierLabel(tier));
                        activity.renderScreen();
                    } else {
                        ShopViewsKt.showToast(activity, (String) message);
                    }
                });
                return kotlin.Unit.INSTANCE;
            }
        };
        // Purchases reported to BillingManager end through the same callback.
        BillingManager.pendingCallback = finish;
        BillingManager.INSTANCE.connect(activity,
                new ShopActionHandler(activity, finish, PlanRepository.getProductId(activity, tier), 1));
    }
}
