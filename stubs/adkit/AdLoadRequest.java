// Stand-in for Google Mobile Ads (AdRequest, renamed).
package adkit;

import adconfig.AdRequestOptions;

public class AdLoadRequest {
    public AdLoadRequest(AdRequestOptions options) {
    }
}
