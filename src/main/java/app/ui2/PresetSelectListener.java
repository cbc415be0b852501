/*
 * Copies a unit name from UnitNames.unitList into an EditText when a spinner item other than the
 * first is selected.
 */
package app.ui2;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

public final class PresetSelectListener implements AdapterView.OnItemSelectedListener {
    public final EditText target;

    public PresetSelectListener(EditText editText) {
        this.target = editText;
    }

    @Override
    public final void onItemSelected(AdapterView adapterView, View view, int position, long id) {
        // entry 0 has no preset behind it
        if (position > 0) {
            // Spinner positions run one ahead of unitList, so position 3 fills in unitList.get(2).
            this.target.setText((CharSequence) UnitNames.unitList.get(position - 1));
        }
    }

    @Override
    public final void onNothingSelected(AdapterView adapterView) {
    }
}
