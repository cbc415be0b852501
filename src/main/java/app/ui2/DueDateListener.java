/*
 * Handles a picked due date by writing it into shared reference cells and then refreshing the
 * due-date display. The cells, label, radio group and button come from the code that built the
 * picker, so the new time and the reminder flag are visible there once the callback ends.
 */
package app.ui2;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.Calendar;
import kotlin.jvm.internal.Intrinsics;

public final class DueDateListener implements DatePickerDialog.OnDateSetListener {
	public final Calendar calendar;
	public final kotlin.jvm.internal.Ref.LongRef dueAt;
	public final kotlin.jvm.internal.Ref.BooleanRef remind;
	public final TextView dueLabel;
	public final RadioGroup group;
	public final RadioButton onButton;

	public DueDateListener(Calendar calendar, kotlin.jvm.internal.Ref.LongRef dueDate, kotlin.jvm.internal.Ref.BooleanRef booleanRef, TextView textView, RadioGroup radioGroup, RadioButton radioButton) {
		this.calendar = calendar;
		this.dueAt = dueDate;
		this.remind = booleanRef;
		this.dueLabel = textView;
		this.group = radioGroup;
		this.onButton = radioButton;
	}

	@Override
	public final void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
		// The picker gives a zero-based month, the same base Calendar.set uses, so it is passed on
		// unchanged.
		Calendar cal = calendar;
		kotlin.jvm.internal.Ref.LongRef dueDate = dueAt;
		kotlin.jvm.internal.Ref.BooleanRef booleanRef = remind;
		TextView textView = dueLabel;
		RadioGroup radioGroup = group;
		RadioButton radioButton = onButton;
		Intrinsics.checkNotNullParameter(dueDate, "$dueAt");
		Intrinsics.checkNotNullParameter(booleanRef, "$remind");
		Intrinsics.checkNotNullParameter(textView, "$dueLabel");
		Intrinsics.checkNotNullParameter(radioGroup, "$group");
		Intrinsics.checkNotNullParameter(radioButton, "$onBtn");
		// Due time is set to 09:00 on the picked day.
		cal.set(year, month, dayOfMonth, 9, 0, 0);
		dueDate.element = cal.getTimeInMillis();
		// Picking a date always turns the reminder on before updateDateLabel reads both cells.
		booleanRef.element = true;
		ReportViews.updateDateLabel(textView, radioGroup, radioButton, booleanRef, dueDate);
	}
}
