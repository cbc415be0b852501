// Stand-in for Google Mobile Ads (a future, renamed); only the type is used.
package app.async;

public class AsyncResult {
}
