package model;

/** kotlin.Triple as these files name it. */
public final class Highlight extends app.tuples.Triple {
    public Highlight(Object first, Object second, Object third) {
        super(first, second, third);
    }
}
