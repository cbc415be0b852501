package functions;

/** kotlin.jvm.functions.Function2 as these files name it. */
public interface Action2 extends kotlin.jvm.functions.Function2 {
}
