/*
 * On the boot-completed broadcast, opens the sales database, has DebtHelper reschedule every
 * stored debt, then closes the database.
 */
package com.cylenix.shop;

import app.debt.util.DebtHelper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.ui2.SalesDatabase;
import kotlin.jvm.internal.Intrinsics;

/** Hands the database to DebtHelper once the device has finished booting. */
public final class BootReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(intent, "intent");
        // Any other action is ignored.
        if (Intrinsics.areEqual(intent.getAction(), "android.intent.action.BOOT_COMPLETED")) {
            // Exceptions from opening, rescheduling or closing are caught and discarded, so none
            // escape onReceive.
            try {
                SalesDatabase appContext = new SalesDatabase(context);
                DebtHelper.rescheduleAllDebts(context, appContext);
                appContext.close();
            } catch (Exception unused) {
            }
        }
    }
}
