package functions;

/** kotlin.jvm.functions.Function0 as these files name it. */
public interface Action0 extends kotlin.jvm.functions.Function0 {
}
