package n0;

/** The listener type that ResultListener.onResult receives. */
public interface a_2 {
}
