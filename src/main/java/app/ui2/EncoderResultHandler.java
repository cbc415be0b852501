package app.ui2;

import com.cylenix.shop.MainActivity;

/** Takes the recorder's WAV (or null when too short or cancelled) to the UI thread: VoiceTask mode 1. */
public final class EncoderResultHandler extends x1.e_2 implements w1.l_2 {
    public final MainActivity activity;
    public final int requestId;

    public EncoderResultHandler(MainActivity activity, int requestId) {
        super(1);
        this.activity = activity;
        this.requestId = requestId;
    }

    @Override
    public final Object e(Object wav) {
        this.activity.runOnUiThread(new VoiceTask(this.requestId, this.activity, wav, 1));
        return l1.f_2.c;
    }
}
