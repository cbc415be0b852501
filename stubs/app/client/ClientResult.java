// Stand-in for a result type (renamed): a response code, 0 = OK (the billing result is one).
package app.client;

public class ClientResult {
    public final int code;

    public ClientResult(int code) {
        this.code = code;
    }
}
