// Stand-in for Google's datatransport TransportContext (renamed): the backend name.
package transport;

public class TransportContext {
    public String backendName;
}
