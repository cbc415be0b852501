package callbacks;

/** kotlin.jvm.functions.Function1 as these files name it. */
public interface ResultCallback extends kotlin.jvm.functions.Function1 {
}
