/*
 * Refreshes a bulk-edit preview after every text change by passing its stored view, product list,
 * input and two ObjectRef selections to PriceUtils.updatePreview. The selections are read through
 * their holders at each change, so picking another field or operation later takes effect without a
 * new watcher.
 */
package app.ui2;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import kotlin.jvm.internal.Ref.ObjectRef;

import java.util.ArrayList;
import java.util.List;

public final class PricePreviewWatcher implements TextWatcher {
   public final TextView view;
   public final List items;
   public final ObjectRef unitSpec;
   public final EditText input;
   public final ObjectRef priceSpec;

   /**
    * unitSpec is passed to updatePreview as the field selection and priceSpec as the operation
    * selection.
    */
   public PricePreviewWatcher(ObjectRef unitSpec, TextView view, ArrayList items, EditText input, ObjectRef priceSpec) {
      this.view = view;
      this.items = items;
      this.unitSpec = unitSpec;
      this.input = input;
      this.priceSpec = priceSpec;
   }

   @Override
   public final void afterTextChanged(Editable editable) {
      // The Editable is ignored, because updatePreview reads the input field directly.
      PriceUtils.updatePreview(this.view, this.items, this.unitSpec, this.input, this.priceSpec);
   }

   @Override
   public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
   }

   @Override
   public final void onTextChanged(CharSequence s, int start, int before, int count) {
   }
}
