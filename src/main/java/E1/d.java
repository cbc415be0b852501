package E1;

import java.util.AbstractList;
import java.util.regex.Matcher;

/** The groupValues list of a match: group i, or "" where the group took no part. */
public final class d extends AbstractList<String> {
    private final Matcher matcher;

    public d(Matcher matcher) {
        this.matcher = matcher;
    }

    @Override
    public String get(int index) {
        String group = matcher.group(index);
        return group == null ? "" : group;
    }

    @Override
    public int size() {
        return matcher.groupCount() + 1;
    }
}
