// Stand-in for the string splitter bundled in Google Mobile Ads (Splitter, shortened name): m splits on the separator.
package com.google.android.gms.internal.ads;

import java.util.ArrayList;
import java.util.List;

public final class It {
    public final char separator;

    private It(char separator) {
        this.separator = separator;
    }

    public static It g(cx separator) {
        return new It(separator.c);
    }

    public List<String> m(CharSequence text) {
        List<String> parts = new ArrayList<>();
        String s = text.toString();
        int start = 0;
        for (int i = 0; i < s.length(); i++) {
            if (s.charAt(i) == separator) {
                parts.add(s.substring(start, i));
                start = i + 1;
            }
        }
        parts.add(s.substring(start));
        return parts;
    }
}
