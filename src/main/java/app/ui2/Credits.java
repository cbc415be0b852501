package app.ui2;

import com.cylenix.shop.MainActivity;

/** The plan's credit figures under the names the pricing panel reads; PlanRepository holds them. */
public final class Credits {
    private Credits() {
    }

    public static String currentPlan(MainActivity activity) {
        return PlanRepository.getTier(activity);
    }

    public static String planLabel(String tier) {
        return PlanRepository.tierLabel(tier);
    }

    public static int remainingCredits(MainActivity activity) {
        return PlanRepository.getCreditsLeft(activity);
    }

    public static int totalCredits(MainActivity activity) {
        return PlanRepository.getCreditsTotal(activity);
    }
}
