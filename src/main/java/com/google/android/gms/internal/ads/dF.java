package com.google.android.gms.internal.ads;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * The app's own outlined helpers that the shrinker filed under this name: hash steps of the value
 * classes, string concatenations and LinearLayout makers. Nothing of the ads library.
 */
public final class dF {
    private dF() {
    }

    /** One hash step over a double: (hash + Double.hashCode(value)) * multiplier. */
    public static int a(double value, int hash, int multiplier) {
        return (hash + Double.hashCode(value)) * multiplier;
    }

    /** One hash step over an object: (hash + its hash, 0 for null) * multiplier. */
    public static int c(int hash, int multiplier, Object value) {
        return (hash + (value == null ? 0 : value.hashCode())) * multiplier;
    }

    /** One hash step over a long: (hash + Long.hashCode(value)) * multiplier. */
    public static int d(long value, int hash, int multiplier) {
        return (hash + Long.hashCode(value)) * multiplier;
    }

    /** A LinearLayout with the given orientation and gravity. */
    public static LinearLayout f(int orientation, int gravity, Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(orientation);
        layout.setGravity(gravity);
        return layout;
    }

    /** A LinearLayout with the given orientation. */
    public static LinearLayout g(Context context, int orientation) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(orientation);
        return layout;
    }

    public static String h(Object a, Object b) {
        return String.valueOf(a) + b;
    }

    public static String i(Object a, Object b, Object c) {
        return String.valueOf(a) + b + c;
    }

    public static String j(StringBuilder sb, Object a, String b) {
        sb.append(a);
        sb.append(b);
        return sb.toString();
    }

    public static String o(String a, Object b) {
        return a + b;
    }
}
