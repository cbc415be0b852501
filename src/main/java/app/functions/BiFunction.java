package app.functions;

import kotlin.jvm.functions.Function2;

/** kotlin.jvm.functions.Function2 with invoke named buildPanel in its implementers. */
public interface BiFunction extends Function2 {
    Object buildPanel(Object first, Object second);

    @Override
    default Object invoke(Object first, Object second) {
        return buildPanel(first, second);
    }
}
