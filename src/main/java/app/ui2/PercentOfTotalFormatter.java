/*
 * Formats a top product's line with its profit shown as a percent of a fixed total captured at
 * construction.
 */
package app.ui2;

import functions.ResultCallback;
import helpers.StringBuilders;
import ranges.Bounds;
import kotlin.jvm.internal.Intrinsics;
import runtime.LambdaBase;

public final class PercentOfTotalFormatter extends LambdaBase implements ResultCallback {
    public final long total;

    public PercentOfTotalFormatter(long total) {
        super(1);
        this.total = total;
    }

    @Override
    public final Object format(Object input) {
        TopProduct product = (TopProduct)input;
        Intrinsics.checkNotNullParameter(product, "it");
        // Negative profit counts as 0. Example: a profit of 250 out of a total of 1000 gives 25.0.
        // A total of 0 gives NaN or Infinity in double division, not an exception.
        String percent = AdvisorReport.formatPercent(Bounds.atLeast(product.profit, 0L) * 100.0D / (double)this.total);
        return StringBuilders.joinParts(new StringBuilder(), product.name, " (", percent, " \u0645\u0646 \u0627\u0644\u0645\u0643\u0633\u0628)");
    }
}
