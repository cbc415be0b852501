/*
 * Immutable value that pairs a status code with the wait before the next request. equals, hashCode
 * and toString are defined over both fields.
 */
package app.transport.impl;

import app.format.CountFormatter;
import app.strings.StringBuilders;

public final class BackendResponse {
    public final long nextRequestWaitMillis;
    public final int status;

    public BackendResponse(int status, long nextRequestWaitMillis) {
        // 0 stands for a missing status
        if (status == 0) {
            throw new NullPointerException("Null status");
        }
        this.status = status;
        this.nextRequestWaitMillis = nextRequestWaitMillis;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof BackendResponse)) {
            return false;
        }
        BackendResponse backendResponse = (BackendResponse) obj;
        // Equal only when both the status, compared through CountFormatter, and the wait match.
        if (CountFormatter.areEqual(this.status, backendResponse.status) && this.nextRequestWaitMillis == backendResponse.nextRequestWaitMillis) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Each field hash is mixed with the prime 1000003. The long wait is folded to an int by
        // XOR of its two 32-bit halves, so a wait of 2^32+5 folds to 1^5 = 4.
        int statusHash = (CountFormatter.hash(this.status) ^ 1000003) * 1000003;
        long waitMillis = this.nextRequestWaitMillis;
        return statusHash ^ ((int) (waitMillis ^ (waitMillis >>> 32)));
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("BackendResponse{status=");
        // The status is printed by name through statusName rather than as its number.
        sb.append(StringBuilders.statusName(this.status));
        sb.append(", nextRequestWaitMillis=");
        sb.append(this.nextRequestWaitMillis);
        sb.append("}");
        return sb.toString();
    }
}
