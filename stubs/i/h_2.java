// Stand-in for androidx.concurrent's CallbackToFutureAdapter.Completer (shortened name): a = tag, b = future, c = cancellation future, d = attempted.
package i;

public class h_2 {
    public Object a;
    public j_2 b;
    public i_2 c;
    public boolean d;
}
