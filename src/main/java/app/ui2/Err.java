/*
 * Error variant of ConvertedQty that carries one non-null message; two instances are equal exactly
 * when their messages are equal, and hashCode and toString use only that message.
 */
package app.ui2;

import result.ConvertedQty;
import q.StringBuilders;
import kotlin.jvm.internal.Intrinsics;

public final class Err extends ConvertedQty {
    public final String msg;

    public Err(String msg) {
        Intrinsics.checkNotNullParameter(msg, "msg");
        this.msg = msg;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Err)) {
            return false;
        }
        return Intrinsics.areEqual(this.msg, ((Err) obj).msg);
    }

    public int hashCode() {
        return this.msg.hashCode();
    }

    public String toString() {
        return StringBuilders.appendAndBuild(new StringBuilder("Err(msg="), this.msg, ")");
    }
}
