/*
 * Holds a clock and a map from backend keys to per-key settings, and turns them into retry delays;
 * equality, hashing and the text form all cover both fields, and the constructor rejects null for
 * either.
 */
package app.common;

import g0.Clock;

import java.util.Map;

public final class SchedulerConfig {
    public final Clock clock;
    public final Map values;

    public SchedulerConfig(Clock clock, Map values) {
        if (clock == null) {
            throw new NullPointerException("Null clock");
        }
        this.clock = clock;
        if (values == null) {
            throw new NullPointerException("Null values");
        }
        this.values = values;
    }

    /**
     * Delay grown by powers of three over the attempts, never below {@code now} minus the
     * clock's time and capped at the key's maximum.
     */
    public final long a(U.c backendKey, long now, int numAttempts) {
        long jitter = now - this.clock.a();
        // The key must have an entry in values; its a field is the base delay and its b field the
        // upper bound.
        c config = (c) this.values.get(backendKey);
        long baseDelay = config.a;
        // The base is floored at 2, so for two or more attempts the logarithm in the divisor is
        // positive.
        long base = baseDelay > 1 ? baseDelay : 2L;
        // On the first attempt the divisor is log(0), so the ratio is -0.0 and the factor becomes
        // 1; with base 1000 and two attempts it is log 10000 / log 1000, about 1.33, giving 3 ×
        // 1000 × 1.33 = 4000.
        double logBaseBackoff = Math.max(1.0d, Math.log(10000.0d) / Math.log(base * (numAttempts - 1)));
        return Math.min(Math.max((long) (Math.pow(3.0d, numAttempts - 1) * baseDelay * logBaseBackoff), jitter), config.b);
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof SchedulerConfig)) {
            return false;
        }
        SchedulerConfig other = (SchedulerConfig) o;
        return this.clock.equals(other.clock) && this.values.equals(other.values);
    }

    @Override
    public final int hashCode() {
        return ((this.clock.hashCode() ^ 1000003) * 1000003) ^ this.values.hashCode();
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("SchedulerConfig{clock=");
        sb.append(this.clock);
        sb.append(", values=");
        sb.append(this.values);
        sb.append("}");
        return sb.toString();
    }
}
