// Stand-in for Google's datatransport TransportScheduleCallback (renamed); only the type is used.
package transport;

public interface AckCallback {
}
