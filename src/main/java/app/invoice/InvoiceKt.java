/*
 * Renders a receipt from ReceiptData onto a Canvas and exports it as a PNG bitmap or a single-page
 * PDF, then saves it or shares it through WhatsApp or the system share sheet. drawReceipt is the
 * single layout routine: it is run once with a null canvas to measure the height, then again on a
 * real canvas of that size, so both passes must make identical decisions. Phone numbers pass
 * through normalizePhone before being used in links or intent extras. Fonts are loaded once and
 * cached in static fields shared by every paint. The same class also holds independent helpers:
 * size-prefixed Parcel field readers, conversions between JSON, JsonReader/JsonWriter and Bundle,
 * numeric clamps, and the light/dark palette written into ShopViewsKt.
 */
package app.invoice;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Base64;
import android.util.JsonReader;
import android.util.JsonToken;
import android.util.JsonWriter;
import android.widget.Toast;

import com.google.android.gms.internal.ads.Bt;
import com.cylenix.shop.MainActivity;

import app.ui2.ArabicText;
import app.ui2.ReceiptData;
import app.ui2.ReceiptLine;
import app.ui2.ShopViewsKt;
import app.ui2.UnitNames;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlin.ExceptionsKt;
import kotlin.math.MathKt;

/*
 * حفظ الفاتورة PNG/PDF + مشاركة واتساب.
 * ----------------------------------------------------------------------------
 * الفكرة: نرسم الفاتورة على Canvas بخطوط PlexArabic.
 *
 * - renderBitmap: يحسب الارتفاع أولاً عن طريق القياس فقط (canvas = null بدون رسم)
 *   بنفس دوال الرسم بالظبط عشان الرسم الحقيقي ما ييجيش مقطوع.
 * - WhatsApp: الأول https://wa.me/<رقم>?text=... عشان ياخد الرقم أوتوماتيك،
 *   ولو ما اشتغلش نبعت النص لحزمة واتساب أو قائمة المشاركة.
 */

public abstract class InvoiceKt {
    /**
     * Cached regular typeface. It stays null until getFont(ctx, false) loads it successfully, so a
     * failed load is tried again on the next call.
     */
    public static volatile Typeface regularFont;

    /**
     * Cached semi-bold typeface, filled lazily by getFont(ctx, true) under the same retry-on-null
     * rule as regularFont.
     */
    public static volatile Typeface boldFont;

    /**
     * Holds the mode most recently passed to applyTheme.
     */
    public static volatile boolean darkTheme;

