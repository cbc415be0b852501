/*
 * FileIo subclass with one shared instance, built in the static initializer.
 */
package app.ui2;

/** الحالة الفارغة. */
public final class Empty extends app.io.FileIo {
    public static final Empty INSTANCE;

    static {
        Empty empty = new Empty();
        INSTANCE = empty;
    }
}
