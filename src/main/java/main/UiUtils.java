package main;

import app.ui2.SaleReportPanel;
import com.cylenix.shop.MainActivity;

/** UI text helpers of the pricing screen. */
public final class UiUtils {
    private UiUtils() {
    }

    /** The credits line under the pricing title, read again after the plan is refreshed. */
    public static String buildSubtitle(MainActivity activity) {
        return SaleReportPanel.creditsSummary(activity);
    }
}