    /**
     * Looks under the assets folder "fonts/". Any failure, such as a missing file, returns null
     * instead of throwing, and createPaint then falls back to Typeface.DEFAULT.
     */
    public static final Typeface loadFont(Context ctx, String fileName) {
        try {
            return Typeface.createFromAsset(ctx.getApplicationContext().getAssets(), "fonts/" + fileName);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Lays out at 576 units wide, then shrinks onto a 226-unit-wide PDF page. The layout therefore
     * matches the PNG export and is only scaled down for the page.
     */
    public static final byte[] renderPdf(Context ctx, ReceiptData d) throws IOException {
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        Intrinsics.checkNotNullParameter(d, "d");
        int sourceWidth = 576;
        int targetWidth = 226;
        // Measuring pass: with a null canvas nothing is drawn, and the returned value is the final
        // y cursor, which is the content height at 576 wide.
        int measured = drawReceipt(ctx, null, sourceWidth, d);
        float scale = (float) targetWidth / sourceWidth;
        // The height is floored at 300 before scaling, as in renderBitmap. Example: a measured
        // height of 1000 gives 1000 × 226/576 ≈ 392.4, which rounds to 392.
        int pdfHeight = MathKt.roundToInt((measured < 300 ? 300 : measured) * scale);
        int pdfWidth = targetWidth;
        // Second floor on the scaled height. The 300-unit floor only scales to about 118, so any
        // short receipt ends up on a 200-unit-high page.
        int height = pdfHeight < 200 ? 200 : pdfHeight;
        PdfDocument pdf = new PdfDocument();
        PdfDocument.Page page = pdf.startPage(new PdfDocument.PageInfo.Builder(pdfWidth, height, 1).create());
        // The scale must be applied before drawing, so that coordinates computed for 576 wide land
        // inside the 226-wide page.
        page.getCanvas().scale(scale, scale);
        drawReceipt(ctx, page.getCanvas(), sourceWidth, d);
        pdf.finishPage(page);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        pdf.writeTo(out);
        // Closing the document after writeTo releases it; the bytes are already in the in-memory
        // stream.
        pdf.close();
        byte[] byteArray = out.toByteArray();
        Intrinsics.checkNotNullExpressionValue(byteArray, "toByteArray(...)");
        return byteArray;
    }

    /**
     * Returns acc unchanged when context is the o1.j_2.i instance; otherwise the result is
     * context.d(acc, o1.b_2.l), cast to o1.i_2.
     */
    public static final o1.i_2 combineContext(o1.i_2 acc, o1.i_2 context) {
        Intrinsics.checkNotNullParameter(context, "context");
        return context == o1.j_2.i ? acc : (o1.i_2) context.d(acc, o1.b_2.l);
    }

    /**
     * The field's declared size must be exactly 4, or enforceFieldSize throws A.c. Any non-zero
     * int reads as true.
     */
    public static final boolean readBoolean(Parcel parcel, int header) {
        enforceFieldSize(parcel, header, 4);
        return parcel.readInt() != 0;
    }

    /**
     * A declared size of 0 encodes null, and nothing is read. Otherwise the binder is read and the
     * position is moved to the field's end.
     */
    public static final IBinder readStrongBinder(Parcel parcel, int header) {
        int endPosition = readFieldSize(parcel, header);
        int position = parcel.dataPosition();
        if (endPosition == 0) {
            return null;
        }
        IBinder binder = parcel.readStrongBinder();
        // Jumping to position + size, instead of trusting how far the read advanced, keeps the
        // next field aligned even if this field holds extra bytes.
        parcel.setDataPosition(position + endPosition);
        return binder;
    }

    public static final int readInt(Parcel parcel, int header) {
        enforceFieldSize(parcel, header, 4);
        return parcel.readInt();
    }

    public static final long readLong(Parcel parcel, int header) {
        enforceFieldSize(parcel, header, 8);
        return parcel.readLong();
    }

    /**
     * Example: header 0x00080003 gives size 8. A header whose upper half is 0xFFFF reads the next
     * int as the size. The char cast keeps the upper half unsigned, in the range 0 to 65535.
     */
    public static final int readFieldSize(Parcel parcel, int header) {
        // الحجم في النص العلوي من الـ header، ولو قيمته 0xffff يبقى مكتوب كـ int بعده
        return (header & -65536) != -65536 ? (char) (header >> 16) : parcel.readInt();
    }

    /**
     * Files go under cache/receipts and are named invoice-<id>.<ext>, or invoice-new.<ext> when
     * invoiceId is null. Sharing the same invoice again overwrites the earlier file.
     */
    public static final File getReceiptFile(MainActivity ctx, ReceiptData d, String ext) {
        File dir = new File(ctx.getCacheDir(), "receipts");
        // The result of mkdirs is not checked. An existing directory is fine, and any real failure
        // only shows up when the stream is opened.
        dir.mkdirs();
        return new File(dir, new StringBuilder().append("invoice-").append(d.invoiceId != null ? d.invoiceId : "new").append('.').append(ext).toString());
    }

    /**
     * Writes to the app-specific external files folder under a fixed subfolder, using the same
     * invoice-<id>/new naming as getReceiptFile. Success and failure are both reported only
     * through a long Toast, and nothing is returned.
     */
    public static final void saveInvoice(MainActivity ctx, ReceiptData d, boolean asPdf) {
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        Intrinsics.checkNotNullParameter(d, "d");
        try {
            File dir = new File(ctx.getExternalFilesDir(null), "Tamnly");
            dir.mkdirs();
            File f = new File(dir, new StringBuilder().append("invoice-").append(d.invoiceId != null ? d.invoiceId : "new").append('.').append(asPdf ? "pdf" : "png").toString());
            FileOutputStream out = new FileOutputStream(f);
            // Uses try/closeFinally so that a close failure after a render error is attached as
            // suppressed, and the render error is the one rethrown.
            try {
                if (asPdf) {
                    out.write(renderPdf(ctx, d));
                } else {
                    renderBitmap(ctx, d, 576).compress(Bitmap.CompressFormat.PNG, 100, out);
                }
            } catch (Throwable th) {
                closeFinally(out, th);
                throw th;
            }
            closeFinally(out, null);
            Toast.makeText(ctx, "اتحفظت: " + f.getAbsolutePath(), 1).show();
        } catch (Exception e) {
            Toast.makeText(ctx, "مش قادر أحفظ الملف: " + e.getMessage(), 1).show();
        }
    }

    /**
     * Tries three routes in order: a wa.me link with the number and the pre-filled text, then a
     * plain-text SEND to the WhatsApp package, then the system chooser titled chooserTitle.
     */
    public static final void sendWhatsApp(MainActivity ctx, String phone, String text, String chooserTitle) {
        String clean = normalizePhone(phone);
        // The link route is used only when the normalized number has at least 8 digits. Shorter or
        // empty input goes straight to the text SEND.
        if (clean.length() >= 8) {
            String encodedText;
            try {
                encodedText = URLEncoder.encode(text, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                // URLEncoder with "UTF-8" cannot really fail, because every Java platform must
                // support UTF-8. The checked exception is still rethrown unchecked.
                throw sneakyThrow(e);
            }
            try {
                // A failure to launch the VIEW intent, for example when nothing handles it, is
                // swallowed. Control then falls through to the SEND route below.
                ctx.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://wa.me/" + clean + "?text=" + encodedText)));
                return;
            } catch (Exception e) {
            }
        }
        Intent send = new Intent("android.intent.action.SEND");
        send.setType("text/plain");
        send.putExtra("android.intent.extra.TEXT", text);
        // Restricting the package makes startActivity throw when WhatsApp is missing, which
        // triggers the chooser fallback.
        send.setPackage("com.whatsapp");
        try {
            ctx.startActivity(send);
        } catch (Exception e2) {
            ctx.startActivity(Intent.createChooser(new Intent("android.intent.action.SEND").setType("text/plain").putExtra("android.intent.extra.TEXT", text), chooserTitle));
        }
    }

    /**
     * Renders the file into cache/receipts, then shares it as a stream together with the
     * plain-text receipt. It targets WhatsApp first and falls back to a chooser. Unlike
     * saveInvoice, a write failure propagates to the caller instead of showing a Toast.
     */
    public static final void shareInvoice(MainActivity ctx, ReceiptData d, boolean asPdf, String phone) {
        File f;
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        Intrinsics.checkNotNullParameter(d, "d");
        Intrinsics.checkNotNullParameter(phone, "phone");
        try {
            if (asPdf) {
                f = getReceiptFile(ctx, d, "pdf");
                FileOutputStream out = new FileOutputStream(f);
                try {
                    out.write(renderPdf(ctx, d));
                } catch (Throwable th) {
                    closeFinally(out, th);
                    throw th;
                }
                closeFinally(out, null);
            } else {
                f = getReceiptFile(ctx, d, "png");
                FileOutputStream out2 = new FileOutputStream(f);
                try {
                    renderBitmap(ctx, d, 576).compress(Bitmap.CompressFormat.PNG, 100, out2);
                } catch (Throwable th) {
                    closeFinally(out2, th);
                    throw th;
                }
                closeFinally(out2, null);
            }
        } catch (IOException e) {
            // An IOException is rethrown unchecked, so the caller sees it without a throws clause,
            // and no intent is sent.
            throw sneakyThrow(e);
        }
        // The URI is built only from the package name plus ".receipts" and the file name. It does
        // not encode the cache directory path.
        Uri uri = Uri.parse("content://" + ctx.getPackageName() + ".receipts/" + f.getName());
        Intrinsics.checkNotNullExpressionValue(uri, "parse(...)");
        String mime = asPdf ? "application/pdf" : "image/png";
        Intent send = new Intent("android.intent.action.SEND");
        send.setType(mime);
        send.putExtra("android.intent.extra.STREAM", uri);
        send.putExtra("android.intent.extra.TEXT", d.toReceiptText());
        // Flag 1 is FLAG_GRANT_READ_URI_PERMISSION. Setting ClipData with the same URI lets the
        // grant travel with the intent.
        send.addFlags(1);
        send.setClipData(ClipData.newRawUri("invoice", uri));
        // When StringsKt.isBlank holds for the passed phone, the customer's stored phone is used instead.
        String target = normalizePhone(StringsKt.isBlank(phone) ? d.customerPhone : phone);
        Intent whatsapp = new Intent(send).setPackage("com.whatsapp");
        Intrinsics.checkNotNullExpressionValue(whatsapp, "setPackage(...)");
        if (target.length() >= 8) {
            String jid = target + "@s.whatsapp.net";
            whatsapp.putExtra("jid", jid);
            whatsapp.putExtra("chat_id", jid);
            whatsapp.putExtra("phone", target);
        }
        try {
            ctx.startActivity(whatsapp);
        } catch (Exception e) {
            Toast.makeText(ctx, "واتساب مش متسطب — هيفتح قائمة المشاركة", 0).show();
            ctx.startActivity(Intent.createChooser(send, "إرسال الفاتورة"));
        }
    }

    /**
     * Moves past one field by its declared size without reading it, so fields that are not
     * understood can be skipped while the following fields stay aligned.
     */
    public static final void skipField(Parcel parcel, int header) {
        int endPosition = readFieldSize(parcel, header);
        parcel.setDataPosition(parcel.dataPosition() + endPosition);
    }

    /**
     * Returns the range start to end − 1 with step 1. When end is Integer.MIN_VALUE, end − 1 would
     * wrap to MAX_VALUE, so B1.c.l is returned instead.
     */
    public static final B1.c rangeUntil(int start, int end) {
        return end <= Integer.MIN_VALUE ? B1.c.l : new B1.c(start, end - 1, 1);
    }

    /**
     * Reads the object's header and checks its marker. It returns the absolute end position of the
     * object, which callers can later check with enforceDataEnd.
     */
    public static final int readObjectHeader(Parcel parcel) {
        int header = parcel.readInt();
        int endLimit = readFieldSize(parcel, header);
        int position = parcel.dataPosition();
        // Only the low 16 bits are compared against the fixed marker; the upper bits are the size
        // that readFieldSize already handled.
        if ((char) header != '\u4f45') {
            String hexString = Integer.toHexString(header);
            throw new A.c("Expected object header. Got 0x" + hexString, parcel);
        }
        int end = endLimit + position;
        // The check end >= position catches int overflow from a huge declared size, and end <=
        // dataSize rejects objects that run past the parcel.
        if (end >= position && end <= parcel.dataSize()) {
            return end;
        }
        throw new A.c("Size read is invalid start=" + position + " end=" + end, parcel);
    }

    /**
     * Reduces input to digits only and applies a "20" prefix rule. Examples: "+20 100 123 4567"
     * gives "201001234567". "0020…" loses the "00". "01001234567" gives "201001234567".
     * "1001234567" also gives "201001234567". Blank input gives "".
     */
    public static final String normalizePhone(String raw) {
        Intrinsics.checkNotNullParameter(raw, "raw");
        String s = StringsKt.trim(raw).toString();
        // With a leading "+", the digits are returned as they are, after removing spaces, dashes
        // and similar. None of the prefix rules below apply.
        if (StringsKt.startsWith(s, "+", false)) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < s.length(); i++) {
                char c = s.charAt(i);
                if (Character.isDigit(c)) {
                    sb.append(c);
                }
            }
            String str = sb.toString();
            Intrinsics.checkNotNullExpressionValue(str, "toString(...)");
            return str;
        }
        StringBuilder sb2 = new StringBuilder();
        for (int i2 = 0; i2 < s.length(); i2++) {
            char c2 = s.charAt(i2);
            if (Character.isDigit(c2)) {
                sb2.append(c2);
            }
        }
        String digits = sb2.toString();
        Intrinsics.checkNotNullExpressionValue(digits, "toString(...)");
        // A "00" prefix is dropped before the checks, so "00201001234567" takes the same path as
        // "201001234567".
        if (StringsKt.startsWith(digits, "00", false)) {
            digits = digits.substring(2);
            Intrinsics.checkNotNullExpressionValue(digits, "substring(...)");
        }
        // Digits that already start with "20" and have 11 or more digits are kept as they are. A
        // shorter "20…" string, such as "2012345", falls into the branches below and is returned
        // unchanged because it does not start with "0".
        if (!StringsKt.startsWith(digits, "20", false) || digits.length() < 11) {
            if (!StringsKt.startsWith(digits, "0", false)) {
                // Exactly 10 digits starting with "1" get "20" in front. Any other string without
                // a leading "0" is returned unchanged.
                if (digits.length() == 10 && StringsKt.startsWith(digits, "1", false)) {
                    return "20" + digits;
                }
                return digits;
            }
            String rest = digits.substring(1);
            Intrinsics.checkNotNullExpressionValue(rest, "substring(...)");
            // After dropping one leading "0", only a remainder of 8 to 10 digits gets "20" in
            // front. Otherwise the digits, still carrying their "0", are returned. Example: "0123"
            // has a remainder of length 3 and stays "0123".
            if (8 > rest.length() || rest.length() >= 11) {
                return digits;
            }
            return "20" + rest;
        }
        return digits;
    }

    /**
     * Builds a short text summary: the store name, the header with the optional invoice number,
     * the optional customer, one bullet per line with its quantity, and the total. It sends the
     * summary through sendWhatsApp, so the link/package/chooser fallbacks apply.
     */
    public static final void shareInvoiceText(MainActivity ctx, ReceiptData d, String phone) {
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        Intrinsics.checkNotNullParameter(phone, "phone");
        Intrinsics.checkNotNullParameter(d, "d");
        StringBuilder sb = new StringBuilder();
        // A blank store name is replaced by a fixed fallback name, so the first line is never
        // empty.
        sb.append(StringsKt.isBlank(d.storeName) ? "Tamnly" : d.storeName).append('\n');
        sb.append(Intrinsics.areEqual(d.status, "DRAFT") ? "مسودة فاتورة" : "فاتورة");
        Long invoiceId = d.invoiceId;
        if (invoiceId != null) {
            sb.append(" #").append(invoiceId.longValue());
        }
        sb.append('\n');
        String customer = d.customer;
        if (!StringsKt.isBlank(customer)) {
            sb.append("العميل: ").append(customer).append('\n');
        }
        sb.append('\n');
        // Each line shows only its name and formatted quantity. Prices and discounts appear only
        // in the rendered receipt.
        for (ReceiptLine l : d.lines) {
            sb.append("• ").append(l.name).append(" × ").append(UnitNames.formatQuantity(l.quantity, l.unitName)).append('\n');
        }
        sb.append("\nالإجمالي: ").append(ArabicText.formatAmount(d.total)).append(" ج.م");
        String string = sb.toString();
        Intrinsics.checkNotNullExpressionValue(string, "toString(...)");
        sendWhatsApp(ctx, phone, string, "إرسال الإجمالي");
    }

    /**
     * Converts a JSONObject to a Bundle key by key, recursing into nested objects, and returns
     * null for null input. Keys whose values cannot be mapped are reported through t0.i_2.i and
     * left out, so the result may have fewer keys than the input.
     */
    public static final Bundle toBundle(JSONObject json) {
        if (json == null) {
            return null;
        }
        Iterator keys = json.keys();
        Bundle bundle = new Bundle();
        while (keys.hasNext()) {
            String key = (String) keys.next();
            // opt returns null only for a missing key. A JSON null is JSONObject.NULL, which
            // matches none of the types below and reaches the final branch.
            Object value = json.opt(key);
            if (value != null) {
                if (value instanceof Boolean) {
                    bundle.putBoolean(key, ((Boolean) value).booleanValue());
                } else if (value instanceof Double) {
                    bundle.putDouble(key, ((Number) value).doubleValue());
                } else if (value instanceof Integer) {
                    bundle.putInt(key, ((Number) value).intValue());
                } else if (value instanceof Long) {
                    bundle.putLong(key, ((Number) value).longValue());
                } else if (value instanceof String) {
                    bundle.putString(key, (String) value);
                } else if (value instanceof JSONArray) {
                    JSONArray array = (JSONArray) value;
                    // An empty array adds nothing under its key.
                    if (array.length() != 0) {
                        int length = array.length();
                        Object first = null;
                        int i = 0;
                        // The element type of the whole array is chosen by its first non-null
                        // element. Example: [null, 3, "x"] is treated as a number array.
                        while (first == null && i < length) {
                            first = array.isNull(i) ? null : array.opt(i);
                            i++;
                        }
                        // An array that holds only nulls is reported and its key is left out.
                        if (first == null) {
                            t0.i_2.i("Expected JSONArray with at least 1 non-null element for key:" + key);
                        } else if (first instanceof JSONObject) {
                            Bundle[] bundles = new Bundle[length];
                            for (int i2 = 0; i2 < length; i2++) {
                                bundles[i2] = array.isNull(i2) ? null : toBundle(array.optJSONObject(i2));
                            }
                            bundle.putParcelableArray(key, bundles);
                        } else if (first instanceof Number) {
                            // Every number array becomes a double[], whatever the element type.
                            // Elements that are not numbers, or are null, become NaN through
                            // optDouble.
                            double[] doubles = new double[array.length()];
                            for (int i3 = 0; i3 < length; i3++) {
                                doubles[i3] = array.optDouble(i3);
                            }
                            bundle.putDoubleArray(key, doubles);
                        } else if (first instanceof CharSequence) {
                            String[] strings = new String[length];
                            for (int i4 = 0; i4 < length; i4++) {
                                // Null entries stay null in the String[]. Other entries of another
                                // type are converted with optString.
                                strings[i4] = array.isNull(i4) ? null : array.optString(i4);
                            }
                            bundle.putStringArray(key, strings);
                        } else if (first instanceof Boolean) {
                            boolean[] booleans = new boolean[length];
                            for (int i5 = 0; i5 < length; i5++) {
                                // optBoolean yields false for null entries and for entries that
                                // are not booleans.
                                booleans[i5] = array.optBoolean(i5);
                            }
                            bundle.putBooleanArray(key, booleans);
                        } else {
                            String className = first.getClass().getCanonicalName();
                            t0.i_2.i("JSONArray with unsupported type " + className + " for key:" + key);
                        }
                    }
                } else if (value instanceof JSONObject) {
                    // A nested object becomes a nested Bundle through recursion, with no depth
                    // limit.
                    bundle.putBundle(key, toBundle((JSONObject) value));
                } else {
                    t0.i_2.i("Unsupported type for key:" + key);
                }
            }
        }
        return bundle;
    }

    /**
     * Asks Resources for the package that owns a fixed resource id. When that id is not found, it
     * falls back to the app's own package name.
     */
    public static final String getResourcePackage(Context context) {
        try {
            return context.getResources().getResourcePackageName(2131427339);
        } catch (Resources.NotFoundException e) {
            return context.getPackageName();
        }
    }

    /**
     * Rejects a field whose declared size is not exactly expectedSize by throwing A.c with the
     * size in decimal and hex. Fixed-width readers call it before reading, so a mismatch never
     * reads wrong bytes.
     */
    public static final void enforceFieldSize(Parcel parcel, int header, int expectedSize) {
        int actualSize = readFieldSize(parcel, header);
        if (actualSize != expectedSize) {
            String hex = Integer.toHexString(actualSize);
            throw new A.c("Expected size " + expectedSize + " got " + actualSize + " (0x" + hex + ")", parcel);
        }
    }

    /**
     * Appends to the given list when one is passed, otherwise to a new ArrayList, and returns that
     * list. A null array leaves the list as it was. getString throws JSONException on a JSON null
     * element, and elements added before it stay in the list.
     */
    public static final List jsonArrayToStringList(JSONArray array, ArrayList arrayList) throws JSONException {
        List list = arrayList == null ? new ArrayList() : arrayList;
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                list.add(array.getString(i));
            }
        }
        return list;
    }

    /**
     * Reads one JSON array of scalars into a list. nextString also accepts numbers in their text
     * form, but a nested array, object, boolean or null throws.
     */
    public static final ArrayList readStringList(JsonReader jsonReader) throws IOException {
        ArrayList arrayList = new ArrayList();
        jsonReader.beginArray();
        while (jsonReader.hasNext()) {
            arrayList.add(jsonReader.nextString());
        }
        jsonReader.endArray();
        return arrayList;
    }

    /**
     * Recursively mirrors a streamed JSON array into a JSONArray. A JSON null token is not handled
     * and throws IllegalStateException.
     */
    public static final JSONArray readJsonArray(JsonReader jsonReader) throws IOException, JSONException {
        JSONArray array = new JSONArray();
        jsonReader.beginArray();
        while (jsonReader.hasNext()) {
            JsonToken jsonToken = jsonReader.peek();
            if (JsonToken.BEGIN_ARRAY.equals(jsonToken)) {
                array.put(readJsonArray(jsonReader));
            } else if (JsonToken.BEGIN_OBJECT.equals(jsonToken)) {
                array.put(readJsonObject(jsonReader));
            } else if (JsonToken.BOOLEAN.equals(jsonToken)) {
                array.put(jsonReader.nextBoolean());
            } else if (JsonToken.NUMBER.equals(jsonToken)) {
                // Every number is read as a double, so 3 comes back as 3.0 and large longs can
                // lose precision.
                array.put(jsonReader.nextDouble());
            } else {
                if (!JsonToken.STRING.equals(jsonToken)) {
                    throw new IllegalStateException("unexpected json token: " + jsonToken);
                }
                array.put(jsonReader.nextString());
            }
        }
        jsonReader.endArray();
        return array;
    }

    /**
     * getJSONObject throws when the key is missing or holds something other than an object. In
     * either case a fresh empty object is stored under the key, replacing the old value, and
     * returned.
     */
    public static final JSONObject getOrCreateObject(String key, JSONObject json) throws JSONException {
        try {
            return json.getJSONObject(key);
        } catch (JSONException e) {
            JSONObject created = new JSONObject();
            json.put(key, created);
            return created;
        }
    }

    /**
     * Object counterpart of readJsonArray, with the same rules: numbers become doubles, nested
     * values recurse, and a null token throws. A name that repeats overwrites the earlier value.
     */
    public static final JSONObject readJsonObject(JsonReader jsonReader) throws IOException, JSONException {
        JSONObject json = new JSONObject();
        jsonReader.beginObject();
        while (jsonReader.hasNext()) {
            String name = jsonReader.nextName();
            JsonToken jsonToken = jsonReader.peek();
            if (JsonToken.BEGIN_ARRAY.equals(jsonToken)) {
                json.put(name, readJsonArray(jsonReader));
            } else if (JsonToken.BEGIN_OBJECT.equals(jsonToken)) {
                json.put(name, readJsonObject(jsonReader));
            } else if (JsonToken.BOOLEAN.equals(jsonToken)) {
                json.put(name, jsonReader.nextBoolean());
            } else if (JsonToken.NUMBER.equals(jsonToken)) {
                json.put(name, jsonReader.nextDouble());
            } else {
                if (!JsonToken.STRING.equals(jsonToken)) {
                    throw new IllegalStateException("unexpected json token: " + jsonToken);
                }
                json.put(name, jsonReader.nextString());
            }
        }
        jsonReader.endObject();
        return json;
    }

    /**
     * Streams a JSONArray element by element, recursing through writeJsonObject and
     * writeJsonArray. JSONObject.NULL or any other type raises "unable to write field", and that
     * error, like any JSONException here, is rethrown wrapped in an IOException.
     */
    public static final void writeJsonArray(JsonWriter jsonWriter, JSONArray array) throws IOException {
        try {
            jsonWriter.beginArray();
            for (int index = 0; index < array.length(); index++) {
                Object value = array.get(index);
                if (value instanceof String) {
                    jsonWriter.value((String) value);
                } else if (value instanceof Number) {
                    jsonWriter.value((Number) value);
                } else if (value instanceof Boolean) {
                    jsonWriter.value(((Boolean) value).booleanValue());
                } else if (value instanceof JSONObject) {
                    writeJsonObject(jsonWriter, (JSONObject) value);
                } else {
                    if (!(value instanceof JSONArray)) {
                        throw new JSONException("unable to write field: " + value);
                    }
                    writeJsonArray(jsonWriter, (JSONArray) value);
                }
            }
            jsonWriter.endArray();
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    /**
     * Overwrites the shared palette fields in ShopViewsKt, so views created after this call pick
     * up the new colors. colorPrimary and colorWhite are the same in both modes.
     */
    public static final void applyTheme(boolean dark) {
        darkTheme = dark;
        if (dark) {
            ShopViewsKt.colorSurfaceAlt = Color.rgb(9, 14, 13);
            ShopViewsKt.colorCard = Color.rgb(15, 23, 21);
            ShopViewsKt.colorText = Color.rgb(230, 238, 234);
            ShopViewsKt.colorTextMuted = Color.rgb(133, 149, 143);
            ShopViewsKt.colorBorder = Color.rgb(29, 40, 37);
            ShopViewsKt.colorPrimary = Color.rgb(18, 144, 125);
            ShopViewsKt.colorPrimaryDark = Color.rgb(95, 208, 188);
            ShopViewsKt.colorPrimarySoft = Color.rgb(18, 48, 43);
            ShopViewsKt.colorGradientStart = Color.rgb(7, 28, 25);
            ShopViewsKt.colorStroke = Color.rgb(20, 52, 46);
            ShopViewsKt.colorWarning = Color.rgb(240, 179, 90);
            ShopViewsKt.colorWarningSoft = Color.rgb(42, 33, 19);
            ShopViewsKt.colorDanger = Color.rgb(255, 138, 128);
            ShopViewsKt.colorWhite = -1;
            return;
        }
        ShopViewsKt.colorSurfaceAlt = Color.rgb(243, 246, 244);
        ShopViewsKt.colorCard = Color.rgb(251, 252, 251);
        ShopViewsKt.colorText = Color.rgb(17, 24, 22);
        ShopViewsKt.colorTextMuted = Color.rgb(103, 116, 111);
        ShopViewsKt.colorBorder = Color.rgb(223, 230, 226);
        ShopViewsKt.colorPrimary = Color.rgb(18, 144, 125);
        ShopViewsKt.colorPrimaryDark = Color.rgb(11, 110, 96);
        ShopViewsKt.colorPrimarySoft = Color.rgb(227, 242, 238);
        ShopViewsKt.colorGradientStart = Color.rgb(10, 42, 37);
        ShopViewsKt.colorStroke = Color.rgb(24, 70, 62);
        ShopViewsKt.colorWarning = Color.rgb(154, 91, 0);
        ShopViewsKt.colorWarningSoft = Color.rgb(251, 240, 217);
        ShopViewsKt.colorDanger = Color.rgb(180, 35, 26);
        ShopViewsKt.colorWhite = -1;
    }

    /**
     * Streams a JSONObject as name/value pairs in the order its key iterator gives. The rules
     * match writeJsonArray: unsupported values throw, and the JSONException is wrapped in an
     * IOException.
     */
    public static final void writeJsonObject(JsonWriter jsonWriter, JSONObject json) throws IOException {
        try {
            jsonWriter.beginObject();
            Iterator keys = json.keys();
            while (keys.hasNext()) {
                String str = (String) keys.next();
                Object value = json.get(str);
                if (value instanceof String) {
                    jsonWriter.name(str).value((String) value);
                } else if (value instanceof Number) {
                    jsonWriter.name(str).value((Number) value);
                } else if (value instanceof Boolean) {
                    jsonWriter.name(str).value(((Boolean) value).booleanValue());
                } else if (value instanceof JSONObject) {
                    writeJsonObject(jsonWriter.name(str), (JSONObject) value);
                } else {
                    if (!(value instanceof JSONArray)) {
                        throw new JSONException("unable to write field: " + value);
                    }
                    writeJsonArray(jsonWriter.name(str), (JSONArray) value);
                }
            }
            jsonWriter.endObject();
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    /**
     * Measures first, then allocates a bitmap exactly that tall, at least 300, and draws on it.
     * The width passed here must match the width used for measuring, or text wrapping and height
     * will not agree.
     */
    public static final Bitmap renderBitmap(Context ctx, ReceiptData d, int width) {
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        Intrinsics.checkNotNullParameter(d, "d");
        int measured = drawReceipt(ctx, null, width, d);
        Bitmap bmp = Bitmap.createBitmap(width, measured < 300 ? 300 : measured, Bitmap.Config.ARGB_8888);
        Intrinsics.checkNotNullExpressionValue(bmp, "createBitmap(...)");
        Canvas canvas = new Canvas(bmp);
        // A new ARGB_8888 bitmap starts fully transparent, so it is filled white first; otherwise
        // the PNG would have a see-through background.
        canvas.drawColor(-1);
        drawReceipt(ctx, canvas, width, d);
        return bmp;
    }

    /**
     * Serializes bt to a JSON string through writeValue. null input returns null, and an
     * IOException is reported through t0.i_2.g and also yields null.
     */
    public static final String toJsonString(Bt bt) {
        if (bt == null) {
            return null;
        }
        StringWriter out = new StringWriter();
        try {
            JsonWriter jsonWriter = new JsonWriter(out);
            writeValue(jsonWriter, bt);
            jsonWriter.close();
            return out.toString();
        } catch (IOException e) {
            t0.i_2.g("Error when writing JSON.", e);
            return null;
        }
    }

    /**
     * With no earlier error, a close failure is rethrown unchecked. With one, the close failure
     * goes to ExceptionsKt.addSuppressed together with `th`, and the caller rethrows `th`.
     */
    public static final void closeFinally(Closeable closeable, Throwable th) {
        if (closeable != null) {
            if (th == null) {
                try {
                    closeable.close();
                } catch (IOException e) {
                    throw sneakyThrow(e);
                }
                return;
            }
            try {
                closeable.close();
            } catch (Throwable th2) {
                ExceptionsKt.addSuppressed(th, th2);
            }
        }
    }

    /**
     * Follows nested objects through the first keys.length − 1 keys and returns whatever object is
     * reached. Example: keys {"a","b","c"} returns json.a.b. It returns null as soon as a step is
     * missing or is not an object.
     */
    public static final JSONObject optNestedObject(JSONObject json, String[] keys) {
        for (int index = 0; index < keys.length - 1; index++) {
            if (json == null) {
                return null;
            }
            json = json.optJSONObject(keys[index]);
        }
        return json;
    }

    /**
     * If either value is NaN, the comparison is false and a is returned.
     */
    public static final float maxFloat(float a, float b) {
        return a < b ? b : a;
    }

    /**
     * Writes any supported value recursively. Maps are written as objects, lists as arrays, and bt
     * as its d object. null and any unsupported type are written as JSON null instead of throwing.
     */
    public static final void writeValue(JsonWriter jsonWriter, Object obj) throws IOException {
        if (obj == null) {
            jsonWriter.nullValue();
            return;
        }
        if (obj instanceof Number) {
            jsonWriter.value((Number) obj);
            return;
        }
        if (obj instanceof Boolean) {
            jsonWriter.value(((Boolean) obj).booleanValue());
            return;
        }
        if (obj instanceof String) {
            jsonWriter.value((String) obj);
            return;
        }
        if (obj instanceof Bt) {
            writeJsonObject(jsonWriter, ((Bt) obj).d);
            return;
        }
        if (obj instanceof Map) {
            jsonWriter.beginObject();
            // Entries whose key is not a String are skipped silently, so a map keyed by numbers is
            // written as an empty object.
            for (Map.Entry entry : (Set<Map.Entry>) ((Map) obj).entrySet()) {
                Object key = entry.getKey();
                if (key instanceof String) {
                    Object value = entry.getValue();
                    writeValue(jsonWriter.name((String) key), value);
                }
            }
            jsonWriter.endObject();
            return;
        }
        if (obj instanceof List) {
            jsonWriter.beginArray();
            Iterator it = ((List) obj).iterator();
            while (it.hasNext()) {
                writeValue(jsonWriter, it.next());
            }
            jsonWriter.endArray();
            return;
        }
        jsonWriter.nullValue();
    }

    public static final long maxLong(long a, long b) {
        return a < b ? b : a;
    }

    /**
     * Clamps to the range 0 to maximumValue and throws when the maximum is negative. Example: (−2,
     * 10) gives 0, (15, 10) gives 10, and (7, 10) stays 7.
     */
    public static final double coerceInDouble(double value, double maximumValue) {
        if (0.0d > maximumValue) {
            throw new IllegalArgumentException("Cannot coerce value to an empty range: maximum " + maximumValue + " is less than minimum 0.0.");
        }
        return value < 0.0d ? 0.0d : value > maximumValue ? maximumValue : value;
    }

    /**
     * Clamps to the range minimumValue to 1 and throws when the minimum is above 1. Example: (1.4,
     * 0.2) gives 1.0, and (0.1, 0.2) gives 0.2.
     */
    public static final float coerceInFraction(float value, float minimumValue) {
        if (minimumValue > 1.0f) {
            throw new IllegalArgumentException("Cannot coerce value to an empty range: maximum 1.0 is less than minimum " + minimumValue + '.');
        }
        return value < minimumValue ? minimumValue : value > 1.0f ? 1.0f : value;
    }

    /**
     * Same contract as coerceInDouble for ints. Example: (−5, 3) gives 0 and (9, 3) gives 3, while
     * a negative maximum throws.
     */
    public static final int coerceInInt(int value, int maximumValue) {
        if (maximumValue >= 0) {
            return value < 0 ? 0 : value > maximumValue ? maximumValue : value;
        }
        throw new IllegalArgumentException("Cannot coerce value to an empty range: maximum " + maximumValue + " is less than minimum 0.");
    }

    /**
     * Long version of coerceInInt, with the same zero minimum and the same error for a negative
     * maximum.
     */
    public static final long coerceInLong(long value, long maximumValue) {
        if (0 <= maximumValue) {
            return value < 0 ? 0 : value > maximumValue ? maximumValue : value;
        }
        throw new IllegalArgumentException("Cannot coerce value to an empty range: maximum " + maximumValue + " is less than minimum 0.");
    }

    /**
     * A declared size of 0 means null. Otherwise it reads a Bundle and then jumps to the declared
     * end of the field.
     */
    public static final Bundle readBundle(Parcel parcel, int header) {
        int endPosition = readFieldSize(parcel, header);
        int position = parcel.dataPosition();
        if (endPosition == 0) {
            return null;
        }
        Bundle bundle = parcel.readBundle();
        parcel.setDataPosition(position + endPosition);
        return bundle;
    }

    /**
     * Follows the same null-on-size-0 and jump-to-end rule as readBundle, for a byte array.
     */
    public static final byte[] readByteArray(Parcel parcel, int header) {
        int endPosition = readFieldSize(parcel, header);
        int position = parcel.dataPosition();
        if (endPosition == 0) {
            return null;
        }
        byte[] bytes = parcel.createByteArray();
        parcel.setDataPosition(position + endPosition);
        return bytes;
    }

    /**
     * The creator reads the object's contents. Positioning afterwards is still set by the declared
     * size, not by how much the creator consumed.
     */
    public static final Parcelable readParcelable(Parcel parcel, int header, Parcelable.Creator creator) {
        int endPosition = readFieldSize(parcel, header);
        int position = parcel.dataPosition();
        if (endPosition == 0) {
            return null;
        }
        Parcelable parcelable = (Parcelable) creator.createFromParcel(parcel);
        parcel.setDataPosition(position + endPosition);
        return parcelable;
    }

    /**
     * Size 0 returns null. Any other size reads a string, then moves to the field's end.
     */
    public static final String readString(Parcel parcel, int header) {
        int endPosition = readFieldSize(parcel, header);
        int position = parcel.dataPosition();
        if (endPosition == 0) {
            return null;
        }
        String string = parcel.readString();
        parcel.setDataPosition(position + endPosition);
        return string;
    }

    /**
     * Same size-prefixed pattern, producing a String array, or null when the size is 0.
     */
    public static final String[] readStringArray(Parcel parcel, int header) {
        int endPosition = readFieldSize(parcel, header);
        int position = parcel.dataPosition();
        if (endPosition == 0) {
            return null;
        }
        String[] strings = parcel.createStringArray();
        parcel.setDataPosition(position + endPosition);
        return strings;
    }

    /**
     * Same size-prefixed pattern, producing an ArrayList of strings, or null when the size is 0.
     */
    public static final ArrayList readStringArrayList(Parcel parcel, int header) {
        int endPosition = readFieldSize(parcel, header);
        int position = parcel.dataPosition();
        if (endPosition == 0) {
            return null;
        }
        ArrayList strings = parcel.createStringArrayList();
        parcel.setDataPosition(position + endPosition);
        return strings;
    }

    /**
     * Reads a typed array with the given creator. It returns null when the size is 0 and moves to
     * the declared end afterwards.
     */
    public static final Object[] readTypedArray(Parcel parcel, int header, Parcelable.Creator creator) {
        int endPosition = readFieldSize(parcel, header);
        int position = parcel.dataPosition();
        if (endPosition == 0) {
            return null;
        }
        Object[] items = parcel.createTypedArray(creator);
        parcel.setDataPosition(position + endPosition);
        return items;
    }

    /**
     * Lays out the whole receipt from the top down and returns the final y. Each drawing helper
     * advances y whether or not canvas is null, so a null canvas measures exactly the height the
     * real pass will use. The margins are 28 on each side, which gives contentW = width − 56, or
     * 520 at width 576.
     */
    public static final int drawReceipt(Context ctx, Canvas canvas, int width, ReceiptData d) {
        int contentW = width - 56;
        // One IntRef cursor is passed to every helper, and each helper moves it forward by the
        // height of what it laid out.
        final kotlin.jvm.internal.Ref.IntRef y = new kotlin.jvm.internal.Ref.IntRef();
        y.element = 34;
        Bitmap storeLogo = null;
        String logoData = d.logo;
        if (!StringsKt.isBlank(logoData)) {
            try {
                // A bad Base64 logo is ignored and the placeholder circle is used. The same
                // happens when decodeByteArray returns null for undecodable bytes.
                byte[] bytes = Base64.decode(logoData, Base64.DEFAULT);
                storeLogo = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            } catch (Exception e) {
            }
        }
        final float maxLogoSize = 132;
        if (storeLogo != null) {
            // Shrinks the logo to fit within a 132 × 132 box and never enlarges it. Example: a 264
            // × 132 logo scales by 0.5 to 132 × 66, and y then advances by 66 + 18 = 84.
            float scale = Math.min(maxLogoSize / storeLogo.getWidth(), 1.0f);
            float scale2 = Math.min(scale, maxLogoSize / storeLogo.getHeight());
            int logoW = MathKt.roundToInt(storeLogo.getWidth() * scale2);
            int logoH = MathKt.roundToInt(storeLogo.getHeight() * scale2);
            if (canvas != null) {
                float left = (width - logoW) / 2.0f;
                int top = y.element;
                canvas.drawBitmap(storeLogo, null, new RectF(left, top, left + logoW, top + logoH), (Paint) null);
            }
            y.element += logoH + 18;
        } else {
            // Without a logo, a primary-colored circle of radius 38 is drawn with the store's
            // first letter in white. The fixed advance of 94 covers the 76-unit circle plus an
            // 18-unit gap.
            if (canvas != null) {
                Paint paint = new Paint(1);
                paint.setColor(ShopViewsKt.colorPrimary);
                float centerX = width / 2.0f;
                float centerY = y.element + 38.0f;
                canvas.drawCircle(centerX, centerY, 38.0f, paint);
                Paint paint2 = createPaint(ctx, 40.0f, true, Paint.Align.CENTER, -1);
                String initial = d.storeName;
                if (StringsKt.isBlank(initial)) {
                    initial = "T";
                }
                // When the store name is blank, the letter "T" is used instead.
                canvas.drawText(StringsKt.take(StringsKt.trim(initial).toString(), 1), centerX, centerY + 14, paint2);
            }
            y.element += 94;
        }
        // The store name line is laid out even when the name is blank, so the spacing is the same
        // in every case.
        drawWrappedText(contentW, canvas, width, y, ctx, d.storeName, 40.0f, true, Paint.Align.CENTER, -16777216);
        if (!StringsKt.isBlank(d.storePhone)) {
            drawWrappedText(contentW, canvas, width, y, ctx, d.storePhone, 26.0f, false, Paint.Align.CENTER, -12303292);
        }
        y.element += 6;
        String invoiceHead = (Intrinsics.areEqual(d.status, "DRAFT") ? "مسودة فاتورة" : "فاتورة") + (d.invoiceId != null ? " #" + d.invoiceId.longValue() : "");
        drawWrappedText(contentW, canvas, width, y, ctx, invoiceHead, 29.0f, true, Paint.Align.CENTER, -16777216);
        // Locale.US keeps Western digits in the date. wrapBidi keeps the date from being reordered
        // inside right-to-left text.
        String dateStr = new SimpleDateFormat("dd/MM/yyyy  HH:mm", Locale.US).format(new Date(d.date));
        Intrinsics.checkNotNullExpressionValue(dateStr, "format(...)");
        drawWrappedText(contentW, canvas, width, y, ctx, wrapBidi(dateStr), 23.0f, false, Paint.Align.CENTER, -12303292);
        y.element += 4;
        drawDivider(canvas, y, width);
        String customer = d.customer;
        if (!StringsKt.isBlank(customer)) {
            drawWrappedText(contentW, canvas, width, y, ctx, "العميل: " + customer, 28.0f, true, Paint.Align.RIGHT, -16777216);
        }
        String customerPhone = d.customerPhone;
        if (!StringsKt.isBlank(customerPhone)) {
            drawWrappedText(contentW, canvas, width, y, ctx, "تليفون: " + customerPhone, 25.0f, false, Paint.Align.RIGHT, -12303292);
        }
        // The extra 8-unit gap is added only when at least one customer line was drawn.
        if (!StringsKt.isBlank(customer) || !StringsKt.isBlank(customerPhone)) {
            y.element += 8;
        }
        drawDivider(canvas, y, width);
        // Column headings sit at the right and left margins. The fixed advance of 40 happens in
        // both passes, so only the drawing depends on canvas.
        if (canvas != null) {
            Paint paint3 = createPaint(ctx, 22.0f, true, Paint.Align.RIGHT, -12303292);
            canvas.drawText("الصنف", width - 28, y.element + 22.0f, paint3);
            Paint paint4 = createPaint(ctx, 22.0f, true, Paint.Align.LEFT, -12303292);
            canvas.drawText("الإجمالي", 28, y.element + 22.0f, paint4);
        }
        y.element += 40;
        for (final ReceiptLine l : d.lines) {
            drawWrappedText(contentW, canvas, width, y, ctx, l.name, 28.0f, true, Paint.Align.RIGHT, -16777216);
            drawWrappedText(contentW, canvas, width, y, ctx, wrapBidi(UnitNames.formatQuantity(l.quantity, l.unitName) + " × " + ArabicText.formatAmount(l.unit) + "  =  " + ArabicText.formatAmount(l.total) + " ج.م"), 24.0f, false, Paint.Align.RIGHT, -12303292);
            double lineDiscount = l.discount;
            if (lineDiscount > 0.0d) {
                // The discount amount is the undiscounted price minus the line total. Example:
                // unit 1500, quantity 2 and total 2700 show 3000 − 2700 = 300.
                drawWrappedText(contentW, canvas, width, y, ctx, "خصم " + ArabicText.formatNumber(l.discount) + "%  (−" + ArabicText.formatAmount(MathKt.roundToLong(l.unit * l.quantity) - l.total) + " ج.م)", 23.0f, false, Paint.Align.RIGHT, -12303292);
            }
            y.element += 12;
        }
        drawDivider(canvas, y, width);
        long gross = d.gross;
        long itemsDiscount = d.discount;
        // The gross and item-discount rows appear only when there is an item discount. In that
        // case the subtotal row is relabeled as the amount after item discounts.
        if (itemsDiscount > 0) {
            drawTotalRow$default(contentW, canvas, width, y, ctx, "المجموع", ArabicText.formatAmount(gross) + " ج.م", false, 768);
            drawTotalRow$default(contentW, canvas, width, y, ctx, "خصم الأصناف", "− " + ArabicText.formatAmount(itemsDiscount) + " ج.م", false, 768);
        }
        // A mask of 512 keeps bold set to true. The other rows pass 768, which has bit 0x100 set,
        // so they are drawn in regular weight.
        drawTotalRow$default(contentW, canvas, width, y, ctx, itemsDiscount > 0 ? "بعد خصم الأصناف" : "المجموع", ArabicText.formatAmount(d.subtotal) + " ج.م", true, 512);
        long overallDiscount = d.overallDiscount;
        if (overallDiscount > 0) {
            drawTotalRow$default(contentW, canvas, width, y, ctx, "خصم إجمالي " + ArabicText.formatNumber(d.overallRate) + "%", "− " + ArabicText.formatAmount(overallDiscount) + " ج.م", false, 768);
            drawTotalRow$default(contentW, canvas, width, y, ctx, "بعد الخصم الإجمالي", ArabicText.formatAmount(d.netAfterOverall) + " ج.م", true, 512);
        }
        long vat = d.vat;
        if (vat > 0) {
            drawTotalRow$default(contentW, canvas, width, y, ctx, "ضريبة القيمة المضافة " + ArabicText.formatNumber(d.vatRate) + "%", ArabicText.formatAmount(vat) + " ج.م", false, 768);
        }
        long service = d.service;
        if (service > 0) {
            drawTotalRow$default(contentW, canvas, width, y, ctx, "خدمة " + ArabicText.formatNumber(d.serviceRate) + "%", ArabicText.formatAmount(service) + " ج.م", false, 768);
        }
        y.element += 6;
        drawDivider(canvas, y, width);
        // The grand total uses size 36, which is larger than the 28 of the other total rows, and
        // is drawn in bold.
        drawRow(contentW, canvas, width, y, ctx, "الإجمالي", ArabicText.formatAmount(d.total) + " ج.م", true, 36.0f);
        y.element += 18;
        drawWrappedText(contentW, canvas, width, y, ctx, "شكراً لتعاملكم", 26.0f, true, Paint.Align.CENTER, -16777216);
        drawWrappedText(contentW, canvas, width, y, ctx, "Tamnly", 20.0f, false, Paint.Align.CENTER, -7829368);
        y.element += 26;
        // The final cursor, which includes the 26-unit bottom margin, is the height callers use
        // for the bitmap or page.
        return y.element;
    }

    /**
     * Draws the label at the right margin and the value at the left margin on one line. Only the
     * label is shortened, to 62% of contentW (322.4 at contentW 520), so a long label cannot run
     * into the value.
     */
    public static final void drawRow(int contentW, Canvas canvas, int width, kotlin.jvm.internal.Ref.IntRef y, Context ctx, String label, String value, boolean bold, float size) {
        Paint lbl = createPaint(ctx, size, bold, Paint.Align.RIGHT, -16777216);
        Paint val = createPaint(ctx, size, bold, Paint.Align.LEFT, -16777216);
        String safeLabel = TextUtils.ellipsize(label, new TextPaint(lbl), contentW * 0.62f, TextUtils.TruncateAt.END).toString();
        if (canvas != null) {
            canvas.drawText(safeLabel, width - 28, y.element + size, lbl);
            // The value is wrapped as a left-to-right run, so amounts with signs and currency keep
            // their order under right-to-left text.
            canvas.drawText(wrapBidi(value), 28, y.element + size, val);
        }
        // Rows advance by 1.42 × size, a bit more than drawWrappedText: 28 → 39.76 and 36 → 51.12
        // before MathKt.roundToInt.
        y.element += MathKt.roundToInt(size * 1.42f);
    }

    /**
     * Always uses size 28 and lets the mask override bold. Example: mask 768 turns bold off, while
     * mask 512 keeps whatever bold value was passed.
     */
    public static void drawTotalRow$default(int contentW, Canvas canvas, int width, kotlin.jvm.internal.Ref.IntRef y, Context ctx, String label, String value, boolean bold, int mask) {
        // البت 0x100 في mask يلغي الخط العريض
        if ((mask & 256) != 0) {
            bold = false;
        }
        drawRow(contentW, canvas, width, y, ctx, label, value, bold, 28.0f);
    }

    /**
     * Draws a black 2-unit line between the side margins at the current y, then moves down by 18
     * in both passes.
     */
    public static final void drawDivider(Canvas canvas, kotlin.jvm.internal.Ref.IntRef y, int width) {
        if (canvas != null) {
            Paint p = new Paint();
            p.setColor(-16777216);
            p.setStrokeWidth(2.0f);
            canvas.drawLine(28, y.element, width - 28, y.element, p);
        }
        y.element += 18;
    }

    /**
     * Draws a single line and never wraps. Text wider than contentW is cut and ends with an
     * ellipsis, and the same cut is applied during measuring, so the height does not depend on
     * text length.
     */
    public static final void drawWrappedText(int contentW, Canvas canvas, int width, kotlin.jvm.internal.Ref.IntRef y, Context ctx, String text, float size, boolean bold, Paint.Align align, int color) {
        Paint p = createPaint(ctx, size, bold, align, color);
        String safe = TextUtils.ellipsize(text, new TextPaint(p), contentW, TextUtils.TruncateAt.END).toString();
        if (canvas != null) {
            // LEFT and any other alignment start at the left margin of 28. RIGHT anchors at width
            // − 28 and CENTER at the middle.
            float x = 28;
            switch (align) {
                case RIGHT:
                    x = width - 28;
                    break;
                case CENTER:
                    x = width / 2.0f;
                    break;
            }
            canvas.drawText(safe, x, y.element + p.getTextSize(), p);
        }
        // Line advance is 1.38 × size, e.g. 28 → 38.64 before MathKt.roundToInt. The text baseline is
        // placed at y.i + size.
        y.element += MathKt.roundToInt(size * 1.38f);
    }

    /**
     * Surrounds s with the Unicode LEFT-TO-RIGHT EMBEDDING and POP DIRECTIONAL FORMATTING marks.
     * Numbers, dates and symbols then stay in left-to-right order inside Arabic lines.
     */
    public static final String wrapBidi(String s) {
        return "\u202a" + s + "\u202c";
    }

    /**
     * Builds an anti-aliased paint with the cached font for the requested weight. Typeface.DEFAULT
     * is used when the asset could not be loaded, so drawing never lacks a typeface.
     */
    public static final Paint createPaint(Context ctx, float size, boolean bold, Paint.Align align, int color) {
        Paint p = new Paint(1);
        p.setTextSize(size);
        Typeface typeface = getFont(ctx, bold);
        if (typeface == null) {
            typeface = Typeface.DEFAULT;
            Intrinsics.checkNotNullExpressionValue(typeface, "DEFAULT");
        }
        p.setTypeface(typeface);
        p.setTextAlign(align);
        p.setColor(color);
        return p;
    }

    /**
     * Requires the read position to be exactly at end. Stopping short also throws A.c, not only
     * reading past end.
     */
    public static final void enforceDataEnd(Parcel parcel, int end) {
        if (parcel.dataPosition() != end) {
            throw new A.c("Overread allowed size end=" + end, parcel);
        }
    }

    /**
     * Caches each weight separately in the volatile fields. Two threads may both load the font on
     * first use; the last write wins, which leaves a valid cached value.
     */
    public static final Typeface getFont(Context ctx, boolean bold) {
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        if (bold) {
            Typeface tf = boldFont;
            if (tf == null) {
                Typeface loadFont = loadFont(ctx, "PlexArabic-SemiBold.ttf");
                boldFont = loadFont;
                return loadFont;
            }
            return tf;
        }
        Typeface tf2 = regularFont;
        if (tf2 == null) {
            Typeface loadFont2 = loadFont(ctx, "PlexArabic-Regular.ttf");
            regularFont = loadFont2;
            return loadFont2;
        }
        return tf2;
    }

    /**
     * Returns the Class from kClass unchanged unless it is primitive. Primitives map to their
     * wrapper classes, for example int to Integer.class and void to Void.class.
     */
    public static final Class javaWrapperClass(C1.a_2 kClass) {
        Intrinsics.checkNotNullParameter(kClass, "<this>");
        Class jClass = ((x1.a_2) kClass).a();
        if (!jClass.isPrimitive()) {
            return jClass;
        }
        String name = jClass.getName();
        switch (name) {
            case "boolean":
                return Boolean.class;
            case "byte":
                return Byte.class;
            case "char":
                return Character.class;
            case "double":
                return Double.class;
            case "float":
                return Float.class;
            case "int":
                return Integer.class;
            case "long":
                return Long.class;
            case "short":
                return Short.class;
            case "void":
                return Void.class;
            default:
                return jClass;
        }
    }

    // يرمي الاستثناء المتحقق كما هو من غير ما يتعلن في توقيع الدالة
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original checked exception propagates
        // unchanged. The declared RuntimeException return type lets callers write "throw
        // sneakyThrow(e)" so the compiler sees the path end.
        throw (T) thrown;
    }
}
