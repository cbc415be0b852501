/*
 * Validates the auth form on a tap and, when the input passes, marks the activity busy and hands
 * the request to the activity's executor. Mode 0 serves login and signup, taking the signup path
 * when the activity's currentRoute equals "signup". Any other mode checks a phone, a password and
 * a repeated password. Each failed check writes a message into an activity field and calls
 * renderScreen so the screen shows it. On success the message is cleared, the busy flag (loading
 * or inviteActive) is set and the screen is rendered before the task is queued, so further taps
 * return at once while the flag stays set.
 */
package app.ui2;

import android.widget.EditText;

import app.ui.UiTask;

import callbacks.Action;
import core.NoResult;
import lambdas.Checks;
import lambdas.LambdaBase;
import text.TextHelper;

import com.cylenix.shop.MainActivity;

import java.util.concurrent.Executor;

/**
 * Runs as a no-argument Action. The mode is fixed at construction, and the EditText references are
 * read on each invoke, so the text typed at tap time is used.
 */
public final class AuthSubmitTask extends LambdaBase implements Action {
   public final int mode;
   public final MainActivity activity;
   public final EditText phoneField;
   public final EditText passwordField;
   /**
    * In mode 0 this holds the store name, read only on signup; in other modes its text is the
    * password confirmation.
    */
   public final EditText storeNameField;

   public AuthSubmitTask(MainActivity activity, EditText phoneField, EditText passwordField, EditText storeNameField, int mode) {
      super(0);
      this.mode = mode;
      this.activity = activity;
      this.phoneField = phoneField;
      this.passwordField = passwordField;
      this.storeNameField = storeNameField;
   }

   @Override
   public final Object invoke() {
      switch (this.mode) {
         case 0: {
            MainActivity current = this.activity;
            // Returns before reading any field while a request is pending, so a repeated tap does
            // nothing.
            if (current.loading) {
               return NoResult.INSTANCE;
            }

            boolean signup = Checks.equal(current.currentRoute, "signup");
            Executor executor = current.executor;
            EditText passwordInput = this.passwordField;
            EditText phoneInput = this.phoneField;
            if (signup) {
               String phone = phoneInput.getText().toString();
               String password = passwordInput.getText().toString();
               String store = this.storeNameField.getText().toString();
               Checks.notNull(phone, "phone");
               Checks.notNull(password, "password");
               Checks.notNull(store, "storeName");
               if (current.loading) {
                  break;
               }

               // Only the phone is trimmed for the request. The password goes on exactly as typed,
               // and the store name is checked trimmed but passed to the task untrimmed.
               String trimmedPhone = TextHelper.trim(phone).toString();
               // Example: " 0123456 " trims to seven characters and is rejected; "01234567" has
               // eight and passes.
               if (trimmedPhone.length() < 8) {
                  this.activity.errorMessage = "اكتب رقم موبايل صحيح";
                  this.activity.renderScreen();
                  break;
               }

               // Signup needs at least 6 password characters, counted untrimmed, so spaces count.
               if (password.length() >= 6) {
                  if (TextHelper.trim(store).toString().length() < 2) {
                     this.activity.errorMessage = "اكتب اسم المحل";
                     this.activity.renderScreen();
                     break;
                  }

                  // The flag is set and the message cleared before queuing, so the render shows
                  // the pending state and the guard above blocks a second submit.
                  this.activity.loading = true;
                  this.activity.errorMessage = "";
                  this.activity.renderScreen();
                  // UiTask is built with mode 2 and carries the trimmed phone, the raw password,
                  // the raw store name and the activity.
                  executor.execute(new UiTask(trimmedPhone, password, store, current, 2));
                  break;
               }

               this.activity.errorMessage = "كلمة السر 6 حروف/أرقام على الأقل";
               this.activity.renderScreen();
               break;
            }

            String phone = phoneInput.getText().toString();
            String password = passwordInput.getText().toString();
            Checks.notNull(phone, "phone");
            Checks.notNull(password, "password");
            if (current.loading) {
               break;
            }

            String trimmedPhone = TextHelper.trim(phone).toString();
            if (trimmedPhone.length() < 8) {
               this.activity.errorMessage = "اكتب رقم موبايل صحيح";
               this.activity.renderScreen();
               break;
            }

            // Login needs only 4 password characters, fewer than signup's 6.
            if (password.length() < 4) {
               this.activity.errorMessage = "كلمة السر 4 حروف/أرقام على الأقل";
               this.activity.renderScreen();
               break;
            }

            this.activity.loading = true;
            this.activity.errorMessage = "";
            this.activity.renderScreen();
            executor.execute(new ApiTask(trimmedPhone, password, current, 0));
            break;
         }
         default: {
            MainActivity current = this.activity;
            // This form uses inviteActive as its busy flag and customerName as its message field,
            // in place of loading and errorMessage.
            if (current.inviteActive) {
               return NoResult.INSTANCE;
            }

            // The phone is trimmed up front, so both the length check and the request use the
            // trimmed value.
            String phone = TextHelper.trim(this.phoneField.getText().toString()).toString();
            String password = this.passwordField.getText().toString();
            String confirm = this.storeNameField.getText().toString();
            if (phone.length() < 8) {
               this.activity.customerName = "اكتب رقم موبايل صحيح";
               this.activity.renderScreen();
               break;
            }

            if (password.length() < 4) {
               this.activity.customerName = "كلمة السر 4 حروف أو أرقام على الأقل";
               this.activity.renderScreen();
               break;
            }

            // The confirmation must equal the password only while current.busy is false; when busy
            // is true a mismatch is accepted.
            if (!current.busy && !Checks.equal(password, confirm)) {
               this.activity.customerName = "كلمتا السر مش متطابقتين";
               this.activity.renderScreen();
               break;
            }

            this.activity.inviteActive = true;
            this.activity.customerName = "";
            this.activity.renderScreen();
            // This ApiTask constructor takes the activity first and uses mode 4.
            ApiTask job = new ApiTask(current, phone, password, 4);
            current.executor.execute(job);
            break;
         }
      }

      return NoResult.INSTANCE;
   }
}
