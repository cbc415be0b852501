package core;

/** kotlin.Pair as these files name it. */
public final class Pair2 extends l1.a_2 {
    public Pair2(Object first, Object second) {
        super(first, second);
    }
}
