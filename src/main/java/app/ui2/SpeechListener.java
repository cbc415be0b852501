/*
 * Receives speech-recognition callbacks for one listening session and feeds them into
 * MainActivity's shared state. Each listener keeps the requestId of its session, and every
 * callback with logic first stamps lastSaveMillis, then returns if the activity has moved on to
 * another requestId. Partial results replace interimText and final results are appended to
 * transcript. Errors go to onSpeechResult when the activity is busy; otherwise they end in a
 * message or in scheduleVoiceTimeout, with a delay chosen by error code. onRmsChanged drives the
 * WaveView in cartState while voiceState is "listen".
 */
package app.ui2;

import android.os.Bundle;
import android.os.SystemClock;
import android.speech.RecognitionListener;
import android.widget.TextView;

import com.cylenix.shop.MainActivity;

import java.util.ArrayList;

import app.invoice.InvoiceKt;
import collections.CollectionUtils;
import format.CountFormatter;
import kotlin.jvm.internal.Intrinsics;
import text.StringUtils;
import text.TextHelper;

public final class SpeechListener implements RecognitionListener {
    public final MainActivity activity;
    /**
     * Compared with activity.requestId in each callback, so that a superseded session cannot
     * change the screen.
     */
    public final int requestId;

    public SpeechListener(MainActivity activity, int requestId) {
        this.activity = activity;
        this.requestId = requestId;
    }

    @Override
    public final void onBeginningOfSpeech() {}

    @Override
    public final void onBufferReceived(byte[] buffer) {}

    @Override
    public final void onEndOfSpeech() {
        // The timestamp is refreshed before the session check, so callbacks from a stale listener
        // still update it.
        this.activity.lastSaveMillis = SystemClock.elapsedRealtime();
        if (this.requestId != this.activity.requestId || !Intrinsics.areEqual(this.activity.voiceState, "listen")) {
            return;
        }
        TextView textView = this.activity.statusText;
        if (textView != null) {
            textView.setText("لسه بسمعك…");
        }
    }

    @Override
    public final void onError(int error) {
        this.activity.lastSaveMillis = SystemClock.elapsedRealtime();
        // Callbacks from an older recognition session are ignored.
        if (this.requestId != this.activity.requestId) {
            return;
        }
        // While the activity is busy, any error is passed to onSpeechResult and is not classified
        // by code.
        if (this.activity.isBusy) {
            this.activity.onSpeechResult(this.requestId);
            return;
        }
        // Codes 1, 2, 4, 10 and 11 keep listening: a status line is shown and a retry is scheduled
        // after 900 ms.
        if (error == 1 || error == 2 || error == 4 || error == 10 || error == 11) {
            TextView textView = this.activity.statusText;
            if (textView != null) {
                textView.setText("الشبكة بطيئة… لسه بسمعك");
            }
            this.activity.scheduleVoiceTimeout(this.requestId, 900L);
            return;
        }
        if (error == 3 || error == 9) {
            // Only codes 3 and 9 reach this choice, so the message shown is the one for 3 or the
            // one for 9. No retry is scheduled here.
            this.activity.showError(error != 1 && error != 2 ? error != 3 ? error != 8 ? error != 9 ? CountFormatter.format(error, "خطأ تحويل الصوت (", ").") : "إذن المايك مقفول من إعدادات الموبايل." : "محرك التحويل مشغول — جرّب تاني." : "مشكلة في المايك." : "تحويل الصوت محتاج إنترنت.");
            return;
        }
        if (error == 5) {
            this.activity.scheduleVoiceTimeout(this.requestId, 500L);
            return;
        }
        if (error == 6 || error == 7) {
            TextView statusView = this.activity.statusText;
            if (statusView != null) {
                statusView.setText("لسه بسمعك… اتكلم براحتك");
            }
            this.activity.scheduleVoiceTimeout(this.requestId, 300L);
            return;
        }
        // Any code not handled above, such as 8, retries after 700 ms, unless it is 12 or 13.
        if (error != 12 && error != 13) {
            this.activity.scheduleVoiceTimeout(this.requestId, 700L);
            return;
        }
        // For codes 12 and 13, the first such error while useVoice is true clears it, shows a
        // warning and retries after 300 ms. Once useVoice is false, the error message is shown
        // instead.
        if (!this.activity.useVoice) {
            this.activity.showError("حزمة اللغة العربية مش متسطبة على الجهاز");
            return;
        }
        this.activity.useVoice = false;
        TextView feedback = this.activity.feedbackView;
        if (feedback != null) {
            feedback.setTextColor(ShopViewsKt.colorWarning);
        }
        TextView feedbackText = this.activity.feedbackView;
        if (feedbackText != null) {
            feedbackText.setText("خدمة التحويل المحلية مش متاحة — بستخدم التحويل عبر الإنترنت.");
        }
        this.activity.scheduleVoiceTimeout(this.requestId, 300L);
    }

