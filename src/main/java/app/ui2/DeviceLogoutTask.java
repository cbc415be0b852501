/*
 * Tells the user how a device sign-out went and then calls a stored reload callback. The message
 * goes through ShopViewsKt.showToast. The mode chooses the success text: mode 0 says the device
 * was signed out, and any other mode says the other devices were. Both modes use the same retry
 * text when the call failed. The callback lives in a shared Ref.ObjectRef, so the creating code
 * must assign it before run() executes.
 */
package app.ui2;

import com.cylenix.shop.MainActivity;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

public final class DeviceLogoutTask implements Runnable {

    public final int mode;

    public final MainActivity activity;

    public final boolean success;

    /**
     * This is a mutable holder shared with the creating code, and its element must hold a
     * Function0 by the time run() is called.
     */
    public final Ref.ObjectRef load;

    public DeviceLogoutTask(MainActivity activity, boolean success, Ref.ObjectRef load, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.success = success;
        this.load = load;
    }

    @Override // java.lang.Runnable
    public void run() {
        boolean succeeded = this.success;
        MainActivity mainActivity = this.activity;
        Ref.ObjectRef load = this.load;
        switch (this.mode) {
            case 0:
                Intrinsics.checkNotNullParameter(mainActivity, "$this_devicesDialog");
                Intrinsics.checkNotNullParameter(load, "$load");
                ShopViewsKt.showToast(mainActivity, succeeded ? "اتعمل خروج" : "جرّب تاني");
                // An unset holder raises an uninitialized-property error instead of skipping the
                // reload. The following throw null only satisfies the compiler, because the call
                // before it always throws.
                Object callback = load.element;
                if (callback != null) {
                    ((Function0) callback).invoke();
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("load");
                    throw null;
                }
            default:
                Intrinsics.checkNotNullParameter(mainActivity, "$this_devicesDialog");
                Intrinsics.checkNotNullParameter(load, "$load");
                ShopViewsKt.showToast(mainActivity, succeeded ? "اتعمل خروج من الأجهزة التانية" : "جرّب تاني");
                Object reloadCallback = load.element;
                if (reloadCallback != null) {
                    ((Function0) reloadCallback).invoke();
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("load");
                    throw null;
                }
        }
    }
}
