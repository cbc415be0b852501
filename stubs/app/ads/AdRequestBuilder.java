// Stand-in for Google Mobile Ads (a request builder proxied by ReflectiveInvocationHandler); only the type is used.
package app.ads;

public class AdRequestBuilder {
}
