package x1;

/** kotlin.jvm.internal.Lambda as these files name it. */
public abstract class Lambda extends kotlin.jvm.internal.Lambda {
    public Lambda(int arity) {
        super(arity);
    }
}
