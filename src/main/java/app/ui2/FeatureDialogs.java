/*
 * Builds the shop app's locked-feature paywall and several related dialogs on a MainActivity. The
 * static features table supplies each paywall card's title, icon, pitch and benefit list.
 * requireFeatureAccess asks PlanRepository whether a feature is locked and, if so, opens
 * showPaywallDialog, which wraps createFeaturePaywallCard in a scrolling Dialog. The card reads
 * the remaining trial count from the plan JSON and credit rules from PlanRepository, then hands
 * its video and subscribe buttons to AdsInitTask and ScreenActions. The phone-code dialog keeps
 * its progress in two BooleanRef flags shared with OtpSendClickListener. showFullScreenDialog lets
 * a caller's block fill a scrolling shell before the dialog is shown.
 */
package app.ui2;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.drawable.GradientDrawable;
import android.hardware.biometrics.BiometricPrompt;
import android.os.Build;
import android.os.CancellationSignal;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import api29.BiometricApi29Holder;
import api30.BiometricApi30Holder;
import collections.ArrayUtils;
import collections.MapUtils;
import com.cylenix.shop.MainActivity;
import com.cylenix.shop.R;
import compat.BiometricCompatHolder;
import functions.Action0;
import functions.Action2;
import functions.ResultCallback;
import kotlin.jvm.internal.Ref.BooleanRef;
import runtime.Checks;
import tuples.KeyValuePair;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import support.Outlined;
import android.text.InputType;
import android.view.Gravity;

public abstract class FeatureDialogs {

    /**
     * Lookup table from feature id to its paywall content: display title, drawable, one-line pitch
     * and benefit bullets. Each key repeats the Feature's first constructor argument, and
     * findFeature relies on the "reports" entry being present as its fallback.
     */
    public static final Map features = MapUtils.mapOf(
            new KeyValuePair("reports", new Feature("reports", "التقارير", R.drawable.ic_chart, "اعرف كسبت كام وإيه اللي بيبيع — كل يوم وكل شهر.", ArrayUtils.asList(new String[]{"المبيعات والمكسب الصافي", "أكتر الأصناف بيعًا ومكسبًا", "تقارير بأي تاريخ ومشاركتها"}))),
            new KeyValuePair("expenses", new Feature("expenses", "المصروفات", R.drawable.ic_wallet, "سجّل كل جنيه خارج من المحل واعرف المكسب الحقيقي.", ArrayUtils.asList(new String[]{"تسجيل المصروفات بالصوت أو باليد", "المصروفات بتتخصم من المكسب في التقارير"}))),
            new KeyValuePair("invoices", new Feature("invoices", "الفواتير", R.drawable.ic_invoice, "فواتير باسم العميل والخصومات، تطبعها أو تبعتها واتساب.", ArrayUtils.asList(new String[]{"فاتورة بالصوت: «اعمل فاتورة لأحمد…»", "خصم على الصنف أو على الفاتورة كلها", "طباعة ومشاركة PDF"}))),
            new KeyValuePair("analysis", new Feature("analysis", "تحليل المحل بالذكاء الاصطناعي", R.drawable.ic_ai, "تحليل كامل لمحلك وخطة عمل بالأرقام.", ArrayUtils.asList(new String[]{"درجة صحة المحل وتوقع الشهر الجاي", "أسعار مقترحة للأصناف اللي هامشها قليل", "إمتى تطلب بضاعة وبكام"}))),
            new KeyValuePair("staff", new Feature("staff", "الموظفين", R.drawable.ic_warning, "ضيف موظفين بصلاحيات محددة لكل واحد.", ArrayUtils.asList(new String[]{"دعوة بـ QR أو واتساب", "صلاحيات لكل موظف", "فواتير الموظفين بتوصلك على طول"}))));

