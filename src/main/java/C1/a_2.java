package C1;

/** kotlin.reflect.KClass under its shortened name. */
public interface a_2 {
}
