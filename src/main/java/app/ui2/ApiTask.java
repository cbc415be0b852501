/*
 * Runnable that performs one auth or account step chosen by mode and, for the network modes,
 * passes the outcome back to the activity through runOnUiThread. Modes 0, 1 and 4 and above post a
 * parsed ApiAuth to ActivityActionTask. Mode 3 posts an ApiResult to ActionRunnable. Mode 2 opens
 * a browser URL and sends no request. input and password carry different pairs per mode: phone and
 * password, code and verifier, URL and verifier, or token and password.
 */
package app.ui2;

import android.content.Intent;
import android.net.Uri;

import app.common.ActionRunnable;
import com.cylenix.shop.MainActivity;

import org.json.JSONObject;
import kotlin.jvm.internal.Intrinsics;
import android.content.Context;

public final class ApiTask implements Runnable {
	public final int mode;
	public final MainActivity activity;
	public final String input;
	public final String password;

	public ApiTask(MainActivity activity, String input, String password, int mode) {
		this.mode = mode;
		this.activity = activity;
		this.input = input;
		this.password = password;
	}

	@Override
	public final void run() {
		try {
			MainActivity activity = this.activity;
			String input = this.input;
			String password = this.password;
			switch (this.mode) {
				case 0: {
					Intrinsics.checkNotNullParameter(input, "$p");
					Intrinsics.checkNotNullParameter(password, "$password");
					Intrinsics.checkNotNullParameter(activity, "this$0");
					// The result goes to ActivityActionTask with mode 0 here, 1 for the code
					// exchange and 2 for invite acceptance.
					ApiAuth auth = PlanRepository.parseAuthResponse(PlanRepository.sendRequestOrDefaults(PlanRepository.syncInstance, "POST", "/api/auth/login", null, (new JSONObject()).put("phone", input).put("password", password), 0, 20));
					activity.runOnUiThread(new ActivityActionTask(activity, auth, 0));
					break;
				}
				case 1: {
					Intrinsics.checkNotNullParameter(password, "$verifier");
					Intrinsics.checkNotNullParameter(activity, "this$0");
					PlanRepository repository = PlanRepository.syncInstance;
					Intrinsics.checkNotNullParameter(input, "code");
					// Here password holds the verifier that is sent with the authorization code.
					ApiAuth auth = PlanRepository.parseAuthResponse(PlanRepository.sendRequestOrDefaults(repository, "POST", "/api/auth/google/exchange", null, (new JSONObject()).put("code", input).put("verifier", password), 0, 20));
					activity.runOnUiThread(new ActivityActionTask(activity, auth, 1));
					break;
				}
				case 2: {
					Intrinsics.checkNotNullParameter(activity, "this$0");
					activity.loading = false;
					// Only this mode lets input be null; a null URL shows an error message and
					// opens nothing.
					if(input == null) {
						activity.errorMessage = "Google login مش متاح دلوقتي";
						activity.renderScreen();
					} else {
						// The verifier is written to private prefs "oauth" before startActivity,
						// so it stays saved even when no browser can take the URL.
						activity.getSharedPreferences("oauth", Context.MODE_PRIVATE).edit().putString("verifier", password).apply();

						try {
							activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(input)));
						} catch (Exception e) {
							activity.errorMessage = "مفيش متصفح على الجهاز";
							activity.renderScreen();
						}
					}
					break;
				}

				case 3: {
					String token = this.input;
					String pw = this.password;
					Intrinsics.checkNotNullParameter(token, "$token");
					Intrinsics.checkNotNullParameter(pw, "$pw");
					Intrinsics.checkNotNullParameter(activity, "$this_deleteAccountDialog");
					// Deletion sends the session token, the password and the fixed confirm value
					// "DELETE".
					ApiResult r = PlanRepository.toSyncResult(PlanRepository.sendRequestOrDefaults(PlanRepository.syncInstance, "POST", "/api/account/delete", token, (new JSONObject()).put("password", pw).put("confirm", "DELETE"), 0, 16));
					activity.runOnUiThread(new ActionRunnable(7, r, activity));
					break;
				}

				default: {
					Intrinsics.checkNotNullParameter(activity, "$this_screenInvite");
					Intrinsics.checkNotNullParameter(input, "$p");
					Intrinsics.checkNotNullParameter(password, "$pw");
					PlanRepository repository = PlanRepository.syncInstance;
					// The invite token is read from the activity's filter field, not from this
					// task, and a null filter throws.
					String tokenValue = activity.filter;
					Intrinsics.checkNotNullParameter(tokenValue, "tokenValue");

					final ApiAuth r;
					r = PlanRepository.parseAuthResponse(PlanRepository.sendRequestOrDefaults(repository, "POST", "/api/invites/accept", null, (new JSONObject()).put("token", tokenValue).put("phone", input).put("password", password), 0, 20));
					activity.runOnUiThread(new ActivityActionTask(activity, r, 2));
				}
			}

		} catch (Throwable thrown) {
			// Any throwable, including checked ones, leaves run unwrapped, because run cannot
			// declare checked exceptions.
			throw sneakyThrow(thrown);
		}
	}

	/**
	 * Fills the same fields as the first constructor; only the argument order differs.
	 */
	public ApiTask(String input, String password, MainActivity activity, int mode) {
		this.mode = mode;
		this.input = input;
		this.password = password;
		this.activity = activity;
	}

	/** Rethrows any throwable, checked ones included, without wrapping it. */
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