    /**
     * Builds a system BiometricPrompt through the compat holders and starts authentication on the
     * activity's main executor. Success is delivered to BiometricSuccessCallback, which receives
     * the dialog passed in here.
     */
    public static void showBiometricPrompt(Dialog dialog, final MainActivity this_showDefaultPaywall) {
        BiometricCompatHolder.prepare();
        BiometricPrompt.Builder builder_ = BiometricCompatHolder.setSubtitle(BiometricCompatHolder.setTitle(BiometricCompatHolder.createBuilder(this_showDefaultPaywall)));
        // On API 30 and 29 the version-specific holders configure credential fallback on the
        // builder. Below 29 the prompt instead gets an explicit negative button, because
        // BiometricPrompt.Builder.build rejects a prompt that has neither a negative button nor
        // credential fallback.
        if (Build.VERSION.SDK_INT >= 30) {
            BiometricApi30Holder.allowCredentials(builder_);
        } else if (Build.VERSION.SDK_INT >= 29) {
            BiometricApi29Holder.allowCredentials(builder_);
        } else {
            BiometricCompatHolder.setNegativeButton(builder_, this_showDefaultPaywall.getMainExecutor(), new DismissClickListener());
        }
        BiometricPrompt build = builder_.build();
        // A fresh CancellationSignal is created for each call and not kept, so this method offers
        // no way to cancel a prompt that is already showing.
        build.authenticate(new CancellationSignal(), this_showDefaultPaywall.getMainExecutor(), new BiometricSuccessCallback(dialog));
    }

    public static AlertDialog activeDialog;

    /**
     * One horizontal row with a 44dp icon badge in primary colours and a two-line text column
     * holding a bold title and a muted description. The emoji argument is a drawable resource id,
     * not text.
     */
    public static LinearLayout createFeatureRow(MainActivity context, String title, String desc, int emoji) {
        LinearLayout.LayoutParams lp;
        LinearLayout row = Outlined.linearLayout(0, 16, context);
        row.setPadding(0, ShopViewsKt.dpToPx(context, 8), 0, ShopViewsKt.dpToPx(context, 8));

        row.addView(createIconBadge(context, emoji, ShopViewsKt.colorPrimarySoft, ShopViewsKt.colorPrimary, 44));

        LinearLayout textCol = new LinearLayout(row.getContext());
        textCol.setOrientation(LinearLayout.VERTICAL);
        textCol.setPadding(ShopViewsKt.dpToPx(context, 12), 0, 0, 0);
        textCol.addView(ShopViewsKt.createTextViewDefaults(context, title, 15, true, 0, 8));
        textCol.addView(ShopViewsKt.createTextViewDefaults(context, desc, 12.5f, false, ShopViewsKt.colorTextMuted, 4));

        // Zero width with weight 1 (-2 is WRAP_CONTENT height) makes the text column take all
        // width left after the fixed 44dp badge, so long descriptions wrap instead of pushing the
        // row wider.
        lp = new LinearLayout.LayoutParams(0, -2, 1);
        row.addView(textCol, lp);
        return row;
    }

    /**
     * Shows the paywall for one feature as a padded, scrollable dialog. The card's action is a
     * DialogDismissAction bound to this dialog, so whatever the card triggers through onAction can
     * close it.
     */
    public static void showPaywallDialog(final MainActivity showFullScreenDialog, final String featureId) {
        final Dialog dialog = new Dialog(showFullScreenDialog);
        LinearLayout wrap = Outlined.linearLayout(showFullScreenDialog, 1);
        wrap.setPadding(ShopViewsKt.dpToPx(showFullScreenDialog, 20), ShopViewsKt.dpToPx(showFullScreenDialog, 26),
                ShopViewsKt.dpToPx(showFullScreenDialog, 20), ShopViewsKt.dpToPx(showFullScreenDialog, 18));
        wrap.addView(createFeaturePaywallCard(showFullScreenDialog, featureId, new DialogDismissAction(dialog, showFullScreenDialog)));
        ScrollView sv = new ScrollView(showFullScreenDialog);
        sv.addView(wrap);
        dialog.setContentView(sv);
        // Show-listener mode 1 marks this as the paywall, unlike mode 2 used by the phone-code
        // dialog.
        dialog.setOnShowListener(new DialogShowListener(showFullScreenDialog, dialog, 1));
        dialog.show();
        // Styling is applied after show(), the same order used in showPhoneCodeDialog.
        ShopViewsKt.styleDialog(showFullScreenDialog, dialog);
    }

