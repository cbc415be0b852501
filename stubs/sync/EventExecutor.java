// Stand-in for Google's datatransport scheduler executor (renamed); only the type is used.
package sync;

public interface EventExecutor {
}
