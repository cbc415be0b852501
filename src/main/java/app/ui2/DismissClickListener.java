package app.ui2;

import android.content.DialogInterface;

/**
 * On click this takes no action.
 */
public final class DismissClickListener implements DialogInterface.OnClickListener {
	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