    /**
     * Returns the entry for id, or the "reports" feature when id has no entry. For example,
     * "invoices" returns the invoices feature, while an unknown id such as "coupons" falls back to
     * the reports content.
     */
    public static Feature findFeature(String id) {
        Feature feat = (Feature) features.get(id);
        return feat == null ? (Feature) MapUtils.getValue("reports", features) : feat;
    }

    /**
     * Builds a row holding a single 44×44dp "✕" button. It has a rounded card-coloured background
     * with a ripple and an Arabic "close" content description for accessibility. Clicks go to
     * DialogClickListener in mode 0 for the given dialog.
     */
    public static LinearLayout createCloseButtonBar(final Dialog dialog, MainActivity this_showDefaultPaywall) {
        LinearLayout.LayoutParams lp;
        LinearLayout row = Outlined.linearLayout(this_showDefaultPaywall, 0);

        TextView btn = ShopViewsKt.createTextViewDefaults(this_showDefaultPaywall, "✕", 18.0f, true, 0, 8);
        centerText(btn);
        btn.setIncludeFontPadding(false);
        btn.setBackground(ShopViewsKt.withRipple(this_showDefaultPaywall, ShopViewsKt.createRoundedDrawableDefaults(this_showDefaultPaywall, ShopViewsKt.colorCard, 22, ShopViewsKt.colorBorder, 8), 335544320));
        btn.setClickable(true);
        btn.setContentDescription("إغلاق");
        btn.setOnClickListener(new DialogClickListener(dialog, 0));
        lp = new LinearLayout.LayoutParams(ShopViewsKt.dpToPx(this_showDefaultPaywall, 44), ShopViewsKt.dpToPx(this_showDefaultPaywall, 44));
        row.addView(btn, lp);
        return row;
    }

    /**
     * Label on the start side with weight 1, and a bold dark-primary price on the end side at its
     * natural width. The label's weight keeps prices aligned to the end edge of every row in a
     * card.
     */
    public static LinearLayout createPriceRow(MainActivity context, String title, String price) {
        LinearLayout.LayoutParams lp;
        LinearLayout row = Outlined.linearLayout(0, 16, context);
        row.setPadding(0, ShopViewsKt.dpToPx(context, 9), 0, ShopViewsKt.dpToPx(context, 9));
        row.addView(ShopViewsKt.createTextViewDefaults(context, title, 14.0f, false, 0, 12), new LinearLayout.LayoutParams(0, -2, 1));
        row.addView(ShopViewsKt.createTextView(context, price, 14.0f, true, ShopViewsKt.colorPrimaryDark));
        return row;
    }

