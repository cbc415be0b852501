// Stand-in for Google Play Services' client API (ConnectionCallbacks, renamed); only the type is used.
package app.client;

public interface ConnectionCallbacks {
}
