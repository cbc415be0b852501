package app.io;

import java.io.File;
import java.util.List;

/** kotlin.io.FilesKt as these files name it. */
public final class FileUtils {
    private FileUtils() {
    }

    public static List readLines(File file) {
        return kotlin.io.FilesKt.readLines(file, kotlin.text.Charsets.UTF_8);
    }
}
