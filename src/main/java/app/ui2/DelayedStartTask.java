/*
 * Delayed sync push: after a fixed 1.2 s pause it pushes local changes from the database, but only
 * if its token still matches SyncManager.syncSeq.
 */
package app.ui2;

import android.content.Context;

import com.cylenix.shop.MainActivity;

import kotlin.jvm.internal.Intrinsics;

public final class DelayedStartTask implements Runnable {
    public final /* synthetic */ Context context;
    public final /* synthetic */ SalesDatabase database;
    public final /* synthetic */ long token;

    public DelayedStartTask(long token, MainActivity mainActivity, SalesDatabase salesDatabase) {
        this.token = token;
        this.context = mainActivity;
        this.database = salesDatabase;
    }

    @Override // java.lang.Runnable
    public final void run() {
        long token = this.token;
        Context context = this.context;
        SalesDatabase salesDatabase = this.database;
        Intrinsics.checkNotNullParameter(context, "$ctx");
        Intrinsics.checkNotNullParameter(salesDatabase, "$db");
        try {
            // The sleep blocks the running thread for 1.2 s. Any exception, whether from an
            // interrupt or from pushChanges, is swallowed, so a failed push leaves no trace here.
            Thread.sleep(1200L);
            // only the most recent request pushes
            if (token == SyncManager.syncSeq) {
                SyncManager.pushChanges(context, salesDatabase);
            }
        } catch (Exception e) {
        }
    }
}
