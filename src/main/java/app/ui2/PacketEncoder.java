package app.ui2;

import callbacks.ResultCallback;

import java.io.ByteArrayOutputStream;

public final class PacketEncoder {
   /**
    * Volatile so that a thread other than the writer sees flag and level updates.
    */
   public volatile boolean done;
   public volatile boolean cancelled;
   public volatile float ratio;
   public volatile long timestamp;
   public final EncoderEventHandler source;
   public final ResultCallback listener;

   public PacketEncoder(EncoderEventHandler onEvent, EncoderResultHandler onResult) {
      this.source = onEvent;
      this.listener = onResult;
   }

   // Writes the low byte of the value followed by a zero byte.
   public static final void writeByteAndZero(ByteArrayOutputStream stream, int value) {
      stream.write(value & 0xff);
      stream.write(0);
   }

   // Writes the value as four little-endian bytes.
   public static final void writeInt32Le(ByteArrayOutputStream stream, int value) {
      // Bytes go out lowest first; for example 0x12345678 writes 78 56 34 12. Masking makes the
      // sign-extending shift harmless.
      stream.write(value & 0xff);
      stream.write(value >> 8 & 0xff);
      stream.write(value >> 16 & 0xff);
      stream.write(value >> 24 & 0xff);
   }
}
