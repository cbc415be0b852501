// Stand-in for Google's datatransport TransportBackend (renamed); only the type is used.
package app.transport.impl;

public interface Transport {
}
