// Stand-in for Google Play Services' client API (ClientOptions, renamed); only the type is used.
package app.client;

public interface ClientOptions {
}
