/*
 * Takes a byte array result and hands it, with the captured request id, to a VoiceTask in mode 1
 * that runs on the UI thread.
 */
package app.ui2;

import com.cylenix.shop.MainActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ResponseBytesCallback extends Lambda implements Function1 {
    public final MainActivity activity;
    public final int id;

    public ResponseBytesCallback(MainActivity activity, int id) {
        super(1);
        this.activity = activity;
        this.id = id;
    }

    @Override
    public final Object invoke(Object value) {
        // A value that is not a byte[] throws ClassCastException; null passes straight through to
        // VoiceTask.
        byte[] bytes = (byte[]) value;
        MainActivity activity = this.activity;
        activity.runOnUiThread(new VoiceTask(id, activity, bytes, 1));
        return Unit.INSTANCE;
    }
}
