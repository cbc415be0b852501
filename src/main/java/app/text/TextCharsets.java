package app.text;

import java.nio.charset.Charset;

/** kotlin.text.Charsets as these files name it (DEFAULT = UTF_8). */
public final class TextCharsets {
    private TextCharsets() {
    }

    public static final Charset DEFAULT = kotlin.text.Charsets.UTF_8;
}
