package l1;

/** kotlin.Pair under its shortened name (i = first, j = second); the other pair names extend it. */
public class a_2 extends app.model.Pair2 {
    public final Object i;
    public final Object j;

    public a_2(Object first, Object second) {
        super(first, second);
        this.i = first;
        this.j = second;
    }
}
