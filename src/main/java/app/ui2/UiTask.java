/*
 * Packs one of several background or UI steps into a single Runnable: the int type picks a case in
 * run, and the three Object slots supply that case's inputs, cast back on use. Cases 2, 3, 4, 5,
 * 7, 9 and 10, plus the default, do their database, request or sync work on the thread that runs
 * the task. They then hand the outcome to the UI thread through runOnUiThread or
 * SyncManager.mainHandler. Cases 0, 6 and 8 change views directly, so they must run on the UI
 * thread, and case 1 calls its callback on whatever thread runs it. Any Throwable, checked ones
 * included, leaves run unwrapped through sneakyThrow.
 */
package app.ui2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import app.client.Client;
import app.client.ClientResult;
import app.collections.CollectionUtils;
import app.common.ActionRunnable;
import kotlin.jvm.internal.Ref.IntRef;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref.ObjectRef;
import app.ranges.RangeUtils;
import app.session.SessionUtils;
import app.text.StringUtils;
import app.tuples.Triple;

import com.cylenix.shop.MainActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import org.json.JSONArray;
import org.json.JSONObject;

public final class UiTask implements Runnable {
   /**
    * Values 0 to 10 select a numbered case in run; any other value falls to the default sync
    * branch.
    */
   public final int type;
   /**
    * What each slot holds depends on type. A case that finds the wrong kind of object throws
    * ClassCastException, which run rethrows.
    */
   public final Object second;
   public final Object first;
   public final Object third;

   /**
    * Type 4 layout: the activity goes in second, balance in first and the list in third, the same
    * slots case 4 casts them from.
    */
   public UiTask(MainActivity activity, TextView balance, LinearLayout list) {
      this.type = 4;
      this.second = activity;
      this.first = balance;
      this.third = list;
   }

