package app.common;

import com.google.android.gms.ads.OnUserEarnedRewardListener;

import kotlin.jvm.internal.Ref;

/** Kind 4: the rewarded ad's reward listener; it marks the shared flag that RewardedAdCallback reads on dismissal. */
public final class Callback implements OnUserEarnedRewardListener {
    public final int kind;
    public final Ref.BooleanRef rewarded;

    public Callback(int kind, Ref.BooleanRef rewarded) {
        this.kind = kind;
        this.rewarded = rewarded;
    }

    @Override
    public final void onUserEarnedReward() {
        this.rewarded.element = true;
    }
}
