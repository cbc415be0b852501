// Stand-in for Google's datatransport EventInternal (renamed); only the type is used.
package transport;

public class EventContext {
}
