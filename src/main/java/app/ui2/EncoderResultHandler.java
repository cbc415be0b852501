package app.ui2;

import callbacks.ResultCallback;

/** The recorder's WAV callback as PacketEncoder takes it; hands on to ResponseBytesCallback. */
public final class EncoderResultHandler implements ResultCallback {
    public final ResponseBytesCallback callback;

    public EncoderResultHandler(ResponseBytesCallback callback) {
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object wav) {
        return this.callback.invoke(wav);
    }
}
