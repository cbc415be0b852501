// Stand-in for Google's datatransport Clock (renamed).
package app.time;

public interface Clock extends g0.Clock {
}
