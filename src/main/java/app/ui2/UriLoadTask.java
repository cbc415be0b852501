/*
 * Reads a content Uri through the activity's ContentResolver and posts the result back on the UI
 * thread, and kind chooses among three readers. Kind 0 loads a spreadsheet into a ReadResult for
 * ActionRunnable(2). Kind 1 parses UTF-8 text as a JSONObject for ActionRunnable(5), and null
 * stands for any failure. Any other kind shrinks an image to fit within 256 pixels and hands a
 * Base64 PNG string to ShopTask2. Read and parse exceptions are caught, so each branch still posts
 * a result.
 */
package app.ui2;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Base64;

import app.common.ActionRunnable;
import com.cylenix.shop.MainActivity;
import kotlin.io.ByteStreamsKt;
import kotlin.io.CloseableKt;
import kotlin.io.TextStreamsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.Locale;

import org.json.JSONObject;
import support.Outlined;

public final class UriLoadTask implements Runnable {
    public final int kind;
    public final MainActivity activity;
    public final Uri uri;

    public UriLoadTask(MainActivity activity, Uri uri, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.uri = uri;
    }

    @Override
    public final void run() {
        JSONObject jSONObject = null;
        ReadResult readResult;
        byte[] bytes;
        String content;
        String encoded;
        String str = "";
        MainActivity activity = this.activity;
        Uri uri = this.uri;
        switch (this.kind) {
            case 0:
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Intrinsics.checkNotNullParameter(uri, "$uri");
                byte[] readBytes = null;
                try {
                    // openInputStream can return null, which leaves readBytes null and produces
                    // the same unreadable-file result as an empty file.
                    InputStream inputStreamOpenInputStream = activity.getContentResolver().openInputStream(uri);
                    if (inputStreamOpenInputStream != null) {
                        InputStream inputStream = inputStreamOpenInputStream;
                        byte[] data;
                        // closeFinally closes the stream on both the success and failure paths,
                        // and a read error is rethrown after the stream is closed.
                        try {
                            data = ByteStreamsKt.readBytes(inputStream);
                        } catch (Throwable th) {
                            try {
                                throw th;
                            } catch (Throwable th2) {
                                CloseableKt.closeFinally(inputStream, th);
                                throw th2;
                            }
                        }
                        CloseableKt.closeFinally(inputStream, null);
                        readBytes = data;
                    }
                    bytes = readBytes;
                } catch (Exception unused) {
                    bytes = null;
                }
                if (bytes == null || bytes.length == 0) {
                    // The 1 passed here marks every ReadResult built in this branch.
                    readResult = new ReadResult(null, "مش قادر أقرأ الملف", 1);
                } else {
                    String lastPathSegment = uri.getLastPathSegment();
                    Intrinsics.checkNotNullExpressionValue((lastPathSegment != null ? lastPathSegment : str).toLowerCase(Locale.ROOT), "toLowerCase(...)");
                    try {
                        // "PK" header: zip-based spreadsheet
                        if (bytes.length > 4 && bytes[0] == 80 && bytes[1] == 75) {
                            readResult = SheetImporter.parseXlsx(bytes);
                        } else {
                            readResult = SheetImporter.parseCsv(bytes);
                        }
                    } catch (Exception e) {
                        // A parser exception becomes a ReadResult whose message appends the
                        // exception text to a fixed prefix.
                        readResult = new ReadResult(null, Outlined.concat("صيغة الملف مش مفهومة: ", e.getMessage()), 1);
                    }
                }
                activity.runOnUiThread(new ActionRunnable(2, readResult, activity));
                return;
            case 1:
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Intrinsics.checkNotNullParameter(uri, "$uri");
                String readText = null;
                try {
                    InputStream inputStreamOpenInputStream2 = activity.getContentResolver().openInputStream(uri);
                    if (inputStreamOpenInputStream2 != null) {
                        InputStream inputStream2 = inputStreamOpenInputStream2;
                        Charset charset = Charsets.UTF_8;
                        InputStreamReader inputStreamReader = new InputStreamReader(inputStream2, charset);
                        // An InputStreamReader is never a BufferedReader, so it is always wrapped
                        // with an 8192-character buffer.
                        BufferedReader bufferedReader = (Object) inputStreamReader instanceof BufferedReader ? (BufferedReader) (Object) inputStreamReader : new BufferedReader(inputStreamReader, 8192);
                        String text;
                        try {
                            text = TextStreamsKt.readText(bufferedReader);
                        } catch (Throwable th3) {
                            try {
                                throw th3;
                            } catch (Throwable th4) {
                                CloseableKt.closeFinally(bufferedReader, th3);
                                throw th4;
                            }
                        }
                        CloseableKt.closeFinally(bufferedReader, null);
                        readText = text;
                    }
                    content = readText;
                } catch (Exception unused2) {
                    content = null;
                }
                try {
                    // Missing or blank content skips parsing, and malformed JSON is swallowed.
                    // Both leave jSONObject null for the receiver.
                    if (content != null && !StringsKt.isBlank(content)) {
                        jSONObject = new JSONObject(content);
                    }
                } catch (Exception unused3) {
                }
                activity.runOnUiThread(new ActionRunnable(5, jSONObject, activity));
                return;
            default:
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Intrinsics.checkNotNullParameter(uri, "$uri");
                try {
                    InputStream inputStreamOpenInputStream3 = activity.getContentResolver().openInputStream(uri);
                    // decodeStream returns null for data it cannot decode, which leaves str empty.
                    Bitmap bitmapDecodeStream = BitmapFactory.decodeStream(inputStreamOpenInputStream3);
                    if (inputStreamOpenInputStream3 != null) {
                        inputStreamOpenInputStream3.close();
                    }
                    if (bitmapDecodeStream != null) {
                        float maxSide = 256;
                        // The scale is min(256 / width, 256 / height, 1), so images are never
                        // enlarged. For example, 1024x512 gives 0.25 and becomes 256x128, while
                        // 100x50 stays unchanged.
                        float fMin = Math.min(maxSide / bitmapDecodeStream.getWidth(), Math.min(maxSide / bitmapDecodeStream.getHeight(), 1.0f));
                        int iWidth = (int) (bitmapDecodeStream.getWidth() * fMin);
                        // Keeps thin images at least 1 pixel wide. For example, 4x2000 scales to
                        // 0.128 and its width rounds down to 0, which is raised to 1.
                        if (iWidth < 1) {
                            iWidth = 1;
                        }
                        int iHeight = (int) (bitmapDecodeStream.getHeight() * fMin);
                        if (iHeight < 1) {
                            iHeight = 1;
                        }
                        Bitmap bitmapCreateScaledBitmap = Bitmap.createScaledBitmap(bitmapDecodeStream, iWidth, iHeight, true);
                        Intrinsics.checkNotNullExpressionValue(bitmapCreateScaledBitmap, "createScaledBitmap(...)");
                        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                        // PNG is lossless, so the quality value of 100 has no effect on the
                        // output.
                        bitmapCreateScaledBitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
                        // NO_WRAP gives a single-line string with no line breaks.
                        str = Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.NO_WRAP);
                    }
                    encoded = str;
                } catch (Exception unused4) {
                    // An exception posts an empty string, the same as an image that could not be
                    // decoded.
                    encoded = "";
                }
                activity.runOnUiThread(new ShopTask2(encoded, activity, 0));
                return;
        }
    }
}
