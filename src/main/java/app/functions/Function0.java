package app.functions;

/** kotlin.jvm.functions.Function0 with invoke named runAction in its implementers. */
public interface Function0 extends kotlin.jvm.functions.Function0 {
    Object runAction();

    @Override
    default Object invoke() {
        return runAction();
    }
}
