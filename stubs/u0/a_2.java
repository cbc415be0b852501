// Stand-in for Google Mobile Ads (InterstitialAd, shortened name).
package u0;

public abstract class a_2 extends adinterstitial.InterstitialAdHolder {
}
