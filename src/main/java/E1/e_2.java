package E1;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** kotlin.text.Regex under its shortened name (i = the native pattern). */
public final class e_2 extends parsing.TextPattern {
    public final Pattern i;

    public e_2(String pattern) {
        this.i = Pattern.compile(pattern);
    }

    /** find(input): the first match, or null. */
    public static U0.e_2 a(e_2 regex, CharSequence input) {
        Matcher matcher = regex.i.matcher(input);
        if (!matcher.find()) {
            return null;
        }
        return new U0.e_2(matcher, input);
    }

    /** replace(input, replacement), with $1-style group references. */
    public final String b(CharSequence input, String replacement) {
        return i.matcher(input).replaceAll(replacement);
    }

    @Override
    public String toString() {
        return i.toString();
    }
}
