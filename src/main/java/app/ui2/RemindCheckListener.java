/*
 * Refreshes a debt dialog's due-date label on every radio selection change by handing its stored
 * views and reminder holders to ReportViews.updateDateLabel.
 */
package app.ui2;

import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

public final class RemindCheckListener implements RadioGroup.OnCheckedChangeListener {
    public final TextView dueLabel;
    public final RadioGroup group;
    public final RadioButton onBtn;
    public final kotlin.jvm.internal.Ref.BooleanRef remind;
    public final kotlin.jvm.internal.Ref.LongRef dueAt;

    public RemindCheckListener(TextView dueLabel, RadioGroup group, RadioButton onBtn, kotlin.jvm.internal.Ref.BooleanRef remind, kotlin.jvm.internal.Ref.LongRef dueAt) {
        this.dueLabel = dueLabel;
        this.group = group;
        this.onBtn = onBtn;
        this.remind = remind;
        this.dueAt = dueAt;
    }

    @Override
    public final void onCheckedChanged(RadioGroup ignored, int i) {
        // Both the group Android passes and the new checked id are ignored; updateDateLabel works
        // only from the stored group, button and holders.
        ReportViews.updateDateLabel(dueLabel, group, onBtn, remind, dueAt);
    }
}
