package callbacks;

/** kotlin.jvm.functions.Function2 as these files name it. */
public interface BiCallback extends kotlin.jvm.functions.Function2 {
}
