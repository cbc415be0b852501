/*
 * Reports the result of a staff-list operation and reloads the employees into the given box; which
 * report appears depends on kind.
 */
package app.ui2;

import android.widget.LinearLayout;

import app.util.AppUtils;

import com.cylenix.shop.MainActivity;
import kotlin.jvm.internal.Intrinsics;

public final class StaffBoxUpdater implements Runnable {
    public final int kind;
    public final MainActivity activity;
    public final boolean success;
    public final LinearLayout box;

    /**
     * Parameter order selects the kind: this order gives kind 0 and the order below gives kind 1.
     */
    public StaffBoxUpdater(MainActivity activity, boolean success, LinearLayout box) {
        this.kind = 0;
        this.activity = activity;
        this.success = success;
        this.box = box;
    }

    public StaffBoxUpdater(boolean success, MainActivity activity, LinearLayout box) {
        this.kind = 1;
        this.success = success;
        this.activity = activity;
        this.box = box;
    }

    @Override
    public final void run() {
        int i = this.kind;
        LinearLayout linearLayout = this.box;
        boolean success = this.success;
        MainActivity mainActivity = this.activity;
        switch (i) {
            case 0:
                Intrinsics.checkNotNullParameter(mainActivity, "$this_staffDialog");
                Intrinsics.checkNotNullParameter(linearLayout, "$box");
                // Kind 0 shows a toast for both success and failure before the employee list is
                // reloaded.
                ShopViewsKt.showToast(mainActivity, success ? "اتلغى الوصول" : "مش قادر ألغي الوصول");
                AppUtils.loadEmployees(linearLayout, mainActivity);
                return;
            default:
                Intrinsics.checkNotNullParameter(mainActivity, "$this_staffDialog");
                Intrinsics.checkNotNullParameter(linearLayout, "$box");
                // Kind 1 reloads first and shows a toast only on failure, so success stays silent.
                AppUtils.loadEmployees(linearLayout, mainActivity);
                if (!success) {
                    ShopViewsKt.showToast(mainActivity, "مش قادر ألغي الدعوة");
                    return;
                }
                return;
        }
    }
}
