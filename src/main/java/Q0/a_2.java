package Q0;

import java.io.File;

/** kotlin.ExceptionsKt.addSuppressed (b) and kotlin.io.FilesKt.readBytes (p) under shortened names. */
public final class a_2 {
    private a_2() {
    }

    public static void b(Throwable target, Throwable exception) {
        kotlin.ExceptionsKt.addSuppressed(target, exception);
    }

    public static byte[] p(File file) {
        return kotlin.io.FilesKt.readBytes(file);
    }
}
