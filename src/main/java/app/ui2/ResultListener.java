/*
 * onResult takes a listener and does nothing with it.
 */
package app.ui2;

public final class ResultListener {
    public final void onResult(n0.a_2 asyncListener) {
    }
}
