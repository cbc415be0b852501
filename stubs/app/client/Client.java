// Stand-in for a client type (renamed): the billing client the setup glue hands on (T.b_2 is one).
package app.client;

public interface Client {
}
