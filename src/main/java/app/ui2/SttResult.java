/*
 * Immutable result of one speech-to-text call: recognized text, an optional error, latency, cost
 * and audio seconds. The five-argument constructor records a completed call, and the two-argument
 * one builds a failure from latency and error text alone. toString also prints a fixed model name,
 * and hashCode adds a fixed constant at that position.
 */
package app.ui2;

import kotlin.jvm.internal.Intrinsics;
import support.Outlined;

/** Result of one audio transcription request. */
public final class SttResult {
    public final String text;
    public final String error;
    public final long latencyMs;
    public final double cost;
    public final double seconds;

    public SttResult(double cost, double seconds, long latencyMs, String text, String error) {
        // text may not be null; the failure constructor uses the empty string instead.
        Intrinsics.checkNotNullParameter(text, "text");
        this.text = text;
        this.error = error;
        this.latencyMs = latencyMs;
        this.cost = cost;
        this.seconds = seconds;
    }

    @Override
    public String toString() {
        return "SttResult(text=" + this.text + ", error=" + this.error + ", model=microsoft/mai-transcribe-2, latencyMs=" + this.latencyMs + ", cost=" + this.cost + ", seconds=" + this.seconds + ")";
    }

    @Override
    public int hashCode() {
        int result = this.text.hashCode() * 31;
        result = ((result + (this.error == null ? 0 : this.error.hashCode())) * 31 + 1586671315) * 31;
        result = Outlined.hashLong(this.latencyMs, result, 31);
        result = Outlined.hashDouble(this.cost, result, 31);
        return Double.hashCode(this.seconds) + result;
    }

    @Override
    public boolean equals(Object other) {
        if(this == other) {
            return true;
        } else if(!(other instanceof SttResult)) {
            return false;
        } else {
            SttResult result = (SttResult)other;
            if(!Intrinsics.areEqual(this.text, result.text)) {
                return false;
            } else if(!Intrinsics.areEqual(this.error, result.error)) {
                return false;
            } else if(!Intrinsics.areEqual("microsoft/mai-transcribe-2", "microsoft/mai-transcribe-2")) {
                return false;
            } else if(this.latencyMs != result.latencyMs) {
                return false;
            } else if(Double.compare(this.cost, result.cost) != 0) {
                return false;
            } else {
                return Double.compare(this.seconds, result.seconds) == 0;
            }
        }
    }

    /**
     * Example: SttResult(1200, "timeout") gives text "", cost 0.0, seconds 0.0, latencyMs 1200 and
     * error "timeout".
     */
    public SttResult(long latencyMs, String error) {
        this(0.0D, 0.0D, latencyMs, "", error);
    }
}
