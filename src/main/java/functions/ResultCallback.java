package functions;

import kotlin.jvm.functions.Function1;

/** kotlin.jvm.functions.Function1 with invoke named format in its implementers. */
public interface ResultCallback extends Function1 {
    Object format(Object value);

    @Override
    default Object invoke(Object value) {
        return format(value);
    }
}
