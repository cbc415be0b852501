/*
 * Styles a dialog through ShopViewsKt.styleDialog when it is shown, and kind decides how the held
 * object is read. Kinds 0 to 2 hold the Dialog itself. The second constructor sets kind 3 and
 * holds a reference cell whose element is read only at show time, so the dialog can be stored in
 * it after this listener is built.
 */
package app.ui2;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

import com.cylenix.shop.MainActivity;
import kotlin.jvm.internal.Intrinsics;

public final class DialogShowListener implements DialogInterface.OnShowListener {
	public final int kind;
	public final MainActivity activity;
	public final Object dialog;

	/**
	 * Only kinds 0 to 2 suit this constructor. Any other kind reaches the default branch, which
	 * casts the held Dialog to a reference cell.
	 */
	public DialogShowListener(MainActivity activity, Dialog dialog, int kind) {
		this.kind = kind;
		this.activity = activity;
		this.dialog = dialog;
	}

	public DialogShowListener(kotlin.jvm.internal.Ref.ObjectRef dialogRef, MainActivity activity) {
		this.kind = 3;
		this.dialog = dialogRef;
		this.activity = activity;
	}

	@Override
	public final void onShow(DialogInterface dialogInterface) {
		switch (this.kind) {
			case 0: {
				MainActivity activity = this.activity;
				Intrinsics.checkNotNullParameter(activity, "$this_devicesDialog");
				Dialog shown = (Dialog) this.dialog;
				Intrinsics.checkNotNullParameter(shown, "$d");
				ShopViewsKt.styleDialog(activity, shown);
				return;
			}
			case 1: {
				MainActivity activity = this.activity;
				Intrinsics.checkNotNullParameter(activity, "$this_showLockSheet");
				Dialog shown = (Dialog) this.dialog;
				Intrinsics.checkNotNullParameter(shown, "$d");
				ShopViewsKt.styleDialog(activity, shown);
				return;
			}
			case 2: {
				MainActivity activity = this.activity;
				Intrinsics.checkNotNullParameter(activity, "$this_otpDialog");
				Dialog shown = (Dialog) this.dialog;
				Intrinsics.checkNotNullParameter(shown, "$d");
				ShopViewsKt.styleDialog(activity, shown);
				return;
			}
			default: {
				kotlin.jvm.internal.Ref.ObjectRef dialogRef = (kotlin.jvm.internal.Ref.ObjectRef) this.dialog;
				Intrinsics.checkNotNullParameter(dialogRef, "$dialog");
				MainActivity activity = this.activity;
				Intrinsics.checkNotNullParameter(activity, "$this_pickProductDialog");
				AlertDialog shown = (AlertDialog) dialogRef.element;
				// If the cell is still empty at show time, styling is skipped.
				if (shown != null) {
					ShopViewsKt.styleDialog(activity, shown);
				}
			}
		}
	}
}
