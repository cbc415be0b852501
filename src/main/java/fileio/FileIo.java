package fileio;

import java.io.File;
import java.util.ArrayList;

/** kotlin.io.FilesKt as these files name it (c = appendText, q = readLines). */
public final class FileIo {
    private FileIo() {
    }

    public static void c(File file, String text) {
        kotlin.io.FilesKt.appendText(file, text, kotlin.text.Charsets.UTF_8);
    }

    public static ArrayList q(File file) {
        return new ArrayList(kotlin.io.FilesKt.readLines(file, kotlin.text.Charsets.UTF_8));
    }
}
