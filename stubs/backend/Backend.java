// Stand-in for Google's datatransport TransportBackend (renamed); only the type is used.
package backend;

public interface Backend {
}
