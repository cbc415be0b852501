// Stand-in for Google Mobile Ads (FullScreenContentCallback, shortened name): a = dismissed, c = failed to show.
package i0;

import com.google.android.gms.internal.ads.An;

public abstract class r_2 {
    public abstract void a();

    public abstract void c(An adError);
}
