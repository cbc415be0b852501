package app.ui2;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import kotlin.jvm.internal.Ref.ObjectRef;
import com.cylenix.shop.MainActivity;

/**
 * The subscription center's "subscribe" button (the name SubscriptionDialog calls): hands the tap
 * on to PinLockClickListener 0, which buys the chosen tier through Play Billing.
 */
public final class SubscribeClickListener implements View.OnClickListener {
    public final PinLockClickListener buy;

    public SubscribeClickListener(Dialog dialog, TextView button, MainActivity activity, ObjectRef selectedTier) {
        this.buy = new PinLockClickListener(dialog, button, activity, selectedTier);
    }

    @Override
    public void onClick(View v) {
        buy.onClick(v);
    }
}
