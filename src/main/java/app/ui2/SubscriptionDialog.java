/*
 * Builds the subscription dialog's contents into a container the caller supplies: a close bar, a
 * gradient header with the current plan status, then one of two layouts. Free users who are not
 * comped get a plan picker with a subscribe button; paid or comped users get a credits card and a
 * management link. Plan state is read from PlanRepository on every build. In the picker, two
 * ObjectRef holders are shared: one carries the selected plan key, starting at "pro", and the
 * other carries the deferred action, filled only after both cards exist.
 */
package app.ui2;

import android.app.Dialog;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylenix.shop.MainActivity;
import com.cylenix.shop.R;
import app.functions.BiFunction;
import app.strings.StringUtils;
import app.text.CountFormatter;
import kotlin.Unit;
import kotlin.jvm.internal.Ref.ObjectRef;
import kotlin.jvm.internal.Intrinsics;
import app.util.LambdaBase;
import support.Outlined;

/**
 * مركز الاشتراك: لوحة بالحالة في الأعلى، ثم كارتين باقات جنب بعض (Plus/Pro)
 * كل كارت بسعره وكريديته، وزر "اشترك" واحد تحتهم، وبعدها مميزات الباقات.
 */
public final class SubscriptionDialog extends LambdaBase implements BiFunction {
    /**
     * Host activity, used for every view and for each PlanRepository lookup.
     */
    public final MainActivity activity;
    /**
     * Optional header text; a blank value is replaced by a default line.
     */
    public final String message;

