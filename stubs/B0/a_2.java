// Stand-in for Google Mobile Ads (AdRequest.Builder, shortened name).
package B0;

public final class a_2 extends adconfig.AdRequestOptions {
    public a_2(int kind, boolean flag) {
        super(kind, flag);
    }
}
