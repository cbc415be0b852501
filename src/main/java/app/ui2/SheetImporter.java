/*
 * Turns uploaded spreadsheet bytes, either CSV text or an XLSX zip package, into a SheetData of
 * header names and equal-length rows of trimmed strings, wrapped in a ReadResult. parseCsv decodes
 * the text, picks a separator from the first line and splits quoted fields. parseXlsx buffers the
 * first worksheet entry and the shared-strings table, then places each cell by its column letters.
 * Both hand their raw rows to buildTable, which drops blank rows, caps the count, uses the keyword
 * lists to decide whether the first row is a header, and fits every row to the header width.
 * cellText, indexOfMatch and parsePositiveLong are static helpers for locating a column by keyword
 * and reading its cells.
 */
package app.ui2;

import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import app.util.AppUtils;
import kotlin.jvm.internal.Intrinsics;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;
import kotlin.collections.CollectionsKt;

public abstract class SheetImporter {
    // Largest number of columns a worksheet can have (last column is XFD)
    private static final int MAX_COLUMNS = 16384;

    /**
     * Keywords are matched as case-insensitive substrings, so short entries such as "qty" or "%"
     * also hit longer headers that contain them.
     */
    public static final List nameKeywords = CollectionsKt.listOf(new String[]{"اسم", "صنف", "منتج", "بيان", "name", "product", "item", "description"});
    public static final List priceKeywords = CollectionsKt.listOf(new String[]{"سعر البيع", "سعر", "بيع", "sell", "price", "retail", "unit price"});
    public static final List wholesaleKeywords = CollectionsKt.listOf(new String[]{"جملة", "جمله", "wholesale", "trade"});
    public static final List stockKeywords = CollectionsKt.listOf(new String[]{"مخزون", "كمية", "كميه", "quantity", "stock", "qty", "available"});
    public static final List discountKeywords = CollectionsKt.listOf(new String[]{"خصم", "discount", "خصم %", "%"});
    /**
     * buildTable treats the first row as a header when any cell contains any entry here. A new
     * keyword list only affects that check if it is added to this expression.
     */
    public static final ArrayList allKeywords = m1.g_2.Q(
        m1.g_2.Q(
            m1.g_2.Q(
                m1.g_2.Q(nameKeywords, priceKeywords),
                wholesaleKeywords),
            stockKeywords),
        discountKeywords);

    public static final String cellText(int idx, List row) {
        Intrinsics.checkNotNullParameter(row, "row");
        // Returns "" for any index outside the row, so an index of -1 from indexOfMatch reads as
        // an empty cell. For example, idx 3 on a 3-cell row gives "", while idx 1 gives the second
        // cell trimmed.
        return (idx < 0 || idx >= row.size()) ? "" : StringsKt.trim((String) row.get(idx)).toString();
    }

    /**
     * Returns the position in headers of the first header that contains one of the keywords,
     * ignoring case. It returns -1 when no header matches or there are no keywords. Earlier
     * headers win.
     */
    public static final int indexOfMatch(List headers, List keywords) {
        int i = 0;
        for (Object headerObj : headers) {
            String header = (String) headerObj;
            boolean any = false;
            if (!keywords.isEmpty()) {
                Iterator it = keywords.iterator();
                while (it.hasNext()) {
                    // Example: headers ["Code", "Unit Price"] with priceKeywords return 1, because
                    // "price" is found in "Unit Price" when case is ignored. Keyword order never
                    // changes the result; only header order does.
                    if (StringsKt.contains(header, (String) it.next(), true)) {
                        any = true;
                        break;
                    }
                }
            }
            if (any) {
                return i;
            }
            i++;
        }
        return -1;
    }

    public static final Long parsePositiveLong(String str) {
        Intrinsics.checkNotNullParameter(str, "value");
        String sTrimmed = StringsKt.trim(str).toString();
        if (sTrimmed.length() == 0) {
            return null;
        }
        // ArabicText.parseNumber does the parsing. A null from it, or any result of zero or below,
        // gives null, so a blank cell and a value that parses to 0 are both rejected.
        Long num = ArabicText.parseNumber(sTrimmed);
        return (num != null && num.longValue() > 0) ? num : null;
    }

    public static final ArrayList readSharedStrings(byte[] bytes) throws IOException, XmlPullParserException {
        ArrayList list = new ArrayList();
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new ByteArrayInputStream(bytes), "UTF-8");
        int eventType = parser.getEventType();
        StringBuilder builder = null;

