package model;

/** kotlin.Triple as these files name it. */
public final class Highlight extends l1.e_2 {
    public Highlight(Object first, Object second, Object third) {
        super(first, second, third);
    }
}