    @Override
    public final Object buildPanel(Object obj, Object obj2) {
        int argb;
        String str;
        Dialog dialog = (Dialog) obj;
        LinearLayout linearLayout2 = (LinearLayout) obj2;
        Intrinsics.checkNotNullParameter(dialog, "dlg");
        Intrinsics.checkNotNullParameter(linearLayout2, "c");
        final MainActivity activity2 = this.activity;
        // The close bar is added first so it sits above the header card.
        linearLayout2.addView(FeatureDialogs.createCloseButtonBar(dialog, activity2));
        final String tier = PlanRepository.getTier(activity2);
        // Any tier value other than exactly "free" counts as paid here, including null or an
        // unknown string.
        final boolean z = !Intrinsics.areEqual(tier, "free");
        LinearLayout createContainer = Outlined.linearLayout(activity2, 1);
        createContainer.setPadding(ShopViewsKt.dpToPx(activity2, 20), ShopViewsKt.dpToPx(activity2, 22), ShopViewsKt.dpToPx(activity2, 20), ShopViewsKt.dpToPx(activity2, 22));
        createContainer.setBackground(FeatureDialogs.createGradientDrawable(activity2, new int[]{ShopViewsKt.colorPrimary, ShopViewsKt.colorPrimaryDark}, 22));
        createContainer.addView(FeatureDialogs.createIconBadge(activity2, R.drawable.ic_shield, Color.argb(40, 255, 255, 255), ShopViewsKt.colorWhite, 52));
        TextView createTextView = ShopViewsKt.createTextView(activity2, "باقات Tamnly", 30.0f, true, ShopViewsKt.colorWhite);
        createTextView.setPadding(0, ShopViewsKt.dpToPx(activity2, 10), 0, 0);
        createContainer.addView(createTextView);
        String str2 = this.message;
        if (StringUtils.isBlank(str2)) {
            str2 = "المحل كله في إيدك — كريديت أكتر ومن غير إعلانات.";
        }
        argb = Color.argb(225, 255, 255, 255);
        TextView createTextViewDefaults = ShopViewsKt.createTextViewDefaults(this.activity, str2, 14.0f, false, argb, 4);
        createContainer.addView(createTextViewDefaults);
        // Comped status is checked before the tier, so a comped user sees the lifetime line
        // whatever the stored tier is.
        if (PlanRepository.isComped(activity2)) {
            str = "Pro مفعّل مدى الحياة";
        } else if (z) {
            String tierLabel = PlanRepository.tierLabel(tier);
            // pro_until is multiplied by 1000, treating the stored value as seconds and passing
            // milliseconds on; for example, 60 becomes 60000.
            long optLong = PlanRepository.getPlan(activity2).optLong("pro_until") * 1000;
            str = tierLabel + " شغال لحد " + ArabicText.formatDateTime(optLong) + " · فاضل " + PlanRepository.getCreditsLeft(activity2) + " من " + PlanRepository.getCreditsTotal(activity2) + " كريديت";
        } else if (PlanRepository.trialDaysLeft(activity2) > 0) {
            str = "فترة التجربة: فاضل " + PlanRepository.trialDaysLeft(activity2) + " يوم من غير إعلانات والتقارير مفتوحة · " + PlanRepository.getCreditsLeft(activity2) + " كريديت";
        } else {
            // Free users past the trial get the credit count wrapped in prefix and suffix text.
            str = CountFormatter.format(PlanRepository.getCreditsLeft(activity2), "انت على المجانية · فاضل ", " كريديت الشهر ده");
        }
        TextView createTextView2 = ShopViewsKt.createTextView(activity2, str, 12.5f, true, ShopViewsKt.colorWhite);
        createTextView2.setBackground(ShopViewsKt.createRoundedDrawableDefaults(activity2, Color.argb(46, 255, 255, 255), 12, null, 12));
        createTextView2.setPadding(ShopViewsKt.dpToPx(activity2, 12), ShopViewsKt.dpToPx(activity2, 5), ShopViewsKt.dpToPx(activity2, 12), ShopViewsKt.dpToPx(activity2, 5));
        // Wrap-content params keep the status pill as narrow as its text instead of stretching it
        // to full width.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -2);
        layoutParams.topMargin = ShopViewsKt.dpToPx(activity2, 12);
        createContainer.addView(createTextView2, layoutParams);
        LinearLayout.LayoutParams createFullWidthParams = FeatureDialogs.createFullWidthParams();
        createFullWidthParams.topMargin = ShopViewsKt.dpToPx(activity2, 10);
        linearLayout2.addView(createContainer, createFullWidthParams);
        // The purchase UI appears only when the tier is free and the user is not comped; every
        // other combination takes the else branch.
        if (!z && !PlanRepository.isComped(activity2)) {
            final ObjectRef dialogRef = new ObjectRef();
            // الباقة المختارة في الأول
            dialogRef.element = "pro";
            LinearLayout createContainer2 = Outlined.linearLayout(activity2, 0);
            // Created empty because the cards' listeners must receive it before the deferred
            // action can exist; it is filled just below, once both cards can be handed over.
            ObjectRef dialogRef2 = new ObjectRef();
            LinearLayout createPlanCard = createPlanCard(activity2, dialogRef, dialogRef2, "plus", "");
            LinearLayout createPlanCard2 = createPlanCard(activity2, dialogRef, dialogRef2, "pro", "الأوفر");
            // Zero width with weight 1 splits the row equally, and the 6 dp end and start margins
            // leave a 12 dp gap between the cards.
            ViewGroup.MarginLayoutParams layoutParams2 = new LinearLayout.LayoutParams(0, -1, 1.0f);
            layoutParams2.setMarginEnd(ShopViewsKt.dpToPx(activity2, 6));
            createContainer2.addView(createPlanCard, layoutParams2);
            ViewGroup.MarginLayoutParams layoutParams3 = new LinearLayout.LayoutParams(0, -1, 1.0f);
            layoutParams3.setMarginStart(ShopViewsKt.dpToPx(activity2, 6));
            createContainer2.addView(createPlanCard2, layoutParams3);
            DeferredUiAction deferredUiAction = new DeferredUiAction(createPlanCard, activity2, dialogRef, createPlanCard2);
            dialogRef2.element = deferredUiAction;
            // Runs once immediately, while the selection still holds "pro".
            deferredUiAction.invoke();
            LinearLayout.LayoutParams createFullWidthParams2 = FeatureDialogs.createFullWidthParams();
            createFullWidthParams2.topMargin = ShopViewsKt.dpToPx(activity2, 14);
            linearLayout2.addView(createContainer2, createFullWidthParams2);
            TextView createTextViewDefaults2 = ShopViewsKt.createTextViewDefaults(this.activity, "الباقتين فيهم نفس المميزات — الفرق في الكريديت بس.", 12.0f, false, ShopViewsKt.colorTextMuted, 4);
            FeatureDialogs.centerText(createTextViewDefaults2);
            createTextViewDefaults2.setPadding(0, ShopViewsKt.dpToPx(activity2, 8), 0, 0);
            linearLayout2.addView(createTextViewDefaults2, FeatureDialogs.createFullWidthParams());
            // الضغط الفعلي بيتعيّن تحت بعد ما الزرار يتعمل
            final TextView createOptionButton = ShopViewsKt.createOptionButton(activity2, "اشترك دلوقتي", true, Callbacks.NOOP);
            createOptionButton.setBackground(ShopViewsKt.withRipple(activity2, FeatureDialogs.createGradientDrawable(activity2, new int[]{ShopViewsKt.colorPrimary, ShopViewsKt.colorPrimaryDark}, 16), 335544320));
            createOptionButton.setMinHeight(ShopViewsKt.dpToPx(activity2, 54));
            // The listener is handed the selection holder itself rather than its current string,
            // so later card taps change what it can read.
            createOptionButton.setOnClickListener(new SubscribeClickListener(dialog, createOptionButton, activity2, dialogRef));
            LinearLayout.LayoutParams createFullWidthParams3 = FeatureDialogs.createFullWidthParams();
            createFullWidthParams3.topMargin = ShopViewsKt.dpToPx(activity2, 12);
            linearLayout2.addView(createOptionButton, createFullWidthParams3);
            TextView createTextView3 = ShopViewsKt.createTextView(activity2, "استرجاع اشتراك سابق", 13.0f, true, ShopViewsKt.colorPrimary);
            FeatureDialogs.centerText(createTextView3);
            createTextView3.setPadding(0, ShopViewsKt.dpToPx(activity2, 12), 0, ShopViewsKt.dpToPx(activity2, 4));
            createTextView3.setClickable(true);
            createTextView3.setOnClickListener(new ActionClickListener(1, activity2, dialog));
            linearLayout2.addView(createTextView3, FeatureDialogs.createFullWidthParams());
            TextView createTextViewDefaults3 = ShopViewsKt.createTextViewDefaults(this.activity, "الاشتراك بيتجدد كل شهر ويتلغي في أي وقت من Google Play.", 11.5f, false, ShopViewsKt.colorTextMuted, 4);
            FeatureDialogs.centerText(createTextViewDefaults3);
            linearLayout2.addView(createTextViewDefaults3, FeatureDialogs.createFullWidthParams());
            LinearLayout createCreditsInfoCard = FeatureDialogs.createCreditsInfoCard(activity2);
            LinearLayout.LayoutParams createFullWidthParams5 = FeatureDialogs.createFullWidthParams();
            createFullWidthParams5.topMargin = ShopViewsKt.dpToPx(activity2, 16);
            linearLayout2.addView(createCreditsInfoCard, createFullWidthParams5);
            TextView createTextView4 = ShopViewsKt.createTextView(activity2, "مع أي باقة", 13.0f, true, ShopViewsKt.colorTextMuted);
            createTextView4.setPadding(ShopViewsKt.dpToPx(activity2, 4), ShopViewsKt.dpToPx(activity2, 18), ShopViewsKt.dpToPx(activity2, 4), ShopViewsKt.dpToPx(activity2, 2));
            linearLayout2.addView(createTextView4);
            // قايمة المميزات المشتركة بين الباقتين
            View featuresCard = ShopViewsKt.createCard(activity2,
                    FeatureDialogs.createFeatureRow(activity2, "المساعد الصوتي الكامل", "فواتير ومصروفات وأسئلة التقارير، وكذا صنف في جملة واحدة", 2131034147),
                    FeatureDialogs.createFeatureRow(activity2, "التقارير وتحليل المحل", "المكسب الصافي، أكتر الأصناف، وخطة عمل", 2131034140),
                    FeatureDialogs.createFeatureRow(activity2, "الفواتير والمصروفات", "فواتير بالخصومات، وطباعة ومشاركة", 2131034150),
                    FeatureDialogs.createFeatureRow(activity2, "الموظفين والأجهزة", "لحد 3 موظفين في Plus و4 في Pro، بصلاحيات لكل واحد", 2131034141),
                    FeatureDialogs.createFeatureRow(activity2, "من غير إعلانات", "ولا فيديو ولا بانر", 2131034146));
            featuresCard.setPadding(ShopViewsKt.dpToPx(activity2, 16), ShopViewsKt.dpToPx(activity2, 8), ShopViewsKt.dpToPx(activity2, 16), ShopViewsKt.dpToPx(activity2, 8));
            linearLayout2.addView(featuresCard, FeatureDialogs.createFullWidthParams());
        } else {
            // Paid or comped users see only the credits card, with no plan cards or subscribe
            // button.
            LinearLayout createCreditsInfoCard = FeatureDialogs.createCreditsInfoCard(activity2);
            LinearLayout.LayoutParams createFullWidthParams4 = FeatureDialogs.createFullWidthParams();
            createFullWidthParams4.topMargin = ShopViewsKt.dpToPx(activity2, 14);
            linearLayout2.addView(createCreditsInfoCard, createFullWidthParams4);
            // The management link is left out for comped users.
            if (!PlanRepository.isComped(activity2)) {
                linearLayout2.addView(ShopViewsKt.createOptionButton(activity2, "إدارة الاشتراك على Google Play", false, new ScreenActions(activity2, 6)));
            }
        }
        return Unit.INSTANCE;
    }