    @Override
    public final void onEvent(int eventType, Bundle bundle) {}

    @Override
    public final void onPartialResults(Bundle bundle) {
        this.activity.lastSaveMillis = SystemClock.elapsedRealtime();
        if (this.requestId != this.activity.requestId) {
            return;
        }
        // Only the first entry of results_recognition is used. A missing bundle, list or entry
        // becomes an empty string, which is ignored, so interimText keeps its previous value.
        ArrayList<String> results = bundle != null ? bundle.getStringArrayList("results_recognition") : null;
        String it = results != null ? (String) CollectionUtils.elementOrNull(results) : null;
        if (it == null) {
            it = "";
        }
        String str = TextHelper.trim(it).toString();
        if (str.length() > 0) {
            this.activity.interimText = str;
            MainActivity.refreshTranscript(this.activity);
        }
    }

    @Override
    public final void onReadyForSpeech(Bundle bundle) {
        this.activity.lastSaveMillis = SystemClock.elapsedRealtime();
        if (this.requestId != this.activity.requestId) {
            return;
        }
        TextView textView = this.activity.statusText;
        if (textView != null) {
            textView.setText("بيسمعك… اتكلم براحتك");
        }
    }

    @Override
    public final void onResults(Bundle bundle) {
        this.activity.lastSaveMillis = SystemClock.elapsedRealtime();
        if (this.requestId != this.activity.requestId) {
            return;
        }
        ArrayList<String> results = bundle != null ? bundle.getStringArrayList("results_recognition") : null;
        String it = results != null ? (String) CollectionUtils.elementOrNull(results) : null;
        if (it == null) {
            it = "";
        }
        String str = TextHelper.trim(it).toString();
        if (str.length() > 0) {
            String current = this.activity.transcript.toString();
            Intrinsics.checkNotNullExpressionValue(current, "toString(...)");
            String previous = TextHelper.trim(current).toString();
            // Skip a final result that repeats what is already in the transcript.
            if (previous.length() == 0 || !StringUtils.endsWith(previous, str)) {
                // A space separates the new result from existing text. With transcript "add milk",
                // the result "milk" is skipped and the result "bread" gives "add milk bread".
                if (this.activity.transcript.length() > 0) {
                    this.activity.transcript.append(' ');
                }
                this.activity.transcript.append(str);
            }
        }
        // interimText is cleared even when the result was empty or skipped, so the partial line
        // disappears on every final result of the current session.
        this.activity.interimText = "";
        MainActivity.refreshTranscript(this.activity);
        // A busy activity takes the result at once; otherwise listening continues after a 220 ms
        // delay.
        if (this.activity.isBusy) {
            this.activity.onSpeechResult(this.requestId);
        } else {
            this.activity.scheduleVoiceTimeout(this.requestId, 220L);
        }
    }

    @Override
    public final void onRmsChanged(float rmsdB) {
        this.activity.lastSaveMillis = SystemClock.elapsedRealtime();
        if (this.requestId != this.activity.requestId || !Intrinsics.areEqual(this.activity.voiceState, "listen")) {
            return;
        }
        // Maps -2 dB to 0 and 10 dB to 1, clamping only below zero. For example, rmsdB 4 gives
        // level 0.5 and a second target of 0.6. Any rmsdB at or below -2 gives 0 and 0.35.
        float level = InvoiceKt.maxFloat((rmsdB + 2.0f) / 12.0f, 0.0f);
        WaveView waveView = this.activity.cartState;
        if (waveView != null) {
            waveView.updateTargets(level, InvoiceKt.maxFloat((0.5f * level) + 0.35f, 0.0f));
        }
    }
}
