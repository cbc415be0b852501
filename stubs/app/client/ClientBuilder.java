// Stand-in for Google Play Services' client API (ClientBuilder, renamed); only the type is used.
package app.client;

public interface ClientBuilder {
}
