/*
 * Shows a detail dialog for one top product line, combining its name, its quantity in the given
 * unit, revenue, profit and a precomputed margin.
 */
package app.ui2;

import com.cylenix.shop.MainActivity;

import app.strings.StringBuilders;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ReportSummaryAction extends Lambda implements Function0 {
    public final MainActivity activity;
    public final TopProduct line;
    public final String unit;
    /**
     * Supplied by the caller rather than derived from line; it is only formatted here through
     * formatPercent.
     */
    public final double margin;

    public ReportSummaryAction(MainActivity activity, TopProduct line, String unit, double margin) {
        super(0);
        this.activity = activity;
        this.line = line;
        this.unit = unit;
        this.margin = margin;
    }

    @Override
    public final Object invoke() {
        String name = line.name;
        String quantity = UnitNames.formatQuantity(line.quantity, unit);
        String revenue = ArabicText.formatAmount(line.revenue);
        String profit = ArabicText.formatAmount(line.profit);
        String marginText = ReportViews.formatPercent(margin);
        // The text has five lines: the name first, then labelled quantity, revenue, profit and
        // margin, with a fixed suffix after revenue and after profit.
        String info = StringBuilders.concat(new StringBuilder().append(name).append("\n\u0627\u0644\u0643\u0645\u064a\u0629: ").append(quantity)
                .append("\n\u0627\u0644\u0645\u0628\u064a\u0639\u0627\u062a: ").append(revenue),
                " \u062c.\u0645\n\u0627\u0644\u0645\u0643\u0633\u0628: ", profit,
                " \u062c.\u0645\n\u0627\u0644\u0647\u0627\u0645\u0634: ", marginText);
        ShopViewsKt.showReplyDialog(activity, info);
        return Unit.INSTANCE;
    }
}
