/*
 * Static helpers for debt reminder alarms read from SalesDatabase, the store-analysis view built
 * from an Advice, AES-GCM encryption of the session token, and small number and Result helpers.
 * populateReport builds the analysis views and hides each block through addPending in a pending
 * list it shares with its scroll listener and posted task. revealVisibleItems takes blocks out of
 * that list as they come into view and fades them in. encrypt gets its key from
 * getOrCreateSecretKey, which reuses one key under its alias in the AndroidKeyStore, or one key
 * per process where that provider is missing.
 */
package app.debt.util;

import android.animation.ValueAnimator;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.security.keystore.KeyGenParameterSpec;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cylenix.shop.DebtReceiver;
import com.cylenix.shop.MainActivity;

import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.Security;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

import app.ui2.ActionClickListener3;
import app.ui2.ActionTask3;
import app.ui2.Advice;
import app.ui2.Debt;
import app.ui2.ProgressRingView;
import app.ui2.ReportSnapshot;
import app.ui2.RingScoreListener;
import app.ui2.SalesDatabase;
import app.ui2.ScrollHeroListener;
import app.ui2.ScrollToTopTask;
import app.ui2.Section;
import app.ui2.ShopViewsKt;
import app.ui2.Step;
import app.ui2.Tip;
import common.Pair2;
import lang.Pair;
import kotlin.ResultKt;
import kotlin.jvm.functions.Function0;
import kotlin.math.MathKt;
import ui.Ticker;

/**
 * Helpers of the debt book (reminder alarms), of the store analysis view, of the session token's
 * encryption, and small number and result helpers the app shares.
 */
public final class DebtHelper {

    /** The last store analysis: the report key it was made for, and its Advice. */
    public static Pair cachedState;

    /** Key store alias of the session token's key. */
    private static final String KEY_ALIAS = "session_token";
    /** The key of a host without the AndroidKeyStore provider (Robolectric): kept for the process. */
    private static SecretKey processKey;

    /**
     * Only static members; no instance is ever made.
     */
    private DebtHelper() {
    }

    public static long roundToLong(double value) {
        // Kotlin's roundToLong rounds halves up, e.g. 2.5 to 3 and -2.5 to -2, and throws for NaN.
        return MathKt.roundToLong(value);
    }

    /** A failed result (kotlin.Result's failure value) holding th. */
    public static Object failure(Throwable th) {
        // The returned object is meant to be stored as a kotlin.Result's boxed value, so code
        // reading that Result sees a failure carrying th.
        return ResultKt.createFailure(th);
    }

    public static Object createFailure(Throwable th) {
        return failure(th);
    }

    /** color with its alpha replaced by alpha (0..255). */
    public static int withAlpha(int color, int alpha) {
        // Example: withAlpha(0xFF112233, 0x80) gives 0x80112233; only the low 8 bits of alpha
        // reach the top byte.
        return (color & 0x00FFFFFF) | (alpha << 24);
    }

