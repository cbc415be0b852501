/*
 * Immutable record of one device session: id, name, platform, the createdAt and lastSeen longs,
 * and a flag for the current session. Equality, hashing and text output cover every field.
 */
package app.ui2;

import runtime.Checks;
import support.Outlined;

public final class DeviceSession {
    public final long id;
    public final String name, platform;
    public final long createdAt, lastSeen;
    public final boolean current;

    /**
     * Arguments arrive in field order: id, name, platform, createdAt, lastSeen, current.
     */
    public DeviceSession(long i, String n, String p, long c, long l, boolean cur) {
        this.id = i; this.name = n; this.platform = p;
        this.createdAt = c; this.lastSeen = l; this.current = cur;
    }

    @Override public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof DeviceSession)) return false;
        DeviceSession d = (DeviceSession) o;
        return id == d.id && Checks.areEqual(name, d.name) && Checks.areEqual(platform, d.platform) &&
                createdAt == d.createdAt && lastSeen == d.lastSeen && current == d.current;
    }

    @Override public final int hashCode() {
        // Folds the fields in the same order that equals compares them. current is added last with
        // no further multiply, so it shifts the hash only by Boolean.hashCode.
        int result = Outlined.hashWith(Outlined.hashWith(Long.hashCode(id) * 31, 31, name), 31, platform);
        result = Outlined.hashLong(createdAt, result, 31);
        result = Outlined.hashLong(lastSeen, result, 31);
        result = Boolean.hashCode(current) + result;
        return result;
    }

    @Override public final String toString() {
        return "DeviceSession(id=" + id + ", name=" + name + ", platform=" + platform +
                ", createdAt=" + createdAt + ", lastSeen=" + lastSeen + ", current=" + current + ")";
    }
}
