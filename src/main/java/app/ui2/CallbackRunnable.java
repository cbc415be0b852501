/*
 * Runnable that, when run, invokes the stored one-argument Kotlin callback with the stored text
 * and discards its return value. Both the 0 branch and the default branch make this same call, so
 * the result is the same for every mode.
 */
package app.ui2;

import kotlin.jvm.functions.Function1;

public final class CallbackRunnable implements Runnable {
    public final int mode;
    public final Function1 callback;
    public final String text;

    public CallbackRunnable(Function1 function1, String str, int i) {
        this.mode = i;
        this.callback = function1;
        this.text = str;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.mode) {
            case 0:
                Function1 resultCallback = this.callback;
                resultCallback.invoke(this.text);
                return;
            default:
                Function1 resultCallback2 = this.callback;
                String str = this.text;
                resultCallback2.invoke(str);
                return;
        }
    }
}
