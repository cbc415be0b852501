// Stand-in for Google's datatransport SchedulerConfig.ConfigValue (shortened name): a = delta, b = maximum delay.
package app.common;

public final class c {
    public final long a;
    public final long b;

    public c(long a, long b) {
        this.a = a;
        this.b = b;
    }
}
