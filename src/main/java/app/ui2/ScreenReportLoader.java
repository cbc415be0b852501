/*
 * Loads a ReportSnapshot for a key, start and count through ReportViews.load on the thread that
 * runs it. It then posts a ReportResultRunnable to the activity's UI thread with that snapshot and
 * the unchanged requestId.
 */
package app.ui2;

import app.common.ReportResultRunnable;
import kotlin.jvm.internal.Intrinsics;

import com.cylenix.shop.MainActivity;

public final class ScreenReportLoader implements Runnable {
   public final MainActivity activity;
   public final String key;
   public final long start;
   public final int count;
   public final int requestId;

   public ScreenReportLoader(MainActivity activity, String key, long start, int count, int requestId) {
      this.activity = activity;
      this.key = key;
      this.start = start;
      this.count = count;
      this.requestId = requestId;
   }

   @Override
   public final void run() {
      long start = this.start;
      int count = this.count;
      MainActivity activity = this.activity;
      Intrinsics.checkNotNullParameter(activity, "$this_screenReports");
      String key = this.key;
      Intrinsics.checkNotNullParameter(key, "$key");
      // Starts as null, so an exception from the load still produces a UI-thread callback, just
      // without a snapshot.
      ReportSnapshot snapshot = null;
      try {
         snapshot = ReportViews.load(activity, key, start, count);
      } catch (Exception e) {
         // a failed load is reported as a null snapshot
      }
      // requestId travels back untouched alongside the key it was loaded for.
      activity.runOnUiThread(new ReportResultRunnable(this.requestId, activity, key, snapshot));
   }
}
