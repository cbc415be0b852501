// Stand-in for Google's datatransport Clock (shortened package): a = getTime.
package g0;

public interface Clock {
    long a();
}