   @Override
   public final void run() {
      // Wrapping everything lets checked exceptions, such as JSONException from org.json put
      // calls, escape run even though its signature declares none.
      try {
         Object third = this.third;
         Object second = this.second;
         Object first = this.first;
         switch (this.type) {
            case 0: {
               TextView view = (TextView) first;
               Intrinsics.checkNotNullParameter(view, "$status");
               List steps = (List) second;
               Intrinsics.checkNotNullParameter(steps, "$steps");
               IntRef step = (IntRef) third;
               Intrinsics.checkNotNullParameter(step, "$step");
               // step is a shared IntRef, so the text shown is whatever index it holds when this
               // runs, not when the task was built. An index outside steps throws.
               view.setText((CharSequence) steps.get(step.element));
               // Animates alpha to 1.0 over 220 ms, so a view whose alpha was lowered beforehand
               // fades back in.
               view.animate().alpha(1.0F).setDuration(220L).start();
               return;
            }
            case 1: {
               Function1 then = (Function1) first;
               Intrinsics.checkNotNullParameter(then, "$then");
               ClientResult result = (ClientResult) second;
               Intrinsics.checkNotNullParameter(result, "$r");
               Client client = (Client) third;
               Intrinsics.checkNotNullParameter(client, "$c");
               // Only a result code of 0 passes the client on. Any other code hands the callback
               // null, so the callback must accept null.
               then.invoke(result.code != 0 ? null : client);
               return;
            }
            case 2: {
               MainActivity activity = (MainActivity) first;
               Intrinsics.checkNotNullParameter(activity, "this$0");
               Map map = (Map) third;
               Intrinsics.checkNotNullParameter(map, "$c");
               SalesDatabase db = activity.db();
               JSONObject root = (JSONObject) second;
               Intrinsics.checkNotNullParameter(root, "root");
               int dbVersion = SalesDatabase.dbVersion;
               boolean restored;
               // When importJson reports failure, the saved store settings are left alone and
               // restored is false.
               if (!db.importJson(root, true)) {
                  restored = false;
               } else {
                  JSONObject store = root.optJSONObject("store");
                  if (store != null) {
                     // Each store value falls back to the one already saved. A backup whose store
                     // object lacks phone, for example, keeps the current phone rather than
                     // blanking it.
                     String name = store.optString("name", SessionUtils.getStoreName(activity));
                     Intrinsics.checkNotNullExpressionValue(name, "optString(...)");
                     String phone = store.optString("phone", SessionUtils.getStorePhone(activity));
                     Intrinsics.checkNotNullExpressionValue(phone, "optString(...)");
                     String logo = store.optString("logo", SessionUtils.getLogo(activity));
                     Intrinsics.checkNotNullExpressionValue(logo, "optString(...)");
                     double vatRate = store.optDouble("vat_rate", SessionUtils.getVatRate(activity));
                     double serviceRate = store.optDouble("service_rate", SessionUtils.getServiceRate(activity));
                     // Both rates are narrowed to float for SharedPreferences, and onboarding_done
                     // becomes true whenever a store object was present. apply writes
                     // asynchronously.
                     activity.getSharedPreferences("session", Context.MODE_PRIVATE).edit().putString("store_name", name)
                           .putString("store_phone", phone).putString("logo", logo)
                           .putFloat("vat_rate", (float) vatRate)
                           .putFloat("service_rate", (float) serviceRate)
                           .putBoolean("onboarding_done", true).apply();
                  }
                  // restored is true after a successful import even when the backup has no store
                  // object.
                  restored = true;
               }
               activity.runOnUiThread(new SessionTask(restored, activity, map));
               return;
            }
            case 3: {
               MainActivity activity = (MainActivity) first;
               Intrinsics.checkNotNullParameter(activity, "$this_devicesDialog");
               DeviceSession session = (DeviceSession) second;
               Intrinsics.checkNotNullParameter(session, "$x");
               ObjectRef load = (ObjectRef) third;
               Intrinsics.checkNotNullParameter(load, "$load");
               PlanRepository client = PlanRepository.syncInstance;
               String token = SessionUtils.getToken(activity);
               // Only the status code is used: a 204 reply gives ok = true, while 404 or 500 gives
               // false.
               int code = PlanRepository.sendRequestOrDefaults$default(client, "DELETE", "/api/sessions/" + session.id, token, null, 0, 24).code;
               boolean ok = 200 <= code && code < 300;
               activity.runOnUiThread(new DeviceLogoutTask(activity, ok, load, 0));
               return;
            }
            case 4: {
               MainActivity activity = (MainActivity) second;
               Intrinsics.checkNotNullParameter(activity, "$this_showPricing");
               TextView balance = (TextView) first;
               Intrinsics.checkNotNullParameter(balance, "$balance");
               LinearLayout list = (LinearLayout) third;
               Intrinsics.checkNotNullParameter(list, "$list");
               // The plan refresh and the log request both run on this thread, in that order. The
               // log response is converted with toSyncResult before it is posted.
               PlanRepository.refreshPlan(activity);
               ApiResult result = PlanRepository.toSyncResult(PlanRepository.sendRequestOrDefaults$default(PlanRepository.syncInstance, "GET", "/api/plan/log", SessionUtils.getToken(activity), null, 12000, 8));
               activity.runOnUiThread(new app.ui.UiTask(balance, list, result, activity, 4));
               return;
            }
            case 5: {
               Activity activity = (MainActivity) first;
               Intrinsics.checkNotNullParameter(activity, "$this_unlockWithVideo");
               String key = (String) second;
               Intrinsics.checkNotNullParameter(key, "$key");
               Function0 onDone = (Function0) third;
               Intrinsics.checkNotNullParameter(onDone, "$onDone");
               ApiResult result = PlanRepository.toSyncResult(PlanRepository.sendRequestOrDefaults$default(PlanRepository.syncInstance, "POST", "/api/plan/unlock", SessionUtils.getToken(activity),
                     new JSONObject().put("feature", key), 0, 16));
               // The plan is saved only on success, and before the UI callback, so the callback
               // sees the updated plan. The callback itself is posted whether or not the unlock
               // succeeded.
               if (result.isSuccess()) {
                  PlanRepository.savePlan(activity, result.json);
               }
               activity.runOnUiThread(new app.ui.UiTask(result, activity, key, onDone, 5));
               return;
            }
            case 6: {
               MainActivity activity = (MainActivity) second;
               Intrinsics.checkNotNullParameter(activity, "$this_showSheetMapping");
               Summary summary = (Summary) third;
               Intrinsics.checkNotNullParameter(summary, "$summary");
               ((AlertDialog) first).dismiss();
               activity.renderScreen();
               // The notes block is appended only when summary.errors is non-empty, with one entry
               // per line.
               String notes = summary.errors.isEmpty() ? ""
                     : "\n\n\u0645\u0644\u0627\u062d\u0638\u0627\u062a:\n"
                     .concat(CollectionUtils.joinToString$default(summary.errors, "\n", null, null, null, 62));
               // The reply lists the added, updated and skipped counts, followed by the notes if
               // there are any.
               ShopViewsKt.showReplyDialog(activity,
                     "\u062a\u0645 \u0627\u0644\u0627\u0633\u062a\u064a\u0631\u0627\u062f\n\u0625\u0636\u0627\u0641\u0629: "
                     + summary.added + "\n\u062a\u062d\u062f\u064a\u062b: " + summary.updated
                     + "\n\u0645\u062a\u062e\u0637\u064a: " + summary.skipped + notes);
               return;
            }
            case 7: {
               MainActivity activity = (MainActivity) first;
               Intrinsics.checkNotNullParameter(activity, "$this_submitStaffInvoice");
               Bill bill = (Bill) third;
               Intrinsics.checkNotNullParameter(bill, "$ed");
               List items = (List) second;
               Intrinsics.checkNotNullParameter(items, "$items");
               String token = SessionUtils.getToken(activity);
               String customer = bill.customer;
               String phone = bill.customerPhone;
               double discount = bill.discountRate;
               Intrinsics.checkNotNullParameter(customer, "customer");
               Intrinsics.checkNotNullParameter(phone, "phone");
               JSONArray array = new JSONArray();
               // Each Triple becomes one items entry. Example: (12, 2.0, 5.0) becomes
               // {"product_id":12,"qty":2.0,"discount":5.0}. All three elements must be Numbers or
               // the cast fails.
               for (Triple line : (List<Triple>) items) {
                  long productId = ((Number) line.first).longValue();
                  double qty = ((Number) line.second).doubleValue();
                  double lineDiscount = ((Number) line.third).doubleValue();
                  array.put(new JSONObject().put("product_id", productId).put("qty", qty)
                        .put("discount", lineDiscount));
               }
               // Per-line discounts are sent as given, while the overall discount first passes
               // through RangeUtils.atMost with 100.0.
               Response response = PlanRepository.request("POST", "/api/staff/invoices", token,
                     new JSONObject().put("customer", customer).put("customer_phone", phone)
                     .put("overall_discount", RangeUtils.atMost(discount, 100.0)).put("items", array), 60000);
               int code = response.code;
               StaffInvoice result;
               // Any 2xx status counts as accepted. A null body or a missing field falls back to 0
               // for invoice_id, version and total.
               if (200 <= code && code < 300) {
                  JSONObject body = response.json;
                  result = new StaffInvoice(body != null ? body.optLong("invoice_id", 0L) : 0L,
                        body != null ? body.optInt("version", 0) : 0, body != null ? body.optLong("total", 0L) : 0L,
                        null, 8);
               } else {
                  // A non-2xx reply keeps all numbers at zero and carries the message from
                  // PlanRepository.errorMessage.
                  result = new StaffInvoice(0L, 0, 0L, PlanRepository.errorMessage(response), 7);
               }
               // The outcome is chosen by result.error, not by the status code.
               if (result.error != null) {
                  activity.runOnUiThread(new SubmitInvoiceRunnable(activity, result, 0));
               } else {
                  ExecutorService executor = SyncManager.executor;
                  // SyncManager.sync is called on this thread before the success callback is
                  // posted, so the UI hears of success only after the sync call returns.
                  SyncManager.sync(activity, activity.db());
                  activity.runOnUiThread(new SubmitInvoiceRunnable(activity, result, 1));
               }
               return;
            }
            case 8: {
               LinearLayout layout = (LinearLayout) first;
               Intrinsics.checkNotNullParameter(layout, "$box");
               StaffList staffList = (StaffList) second;
               Intrinsics.checkNotNullParameter(staffList, "$list");
               MainActivity activity = (MainActivity) third;
               Intrinsics.checkNotNullParameter(activity, "$this_staffDialog");
               // Clearing first lets this case rebuild the box on every run without duplicating
               // rows.
               layout.removeAllViews();
               String error = staffList.error;
               // A non-null error replaces the whole box with a single message; no members or
               // invites are shown in that case.
               if (error != null) {
                  layout.addView(ShopViewsKt.createTextViewDefaults(activity, error, 13.0F, false, ShopViewsKt.colorDanger, 4));
               } else {
                  ArrayList active = new ArrayList<>();
                  Iterator iterator = staffList.members.iterator();
                  while (iterator.hasNext()) {
                     Object member = iterator.next();
                     // Only an exact "active" status is kept; any other or null status is left
                     // out.
                     if (Intrinsics.areEqual(((StaffMember) member).status, "active")) {
                        active.add(member);
                     }
                  }
                  // The placeholder appears when no member is active, but pending invites are
                  // still listed below it.
                  if (active.isEmpty()) {
                     layout.addView(ShopViewsKt.createTextViewDefaults(activity,
                           "\u0645\u0641\u064a\u0634 \u0645\u0648\u0638\u0641\u064a\u0646 \u0644\u0633\u0647. \u0627\u0636\u063a\u0637 \u00ab\u0625\u0636\u0627\u0641\u0629 \u0645\u0648\u0638\u0641\u00bb.",
                           13.0F, false, ShopViewsKt.colorTextMuted, 4));
                  }
                  for (StaffMember member : (ArrayList<StaffMember>) active) {
                     String name = member.label;
                     // A blank label falls back to fixed text, and a blank phone falls back to the
                     // email in the row below.
                     if (StringUtils.isNullOrBlank(name)) {
                        name = "\u0645\u0648\u0638\u0641";
                     }
                     TextView nameView = ShopViewsKt.createTextViewDefaults(activity, name, 15.0F, true, 0, 8);
                     String phone = member.phone;
                     TextView phoneView = ShopViewsKt.createTextViewDefaults(activity, StringUtils.isNullOrBlank(phone) ? member.email : phone, 12.5F, false, ShopViewsKt.colorTextMuted, 4);
                     LineFormatter labels = LineFormatter.ARABIC_LABEL_2;
                     // Each permission is mapped through LineFormatter.ARABIC_LABEL_2 and joined
                     // with " • ". A blank result is replaced by fixed text.
                     String permissions = CollectionUtils.joinToString$default(member.permissions, " \u2022 ", null, null, labels, 30);
                     if (StringUtils.isNullOrBlank(permissions)) {
                        permissions = "\u0628\u062f\u0648\u0646 \u0635\u0644\u0627\u062d\u064a\u0627\u062a";
                     }
                     TextView permissionsView = ShopViewsKt.createTextViewDefaults(activity, permissions, 11.5F, false, ShopViewsKt.colorPrimary, 4);
                     String invitePhone = member.invitedPhone;
                     // Warn when the member joined with a number other than the invited one
                     layout.addView(ShopViewsKt.createMemberRow(activity, nameView, phoneView, permissionsView,
                           !StringUtils.isNullOrBlank(invitePhone) && !StringUtils.isNullOrBlank(phone) && !Intrinsics.areEqual(invitePhone, phone)
                           ? ShopViewsKt.createTextView(activity,
                           "\u0627\u0646\u0636\u0645 \u0628\u0631\u0642\u0645 \u0645\u062e\u062a\u0644\u0641 \u0639\u0646 \u0631\u0642\u0645 \u0627\u0644\u062f\u0639\u0648\u0629",
                           11.0F, true, ShopViewsKt.colorWarning) : ShopViewsKt.createSpacer(activity, 0),
                           ShopViewsKt.createOptionButton(activity,
                           "\u0625\u0644\u063a\u0627\u0621 \u0627\u0644\u0648\u0635\u0648\u0644", false,
                           new AccessRevoker(activity, member, layout, 1))));
                  }
                  List invites = staffList.invites;
                  // The pending-invites title and rows appear only when at least one invite
                  // exists.
                  if (!invites.isEmpty()) {
                     layout.addView(ShopViewsKt.createSectionTitle(activity,
                           "\u062f\u0639\u0648\u0627\u062a \u0645\u0639\u0644\u0642\u0629"));
                     for (PendingInvite invite : (List<PendingInvite>) invites) {
                        String name = invite.label;
                        if (StringUtils.isNullOrBlank(name)) {
                           name = "\u062f\u0639\u0648\u0629";
                        }
                        TextView nameView = ShopViewsKt.createTextViewDefaults(activity, name, 14.0F, true, 0, 8);
                        int muted = ShopViewsKt.colorTextMuted;
                        TextView phoneView = ShopViewsKt.createTextViewDefaults(activity, invite.phone, 12.5F, false, muted, 4);
                        // Each invite row shows its expiry through ArabicText.formatDateTime, and
                        // its button hands the invite to BackgroundTask with type 4.
                        layout.addView(ShopViewsKt.createMemberRow(activity, nameView, phoneView,
                              ShopViewsKt.createTextViewDefaults(activity, "\u0628\u062a\u0646\u062a\u0647\u064a ".concat(ArabicText.formatDateTime(invite.expiresAt)),
                              11.0F, false, ShopViewsKt.colorTextMuted, 4),
                              ShopViewsKt.createOptionButton(activity,
                              "\u0625\u0644\u063a\u0627\u0621 \u0627\u0644\u062f\u0639\u0648\u0629",
                              false, new BackgroundTask(activity, invite, layout, 4))));
                     }
                  }
               }
               return;
            }
            case 9: {
               MainActivity activity = (MainActivity) first;
               Intrinsics.checkNotNullParameter(activity, "$this_staffDialog");
               StaffMember member = (StaffMember) second;
               Intrinsics.checkNotNullParameter(member, "$m");
               LinearLayout layout = (LinearLayout) third;
               Intrinsics.checkNotNullParameter(layout, "$box");
               PlanRepository client = PlanRepository.syncInstance;
               String token = SessionUtils.getToken(activity);
               // Same 2xx rule as case 3; ok and the box then go to StaffBoxUpdater on the UI
               // thread.
               int code = PlanRepository.sendRequestOrDefaults$default(client, "DELETE", "/api/staff/members/" + member.id, token, null, 0, 24).code;
               boolean ok = 200 <= code && code < 300;
               activity.runOnUiThread(new StaffBoxUpdater(activity, ok, layout));
               return;
            }
            case 10: {
               MainActivity activity = (MainActivity) first;
               Intrinsics.checkNotNullParameter(activity, "$this_staffDialog");
               PendingInvite invite = (PendingInvite) second;
               Intrinsics.checkNotNullParameter(invite, "$i");
               LinearLayout layout = (LinearLayout) third;
               Intrinsics.checkNotNullParameter(layout, "$box");
               PlanRepository client = PlanRepository.syncInstance;
               String token = SessionUtils.getToken(activity);
               int code = PlanRepository.sendRequestOrDefaults$default(client, "DELETE", "/api/staff/invites/" + invite.id, token, null, 0, 24).code;
               boolean ok = 200 <= code && code < 300;
               // The arguments come in the order (ok, activity, layout), which selects a different
               // StaffBoxUpdater constructor from the one case 9 uses.
               activity.runOnUiThread(new StaffBoxUpdater(ok, activity, layout));
               return;
            }
            default: {
               // Any type outside 0 to 10 lands here, so the slots must hold a Context, a
               // SalesDatabase and a Function1.
               Context context = (Context) first;
               Intrinsics.checkNotNullParameter(context, "$ctx");
               SalesDatabase db = (SalesDatabase) second;
               Intrinsics.checkNotNullParameter(db, "$db");
               Function1 onDone = (Function1) third;
               Intrinsics.checkNotNullParameter(onDone, "$onDone");
               // The sync runs on this thread, and its PullResult reaches onDone on the main
               // handler through ActionRunnable type 10.
               PullResult summary = SyncManager.sync(context, db);
               SyncManager.mainHandler.post(new ActionRunnable(10, onDone, summary));
               return;
            }
         }
      } catch (Throwable thrown) {
         // sneakyThrow never returns. The throw only makes run end here, and the original
         // Throwable propagates unwrapped.
         throw sneakyThrow(thrown);
      }
   }

   /**
    * Type 7 layout: items go in second and the bill in third, the reverse of the parameter order,
    * matching the casts in case 7.
    */
   public UiTask(MainActivity activity, Bill bill, ArrayList items) {
      this.type = 7;
      this.first = activity;
      this.third = bill;
      this.second = items;
   }

   /**
    * The caller must place objects in the slots that the chosen case casts, or run fails with
    * ClassCastException.
    */
   public UiTask(Object first, Object second, Object third, int type) {
      this.type = type;
      this.first = first;
      this.second = second;
      this.third = third;
   }

   // Rethrows checked exceptions (such as JSONException) without declaring them.
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // The cast to T is erased at run time, so no check happens and the same Throwable is thrown
      // with its own type and stack trace.
      throw (T) thrown;
   }
}
