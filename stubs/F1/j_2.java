// Stand-in for kotlinx.coroutines' CompletedExceptionally (shortened name): a = the cause.
package F1;

public class j_2 {
    public Throwable a;
}
