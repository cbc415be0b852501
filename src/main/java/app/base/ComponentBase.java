/*
 * Declares an abstract base that builds its BannerAdView superclass with null.
 */
package app.base;

import app.ads.BannerAdView;

public abstract class ComponentBase extends BannerAdView {
    protected ComponentBase() {
        super(null);
    }
}
