/*
 * Value type that pairs a status code with the parsed JSON body, an optional error message and a
 * required error code string, with equality and hashing over all four fields.
 */
package app.ui2;

import kotlin.jvm.internal.Intrinsics;
import org.json.JSONObject;

/** Raw API result: code + parsed JSON + error message (if any). */
public final class ApiResult {
    public final int code;
    public final JSONObject json;
    public final String error;
    public final String errCode;

    public ApiResult(int code, JSONObject json, String error, String errCode) {
        // Only errCode is required; json and error may be null, and equals and hashCode treat two
        // nulls as equal and a null as hash 0.
        Intrinsics.checkNotNullParameter(errCode, "errCode");
        this.code = code;
        this.json = json;
        this.error = error;
        this.errCode = errCode;
    }

    public boolean isSuccess() {
        int i = this.code;
        // Success is the range 200 to 299 inclusive: 204 gives true, while 199 and 300 give false.
        // The body and the error fields are not consulted.
        return 200 <= i && i < 300;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof ApiResult)) return false;
        ApiResult that = (ApiResult) obj;
        if (this.code != that.code) return false;
        if (!Intrinsics.areEqual(this.json, that.json)) return false;
        if (!Intrinsics.areEqual(this.error, that.error)) return false;
        return Intrinsics.areEqual(this.errCode, that.errCode);
    }

    @Override
    public int hashCode() {
        int hash = Integer.hashCode(this.code) * 31;
        JSONObject obj = this.json;
        int h = (hash + (obj == null ? 0 : obj.hashCode())) * 31;
        String err = this.error;
        return this.errCode.hashCode() + ((h + (err == null ? 0 : err.hashCode())) * 31);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("ApiResult(code=");
        sb.append(this.code);
        sb.append(", json=");
        sb.append(this.json);
        sb.append(", error=");
        sb.append(this.error);
        sb.append(", errCode=");
        sb.append(this.errCode);
        sb.append(")");
        return sb.toString();
    }
}
