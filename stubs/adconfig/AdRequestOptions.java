// Stand-in for Google Mobile Ads (AdRequest.Builder, renamed).
package adconfig;

public class AdRequestOptions {
    public AdRequestOptions(int kind, boolean flag) {
    }
}
