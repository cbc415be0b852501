package app.common;

import kotlin.jvm.internal.Ref;

/**
 * Handed to a rewarded ad when it is shown: kind 4 marks the shared flag once the user earned the
 * reward, which the ad's dismiss callback (RewardedAdCallback) then reads.
 */
public final class Callback {
    public final int kind;
    public final Object target;

    public Callback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /** The user watched the video to the end. */
    public final void onUserEarnedReward(Object reward) {
        ((Ref.BooleanRef) target).element = true;
    }
}
