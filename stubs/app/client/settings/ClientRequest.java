// Stand-in for Google Play Services' ClientSettings (renamed); only the type is used.
package app.client.settings;

public class ClientRequest {
}
