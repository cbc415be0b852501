/*
 * Lookup table from Paint.Align ordinal to a small case number for switch statements: RIGHT maps
 * to 1, CENTER to 2, and LEFT stays 0.
 */
package app.ui2;

import android.graphics.Paint;

public abstract class PaintAlignSwitchMap {
    public static final int[] $SwitchMap$android$graphics$Paint$Align = new int[Paint.Align.values().length];

    static {
        try {
            $SwitchMap$android$graphics$Paint$Align[Paint.Align.RIGHT.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$android$graphics$Paint$Align[Paint.Align.CENTER.ordinal()] = 2;
        } catch (NoSuchFieldError unused2) {
        }
    }
}
