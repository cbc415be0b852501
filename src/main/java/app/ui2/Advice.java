/*
 * Holds one shop analysis result and renders it as a plain-text report. The result is a score, a
 * headline and summary, forecast texts, a plan of Step items and a list of Section items.
 * Equality, hashing and toString cover all nine fields in declaration order. buildReport walks the
 * plan, then the sections and each section's tips, casting elements to Step, Section and Tip, so
 * those lists must hold only those types.
 */
package app.ui2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import support.Outlined;

public final class Advice {
    public final int score;
    public final String headline;
    public final String summary;
    public final List highlights;
    public final String forecastValue;
    public final String forecastLabel;
    public final String forecastText;
    public final List plan;
    public final List sections;

    /**
     * Only summary is checked for null here; the other reference fields, including the plan and
     * sections lists, are stored by reference as given.
     */
    public Advice(int score, String headline, String summary, List highlights, String forecastValue, String forecastLabel, String forecastText, ArrayList plan, ArrayList sections) {
        Intrinsics.checkNotNullParameter(summary, "summary");
        this.score = score;
        this.headline = headline;
        this.summary = summary;
        this.highlights = highlights;
        this.forecastValue = forecastValue;
        this.forecastLabel = forecastLabel;
        this.forecastText = forecastText;
        this.plan = plan;
        this.sections = sections;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Advice)) {
            return false;
        }
        Advice advice = (Advice) obj;
        if (this.score != advice.score) {
            return false;
        }
        if (!Intrinsics.areEqual(this.headline, advice.headline)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.summary, advice.summary)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.highlights, advice.highlights)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.forecastValue, advice.forecastValue)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.forecastLabel, advice.forecastLabel)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.forecastText, advice.forecastText)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.plan, advice.plan)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.sections, advice.sections)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Starts from score times 31 and feeds each later field, with 31, through
        // Outlined.hashWith in declaration order; the hash of sections is added last and read
        // directly, so sections must be non-null to hash.
        return this.sections.hashCode() + Outlined.hashWith(Outlined.hashWith(Outlined.hashWith(Outlined.hashWith(Outlined.hashWith(Outlined.hashWith(Outlined.hashWith(Integer.hashCode(this.score) * 31, 31, this.headline), 31, this.summary), 31, this.highlights), 31, this.forecastValue), 31, this.forecastLabel), 31, this.forecastText), 31, this.plan);
    }

    @Override
    public final String toString() {
        return "Advice(score=" + this.score + ", headline=" + this.headline + ", summary=" + this.summary + ", highlights=" + this.highlights + ", forecastValue=" + this.forecastValue + ", forecastLabel=" + this.forecastLabel + ", forecastText=" + this.forecastText + ", plan=" + this.plan + ", sections=" + this.sections + ")";
    }

    /**
     * Builds the report top-down: a header with the given period, then the headline with the score
     * out of 100 (score 72 gives "(72/100)"), then the summary. Optional forecast and plan blocks
     * follow, then one block per section, and each of these blocks starts with a blank line.
     */
    public final String buildReport(String period) {
        Intrinsics.checkNotNullParameter(period, "period");
        StringBuilder sb = new StringBuilder();
        sb.append("تحليل المحل — ".concat(period));
        sb.append('\n');
        sb.append(this.headline + " (" + this.score + "/100)");
        sb.append('\n');
        sb.append(this.summary);
        sb.append('\n');
        String forecast = this.forecastValue;
        // The forecast block depends only on forecastValue: a blank value drops it even when
        // forecastText is set, and forecastLabel never appears in the report.
        if (!StringsKt.isBlank(forecast)) {
            sb.append("\nالتوقع: " + forecast + " — " + this.forecastText);
            sb.append('\n');
        }
        List planSteps = this.plan;
        // The plan heading is written only when there is at least one step; each step becomes a
        // bullet of its whenText, a colon and the step text.
        if (!planSteps.isEmpty()) {
            sb.append("\nالخطة:\n");
            Iterator it = planSteps.iterator();
            while (it.hasNext()) {
                Step step = (Step) it.next();
                sb.append("• " + step.whenText + ": " + step.step);
                sb.append('\n');
            }
        }
        for (Section section : (List<Section>) this.sections) {
            sb.append("\n" + section.title);
            sb.append('\n');
            String insight = section.insight;
            if (!StringsKt.isBlank(insight)) {
                sb.append(insight);
                sb.append('\n');
            }
            for (Tip tip : (List<Tip>) section.tips) {
                String tipTitle = tip.title;
                String metric = tip.metric;
                // Outlined.concat adds the parenthesized metric only when the metric is not blank,
                // so a tip with an empty metric yields just "- " and its title.
                String line = "- " + tipTitle + (!StringsKt.isBlank(metric) ? Outlined.concat(" (", metric, ")") : "");
                sb.append(line);
                sb.append('\n');
                String action = tip.action;
                // The action goes on its own indented line under the tip, and only when it is not
                // blank.
                if (!StringsKt.isBlank(action)) {
                    sb.append("  ← " + action);
                    sb.append('\n');
                }
            }
        }
        // Every appended block ends with a newline, so the untrimmed text always ends with one;
        // the trim below drops it along with any outer whitespace.
        String report = sb.toString();
        Intrinsics.checkNotNullExpressionValue(report, "toString(...)");
        // The built text is passed through StringsKt.trim before it is returned.
        return StringsKt.trim(report).toString();
    }
}
