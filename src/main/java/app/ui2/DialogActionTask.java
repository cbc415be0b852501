/*
 * Defers one step of a dialog flow until the action runs. Modes 0 and 1 continue item resolution
 * one position further on. Mode 2 closes the dialog held in a reference and opens a category
 * picker for an invoice line. The first constructor takes the mode as an argument, the second
 * always sets mode 2, and each path returns NoResult.INSTANCE.
 */
package app.ui2;

import android.app.AlertDialog;
import android.app.Dialog;

import callbacks.Action;
import callbacks.ResultCallback;
import core.NoResult;
import kotlin.jvm.internal.Ref.ObjectRef;
import lambdas.LambdaBase;
import strings.StringConcat;

import com.cylenix.shop.MainActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * One of three actions, chosen by mode. holder, target and callback are untyped, and each mode
 * casts them differently. Modes 0 and 1 expect a List, an ArrayList and a ResultCallback. Mode 2
 * expects a ObjectRef, an InvoiceLine and a Bill.
 */
public final class DialogActionTask extends LambdaBase implements Action {
   public final int mode;
   public final int index;
   public final Object holder;
   public final Object target;
   public final MainActivity activity;
   public final Object callback;

   public DialogActionTask(int index, List holder, ArrayList target, MainActivity activity, ResultCallback callback, int mode) {
      super(0);
      this.mode = mode;
      this.index = index;
      this.holder = holder;
      this.target = target;
      this.activity = activity;
      this.callback = callback;
   }

   @Override
   public final Object invoke() {
      Object result;
      switch (this.mode) {
         case 0:
            // Passes index + 1, so resolution resumes after the item this task was created for;
            // for example, index 2 continues at 3.
            MainActivity.resolveItemsFrom((List) this.holder, (ArrayList) this.target, this.activity, (ResultCallback) this.callback, this.index + 1);
            result = NoResult.INSTANCE;
            break;
         case 1:
            MainActivity.resolveItemsFrom((List) this.holder, (ArrayList) this.target, this.activity, (ResultCallback) this.callback, this.index + 1);
            result = NoResult.INSTANCE;
            break;
         default:
            // element is read when the action runs, so a dialog stored after this task was built
            // is still dismissed. A null element is skipped.
            Dialog dialog = (AlertDialog) ((ObjectRef) this.holder).element;
            if (dialog != null) {
               dialog.dismiss();
            }

            // The line's name is quoted into the picker's question text.
            InvoiceLine target = (InvoiceLine) this.target;
            String question = StringConcat.concat("بدل «", target.name, "»");
            MainActivity current = this.activity;
            // ProductSyncAction receives the line, the bill, the index and the activity, and
            // handles the category the user picks.
            ReportViews.showCategoryPickerSimple(current, "غيّر الصنف", question, new ProductSyncAction(target, (Bill) this.callback, this.index, current), 20);
            result = NoResult.INSTANCE;
      }

      return result;
   }

   /**
    * Fixes mode 2; index is only forwarded to ProductSyncAction.
    */
   public DialogActionTask(ObjectRef holder, MainActivity activity, InvoiceLine target, Bill callback, int index) {
      super(0);
      this.mode = 2;
      this.holder = holder;
      this.activity = activity;
      this.target = target;
      this.callback = callback;
      this.index = index;
   }
}
