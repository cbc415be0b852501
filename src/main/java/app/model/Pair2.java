package app.model;

import java.io.Serializable;

/**
 * kotlin.Pair as the files name it. Every pair alias (l1.a_2, core.Pair2, lang.Pair, ...) extends
 * this class, so a pair made under one name can be read under another (value = second).
 */
public class Pair2 implements Serializable {
    public final Object first;
    public final Object second;
    public final Object value;

    public Pair2(Object first, Object second) {
        this.first = first;
        this.second = second;
        this.value = second;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Pair2)) {
            return false;
        }
        Pair2 pair = (Pair2) other;
        return java.util.Objects.equals(first, pair.first) && java.util.Objects.equals(second, pair.second);
    }

    @Override
    public int hashCode() {
        return (first == null ? 0 : first.hashCode()) * 31 + (second == null ? 0 : second.hashCode());
    }

    @Override
    public String toString() {
        return "(" + first + ", " + second + ")";
    }
}
