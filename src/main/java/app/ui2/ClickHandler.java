/*
 * Dispatches clicks from MainActivity's views by the integer kind fixed at construction, so one
 * listener class serves many buttons. Most kinds forward straight to an activity method or helper.
 * Kind 3 on the reports screen builds a full-screen analysis dialog and shows a pulsing loading
 * view, then either fills it from the cached result for the same report key or hands the work to
 * the activity's executor. Kind 5 drives the voice-input state held on the activity, kind 11
 * starts a background task guarded by the activity's loading flag, and any other kind opens the
 * owner-only staff invite form.
 */
package app.ui2;

import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.speech.SpeechRecognizer;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cylenix.shop.MainActivity;
import com.cylenix.shop.R;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.debt.util.DebtHelper;
import app.session.SessionUtils;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Ref.IntRef;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref.ObjectRef;
import lang.Pair;
import app.util.AppUtils;
import ui.Ticker;

import java.util.LinkedHashMap;
import java.util.List;
import support.Outlined;

/**
 * Click listener for the views of {@link MainActivity}; {@link #kind} selects
 * which action a click runs.
 */
public final class ClickHandler implements View.OnClickListener {
    /**
     * Owner of every view and piece of state this handler reads or changes; each action runs
     * against it.
     */
    public final MainActivity activity;
    /**
     * Selects the action in onClick: 0 to 11 have their own case, and any other value, negative
     * ones included, falls to the staff-invite form.
     */
    public final int kind;
    public ClickHandler(@NotNull MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }
    @Override
    public final void onClick(@Nullable final View v) {
        // Each case returns on its own, so a click never runs more than one action.
        switch (kind) {
            case 0: {
                    // من أي شاشة فرعية للرئيسية، ومن الرئيسية مباشرة خروج.
                    if (activity.screen == Screen.HOME) {
                        activity.finish();
                    } else {
                        activity.navigateTo(Screen.HOME);
                    }
                return;
            }
            case 1: {
                    activity.navigateTo(Screen.SETTINGS);
                return;
            }
            case 2: {
                    // Kind 10 makes the identical call, so the two kinds behave the same; kinds 7
                    // and 8 likewise share the paywall.
                    AppUtils.checkPinLock(activity);
                return;
            }
            case 3: {
                    // في شاشة التقارير: تحليل ذكي لآخر تقرير محمّل.
                    if (activity.screen == Screen.REPORTS) {
                        // The guards run in this order and each stops the click: no loaded report,
                        // then no stored session token, each with a toast; then denied analysis
                        // access, which returns with no toast of its own here. Nothing is built
                        // until all three pass.
                        final ReportSnapshot r = activity.currentAccount;
                        if (r == null) {
                            ShopViewsKt.showToast(activity, "استنى التقرير يحمّل الأول");
                            return;
                        }
                        if (!SessionUtils.hasStoredToken(activity)) {
                            ShopViewsKt.showToast(activity, "المساعد الذكي مش متفعّل");
                            return;
                        }
                        if (!FeatureDialogs.requireFeatureAccess(activity, "analysis")) {
                            return;
                        }
                        // Full-screen dialog: a FrameLayout root holds a vertical pane with a
                        // fixed header above a weighted scroll area, so only the body scrolls.
                        final Dialog dlg = new Dialog(activity, android.R.style.Theme_DeviceDefault_NoActionBar);
                        final FrameLayout root = new FrameLayout(activity);
                        root.setBackgroundColor(ShopViewsKt.colorSurfaceAlt);
                        final ScrollView scroll = new ScrollView(activity);
                        scroll.setFillViewport(true);
                        scroll.setVerticalScrollBarEnabled(false);
                        final LinearLayout content = new LinearLayout(activity);
                        content.setOrientation(LinearLayout.VERTICAL);
                        content.setPadding(ShopViewsKt.dpToPx(activity, 18), ShopViewsKt.dpToPx(activity, 8), ShopViewsKt.dpToPx(activity, 18), ShopViewsKt.dpToPx(activity, 40));
                        scroll.addView(content);
                        final LinearLayout header = Outlined.linearLayout(LinearLayout.HORIZONTAL, 16, activity);
                        header.setPadding(ShopViewsKt.dpToPx(activity, 12), ShopViewsKt.dpToPx(activity, 10), ShopViewsKt.dpToPx(activity, 12), ShopViewsKt.dpToPx(activity, 6));
                        header.setBackgroundColor(ShopViewsKt.colorSurfaceAlt);
                        final FrameLayout shareBtnView = new FrameLayout(activity);
                        final GradientDrawable shareBg = ShopViewsKt.createRoundedDrawableDefaults(activity, ShopViewsKt.colorCard, 22, ShopViewsKt.colorBorder, 8);
                        shareBtnView.setBackground(ShopViewsKt.withRipple(activity, shareBg, 335544320));
                        shareBtnView.setClickable(true);
                        // INVISIBLE rather than GONE keeps the share button's 44dp slot, so the
                        // header stays balanced against the close button and the titles stay
                        // centred; the button is handed on to the code that fills the report.
                        shareBtnView.setVisibility(View.INVISIBLE);
                        shareBtnView.setContentDescription("شارك التحليل");
                        shareBtnView.addView(ShopViewsKt.createIcon(activity, R.drawable.ic_share, ShopViewsKt.colorText, 20),
                                new FrameLayout.LayoutParams(ShopViewsKt.dpToPx(activity, 20), ShopViewsKt.dpToPx(activity, 20), Gravity.CENTER));
                        shareBtnView.setLayoutParams(new LinearLayout.LayoutParams(ShopViewsKt.dpToPx(activity, 44), ShopViewsKt.dpToPx(activity, 44)));
                        // The close button's action is built from this task, which is given the
                        // dialog itself.
                        final CompletionTask close = new CompletionTask(3, dlg);
                        final TextView closeBtn = ShopViewsKt.createTextView(activity, "✕", 18F, true, ShopViewsKt.colorText);
                        closeBtn.setGravity(Gravity.CENTER);
                        closeBtn.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                        closeBtn.setIncludeFontPadding(false);
                        final GradientDrawable aiCloseBg = ShopViewsKt.createRoundedDrawableDefaults(activity, ShopViewsKt.colorCard, 22, ShopViewsKt.colorBorder, 8);
                        closeBtn.setBackground(ShopViewsKt.withRipple(activity, aiCloseBg, 335544320));
                        closeBtn.setClickable(true);
                        closeBtn.setOnClickListener(new ActionClickListener2(close, 0));
                        closeBtn.setLayoutParams(new LinearLayout.LayoutParams(ShopViewsKt.dpToPx(activity, 44), ShopViewsKt.dpToPx(activity, 44)));
                        closeBtn.setContentDescription("إغلاق");
                        header.addView(closeBtn);
                        final LinearLayout titles = Outlined.linearLayout(LinearLayout.VERTICAL, 17, activity);
                        final TextView titleTv = ShopViewsKt.createTextViewDefaults(activity, "تحليل المحل", 16F, true, 0, 8);
                        titleTv.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                        titles.addView(titleTv, new LinearLayout.LayoutParams(-1, -2));
                        final ReportWindow period = r.window;
                        // The subtitle joins the report window's label and range text with a
                        // middle dot, giving "label · range".
                        final TextView subTv = ShopViewsKt.createTextViewDefaults(activity, Outlined.concat(period.label, " · ", period.rangeText), 11.5F, false, ShopViewsKt.colorTextMuted, 4);
                        subTv.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                        titles.addView(subTv, new LinearLayout.LayoutParams(-1, -2));
                        // Zero width with weight 1 lets the titles take all the space left between
                        // the two 44dp buttons.
                        header.addView(titles, new LinearLayout.LayoutParams(0, -2, 1F));
                        header.addView(shareBtnView);
                        final LinearLayout pane = new LinearLayout(activity);
                        pane.setOrientation(LinearLayout.VERTICAL);
                        pane.addView(header);
                        // Height 0 with weight 1 gives the scroll view whatever height the header
                        // leaves.
                        pane.addView(scroll, new LinearLayout.LayoutParams(-1, 0, 1F));
                        root.addView(pane);
                        final LinearLayout loading = new LinearLayout(activity);
                        loading.setOrientation(LinearLayout.VERTICAL);
                        loading.setGravity(Gravity.CENTER);
                        loading.setPadding(ShopViewsKt.dpToPx(activity, 24), ShopViewsKt.dpToPx(activity, 120), ShopViewsKt.dpToPx(activity, 24), ShopViewsKt.dpToPx(activity, 40));
                        final FrameLayout orb = new FrameLayout(activity);
                        final int primary = ShopViewsKt.colorPrimary;
                        final GradientDrawable orbBg = new GradientDrawable(GradientDrawable.Orientation.TL_BR, new int[]{primary, DebtHelper.withAlpha(primary, 150)});
                        orbBg.setShape(GradientDrawable.OVAL);
                        orb.setBackground(orbBg);
                        orb.setElevation((float)ShopViewsKt.dpToPx(activity, 10));
                        orb.addView(ShopViewsKt.createIcon(activity, R.drawable.ic_bot, ShopViewsKt.colorWhite, 40),
                                new FrameLayout.LayoutParams(ShopViewsKt.dpToPx(activity, 40), ShopViewsKt.dpToPx(activity, 40), Gravity.CENTER));
                        loading.addView(orb, new LinearLayout.LayoutParams(ShopViewsKt.dpToPx(activity, 96), ShopViewsKt.dpToPx(activity, 96)));
                        final TextView loadTitle = ShopViewsKt.createTextViewDefaults(activity, "بقرا أرقامك…", 17F, true, 0, 8);
                        loadTitle.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                        loadTitle.setPadding(0, ShopViewsKt.dpToPx(activity, 28), 0, ShopViewsKt.dpToPx(activity, 6));
                        loading.addView(loadTitle, new LinearLayout.LayoutParams(-1, -2));
                        final TextView loadSub = ShopViewsKt.createTextViewDefaults(activity, "بيستغرق حوالي دقيقة — تحليل كامل لكل جوانب المحل", 12.5F, false, ShopViewsKt.colorTextMuted, 4);
                        loadSub.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                        loading.addView(loadSub, new LinearLayout.LayoutParams(-1, -2));
                        content.addView(loading);
                        // The pulse runs 0 to 1 and back, 1100 ms each way, with infinite repeats,
                        // and OrbScaleListener receives each value along with the orb. It never
                        // ends by itself, so something outside has to stop it.
                        final ValueAnimator pulse = ValueAnimator.ofFloat(new float[]{0F, 1F});
                        pulse.setDuration(1100L);
                        pulse.setRepeatMode(ValueAnimator.REVERSE);
                        pulse.setRepeatCount(ValueAnimator.INFINITE);
                        pulse.addUpdateListener(new OrbScaleListener(orb));
                        pulse.start();
                        final List steps = CollectionsKt.listOf(new String[]{"بقرا أرقامك…", "بحسب المكسب صنف صنف…", "بحسب المخزون يكفي كام يوم…", "بدوّر على الأصناف اللي بتتباع مع بعض…", "ببص على التسعير…", "بشوف المصروفات والديون…", "بتوقع الشهر الجاي…", "بجهز الخطة…"});
                        // The ticker gets a fresh counter, the eight captions and the title view,
                        // and is first posted 2.6 s after opening, so the opening caption, which
                        // equals the first step, stays up at least that long.
                        final Ticker stepTask = new Ticker(new IntRef(), steps, loadTitle, 8);
                        loadTitle.postDelayed(stepTask, 2600L);
                        // The dismiss listener is set before show and holds the looping animator,
                        // the title view and the posted ticker, so whatever closes the dialog, on
                        // the cached path or the fetch path, reaches the same listener.
                        dlg.setOnDismissListener(new AnimationDismissListener(pulse, loadTitle, stepTask));
                        dlg.setContentView(root);
                        final Window win = dlg.getWindow();
                        // getWindow can return null; the dialog is then shown with default window
                        // styling.
                        if (win != null) {
                            win.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                            win.setBackgroundDrawable(new ColorDrawable(ShopViewsKt.colorSurfaceAlt));
                            win.setWindowAnimations(android.R.style.Animation_InputMethod);
                            win.setStatusBarColor(ShopViewsKt.colorSurfaceAlt);
                            win.setNavigationBarColor(ShopViewsKt.colorSurfaceAlt);
                        }
                        // The dialog is shown before any result is looked up, so the loading view
                        // appears even when the cache answers at once.
                        dlg.show();
                        // The cache is a single pair of report key and Advice, and it is reused
                        // only when its key equals this report's key. Opening a different report
                        // therefore misses and fetches again.
                        final Pair mem = DebtHelper.cachedState;
                        final Advice reuse = mem != null && Intrinsics.areEqual(mem.first, r.key) ? (Advice)mem.second : null;
                        // إعادة فتح لنفس التقرير = نفس النتيجة المحفوظة من غير طلب جديد.
                        if (reuse != null) {
                            DebtHelper.populateReport(pulse, loadTitle, stepTask, content, shareBtnView, activity, scroll, r, reuse);
                            return;
                        }
                            // On a miss the activity's executor runs the fetch for the report
                            // window's from and to bounds, and the task gets the dialog and every
                            // view it may need to fill.
                            final long fetchFrom = r.window.from;
                            final long fetchTo = r.window.to;
                            activity.executor.execute(new StoreAdviceTask(activity, r, fetchFrom, fetchTo, dlg, pulse, loadTitle, stepTask, content, shareBtnView, scroll, orb));
                    } else {
                        // Outside the reports screen this button opens the product dialog, the
                        // same call as kind 9.
                        ShopViewsKt.showProductDialogDefaults(activity, null, null, null, null, null, 30);
                    }
                return;
            }
            case 4: {
                    activity.cancelVoiceInput();
                return;
            }
            case 5: {
                    // Three paths by voice state. "listen" with isListening stops the recognizer
                    // and settles the text after a delay. "listen" without it clears the audio
                    // listener's cancelled flag and shows the converting message. "error" retries
                    // with whichever method isListening points to.
                    if (Intrinsics.areEqual(activity.voiceState, "listen")) {
                        if (activity.isListening) {
                            // وقف الاستماع وتثبيت النص بعد مهلة قصيرة.
                            if (Intrinsics.areEqual(activity.voiceState, "listen")) {
                                // busy is set and the request id taken before the recognizer is
                                // stopped, so the settle step posted below carries the id current
                                // at the tap.
                                activity.isBusy = true;
                                final int rid = activity.requestId;
                                activity.showThinking("بثبت النص…", "تحويل الكلام");
                                // Any exception from stopListening is swallowed, so the settle
                                // step is still scheduled.
                                try {
                                    final SpeechRecognizer rec = activity.speechRecognizer;
                                    if (rec != null) {
                                        rec.stopListening();
                                    }
                                } catch (final Exception unused) {
                                }
                                // Only one settle step is kept: an earlier pending one is removed
                                // from the handler before the new one is stored and posted, so
                                // repeated taps don't stack 2.6 s timers.
                                final ActionRunnable pending = activity.dialogState;
                                if (pending != null) {
                                    activity.mainHandler.removeCallbacks(pending);
                                }
                                final ActionRunnable settle = new ActionRunnable(rid, 2, activity);
                                activity.dialogState = settle;
                                activity.mainHandler.postDelayed(settle, 2600L);
                            }
                        } else if (Intrinsics.areEqual(activity.voiceState, "listen")) {
                            final PacketEncoder pStart = activity.audioListener;
                            if (pStart != null) {
                                // A null audio listener is skipped; the converting message is
                                // shown either way.
                                pStart.cancelled = false;
                            }
                            activity.showThinking("بحوّل صوتك لنص…", "تحويل الكلام");
                        }
                    } else if (Intrinsics.areEqual(activity.voiceState, "error")) {
                        // إعادة المحاولة بنفس طريقة الإدخال الصوتي.
                        if (activity.isListening) {
                            activity.retryListening();
                        } else {
                            activity.retryRecording();
                        }
                    }
                return;
            }
            case 6: {
                    activity.startListening();
                return;
            }
            case 7: {
                    FeatureDialogs.showDefaultPaywall(activity);
                return;
            }
            case 8: {
                    FeatureDialogs.showDefaultPaywall(activity);
                return;
            }
            case 9: {
                    ShopViewsKt.showProductDialogDefaults(activity, null, null, null, null, null, 30);
                return;
            }
            case 10: {
                    AppUtils.checkPinLock(activity);
                return;
            }
            case 11: {
                    if (!activity.loading && !activity.loading) {
                        // الضغطة بتتجاهل لو الطلب لسه شغال (loading).
                        activity.loading = true;
                        activity.errorMessage = "";
                        activity.renderScreen();
                        activity.executor.execute(new ShopTask(activity, 5));
                    }
                return;
            }
            default: {
                    // A missing is_owner key counts as owner (default true); a non-owner tap
                    // returns without any feedback.
                    final SharedPreferences sp = activity.getSharedPreferences("session", Context.MODE_PRIVATE);
                    final boolean isOwner = sp.getBoolean("is_owner", true);
                    if (!isOwner) {
                        return;
                    }

                    final LinearLayout form = Outlined.linearLayout(activity, LinearLayout.VERTICAL);
                    form.setPadding(ShopViewsKt.dpToPx(activity, 20), ShopViewsKt.dpToPx(activity, 4), ShopViewsKt.dpToPx(activity, 20), ShopViewsKt.dpToPx(activity, 6));
                    final EditText phoneInput = ShopViewsKt.createEditText(activity, "رقم واتساب الموظف", "", true);
                    final EditText nameInput = ShopViewsKt.createEditText(activity, "اسم أو وصف (اختياري)", "كاشير", false);
                    form.addView(ShopViewsKt.createFieldLabel(activity, "رقم واتساب الموظف"));
                    form.addView(phoneInput);
                    form.addView(ShopViewsKt.createFieldLabel(activity, "اسم أو وصف"));
                    form.addView(nameInput);
                    final TextView permsTitle = ShopViewsKt.createTextView(activity, "الصلاحيات", 12F, true, ShopViewsKt.colorTextMuted);
                    permsTitle.setPadding(0, ShopViewsKt.dpToPx(activity, 12), 0, ShopViewsKt.dpToPx(activity, 4));
                    form.addView(permsTitle);
                    // Maps each permission key to its checkbox in catalog order, and is handed to
                    // the show listener with the inputs. A key repeated in the catalog would keep
                    // only its last box in the map, while both boxes still show in the form.
                    final LinkedHashMap empBoxes = new LinkedHashMap();
                    for (Group g : (List<Group>) PermissionCatalog.CATEGORIES) {
                        final TextView h = ShopViewsKt.createTextViewDefaults(activity, g.title, 13F, true, 0, 8);
                        h.setPadding(0, ShopViewsKt.dpToPx(activity, 8), 0, ShopViewsKt.dpToPx(activity, 2));
                        form.addView(h);
                        for (LabeledItem it2 : (List<LabeledItem>) g.items) {
                            final CheckBox cb = new CheckBox(activity);
                            // Each box reads as the label, a dash, then the hint.
                            cb.setText(it2.label + " — " + it2.hint);
                            cb.setTextColor(ShopViewsKt.colorText);
                            cb.setTextSize(12.5F);
                            // منتجات + فواتير أول الصلاحيات المفترض تكون مفعّلة للموظف الجديد.
                            final String k = it2.key;
                            cb.setChecked(Intrinsics.areEqual(k, "products.view") || Intrinsics.areEqual(k, "invoices.view"));
                            cb.setPadding(0, ShopViewsKt.dpToPx(activity, 2), 0, ShopViewsKt.dpToPx(activity, 2));
                            empBoxes.put(k, cb);
                            form.addView(cb);
                        }
                    }
                    // The holder lets the show listener reach the dialog, which only exists once
                    // create() has run.
                    final ObjectRef inviteDialogRef = new ObjectRef();
                    final ScrollView formScroll = new ScrollView(activity);
                    formScroll.addView(form);
                    // Both buttons get null listeners here; the positive button's behaviour is
                    // wired in the show listener, because AlertDialog buttons can be fetched only
                    // once the dialog is shown.
                    final AlertDialog inviteDialog = (new AlertDialog.Builder(activity)).setTitle("إضافة موظف").setView(formScroll).setPositiveButton("إنشاء دعوة QR", (DialogInterface.OnClickListener)null).setNegativeButton("إلغاء", (DialogInterface.OnClickListener)null).create();
                    inviteDialogRef.element = inviteDialog;
                inviteDialog.setOnShowListener(new DialogShowListener4(phoneInput, nameInput, activity, empBoxes, inviteDialogRef));
                ((AlertDialog)inviteDialogRef.element).show();
                return;
            }
        }
    }
}
