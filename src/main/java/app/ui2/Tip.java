/*
 * Immutable holder for one tip: priority, title, metric with its label, body and action text, with
 * value equality over all six fields.
 */
package app.ui2;

import helpers.StringBuilders;
import kotlin.jvm.internal.Intrinsics;
import support.Outlined;

public final class Tip {
    public final String action;
    public final String body;
    public final String metric;

    public final String metricLabel;

    public final String priority;

    public final String title;

    /**
     * Every argument except priority is null-checked and throws when null, so priority is the only
     * field that may be null.
     */
    public Tip(String priority, String title, String metric, String metricLabel, String body, String action) {
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(metric, "metric");
        Intrinsics.checkNotNullParameter(metricLabel, "metricLabel");
        Intrinsics.checkNotNullParameter(body, "body");
        Intrinsics.checkNotNullParameter(action, "action");
        this.priority = priority;
        this.title = title;
        this.metric = metric;
        this.metricLabel = metricLabel;
        this.body = body;
        this.action = action;
    }

    @Override
    public final boolean equals(Object other) {
        if(this == other) {
            return true;
        } else if(!(other instanceof Tip)) {
            return false;
        } else {
            Tip tip = (Tip)other;
            // Fields are compared in constructor order through Intrinsics.areEqual, so a null
            // priority equals only another null priority.
            if(!Intrinsics.areEqual(this.priority, tip.priority)) {
                return false;
            } else if(!Intrinsics.areEqual(this.title, tip.title)) {
                return false;
            } else if(!Intrinsics.areEqual(this.metric, tip.metric)) {
                return false;
            } else if(!Intrinsics.areEqual(this.metricLabel, tip.metricLabel)) {
                return false;
            } else if(!Intrinsics.areEqual(this.body, tip.body)) {
                return false;
            } else {
                return Intrinsics.areEqual(this.action, tip.action);
            }
        }
    }

    @Override
    public final int hashCode() {
        // Only priority is null-guarded, adding 0 when absent. action, already checked as
        // non-null, is added last without a further factor. The other fields are folded in with
        // the factor 31, in the same order that equals uses.
        return Outlined.hashWith(Outlined.hashWith(Outlined.hashWith(Outlined.hashWith((this.priority == null ? 0 : this.priority.hashCode()) * 31, 31, this.title), 31, this.metric), 31, this.metricLabel), 31, this.body) + this.action.hashCode();
    }

    @Override
    public final String toString() {
        // Prints every field as name=value in constructor order, ending with a closing
        // parenthesis.
        return StringBuilders.appendEnd(new StringBuilder("Tip(priority=").append(this.priority).append(", title=").append(this.title).append(", metric=").append(this.metric).append(", metricLabel=").append(this.metricLabel).append(", body=").append(this.body).append(", action="), this.action, ")");
    }
}
