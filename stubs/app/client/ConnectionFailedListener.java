// Stand-in for Google Play Services' client API (ConnectionFailedListener, renamed); only the type is used.
package app.client;

public interface ConnectionFailedListener {
}
