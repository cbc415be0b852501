/*
 * Value object pairing a when-text with a step text, both required non-null, as read from Advice
 * plans, with equality, hashing and toString over the two strings.
 */
package app.ui2;

import kotlin.jvm.internal.Intrinsics;
import support.Outlined;

public final class Step {
    public final String whenText;
    public final String step;

    public Step(String whenText, String step) {
        Intrinsics.checkNotNullParameter(whenText, "whenText");
        Intrinsics.checkNotNullParameter(step, "step");
        this.whenText = whenText;
        this.step = step;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Step)) {
            return false;
        }
        Step step = (Step) obj;
        String otherWhenText = step.whenText;
        if (!Intrinsics.areEqual(this.whenText, otherWhenText)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.step, step.step)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // The hash is the hash of step plus 31 times the hash of whenText; the constructor checks
        // guarantee both fields are non-null here.
        return this.step.hashCode() + (this.whenText.hashCode() * 31);
    }

    @Override
    public final String toString() {
        // Outlined.finishWith receives the builder holding whenText, then the step text and the
        // closing parenthesis.
        return Outlined.finishWith(new StringBuilder("Step(whenText=").append(this.whenText).append(", step="), this.step, ")");
    }
}
