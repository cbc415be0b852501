package model;

/** kotlin.Pair as these files name it. */
public final class ValuePair extends l1.a_2 {
    public ValuePair(Object first, Object second) {
        super(first, second);
    }
}
