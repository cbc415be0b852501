/*
 * Tabular value of header names and rows, each row a list of cell strings. equals and hashCode
 * compare both lists by content, with the row hash added to 31 times the header hash; neither list
 * may be null for hashCode.
 */
package app.ui2;

import java.util.ArrayList;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;

public final class SheetData {
    public final List<String> headers;
    public final List<List<String>> rows;

    public SheetData(ArrayList<String> headers, ArrayList<List<String>> rows) {
        this.headers = headers;
        this.rows = rows;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SheetData)) {
            return false;
        }
        SheetData sheetData = (SheetData) obj;
        return Intrinsics.areEqual(this.headers, sheetData.headers) && Intrinsics.areEqual(this.rows, sheetData.rows);
    }

    public int hashCode() {
        return this.rows.hashCode() + (this.headers.hashCode() * 31);
    }

    public String toString() {
        return "SheetData(headers=" + this.headers + ", rows=" + this.rows + ")";
    }
}
