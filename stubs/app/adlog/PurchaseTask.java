// Stand-in for Google Mobile Ads (debug-logging state, renamed).
package app.adlog;

public final class PurchaseTask {
    public static final Object lock = new Object();
    public static boolean enabled;
}
