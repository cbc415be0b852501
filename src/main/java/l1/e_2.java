package l1;

/** kotlin.Triple under its shortened name (i, j, k = first, second, third). */
public class e_2 extends app.tuples.Triple {
    public final Object i;
    public final Object j;
    public final Object k;

    public e_2(Object first, Object second, Object third) {
        super(first, second, third);
        this.i = first;
        this.j = second;
        this.k = third;
    }
}
