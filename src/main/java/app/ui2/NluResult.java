/*
 * Immutable record of one result: an optional AiCommand and an optional error text, along with the
 * model name, latency in milliseconds, raw JSON, a remote flag and a gate string. equals, hashCode
 * and toString are built from all seven fields, so two results with the same contents compare
 * equal, hash alike and print every field.
 */
package app.ui2;

import kotlin.jvm.internal.Intrinsics;
import app.strings.StringBuilders;
import support.Outlined;

public final class NluResult {
    public final AiCommand command;
    public final String error;
    public final String model;
    public final long latencyMs;
    public final String rawJson;
    public final boolean remote;
    public final String gate;

    public NluResult(AiCommand command, String error, String model, long latencyMs, String rawJson, boolean remote, String gate) {
        // Only rawJson and gate are checked, so command, error and model may be null. equals and
        // hashCode both tolerate those nulls.
        Intrinsics.checkNotNullParameter(rawJson, "rawJson");
        Intrinsics.checkNotNullParameter(gate, "gate");
        this.command = command;
        this.error = error;
        this.model = model;
        this.latencyMs = latencyMs;
        this.rawJson = rawJson;
        this.remote = remote;
        this.gate = gate;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof NluResult)) {
            return false;
        }
        NluResult result = (NluResult) other;
        if (!Intrinsics.areEqual(this.command, result.command)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.error, result.error)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.model, result.model)) {
            return false;
        }
        if (this.latencyMs != result.latencyMs) {
            return false;
        }
        if (!Intrinsics.areEqual(this.rawJson, result.rawJson)) {
            return false;
        }
        if (this.remote != result.remote) {
            return false;
        }
        if (!Intrinsics.areEqual(this.gate, result.gate)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        AiCommand command = this.command;
        // A null command or error contributes 0. Example: with both null, the running value is (0
        // × 31 + 0) × 31 = 0 before model is mixed in.
        int hash = (command == null ? 0 : command.hashCode()) * 31;
        String error = this.error;
        int hash1 = Outlined.hashWith((hash + (error != null ? error.hashCode() : 0)) * 31, 31, this.model);
        int hash2 = Outlined.hashWith(Outlined.hashLong(this.latencyMs, hash1, 31), 31, this.rawJson);
        // remote enters through Boolean.hashCode, which is 1231 for true and 1237 for false.
        int hash3 = (Boolean.hashCode(this.remote) + hash2) * 31;
        return this.gate.hashCode() + hash3;
    }

    @Override
    public final String toString() {
        // rawJson is printed in full, so the string grows with the size of the response.
        return StringBuilders.appendLast(new StringBuilder("NluResult(command=").append(this.command).append(", error=").append(this.error).append(", model=")
                .append(this.model).append(", latencyMs=").append(this.latencyMs).append(", rawJson=").append(this.rawJson).append(", remote=")
                .append(this.remote).append(", gate="), this.gate, ")");
    }
}
