package lang;

/** kotlin.Pair as these files name it. */
public final class Pair extends l1.a_2 {
    public Pair(Object first, Object second) {
        super(first, second);
    }
}
