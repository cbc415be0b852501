// Stand-in for androidx.core's key-event compat state (renamed).
package app.view;

public final class KeyEventCompat {
    public static int mode;
}
