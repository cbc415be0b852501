/*
 * Record of one voice interaction that toJson turns into a JSONObject with snake_case keys and
 * length-capped strings. The constructor assigns a random UUID as clientId and the current
 * wall-clock milliseconds as ts. equals compares all thirteen fields, including these two, so
 * events built from the same arguments are still unequal unless their UUIDs and timestamps match.
 * hashCode mixes the same fields with a multiplier of 31, and toString lists them under the name
 * Event.
 */
package app.ui2;

import app.text.StringBuilders;
import kotlin.jvm.internal.Intrinsics;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;
import kotlin.text.StringsKt;
import support.Outlined;

public final class VoiceEvent {
    public final String appVersion;
    public final String cleaned;
    public final String clientId;
    public final Float confidence;
    public final String heard;
    public final String intent;
    public final Long latencyMs;
    public final String model;
    public final String raw;
    public final String result;
    public final String source;
    public final String sttRaw;
    public final long ts;

    /**
     * The int parameter affects only confidence; every other argument is stored as given, and
     * appVersion is a constant.
     */
    public VoiceEvent(String source, String heard, String cleaned, String sttRaw, String intent, Float f, String model, Long l, String raw, String result, int i) {
        // bit 0x80 of the flags leaves the confidence unset
        Float f2 = (i & 128) != 0 ? null : f;
        this.clientId = UUID.randomUUID().toString();
        this.ts = System.currentTimeMillis();
        this.source = source;
        this.heard = heard;
        this.cleaned = cleaned;
        this.sttRaw = sttRaw;
        this.intent = intent;
        this.confidence = f2;
        this.model = model;
        this.latencyMs = l;
        this.raw = raw;
        this.result = result;
        this.appVersion = "4.5";
    }

    /**
     * Keys use snake_case. heard, cleaned, stt_raw and result pass through StringsKt.take with 4000,
     * intent with 60, and raw with 12000. source and model are written as given.
     */
    public final JSONObject toJson() throws JSONException {
        // take keeps the first n characters, so a 5000-character heard is written as its first
        // 4000. Because source goes straight to put, a null source leaves the key out of the
        // object.
        JSONObject put = new JSONObject().put("client_id", this.clientId).put("ts", this.ts).put("source", this.source).put("heard", StringsKt.take(this.heard, 4000)).put("cleaned", StringsKt.take(this.cleaned, 4000)).put("stt_raw", StringsKt.take(this.sttRaw, 4000)).put("intent", StringsKt.take(this.intent, 60));
        Float f = this.confidence;
        // A null confidence is written as JSONObject.NULL, so the key is still present. A null
        // model, passed to put directly, removes its key instead.
        JSONObject put2 = put.put("confidence", f != null ? f : JSONObject.NULL).put("model", this.model);
        Long l = this.latencyMs;
        // latency_ms gets the same JSONObject.NULL treatment as confidence, so it is present even
        // when unknown.
        JSONObject put3 = put2.put("latency_ms", l != null ? l : JSONObject.NULL).put("raw", StringsKt.take(this.raw, 12000)).put("result", StringsKt.take(this.result, 4000)).put("app_version", this.appVersion);
        return put3;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof VoiceEvent)) return false;
        VoiceEvent event = (VoiceEvent) other;
        // The comparison includes clientId and ts, so two separately built events with otherwise
        // identical content compare unequal unless their UUIDs and timestamps match.
        return Intrinsics.areEqual(this.clientId, event.clientId) && this.ts == event.ts && Intrinsics.areEqual(this.source, event.source) && Intrinsics.areEqual(this.heard, event.heard) && Intrinsics.areEqual(this.cleaned, event.cleaned) && Intrinsics.areEqual(this.sttRaw, event.sttRaw) && Intrinsics.areEqual(this.intent, event.intent) && Intrinsics.areEqual(this.confidence, event.confidence) && Intrinsics.areEqual(this.model, event.model) && Intrinsics.areEqual(this.latencyMs, event.latencyMs) && Intrinsics.areEqual(this.raw, event.raw) && Intrinsics.areEqual(this.result, event.result) && Intrinsics.areEqual(this.appVersion, event.appVersion);
    }

    @Override
    public final int hashCode() {
        int i = this.clientId.hashCode() * 31;
        // The fields are folded in declaration order, each step multiplying by 31. A null
        // confidence or latencyMs contributes 0 before its own multiply.
        int c = Outlined.hashWith(Outlined.hashWith(Outlined.hashWith(Outlined.hashWith(Outlined.hashWith(Outlined.hashLong(this.ts, i, 31), 31, this.source), 31, this.heard), 31, this.cleaned), 31, this.sttRaw), 31, this.intent);
        Float f = this.confidence;
        int c1 = Outlined.hashWith((c + (f == null ? 0 : f.hashCode())) * 31, 31, this.model);
        Long l = this.latencyMs;
        // The appVersion hash is added last without a further multiply.
        return this.appVersion.hashCode() + Outlined.hashWith(Outlined.hashWith((c1 + (l == null ? 0 : l.hashCode())) * 31, 31, this.raw), 31, this.result);
    }

    @Override
    public final String toString() {
        StringBuilder m = new StringBuilder("Event(clientId=").append(this.clientId).append(", ts=").append(this.ts).append(", source=").append(this.source).append(", heard=").append(this.heard).append(", cleaned=").append(this.cleaned).append(", sttRaw=").append(this.sttRaw).append(", intent=").append(this.intent).append(", confidence=").append(this.confidence).append(", model=").append(this.model).append(", latencyMs=").append(this.latencyMs).append(", raw=").append(this.raw).append(", result=").append(this.result).append(", appVersion=");
        return StringBuilders.appendAndBuild(m, this.appVersion, ")");
    }
}
