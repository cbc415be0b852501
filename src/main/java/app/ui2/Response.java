/*
 * Immutable triple of an int code, an optional JSONObject and a raw string, compared, hashed and
 * printed over all three.
 */
package app.ui2;

import org.json.JSONObject;

import format.StringBuilders;
import runtime.Checks;

public final class Response {
    public final int code;
    public final JSONObject json;
    public final String raw;

    public Response(int c, JSONObject j, String r) {
        this.code = c;
        this.json = j;
        this.raw = r;
    }

    @Override public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Response)) return false;
        Response r = (Response) o;
        return code == r.code && Checks.areEqual(json, r.json) && Checks.areEqual(raw, r.raw);
    }

    @Override public final int hashCode() {
        int result = Integer.hashCode(code);
        // A null json adds 0, so responses without parsed JSON still hash; raw is dereferenced
        // directly and must not be null.
        result = 31 * result + (json == null ? 0 : json.hashCode());
        result = 31 * result + raw.hashCode();
        return result;
    }

    @Override public final String toString() {
        return StringBuilders.appendAndBuild(new StringBuilder("Resp(code=").append(code).append(", json=").append(json)
                .append(", raw="), raw, ")");
    }
}
