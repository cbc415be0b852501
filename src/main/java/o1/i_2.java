package o1;

import kotlin.jvm.functions.Function2;

/** kotlin.coroutines.CoroutineContext under its shortened name (d = fold). */
public interface i_2 {
    Object d(Object initial, Function2 operation);
}