    /** AES-GCM under the app's key: "v1:" + Base64(iv) + ":" + Base64(ciphertext), as SessionUtils reads it. */
    public static String encrypt(String plain) throws Exception {
        // Without an explicit IV, GCM init picks a fresh random IV, so the same token encrypts to
        // different text each call.
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, getOrCreateSecretKey());
        // doFinal appends the GCM tag to the ciphertext, and a decrypting reader needs that tag to
        // accept it.
        byte[] sealed = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
        // NO_WRAP keeps both Base64 parts free of line breaks, so splitting the string on ":"
        // yields exactly three fields.
        return "v1:" + Base64.encodeToString(cipher.getIV(), Base64.NO_WRAP) + ":"
                + Base64.encodeToString(sealed, Base64.NO_WRAP);
    }

    /** The AES key of the session token, made once in the AndroidKeyStore. */
    public static SecretKey getOrCreateSecretKey() throws Exception {
        // Outside Android (as under Robolectric) the key exists only in memory, so a token
        // encrypted with it can be decrypted only while this process runs.
        if (Security.getProvider("AndroidKeyStore") == null) {
            if (processKey == null) {
                KeyGenerator generator = KeyGenerator.getInstance("AES");
                generator.init(256);
                processKey = generator.generateKey();
            }
            return processKey;
        }
        // load(null) must run before the AndroidKeyStore is queried.
        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        keyStore.load(null);
        // The existing key is reused so that tokens encrypted earlier can still be decrypted.
        if (keyStore.containsAlias(KEY_ALIAS)) {
            return (SecretKey) keyStore.getKey(KEY_ALIAS, null);
        }
        KeyGenerator generator = KeyGenerator.getInstance("AES", "AndroidKeyStore");
        // Purpose mask 3 combines the encrypt (1) and decrypt (2) purposes; block mode and padding
        // must match the cipher string used in encrypt.
        generator.init(new KeyGenParameterSpec.Builder(KEY_ALIAS, 3)
                .setBlockModes("GCM")
                .setEncryptionPaddings("NoPadding")
                .setKeySize(256)
                .build());
        return generator.generateKey();
    }

    /**
     * Sets a reminder alarm for every unpaid debt whose due time is still ahead. Each debt has its
     * own PendingIntent (request code id % Int.MAX_VALUE, as the delete action cancels it), so
     * setting it again replaces the earlier one.
     */
    public static void rescheduleAllDebts(Context context, SalesDatabase db) {
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        long now = System.currentTimeMillis();
        // Debts due now or earlier get no alarm, so they get no reminder from this method.
        for (Debt debt : db.listDebts(5000, false)) {
            if (debt.dueAt <= now) {
                continue;
            }
            Intent intent = new Intent(context, DebtReceiver.class);
            intent.putExtra("debt_id", debt.id);
            intent.putExtra("debt_name", debt.name);
            intent.putExtra("debt_amount", debt.amount);
            // Example: id 2147483650 gives request code 3. FLAG_UPDATE_CURRENT refreshes the
            // extras of a matching PendingIntent, so a changed name or amount is not left stale.
            PendingIntent pi = PendingIntent.getBroadcast(context, (int) (debt.id % Integer.MAX_VALUE), intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            // set is inexact, so the system may deliver the reminder somewhat after dueAt;
            // RTC_WAKEUP wakes the device for it.
            alarms.set(AlarmManager.RTC_WAKEUP, debt.dueAt, pi);
        }
    }

    /**
     * Fades in the pending views of the analysis that have come into sight and starts the number
     * animation that a view carries as its tag.
     */
    public static void revealVisibleItems(ScrollView scroll, MainActivity activity, List pending, LinearLayout content) {
        // Bottom edge of the visible area in the scroll child's coordinates, e.g. scrollY 300 plus
        // height 800 gives 1100.
        int bottom = scroll.getScrollY() + scroll.getHeight();
        Iterator it = pending.iterator();
        while (it.hasNext()) {
            View view = (View) it.next();
            // Only the bottom edge is checked, so a view already scrolled past is revealed too.
            if (view.getTop() + content.getTop() > bottom) {
                continue;
            }
            // Removing the view before animating means each view fades in once and its tag runs
            // once, however often scrolling calls this.
            it.remove();
            view.animate().alpha(1f).translationY(0f).setDuration(420L).start();
            Object onShow = view.getTag();
            if (onShow instanceof Function0) {
                ((Function0) onShow).invoke();
            }
        }
    }

    /** Replaces the loading view of the analysis dialog with the advice. */
    public static void populateReport(ValueAnimator pulse, TextView status, Ticker ticker, LinearLayout content,
                                      FrameLayout share, MainActivity activity, ScrollView scroll,
                                      ReportSnapshot report, Advice advice) {
        // The loading pulse and ticker are stopped before the content is replaced, so they no
        // longer run on the views being removed.
        pulse.cancel();
        status.removeCallbacks(ticker);
        content.removeAllViews();
        // Example: a score of 130 shows as 100 and -5 as 0; 60 picks the warning colour, 70 and
        // above primary, below 45 danger.
        int score = Math.max(0, Math.min(100, advice.score));
        int tone = score >= 70 ? ShopViewsKt.colorPrimary : score >= 45 ? ShopViewsKt.colorWarning : ShopViewsKt.colorDanger;

        // The hero block skips addPending, so it shows at once while every later block starts
        // hidden.
        LinearLayout hero = new LinearLayout(activity);
        hero.setOrientation(LinearLayout.VERTICAL);
        hero.setGravity(Gravity.CENTER_HORIZONTAL);
        hero.setPadding(0, ShopViewsKt.dp(activity, 12), 0, ShopViewsKt.dp(activity, 12));
        FrameLayout ringBox = new FrameLayout(activity);
        ProgressRingView ring = new ProgressRingView(activity, tone, ShopViewsKt.colorBorder);
        ringBox.addView(ring, new FrameLayout.LayoutParams(-1, -1));
        // The score text starts at "0" and RingScoreListener is given the ring and this text for
        // each frame of the fill.
        TextView scoreText = ShopViewsKt.styledText(activity, "0", 34f, true, ShopViewsKt.colorText);
        scoreText.setGravity(Gravity.CENTER);
        ringBox.addView(scoreText, new FrameLayout.LayoutParams(-1, -1, Gravity.CENTER));
        hero.addView(ringBox, new LinearLayout.LayoutParams(ShopViewsKt.dp(activity, 132), ShopViewsKt.dp(activity, 132)));
        hero.addView(centered(ShopViewsKt.styledText(activity, "صحة المحل من 100", 12f, false, ShopViewsKt.colorTextMuted)));
        TextView headline = centered(ShopViewsKt.styledText(activity, advice.headline, 19f, true, ShopViewsKt.colorText));
        headline.setPadding(0, ShopViewsKt.dp(activity, 10), 0, ShopViewsKt.dp(activity, 4));
        hero.addView(headline);
        hero.addView(centered(ShopViewsKt.styledText(activity, advice.summary, 13.5f, false, ShopViewsKt.colorTextMuted)));
        content.addView(hero);
        // The fill runs from 0 to score/100 over 1.2 s, e.g. 0.6 for a score of 60.
        ValueAnimator fill = ValueAnimator.ofFloat(0f, score / 100f);
        fill.setDuration(1200L);
        fill.addUpdateListener(new RingScoreListener(ring, scoreText));
        fill.start();

        ArrayList pending = new ArrayList();
        if (!advice.highlights.isEmpty()) {
            LinearLayout row = new LinearLayout(activity);
            row.setOrientation(LinearLayout.HORIZONTAL);
            for (Object item : advice.highlights) {
                Pair2 highlight = (Pair2) item;
                TextView value = ShopViewsKt.styledText(activity, String.valueOf(highlight.second), 17f, true, ShopViewsKt.colorPrimary);
                LinearLayout card = ShopViewsKt.createCard(activity,
                        ShopViewsKt.styledText(activity, String.valueOf(highlight.first), 11.5f, false, ShopViewsKt.colorTextMuted), value);
                card.setTag(new ActionTask3(value, String.valueOf(highlight.second), 1));
                // Width 0 with weight 1 gives each highlight card an equal share of the row.
                row.addView(card, new LinearLayout.LayoutParams(0, -2, 1f));
            }
            addPending(activity, content, row, pending);
        }
        // A blank forecast value skips the whole forecast card, even when its label or text is
        // set.
        if (!advice.forecastValue.trim().isEmpty()) {
            TextView value = ShopViewsKt.styledText(activity, advice.forecastValue, 24f, true, ShopViewsKt.colorPrimary);
            LinearLayout card = ShopViewsKt.createCard(activity,
                    ShopViewsKt.styledText(activity, "التوقع", 12f, true, ShopViewsKt.colorTextMuted), value,
                    ShopViewsKt.styledText(activity, advice.forecastLabel, 12f, false, ShopViewsKt.colorTextMuted),
                    ShopViewsKt.styledText(activity, advice.forecastText, 13f, false, ShopViewsKt.colorText));
            card.setTag(new ActionTask3(value, advice, 2));
            addPending(activity, content, card, pending);
        }
        if (!advice.plan.isEmpty()) {
            addPending(activity, content, ShopViewsKt.createSectionTitle(activity, "الخطة"), pending);
            for (Object item : advice.plan) {
                Step step = (Step) item;
                addPending(activity, content, ShopViewsKt.createCard(activity,
                        ShopViewsKt.styledText(activity, step.whenText, 11.5f, true, ShopViewsKt.colorPrimary),
                        ShopViewsKt.styledText(activity, step.step, 13.5f, false, ShopViewsKt.colorText)), pending);
            }
        }
        for (Object item : advice.sections) {
            Section section = (Section) item;
            addPending(activity, content, ShopViewsKt.createSectionTitle(activity, section.title), pending);
            if (!section.insight.trim().isEmpty()) {
                addPending(activity, content, ShopViewsKt.styledText(activity, section.insight, 13f, false, ShopViewsKt.colorTextMuted), pending);
            }
            for (Object t : section.tips) {
                Tip tip = (Tip) t;
                // Only "high" and "medium" raise the badge; any other priority, null included,
                // falls to tone 0 and "بسيط".
                int badgeTone = "high".equals(tip.priority) ? 2 : "medium".equals(tip.priority) ? 1 : 0;
                String badgeText = badgeTone == 2 ? "مهم" : badgeTone == 1 ? "متوسط" : "بسيط";
                TextView metric = ShopViewsKt.styledText(activity, tip.metric, 20f, true, ShopViewsKt.colorPrimary);
                // An empty action still adds a text line, left empty instead of showing a bare
                // arrow.
                LinearLayout card = ShopViewsKt.createCard(activity,
                        ShopViewsKt.makeBadge(activity, badgeText, badgeTone),
                        ShopViewsKt.styledText(activity, tip.title, 15f, true, ShopViewsKt.colorText),
                        metric,
                        ShopViewsKt.styledText(activity, tip.metricLabel, 11.5f, false, ShopViewsKt.colorTextMuted),
                        ShopViewsKt.styledText(activity, tip.body, 13f, false, ShopViewsKt.colorText),
                        ShopViewsKt.styledText(activity, tip.action.isEmpty() ? "" : "← " + tip.action, 13f, true, ShopViewsKt.colorPrimaryDark));
                card.setTag(new ActionTask3(metric, tip, 0));
                addPending(activity, content, card, pending);
            }
        }
        // The share button appears and is wired only after the advice is shown, with both the
        // advice and the report it came from.
        share.setVisibility(View.VISIBLE);
        share.setOnClickListener(new ActionClickListener3(activity, advice, report, 0));
        // The listener and posted task get the same pending list and content, so views revealed by
        // either leave the list for both.
        scroll.setOnScrollChangeListener(new ScrollHeroListener(hero, scroll, activity, pending, content));
        scroll.post(new ScrollToTopTask(scroll, activity, pending, content, 0));
    }

    /**
     * Sets both gravity and text alignment so the text is centred whichever of the two the view
     * ends up using.
     */
    private static TextView centered(TextView view) {
        view.setGravity(Gravity.CENTER_HORIZONTAL);
        view.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        return view;
    }

    /** Adds a view hidden and lowered; revealVisibleItems shows it once it scrolls into sight. */
    private static void addPending(MainActivity activity, LinearLayout content, View view, List pending) {
        // The view starts transparent and 24 dp low; revealVisibleItems animates it back to full
        // alpha and no offset over 420 ms.
        view.setAlpha(0f);
        view.setTranslationY(ShopViewsKt.dp(activity, 24));
        content.addView(view);
        // Views join pending in the order they are added to content, top to bottom.
        pending.add(view);
    }
}
