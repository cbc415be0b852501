// Stand-in for androidx.concurrent's CallbackToFutureAdapter.SafeFuture (shortened name): j = the delegate future.
package i;

public class j_2 {
    public final i_2 j = new i_2();
}
