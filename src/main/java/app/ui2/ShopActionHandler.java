/*
 * Packs several unrelated one-argument callbacks into one function class. The mode picks the
 * behaviour, and the three Object fields are cast to whatever that mode needs. The modes post a
 * UiTask to the UI thread, start a product query of type subs, sign up, apply a typed stock
 * quantity, save a product alias, or render report categories. Each mode casts both its argument
 * and the fields, so a mode paired with the wrong field values fails with ClassCastException at
 * invoke.
 */
package app.ui2;

import android.app.Activity;
import android.widget.LinearLayout;

import app.ui.ScheduleTask;
import app.ui.UiTask;
import app.util.AppUtils;

import com.google.android.gms.internal.ads.ld;
import com.cylenix.shop.MainActivity;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;
import kotlin.jvm.functions.Function1;

public final class ShopActionHandler extends Lambda implements Function1 {
    public final int mode;
    public final Object primary;
    public final Object listener;
    public final Object label;

    /**
     * Fixes mode 4: it takes the context, the alias text and the callback that receives the picked
     * product.
     */
    public ShopActionHandler(MainActivity ctx, String fn, kotlin.jvm.functions.Function1 finish) { super(1); this.mode = 4; this.primary = ctx; this.label = fn; this.listener = finish; }
    /**
     * Mode 1 casts listener to Function1, so currRef must implement it.
     */
    public ShopActionHandler(SaleResultHandler currRef, String label, MainActivity ctx) { super(1); this.mode = 1; this.listener = currRef; this.label = label; this.primary = ctx; }
    public ShopActionHandler(Object primary, Object listener, Object label, int mode) { super(1); this.mode = mode; this.primary = primary; this.listener = listener; this.label = label; }

    @Override
    public final Object invoke(Object p) {
        switch (mode) {
            // Moves to the UI thread before using the result and hands both callbacks to UiTask.
            case 0: { ld ad = (ld) p; kotlin.jvm.functions.Function0 onEarned = (kotlin.jvm.functions.Function0) label; kotlin.jvm.functions.Function1 finish = (kotlin.jvm.functions.Function1) listener; Activity act = (Activity) primary; act.runOnUiThread(new UiTask(ad, finish, act, onEarned, 1)); return Unit.INSTANCE; }
            // A null client reports through finish and stops. Otherwise label becomes the single
            // product id, so a null label throws IllegalArgumentException before any query starts.
            // The result is then delivered to ScheduleTask together with the activity and finish.
            case 1: { T.b_2 c = (T.b_2) p; kotlin.jvm.functions.Function1 finish = (kotlin.jvm.functions.Function1) listener; if (c == null) { finish.invoke("Google Play مش متاح على الجهاز ده."); } else { T.k_2 paramsBuilder = new T.k_2(); U0.e_2 removeModule = new U0.e_2(14, false); removeModule.j = (String) label; removeModule.k = "subs"; String productId = (String) removeModule.j; if (productId == null) { throw new IllegalArgumentException("Product id must be provided."); } else { List list = AppUtils.singletonListOf(new T.l_2(removeModule)); if (list.isEmpty()) { throw new IllegalArgumentException("Product list cannot be empty."); } else { HashSet hashSet = new HashSet(); Iterator it = list.iterator(); while (it.hasNext()) { T.l_2 y = (T.l_2) it.next(); if (!"play_pass_subs".equals(y.b)) { hashSet.add(y.b); } } if (hashSet.size() > 1) { throw new IllegalArgumentException("All products should be of the same product type."); } else { paramsBuilder.a = com.google.android.gms.internal.play_billing.B_2.l(list); if (paramsBuilder.a == null) { throw new IllegalArgumentException("Product list must be set to a non empty list."); } else { T.k_2 products = new T.k_2(); products.a = paramsBuilder.a; Activity activity = (Activity) primary; c.d(products, new ScheduleTask(activity, finish, c, 4)); return Unit.INSTANCE; } } } } } return Unit.INSTANCE; }
            // Unlike the other modes, this returns the signUp result instead of Unit.INSTANCE.
            case 2: { String language = (String) p; Intrinsics.checkNotNullParameter(language, "code"); PlanRepository repo = PlanRepository.syncInstance; String n = StringsKt.trim((String) label).toString(); return repo.signUp((String) primary, (String) listener, n, language); }
            // Callback for the stock input dialog, where listener holds the product and label
            // holds the adjustment mode. An entry that cannot be parsed shows a toast and leaves
            // stock unchanged.
            case 3: { String n = (String) p; Intrinsics.checkNotNullParameter(n, "s"); Double v = ArabicText.parseValue(n); MainActivity ctx = (MainActivity) primary; if (v == null) { ShopViewsKt.showToast(ctx, "رقم غلط"); } else { MainActivity.adjustStock(ctx, (Product) listener, (String) label, v.doubleValue()); } return Unit.INSTANCE; }
            // The alias is saved only when the resolver matches the picked product against the
            // typed text, and caches are cleared afterwards so later lookups see it. finish runs
            // with the product in both branches.
            case 4: { Product r = (Product) p; Intrinsics.checkNotNullParameter(r, "p"); MainActivity ctx = (MainActivity) primary; if (ctx.getResolver().matchesFilter((String) label, r)) { ctx.getDatabase().setAlias(r.id, (String) label); ctx.getResolver().clearCaches(); } else { ShopViewsKt.showToast(ctx, "اخترت عبوة مختلفة — مش هحفظ الاسم ده."); } ((kotlin.jvm.functions.Function1) listener).invoke(r); return Unit.INSTANCE; }
            // Renders the category list into the target layout, using the string passed to invoke.
            default: { String it = (String) p; Intrinsics.checkNotNullParameter(it, "it"); List items = (List) listener; LinearLayout target = (LinearLayout) label; ReportViews.renderCategories((MainActivity) primary, items, target, it); return Unit.INSTANCE; }
        }
    }
}
