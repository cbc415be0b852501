/*
 * Copies edited text into state once each edit ends. Kinds 0, 1 and 2 store the full text in the
 * activity's lastRaw, draftName or lastIntent field. Any other kind trims the text and passes it
 * to a ResultCallback. Only afterTextChanged does work; the other TextWatcher callbacks have empty
 * bodies.
 */
package app.ui2;

import android.text.Editable;
import android.text.TextWatcher;

import callbacks.ResultCallback;
import text.TextHelper;

import com.cylenix.shop.MainActivity;

public final class InputWatcher implements TextWatcher {
   public final int kind;
   /**
    * Its type must match kind: a MainActivity for kinds 0 to 2, a ResultCallback otherwise. A
    * wrong pairing fails its cast at the first edit.
    */
   public final Object owner;

   public InputWatcher(int kind, Object owner) {
      this.kind = kind;
      this.owner = owner;
   }

   private final void beforeRawChanged(CharSequence s, int start, int count, int after) {
   }

   private final void onRawChanged(CharSequence s, int start, int count, int after) {
   }

   private final void beforeDraftNameChanged(CharSequence s, int start, int count, int after) {
   }

   private final void onDraftNameChanged(CharSequence s, int start, int count, int after) {
   }

   private final void beforeIntentChanged(CharSequence s, int start, int count, int after) {
   }

   private final void onIntentChanged(CharSequence s, int start, int count, int after) {
   }

   private final void beforeQueryChanged(CharSequence s, int start, int count, int after) {
   }

   private final void onQueryChanged(CharSequence s, int start, int count, int after) {
   }

   @Override
   public final void afterTextChanged(Editable e) {
      switch (this.kind) {
         case 0: {
            String value = "";
            // A null Editable or a null toString result leaves the empty string, so the field is
            // never set to null.
            if (e != null) {
               String rawPrice = e.toString();
               if (rawPrice != null) {
                  value = rawPrice;
               }
            }

            MainActivity activity = (MainActivity) this.owner;
            // Stored untrimmed, unlike the query kind below.
            activity.lastRaw = value;
            break;
         }
         case 1: {
            String it = "";
            if (e != null) {
               String draftNameValue = e.toString();
               if (draftNameValue != null) {
                  it = draftNameValue;
               }
            }

            MainActivity activity = (MainActivity) this.owner;
            activity.draftName = it;
            break;
         }
         case 2: {
            String intent = "";
            if (e != null) {
               String intentValue = e.toString();
               if (intentValue != null) {
                  intent = intentValue;
               }
            }

            MainActivity activity = (MainActivity) this.owner;
            activity.lastIntent = intent;
            break;
         }
         default: {
            // The text is trimmed before the callback, so "  milk " arrives as "milk" and
            // whitespace-only input arrives as an empty string.
            String trimmedQuery = "";
            if (e != null) {
               String query = e.toString();
               if (query != null) {
                  String result = TextHelper.trim(query).toString();
                  if (result != null) {
                     trimmedQuery = result;
                  }
               }
            }

            ((ResultCallback) this.owner).invoke(trimmedQuery);
         }
      }
   }

   @Override
   public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
   }

   @Override
   public final void onTextChanged(CharSequence s, int start, int before, int count) {
   }
}
