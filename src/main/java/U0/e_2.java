package U0;

import java.util.regex.Matcher;

/**
 * A small holder merged under one shortened name: kotlin.text.MatchResult (j = the matcher,
 * k = the input; k() = value, h() = groupValues) and, made with (kind, flag), a plain pair of
 * fields j and k that the billing code fills.
 */
public final class e_2 {
    public final int i;
    public Object j;
    public Object k;

    public e_2(int kind, boolean flag) {
        this.i = kind;
    }

    public e_2(Matcher matcher, CharSequence input) {
        this.i = 0;
        this.j = matcher;
        this.k = input;
    }

    /** groupValues */
    public final E1.d h() {
        return new E1.d((Matcher) j);
    }

    /** value: the matched text */
    public final String k() {
        return ((Matcher) j).group();
    }
}
