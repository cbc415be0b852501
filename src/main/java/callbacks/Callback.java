package callbacks;

/** kotlin.jvm.functions.Function0 as these files name it. */
public interface Callback extends kotlin.jvm.functions.Function0 {
}