    /**
     * Phone verification dialog that first asks only for the number. The code and new-password
     * fields and the error line start GONE, and OtpSendClickListener receives every one of these
     * views, so it can reveal them, show errors and finish through onDone. The phone field is
     * prefilled from the activity's draftName.
     */
    public static void showPhoneCodeDialog(final MainActivity showFullScreenDialog, final String purpose, final kotlin.jvm.functions.Function1 onDone) {
        final Dialog dialog = new Dialog(showFullScreenDialog);
        LinearLayout wrap = Outlined.linearLayout(showFullScreenDialog, 1);
        wrap.setPadding(ShopViewsKt.dpToPx(showFullScreenDialog, 20), ShopViewsKt.dpToPx(showFullScreenDialog, 26),
                ShopViewsKt.dpToPx(showFullScreenDialog, 20), ShopViewsKt.dpToPx(showFullScreenDialog, 18));
        // The title depends on purpose: "reset" gives the forgot-password title, "signup" gives
        // the confirm-number title, and any other value gives the WhatsApp-code login title.
        String ctTitle = Checks.areEqual(purpose, "reset")
        ? "نسيت كلمة السر"
        : Checks.areEqual(purpose, "signup") ? "تأكيد رقم الموبايل" : "دخول بكود واتساب";
        wrap.addView(ShopViewsKt.createTextViewDefaults(showFullScreenDialog, ctTitle, 19, true, 0, 8));
        TextView ctHint = ShopViewsKt.createTextViewDefaults(showFullScreenDialog, "هنبعتلك كود من 6 أرقام على واتساب.", 12.5f, false, ShopViewsKt.colorTextMuted, 4);
        wrap.addView(ctHint);
        final EditText etPhone = ShopViewsKt.createEditText(showFullScreenDialog, "رقم الموبايل", showFullScreenDialog.draftName, true);
        final EditText etCode = ShopViewsKt.createEditText(showFullScreenDialog, "الكود", "", true);
        etCode.setVisibility(View.GONE);
        final EditText etNewPassword = ShopViewsKt.createEditText(showFullScreenDialog, "كلمة السر الجديدة (6 على الأقل)", "", false);
        // The password field is masked twice, through the password input type and an explicit
        // PasswordTransformationMethod, so the text stays hidden even if the input type is changed
        // later.
        etNewPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        etNewPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
        etNewPassword.setVisibility(View.GONE);
        final TextView etErrorMsg = ShopViewsKt.createTextView(showFullScreenDialog, "", 12.5f, true, ShopViewsKt.colorDanger);
        etErrorMsg.setVisibility(View.GONE);
        wrap.addView(etPhone);
        wrap.addView(etCode);
        wrap.addView(etNewPassword);
        wrap.addView(etErrorMsg);

        // Mutable boolean boxes, both starting false, shared with the send listener so that
        // successive clicks on the same button see whether a code was already sent and whether a
        // request is still in flight.
        final BooleanRef hasSent = new BooleanRef();
        final BooleanRef isProcessing = new BooleanRef();
        TextView ctSend = ShopViewsKt.createOptionButton(showFullScreenDialog, "ابعت الكود", true, HighlightRules.modeFour);
        ctSend.setOnClickListener(new OtpSendClickListener(isProcessing, etErrorMsg, etPhone, ctSend, hasSent, showFullScreenDialog, purpose, ctHint, etCode, etNewPassword, onDone, dialog));
        wrap.addView(ctSend);
        ScrollView sv = new ScrollView(showFullScreenDialog);
        sv.addView(wrap);
        dialog.setContentView(sv);
        dialog.setOnShowListener(new DialogShowListener(showFullScreenDialog, dialog, 2));
        dialog.show();
        ShopViewsKt.styleDialog(showFullScreenDialog, dialog);
    }

    /**
     * MATCH_PARENT width (-1) and WRAP_CONTENT height (-2). A new instance is returned on each
     * call, so callers may set margins on it without affecting other views.
     */
    public static LinearLayout.LayoutParams createFullWidthParams() {
        return new LinearLayout.LayoutParams(-1, -2);
    }

    /**
     * Sets both gravity and textAlignment, because textAlignment overrides gravity unless it is
     * TEXT_ALIGNMENT_GRAVITY. Setting both keeps the text centred whichever one the view ends up
     * using.
     */
    public static void centerText(TextView view) {
        view.setGravity(Gravity.CENTER);
        view.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
    }

