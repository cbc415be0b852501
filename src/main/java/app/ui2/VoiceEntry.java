/*
 * Immutable record of one voice input: a timestamp, the text heard, a resolved intent and a detail
 * string, all non-null, with value equality, hashing and text form.
 */
package app.ui2;

import app.text.StringBuilders;
import kotlin.jvm.internal.Intrinsics;
import support.Outlined;

public final class VoiceEntry {
    public final String detail;
    public final String heard;
    public final String intent;
    public final long ts;

    /**
     * The three strings are checked and throw at construction if null, so equals and hashCode can
     * call them directly.
     */
    public VoiceEntry(long ts, String heard, String intent, String detail) {
        Intrinsics.checkNotNullParameter(heard, "heard");
        Intrinsics.checkNotNullParameter(intent, "intent");
        Intrinsics.checkNotNullParameter(detail, "detail");
        this.ts = ts;
        this.heard = heard;
        this.intent = intent;
        this.detail = detail;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof VoiceEntry)) {
            return false;
        }
        VoiceEntry voiceEntry = (VoiceEntry) obj;
        // The timestamp is compared first as the cheapest check before the three strings.
        if (this.ts != voiceEntry.ts) {
            return false;
        }
        if (!Intrinsics.areEqual(this.heard, voiceEntry.heard) || !Intrinsics.areEqual(this.intent, voiceEntry.intent) || !Intrinsics.areEqual(this.detail, voiceEntry.detail)) {
            return false;
        }
        return true;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        // Folds the timestamp hash with heard and intent through Outlined.hashWith at factor 31,
        // then adds the detail hash, covering the same fields as equals.
        return this.detail.hashCode() + Outlined.hashWith(Outlined.hashWith(Long.hashCode(this.ts) * 31, 31, this.heard), 31, this.intent);
    }

    @Override // java.lang.Object
    public final String toString() {
        StringBuilder sb = new StringBuilder("VoiceEntry(ts=");
        sb.append(this.ts);
        sb.append(", heard=");
        sb.append(this.heard);
        sb.append(", intent=");
        sb.append(this.intent);
        sb.append(", detail=");
        // Appends detail and the closing parenthesis, then returns the built string.
        return StringBuilders.appendAndBuild(sb, this.detail, ")");
    }
}
