// Stand-in for Google's datatransport TransportBackend (renamed): decorate an event before it is stored.
package delivery;

import transport.EventContext;

public interface TransportFactory {
    EventContext decorate(EventContext event);
}