    /**
     * Linear gradient from the top-left to the bottom-right corner through the given colours. The
     * radius is given in dp and converted to pixels.
     */
    public static GradientDrawable createGradientDrawable(MainActivity context, int[] colors, int radius) {
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TL_BR, colors);
        drawable.setCornerRadius(ShopViewsKt.dpToPx(context, radius));
        return drawable;
    }

    /**
     * Card listing what each action costs in credits, with the values read from PlanRepository's
     * credit rules under the keys voice_seconds, command and analysis.
     */
    public static LinearLayout createCreditsInfoCard(final MainActivity context) {
        int intBeforeStringAndDoubleCurlyClosed = PlanRepository.getCreditRule(10, context, "voice_seconds");
        // Clamped to at least 1 so the per-minute line below never divides by zero. With 10
        // seconds per credit the minute costs 60/10 = 6 credits. With 7 it shows 8, because
        // integer division truncates 8.57. A rule of 0 or less shows 1 second and 60 credits.
        int unitSecs = Math.max(1, intBeforeStringAndDoubleCurlyClosed);

        LinearLayout card = Outlined.linearLayout(context, 1);
        card.setPadding(ShopViewsKt.dpToPx(context, 18), ShopViewsKt.dpToPx(context, 16),
                ShopViewsKt.dpToPx(context, 18), ShopViewsKt.dpToPx(context, 14));
        card.setBackground(ShopViewsKt.createRoundedDrawable(context, ShopViewsKt.colorPrimarySoft, 18, ShopViewsKt.colorPrimary, 1));

        card.addView(ShopViewsKt.createTextView(context, "كل حاجة بكام كريديت", 15.0f, true, ShopViewsKt.colorPrimaryDark));

        View hr = new View(context);
        hr.setBackgroundColor(ShopViewsKt.colorBorder);
        // Height 1 is one raw pixel, not dp, giving a hairline divider across the full card width.
        LinearLayout.LayoutParams hrParams = new LinearLayout.LayoutParams(-1, 1);
        hrParams.topMargin = ShopViewsKt.dpToPx(context, 10);
        card.addView(hr, hrParams);

        card.addView(createPriceRow(context, "أمر بالصوت — كل " + unitSecs + " ثواني", "1 كريديت"));
        card.addView(createPriceRow(context, "يعني الدقيقة كلام", (60 / unitSecs) + " كريديت"));
        card.addView(createPriceRow(context, "أمر مكتوب", PlanRepository.getCreditRule(1, context, "command") + " كريديت"));
        card.addView(createPriceRow(context, "تحليل المحل بالذكاء الاصطناعي", PlanRepository.getCreditRule(7, context, "analysis") + " كريديت"));
        card.addView(createPriceRow(context, "الإضافة باليد (أصناف، بيع، فواتير، ديون، مصروفات)", "ببلاش"));

        TextView hint = ShopViewsKt.createTextView(context, "دي أسعار مبدئية لأن التطبيق لسه نسخة تجريبية (Beta).", 12.0f, true, ShopViewsKt.colorWarning);
        hint.setPadding(0, ShopViewsKt.dpToPx(context, 6), 0, 0);
        card.addView(hint);
        return card;
    }

    /**
     * Square rounded badge of size dp with the icon centred at half size. Both sizes use integer
     * division, so dp 44 gives corner radius 14 and icon 22, and dp 76 gives radius 25 and icon
     * 38.
     */
    public static FrameLayout createIconBadge(MainActivity context, int emoji, int bgColor, int iconColor, int dp) {
        FrameLayout.LayoutParams lp;
        FrameLayout badge = new FrameLayout(context);
        badge.setBackground(ShopViewsKt.createRoundedDrawableDefaults(context, bgColor, dp / 3, null, 12));
        View icon = ShopViewsKt.createIcon(context, emoji, iconColor, dp / 2);
        // Gravity 17 is Gravity.CENTER, which places the half-size icon in the middle of the
        // badge.
        lp = new FrameLayout.LayoutParams(ShopViewsKt.dpToPx(context, dp / 2), ShopViewsKt.dpToPx(context, dp / 2), 17);
        badge.addView(icon, lp);

        // The badge sets its own LinearLayout params, so a plain addView into a LinearLayout makes
        // it dp×dp. Callers that pass their own params, as the paywall card does with FrameLayout
        // params, replace these.
        badge.setLayoutParams(new LinearLayout.LayoutParams(ShopViewsKt.dpToPx(context, dp), ShopViewsKt.dpToPx(context, dp)));
        return badge;
    }

    /**
     * Assembles the paywall card from top to bottom: feature icon with a lock marker, a "locked in
     * the free plan" title, the pitch, a checklist of benefits, a trial box and a gradient
     * subscribe button.
     */
    public static LinearLayout createFeaturePaywallCard(MainActivity context, String featureId, kotlin.jvm.functions.Function0 onAction) {
        Feature feature = findFeature(featureId);
        boolean isReports = Checks.areEqual(featureId, "reports");

        int trialsLeft;
        // Reports always counts as one trial left, so its video button always appears. Other
        // features read trials_left[featureId] from the plan, and a missing object or key gives 0.
        if (isReports) {
            trialsLeft = 1;
        } else {
            JSONObject trials = PlanRepository.getPlan(context).optJSONObject("trials_left");
            trialsLeft = trials != null ? trials.optInt(featureId, 0) : 0;
        }

        LinearLayout card = Outlined.linearLayout(1, 1, context);

        FrameLayout iconWrap = new FrameLayout(context);
        iconWrap.addView(createIconBadge(context, feature.iconRes, ShopViewsKt.colorWarningSoft, ShopViewsKt.colorWarning, 76),
                new FrameLayout.LayoutParams(ShopViewsKt.dpToPx(context, 76), ShopViewsKt.dpToPx(context, 76), 17));

        FrameLayout lock = new FrameLayout(iconWrap.getContext());
        lock.setBackground(ShopViewsKt.createRoundedDrawable(context, ShopViewsKt.colorWarning, 14, ShopViewsKt.colorCard, 3));
        lock.addView(ShopViewsKt.createIcon(context, R.drawable.ic_lock, ShopViewsKt.colorWhite, 14),
                new FrameLayout.LayoutParams(ShopViewsKt.dpToPx(context, 14), ShopViewsKt.dpToPx(context, 14), 17));
        // Gravity 8388693 is BOTTOM|END, which pins the 28dp lock marker to the lower end corner
        // of the icon area.
        iconWrap.addView(lock, new FrameLayout.LayoutParams(ShopViewsKt.dpToPx(context, 28), ShopViewsKt.dpToPx(context, 28), 8388693));
        card.addView(iconWrap, new LinearLayout.LayoutParams(ShopViewsKt.dpToPx(context, 88), ShopViewsKt.dpToPx(context, 88)));

        TextView title = ShopViewsKt.createTextViewDefaults(context, feature.title + " مقفولة في المجانية", 21, true, 0, 8);
        centerText(title);
        title.setPadding(0, ShopViewsKt.dpToPx(context, 14), 0, ShopViewsKt.dpToPx(context, 4));
        card.addView(title, createFullWidthParams());

        TextView pitch = ShopViewsKt.createTextViewDefaults(context, feature.pitch, 13.5f, false, ShopViewsKt.colorTextMuted, 4);
        centerText(pitch);
        card.addView(pitch, createFullWidthParams());

        LinearLayout benefits = Outlined.linearLayout(context, 1);
        benefits.setPadding(ShopViewsKt.dpToPx(context, 16), ShopViewsKt.dpToPx(context, 10), ShopViewsKt.dpToPx(context, 16), ShopViewsKt.dpToPx(context, 10));
        benefits.setBackground(ShopViewsKt.createRoundedDrawableDefaults(context, ShopViewsKt.colorSurfaceAlt, 16, null, 12));
        // The benefit list is cast unchecked to List<String>, so a non-string element would throw
        // ClassCastException when the loop reads it.
        for (String b : (List<String>) feature.inside) {
            LinearLayout bRow = Outlined.linearLayout(0, 16, context);
            bRow.setPadding(0, ShopViewsKt.dpToPx(context, 5), 0, ShopViewsKt.dpToPx(context, 5));
            TextView mark = ShopViewsKt.createTextView(context, "✓", 14.0f, true, ShopViewsKt.colorPrimary);
            mark.setGravity(Gravity.CENTER);
            mark.setBackground(ShopViewsKt.createRoundedDrawableDefaults(context, ShopViewsKt.colorPrimarySoft, 12, null, 12));
            bRow.addView(mark, new LinearLayout.LayoutParams(ShopViewsKt.dpToPx(context, 24), ShopViewsKt.dpToPx(context, 24)));
            TextView txt = ShopViewsKt.createTextViewDefaults(context, b, 14.0f, false, 0, 12);
            txt.setPadding(ShopViewsKt.dpToPx(context, 10), 0, 0, 0);
            bRow.addView(txt, new LinearLayout.LayoutParams(0, -2, 1));
            benefits.addView(bRow);
        }
        LinearLayout.LayoutParams lpBenefits = createFullWidthParams();
        lpBenefits.topMargin = ShopViewsKt.dpToPx(context, 16);
        card.addView(benefits, lpBenefits);

        LinearLayout trialBox = new LinearLayout(context);
        trialBox.setOrientation(LinearLayout.VERTICAL);
        trialBox.setGravity(Gravity.CENTER_HORIZONTAL);
        trialBox.setPadding(ShopViewsKt.dpToPx(context, 16), ShopViewsKt.dpToPx(context, 14), ShopViewsKt.dpToPx(context, 16), ShopViewsKt.dpToPx(context, 12));
        trialBox.setBackground(ShopViewsKt.createRoundedDrawableDefaults(context, ShopViewsKt.colorWarningSoft, 18, null, 12));

        // With any trials left the heading offers unlocking by video. At zero it says the free
        // trials have run out.
        TextView tbTitle = ShopViewsKt.createTextView(context, trialsLeft > 0 ? "افتحها بفيديو" : "خلصت التجارب المجانية", 15.0f, true, ShopViewsKt.colorWarning);
        centerText(tbTitle);
        trialBox.addView(tbTitle, createFullWidthParams());

        // Three cases. Reports says each video opens reports for 15 minutes and adds the analysis
        // credit cost. Other features with trials show, for example, "2 of 3 trials left" when
        // trialsLeft is 2. At zero the text asks the user to subscribe.
        String trialHintText = isReports ? "كل فيديو بيفتح التقارير 15 دقيقة · تحليل المحل جواها بـ " + PlanRepository.getCreditRule(7, context, "analysis") + " كريديت"
                : (trialsLeft > 0 ? ("فاضل " + trialsLeft + " من 3 تجارب · كل تجربة بتفتح الميزة 15 دقيقة") : "اشترك عشان تفضل مفتوحة على طول");

        TextView tbHint = ShopViewsKt.createTextViewDefaults(context, trialHintText, 12.0f, false, ShopViewsKt.colorTextMuted, 4);
        centerText(tbHint);
        trialBox.addView(tbHint, createFullWidthParams());

        if (!isReports) {
            LinearLayout dots = Outlined.linearLayout(0, 17, context);
            // Always draws three dots, and the first trialsLeft of them are filled in the warning
            // colour. For example, 2 gives two filled dots and one in the border colour. A value
            // above 3 fills all three.
            for (int i = 0; i < 3; i++) {
                View d = new View(dots.getContext());
                d.setBackground(ShopViewsKt.createRoundedDrawableDefaults(context, i < trialsLeft ? ShopViewsKt.colorWarning : ShopViewsKt.colorBorder, 5, null, 12));
                LinearLayout.LayoutParams lpDot = new LinearLayout.LayoutParams(ShopViewsKt.dpToPx(context, 26), ShopViewsKt.dpToPx(context, 8));
                lpDot.setMarginStart(ShopViewsKt.dpToPx(context, 3));
                lpDot.setMarginEnd(ShopViewsKt.dpToPx(context, 3));
                dots.addView(d, lpDot);
            }
            LinearLayout.LayoutParams lpDots = createFullWidthParams();
            lpDots.topMargin = ShopViewsKt.dpToPx(context, 8);
            lpDots.bottomMargin = ShopViewsKt.dpToPx(context, 4);
            trialBox.addView(dots, lpDots);
        }
        // The video button appears only while trials remain. AdsInitTask gets the feature id and
        // onAction, which in showPaywallDialog dismisses the dialog.
        if (trialsLeft > 0) {
            trialBox.addView(ShopViewsKt.createOptionButton(context, "▶  شوف فيديو وافتحها", false, new AdsInitTask(0, context, featureId, onAction)));
        }
        LinearLayout.LayoutParams lpTrialBox = createFullWidthParams();
        lpTrialBox.topMargin = ShopViewsKt.dpToPx(context, 14);
        card.addView(trialBox, lpTrialBox);

        // The button label shows the "plus" plan's monthly price. Its default background is then
        // replaced by a primary-to-dark gradient wrapped in a ripple.
        View subBtn = ShopViewsKt.createOptionButton(context, "اشترك · من " + PlanRepository.getPlanPrice(context, "plus") + " ج.م/شهر", true, new ScreenActions(context, 3));
        subBtn.setBackground(ShopViewsKt.withRipple(context, createGradientDrawable(context, new int[]{ShopViewsKt.colorPrimary, ShopViewsKt.colorPrimaryDark}, 14), 335544320));
        card.addView(subBtn);
        return card;
    }

    // Returns true when the feature can be used; otherwise shows the paywall and returns false.
    public static boolean requireFeatureAccess(MainActivity showFullScreenDialog, String featureId) {
        // When the feature is locked, false is returned right after the paywall is shown, without
        // waiting for any choice, so callers must abandon the action rather than wait for a
        // result.
        if (!PlanRepository.isFeatureLocked(showFullScreenDialog, featureId)) {
            return true;
        }
        showPaywallDialog(showFullScreenDialog, featureId);
        return false;
    }

    /**
     * Full-screen, no-action-bar dialog. The caller's block receives the dialog and an empty
     * vertical shell, fills the shell, and can keep the dialog to dismiss it later.
     */
    public static void showFullScreenDialog(MainActivity activity, kotlin.jvm.functions.Function2 contentBlock) {
        Dialog dialog = new Dialog(activity, android.R.style.Theme_DeviceDefault_NoActionBar);
        LinearLayout shell = Outlined.linearLayout(activity, 1);
        shell.setPadding(ShopViewsKt.dpToPx(activity, 18), ShopViewsKt.dpToPx(activity, 10), ShopViewsKt.dpToPx(activity, 18), ShopViewsKt.dpToPx(activity, 32));
        FrameLayout root = new FrameLayout(activity);
        root.setBackgroundColor(ShopViewsKt.colorSurfaceAlt);

        ScrollView sv = new ScrollView(root.getContext());
        // fillViewport stretches short content to the full screen height so the background covers
        // the whole dialog.
        sv.setFillViewport(true);
        sv.setVerticalScrollBarEnabled(false);
        sv.addView(shell);
        root.addView(sv);

        // The block runs before setContentView and show, so everything it adds is already laid out
        // when the dialog first appears.
        contentBlock.invoke(dialog, shell);
        dialog.setContentView(root);

        // getWindow can return null, so the animation and the status and navigation bar colours
        // are applied only when a window exists. The bars take the surface colour so they blend
        // with the dialog background.
        Window w = dialog.getWindow();
        if (w != null) {
            w.setWindowAnimations(android.R.style.Animation_InputMethod);
            w.setStatusBarColor(ShopViewsKt.colorSurfaceAlt);
            w.setNavigationBarColor(ShopViewsKt.colorSurfaceAlt);
        }
        dialog.show();
    }

    public static void showDefaultPaywall(MainActivity activity) {
        // Opens the full-screen dialog with a SubscriptionDialog block as its content builder.
        showFullScreenDialog(activity, new SubscriptionDialog(activity, ""));
    }
}
