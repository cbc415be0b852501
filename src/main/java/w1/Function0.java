package w1;

/** kotlin.jvm.functions.Function0 as these files name it. */
public interface Function0 extends kotlin.jvm.functions.Function0 {
}
