// Stand-in for Google's datatransport Priority (shortened name); only the type is used.
package U;

public final class c {
}
