/*
 * Applies a date picked in a dialog to one end of the report range stored on MainActivity: a start
 * date goes to lastActionTime, an end date to endMillis. Either way it then sets the period to
 * custom and re-renders the screen, so the new range shows at once.
 */
package app.ui2;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.cylenix.shop.MainActivity;
import kotlin.jvm.internal.Intrinsics;

import java.util.Calendar;

public final class DateRangeListener implements DatePickerDialog.OnDateSetListener {
    public final boolean isStart;
    public final MainActivity activity;

    public DateRangeListener(MainActivity activity, boolean isStart) {
        this.isStart = isStart;
        this.activity = activity;
    }

    @Override
    public final void onDateSet(DatePicker picker, int year, int month, int day) {
        MainActivity activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "$this_pickReportDate");
        // The date fields are set and every time-of-day field is zeroed, so picked is local
        // midnight of the chosen day.
        Calendar calendar = Calendar.getInstance();
        calendar.set(1, year);
        calendar.set(2, month);
        calendar.set(5, day);
        calendar.set(11, 0);
        calendar.set(12, 0);
        calendar.set(13, 0);
        calendar.set(14, 0);
        long picked = calendar.getTimeInMillis();
        // Keep the range valid: the other end moves when it would fall on the wrong side.
        if(this.isStart) {
            activity.lastActionTime = picked;
            long end = activity.endMillis;
            // A non-positive end counts as unset. Example: the end lies on an earlier day than the
            // new start, so it becomes endOfDay(picked) and the range covers that one day.
            if(end <= 0L || ArabicText.startOfDay(end) < picked) {
                activity.endMillis = ArabicText.endOfDay(picked);
            }
        } else {
            activity.endMillis = ArabicText.endOfDay(picked);
            long start = activity.lastActionTime;
            if(start <= 0L || ArabicText.startOfDay(start) > picked) {
                activity.lastActionTime = picked;
            }
        }

        activity.period = "custom";
        activity.renderScreen();
    }
}
