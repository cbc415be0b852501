// Stand-in for the WebView compat glue (renamed): the platform's WebView class loader (API 28+).
package app.web;

import android.webkit.WebView;

public final class ApiClient {
    private ApiClient() {
    }

    public static ClassLoader webViewClassLoader() {
        return WebView.getWebViewClassLoader();
    }
}