        while (eventType != XmlPullParser.END_DOCUMENT) {
            if (eventType == XmlPullParser.START_TAG) {
                String tagName = parser.getName();
                // Each <si> starts a new buffer, and the text of every <t> inside it is appended,
                // so a string split into several runs comes out joined. A <t> outside any <si> is
                // ignored because builder is null.
                if (Intrinsics.areEqual(tagName, "si")) {
                    builder = new StringBuilder();
                } else if (Intrinsics.areEqual(tagName, "t") && builder != null) {
                    builder.append(parser.nextText());
                }
            } else if (eventType == XmlPullParser.END_TAG) {
                String tagName = parser.getName();
                if (Intrinsics.areEqual(tagName, "si")) {
                    String itemText = builder != null ? builder.toString() : null;
                    // One entry is added per <si>, even an empty one. This keeps list positions
                    // aligned with the numeric indexes that cells of type "s" refer to.
                    list.add(itemText != null ? itemText : "");
                    builder = null;
                }
            }
            eventType = parser.next();
        }
        return list;
    }

    /**
     * The bytes are decoded with Charsets.UTF_8 first. Any U+FFFD (65533, the replacement character)
     * triggers a second decoding as windows-1256. If that charset is unavailable, the first text
     * is kept. A file that really contains U+FFFD is also re-decoded.
     */
    public static final ReadResult parseCsv(byte[] bytes) {
        String text = new String(bytes, Charsets.UTF_8);
        int numReplacement = 0;
        for (char c : text.toCharArray()) {
            if (c == 65533) {
                numReplacement++;
            }
        }
        if (numReplacement > 0) {
            try {
                Charset win1256Charset = Charset.forName("windows-1256");
                Intrinsics.checkNotNullExpressionValue(win1256Charset, "forName(...)");
                text = new String(bytes, win1256Charset);
            } catch (Exception e) {
                // Fall through
            }
        }
        // Strips a leading byte-order mark so it does not stick to the first header name and
        // defeat the keyword match.
        text = StringsKt.removePrefix(text, "\ufeff");
        String firstLine = null;
        Iterator it = E1.g_2.x0(text, new String[]{"\r\n", "\n", "\r"}, false, 0).iterator();
        if (it.hasNext()) {
            Object firstLineRange = it.next();
            B1.c rng = (B1.c) firstLineRange;
            Intrinsics.checkNotNullParameter(rng, "it");
            firstLine = E1.g_2.E0(text, rng);
        }
        // With no first line, every separator count below is zero and comma is chosen.
        if (firstLine == null) {
            firstLine = "";
        }

        Iterable separators = CollectionsKt.listOf(new Character[]{Character.valueOf(','), Character.valueOf(';'), Character.valueOf('\t')});
        char sep = ',';
        char maxSep = ',';
        int maxCount = -1;
        for (Object element : separators) {
            char separator = ((Character) element).charValue();
            int count = 0;
            for (char c : firstLine.toCharArray()) {
                if (c == separator) {
                    count++;
                }
            }
            // The strict comparison means a tie keeps the earlier candidate, so comma beats
            // semicolon and semicolon beats tab. Example: "name;price;qty" has two semicolons and
            // no commas, so ';' is used.
            if (count > maxCount) {
                maxCount = count;
                maxSep = separator;
            }
        }
        sep = maxSep;

        ArrayList rows = new ArrayList();
        ArrayList currentRow = new ArrayList();
        StringBuilder sb = new StringBuilder();
        boolean inQuotes = false;
        // Single-pass state machine. Inside quotes, every character is kept in the field,
        // including separators and line breaks. Outside quotes, the separator closes a field and
        // '\n' closes both the field and the row.
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (inQuotes) {
                if (c == '"') {
                    // A doubled quote inside a quoted field yields one literal quote and skips the
                    // second one. For example, "say ""hi""" becomes say "hi".
                    if (i + 1 < text.length() && text.charAt(i + 1) == '"') {
                        sb.append('"');
                        i++;
                    } else {
                        inQuotes = false;
                    }
                } else {
                    sb.append(c);
                }
            } else if (c == '"') {
                inQuotes = true;
            } else if (c == sep) {
                currentRow.add(sb.toString());
                sb.setLength(0);
            } else if (c == '\n') {
                currentRow.add(sb.toString());
                sb.setLength(0);
                rows.add(currentRow);
                currentRow = new ArrayList();
            } else if (c != '\r') {
                sb.append(c);
            }
        }
        // Flushes a last line that has no trailing newline. After a final '\n' both buffers are
        // empty, so "a,b\n" still gives one row, not an extra empty one.
        if (sb.length() > 0 || !currentRow.isEmpty()) {
            currentRow.add(sb.toString());
            rows.add(currentRow);
        }

        return buildTable(rows);
    }

    public static final ReadResult parseXlsx(byte[] bytes) throws IOException, XmlPullParserException {
        ArrayList sharedStr = new ArrayList();
        byte[] sheetBytes = null;
        // try-with-resources closes the zip stream even when reading an entry throws.
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(bytes))) {
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                String nameWithSlash = entry.getName();
                Intrinsics.checkNotNullExpressionValue(nameWithSlash, "getName(...)");
                // strip leading '/' characters; a name made only of slashes becomes empty
                String n = "";
                // Example: "/xl/sharedStrings.xml" becomes "xl/sharedStrings.xml", so entries
                // stored with a leading slash still match.
                for (int i = 0; i < nameWithSlash.length(); i++) {
                    if (nameWithSlash.charAt(i) != '/') {
                        n = nameWithSlash.substring(i);
                        break;
                    }
                }
                if (Intrinsics.areEqual(n, "xl/sharedStrings.xml")) {
                    // If several entries carry this name, the last one read wins.
                    sharedStr = readSharedStrings(AppUtils.readAllBytes(zip));
                }
                // Only the first worksheet entry in zip order is kept, and it need not be
                // sheet1.xml. Its bytes are parsed after the loop, so the shared strings are ready
                // whichever order the two entries appear in.
                if (sheetBytes == null && StringsKt.startsWith(n, "xl/worksheets/sheet", false) && StringsKt.endsWith(n, ".xml", false)) {
                    sheetBytes = AppUtils.readAllBytes(zip);
                }
                zip.closeEntry();
            }
        }

        if (sheetBytes == null) {
            // With no worksheet, no table is built. The result carries only a message, in the same
            // form buildTable uses for its empty-file error.
            return new ReadResult(null, "ملف Excel مفيهوش ورقة بيانات", 1);
        }

        ArrayList rows = new ArrayList();
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new ByteArrayInputStream(sheetBytes), "UTF-8");
        int eventType = parser.getEventType();

        ArrayList currentRow = null;
        int colIndex = 0;
        String type = "";
        String value = "";

        while (eventType != XmlPullParser.END_DOCUMENT) {
            if (eventType == XmlPullParser.START_TAG) {
                String tagName = parser.getName();
                if (tagName != null) {
                    // The cases are String.hashCode values: 99 for "c", 116 for "t", 118 for "v",
                    // and 113114 for "row" (114*961 + 111*31 + 119). The equals checks inside
                    // guard against other names with the same hash.
                    switch (tagName.hashCode()) {
                        case 99:
                            if (tagName.equals("c")) {
                                String rStr = parser.getAttributeValue(null, "r");
                                if (rStr == null) rStr = "";
                                int idx = 0;
                                // Reads the letters of a reference in bijective base 26 until the
                                // first non-letter. "AA3" gives 1*26+1 = 27, so colIndex is 26;
                                // "B7" gives 2, so colIndex is 1. '[' and '{' are the characters
                                // just after 'Z' and 'z'.
                                for (int i = 0; i < rStr.length(); i++) {
                                    char c = rStr.charAt(i);
                                    if ('A' <= c && c < '[') idx = (idx * 26) + (c - 'A' + 1);
                                    else if ('a' <= c && c < '{') idx = (idx * 26) + (c - 'a' + 1);
                                    else break;
                                    // Stops once past the column limit, so a long run of letters
                                    // cannot overflow idx. Such a cell is later skipped when it is
                                    // stored.
                                    if (idx > MAX_COLUMNS) break;
                                }
                                colIndex = idx - 1;
                                // A cell without an r attribute, or one whose reference starts
                                // with a digit, gives idx 0 and lands in the first column.
                                if (colIndex < 0) colIndex = 0;
                                type = parser.getAttributeValue(null, "t");
                                if (type == null) type = "";
                                value = "";
                            }
                            break;
                        case 116:
                            // A <t> counts only in inline-string cells. For other cell types, the
                            // value comes from <v>.
                            if (tagName.equals("t") && Intrinsics.areEqual(type, "inlineStr")) {
                                value = parser.nextText();
                                Intrinsics.checkNotNullExpressionValue(value, "nextText(...)");
                            }
                            break;
                        case 118:
                            if (tagName.equals("v")) {
                                value = parser.nextText();
                                Intrinsics.checkNotNullExpressionValue(value, "nextText(...)");
                            }
                            break;
                        case 113114:
                            if (tagName.equals("row")) {
                                currentRow = new ArrayList();
                            }
                            break;
                    }
                }
            } else if (eventType == XmlPullParser.END_TAG) {
                String tagName = parser.getName();
                if (Intrinsics.areEqual(tagName, "c")) {
                    String cellVal = value;
                    if (Intrinsics.areEqual(type, "s")) {
                        // For shared-string cells, value holds an index: "3" yields the fourth
                        // shared string. Text that is not a number, or an index out of range,
                        // yields "".
                        Integer pos = StringsKt.toIntOrNull(StringsKt.trim(value).toString());
                        int posVal = pos != null ? pos : -1;
                        String str = (String) CollectionsKt.getOrNull(sharedStr, posVal);
                        cellVal = str != null ? str : "";
                    }
                    // A cell met outside any <row> still gets a row to go into.
                    if (currentRow == null) {
                        currentRow = new ArrayList();
                    }
                    if (colIndex < MAX_COLUMNS) {
                        // Pads with empty strings up to colIndex, so skipped empty cells keep
                        // later cells in their true column. A lone cell at C1 gives ["", "",
                        // value].
                        while (currentRow.size() <= colIndex) {
                            currentRow.add("");
                        }
                        currentRow.set(colIndex, cellVal);
                    }
                } else if (Intrinsics.areEqual(tagName, "row")) {
                    if (currentRow != null) {
                        rows.add(currentRow);
                    }
                    currentRow = null;
                }
            }
            eventType = parser.next();
        }
        return buildTable(rows);
    }

    /**
     * Rows kept are those with at least one cell for which StringsKt.isBlank is false. The error result
     * comes back when none remain.
     */
    public static final ReadResult buildTable(ArrayList raw) {
        ArrayList nonEmpty = new ArrayList();
        for (Object rowObj : raw) {
            Iterable cells = (List) rowObj;
            boolean any = false;
            if (!(cells instanceof Collection) || !((Collection) cells).isEmpty()) {
                Iterator it = cells.iterator();
                while (it.hasNext()) {
                    if (!StringsKt.isBlank((String) it.next())) {
                        any = true;
                        break;
                    }
                }
            }
            if (any) {
                nonEmpty.add(rowObj);
            }
        }
        // The cap of 5000 applies before the header row is removed, so at most 4999 body rows
        // follow a detected header.
        List rows = CollectionsKt.take(nonEmpty, 5000);
        if (rows.isEmpty()) {
            return new ReadResult(null, "الملف فاضي", 1);
        }

        List first = (List) CollectionsKt.first(rows);
        boolean hasHeader = false;
        Iterable cells = first;
        if (!(cells instanceof Collection) || !((Collection) cells).isEmpty()) {
            // The first row counts as a header when any of its trimmed cells contains any keyword,
            // ignoring case. For example, "Unit Price" matches "price", and a cell holding only
            // "%" also counts.
            for (Object element : cells) {
                String cell = StringsKt.trim((String) element).toString();
                Iterable keywords = allKeywords;
                boolean matched = false;
                if (keywords instanceof Collection && ((Collection) keywords).isEmpty()) continue;
                for (Object o : keywords) {
                    if (StringsKt.contains(cell, (String) o, true)) {
                        matched = true;
                        break;
                    }
                }
                if (matched) {
                    hasHeader = true;
                    break;
                }
            }
        }

        ArrayList headers;
        List body;
        if (hasHeader) {
            ArrayList hList = new ArrayList(CollectionsKt.collectionSizeOrDefault(first, 10));
            int i = 0;
            for (Object itemObj : first) {
                String item = (String) itemObj;
                String colName = StringsKt.trim(item).toString();
                // Blank header cells get a generated label with their 1-based position, so every
                // column keeps a name.
                if (StringsKt.isBlank(colName)) {
                    colName = "العمود " + (i + 1);
                }
                hList.add(colName);
                i++;
            }
            headers = hList;
            body = CollectionsKt.drop(rows, 1);
        } else {
            // Without a header, one generated label is made per cell of the first row, numbered
            // from 1, and that row stays in the body as data.
            Iterable range = new B1.c(0, first.size() - 1, 1);
            ArrayList hList = new ArrayList(CollectionsKt.collectionSizeOrDefault(range, 10));
            Iterator it = range.iterator();
            while (it.hasNext()) {
                hList.add("العمود " + ((Integer) it.next() + 1));
            }
            headers = hList;
            body = rows;
        }

        // The header count fixes the width. Shorter rows are padded with "", longer ones lose
        // their extra cells, and every cell is trimmed; with 3 headers, ["x"] becomes ["x", "",
        // ""].
        int cols = headers.size();
        ArrayList bodyList = new ArrayList(CollectionsKt.collectionSizeOrDefault(body, 10));
        Iterator it = body.iterator();
        while (it.hasNext()) {
            List row = (List) it.next();
            ArrayList fixed = new ArrayList(cols);
            for (int i = 0; i < cols; i++) {
                String safeRow = (i >= 0 && i <= CollectionsKt.getLastIndex(row)) ? (String) row.get(i) : "";
                fixed.add(StringsKt.trim(safeRow).toString());
            }
            bodyList.add(fixed);
        }

        return new ReadResult(new SheetData(headers, bodyList), null, 2);
    }
}
