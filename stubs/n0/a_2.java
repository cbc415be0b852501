// Stand-in for outside code: the listener type of a Google Play services task result that
// app.ui2.ResultListener.onResult receives and ignores. Nothing in the app calls its members.
package n0;

public interface a_2 {
}
