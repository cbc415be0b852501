/*
 * Runs one of two actions chosen by type. Type 0 initializes the ads SDK at most once per process,
 * then hands a rewarded ad to a ShopActionHandler: the one cached in PlanRepository if present,
 * otherwise one requested now. Any other type queues a UiTask on the activity's executor with the
 * same key and onDone. Type 0 builds a type-1 task as its rewarded callback, so both paths share
 * host, key and onDone. The PlanRepository flags are static state shared by every call.
 */
package app.ui2;

import android.content.Context;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.internal.ads.ld;
import com.cylenix.shop.MainActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class AdsInitTask extends Lambda implements Function0 {


    public final int type;
    public final MainActivity activity;
    public final String key;
    public final Function0 onDone;

    public AdsInitTask(int i, MainActivity mainActivity, String str, Function0 function0) {
        super(0);

        this.type = i;
        this.activity = mainActivity;
        this.key = str;
        this.onDone = function0;

    }


    @Override
    public final Object invoke() {
        int kind = this.type;
        MainActivity mainActivity = this.activity;
        Function0 function0 = this.onDone;
        String str = this.key;
        switch (kind) {
            case 0:
            final MainActivity host = mainActivity;
            Intrinsics.checkNotNullParameter(host, "<this>");
            Intrinsics.checkNotNullParameter(str, "key");
            Intrinsics.checkNotNullParameter(function0, "onDone");
            // The type-1 task is built here so the handler's rewarded path carries the same host,
            // key and onDone.
            final AdsInitTask onRewarded = new AdsInitTask(1, host, str, function0);

            final ActionHandler fallback = new ActionHandler(host, 8);
            // The flag is set before initialize is called, so a second invocation skips
            // initialization even if the first has not yet finished.
            if (!PlanRepository.adsInitialized) {
                PlanRepository.adsInitialized = true;
                MobileAds.initialize(host.getApplicationContext(), new AdsInitListener());
            }
            final ShopActionHandler adHandler = new ShopActionHandler(host, fallback, onRewarded, 0);
            final ld rewardedAd = PlanRepository.rewardedAd;
            // A cached ad skips loading and goes straight to the same handler a fresh load would
            // use.
            if (rewardedAd != null) {
                adHandler.invoke(rewardedAd);
            } else {
                // No cached ad yet: request one and hand it to the handler once loaded
                PlanRepository.rewardedRequested = true;
                Context applicationContext = host.getApplicationContext();
                B0.a_2 requestBuilder = new B0.a_2(14, false);
                ld.a(applicationContext, "ca-app-pub-0000000000000000/0000000000",
                        new i0.e_2(requestBuilder), new AdLoadCallback2(adHandler));
            }
            return Unit.INSTANCE;

            default:
                final MainActivity target = mainActivity;
                // Every type other than 0 ends here, so the UiTask runs on whatever thread the
                // activity's executor provides.
                target.executor.execute(new UiTask(target, str, function0, 5));
                return Unit.INSTANCE;
        }
    }
}
