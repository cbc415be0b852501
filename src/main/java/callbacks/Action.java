package callbacks;

/** kotlin.jvm.functions.Function0 as these files name it. */
public interface Action extends kotlin.jvm.functions.Function0 {
}
