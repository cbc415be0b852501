package model;

/** kotlin.Pair as these files name it. */
public final class ValuePair extends app.model.Pair2 {
    public ValuePair(Object first, Object second) {
        super(first, second);
    }
}
