package tuples;

/** kotlin.Pair as these files name it. */
public final class KeyValuePair extends l1.a_2 {
    public KeyValuePair(Object first, Object second) {
        super(first, second);
    }
}
