package app.ui2;

/** The recorder's level callback as PacketEncoder takes it (update per chunk); hands on to ProgressUpdateCallback. */
public final class EncoderEventHandler {
    public final ProgressUpdateCallback callback;

    public EncoderEventHandler(ProgressUpdateCallback callback) {
        this.callback = callback;
    }

    public final void update(float level, float rate) {
        this.callback.invoke(level, rate);
    }
}
