package l1;

/** kotlin.Unit under its shortened name: the one value c (= INSTANCE) that Unit-returning code returns. */
public final class f_2 {
    public static final f_2 c = new f_2();

    private f_2() {
    }

    @Override
    public String toString() {
        return "kotlin.Unit";
    }
}