    /**
     * Stores the host activity and the optional header message that buildPanel reads on each
     * build.
     */
    public SubscriptionDialog(MainActivity mainActivity, String str) {
        super(2);
        this.activity = mainActivity;
        this.message = str;
    }

    /**
     * كارت باقة: شارة + اسم + سعر شهري + كريديت + دقائق كلام تقريبية.
     */
    public static final LinearLayout createPlanCard(MainActivity mainActivity, ObjectRef dialogRef, ObjectRef dialogRef2, String str, String str2) {
        MainActivity activity = mainActivity;
        LinearLayout createLayout = Outlined.linearLayout(1, 1, activity);
        createLayout.setPadding(ShopViewsKt.dpToPx(activity, 10), ShopViewsKt.dpToPx(activity, 14), ShopViewsKt.dpToPx(activity, 10), ShopViewsKt.dpToPx(activity, 14));
        createLayout.setClickable(true);
        createLayout.setOnClickListener(new ActionClickListener3(dialogRef, str, dialogRef2, 1));
        // A blank badge becomes a single space in the card colour with no background, so both
        // cards keep a badge row of the same size and their contents line up.
        TextView createTextView = ShopViewsKt.createTextView(mainActivity, StringUtils.isBlank(str2) ? " " : str2, 11.0f, true, StringUtils.isBlank(str2) ? ShopViewsKt.colorCard : ShopViewsKt.colorWhite);
        if (!StringUtils.isBlank(str2)) {
            createTextView.setBackground(ShopViewsKt.createRoundedDrawableDefaults(mainActivity, ShopViewsKt.colorWarning, 10, null, 12));
        }
        createTextView.setPadding(ShopViewsKt.dpToPx(activity, 9), ShopViewsKt.dpToPx(activity, 2), ShopViewsKt.dpToPx(activity, 9), ShopViewsKt.dpToPx(activity, 2));
        createLayout.addView(createTextView, new LinearLayout.LayoutParams(-2, -2));
        // Credits are looked up per plan key and feed both the credit line and the minutes
        // estimate.
        int planCredits = PlanRepository.getPlanCredits(activity, str);
        TextView createTextView2 = ShopViewsKt.createTextView(mainActivity, PlanRepository.tierLabel(str), 15.0f, true, ShopViewsKt.colorTextMuted);
        FeatureDialogs.centerText(createTextView2);
        createLayout.addView(createTextView2, FeatureDialogs.createFullWidthParams());
        // The price is joined to its suffix as returned, while the credit count below is passed
        // through formatNumber.
        TextView createTextViewDefaults = ShopViewsKt.createTextViewDefaults(activity, PlanRepository.getPlanPrice(activity, str) + " ج.م", 22.0f, true, 0, 8);
        FeatureDialogs.centerText(createTextViewDefaults);
        createLayout.addView(createTextViewDefaults, FeatureDialogs.createFullWidthParams());
        TextView createTextViewDefaults2 = ShopViewsKt.createTextViewDefaults(activity, "في الشهر", 11.5f, false, ShopViewsKt.colorTextMuted, 4);
        FeatureDialogs.centerText(createTextViewDefaults2);
        createLayout.addView(createTextViewDefaults2, FeatureDialogs.createFullWidthParams());
        TextView createTextView3 = ShopViewsKt.createTextView(mainActivity, Outlined.concat(ArabicText.formatNumber(planCredits), " كريديت"), 15.0f, true, ShopViewsKt.colorPrimaryDark);
        FeatureDialogs.centerText(createTextView3);
        createTextView3.setPadding(0, ShopViewsKt.dpToPx(activity, 8), 0, 0);
        createLayout.addView(createTextView3, FeatureDialogs.createFullWidthParams());
        // Integer division by 6 drops the remainder: 500 credits show as about 83 minutes, and
        // fewer than 6 show as 0.
        TextView createTextViewDefaults3 = ShopViewsKt.createTextViewDefaults(activity, CountFormatter.format(planCredits / 6, "≈ ", " دقيقة كلام"), 11.5f, false, ShopViewsKt.colorTextMuted, 4);
        FeatureDialogs.centerText(createTextViewDefaults3);
        createLayout.addView(createTextViewDefaults3, FeatureDialogs.createFullWidthParams());
        return createLayout;
    }
}
