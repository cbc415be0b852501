/*
 * Turns a recorded voice clip into text for a shop request in three steps, chosen by mode. Mode 1
 * checks that the clip still belongs to the current request and that the activity is listening or
 * thinking, rejects quiet or short clips, and queues mode 0 on the activity's executor. Mode 0
 * base64-encodes the WAV bytes and posts them to the transcription endpoint. It wraps the outcome
 * in an SttResult and posts mode 2 back through runOnUiThread. Mode 2 handles the quota case,
 * reports errors, filters out false transcripts and passes accepted text to processVoiceText. The
 * request id carried through each step lets results from an older recording be dropped.
 */
package app.ui2;

import android.util.Base64;
import android.util.Log;
import android.widget.TextView;

import app.session.SessionUtils;

import com.cylenix.shop.MainActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import org.json.JSONException;
import org.json.JSONObject;
import android.content.Context;

public final class VoiceTask implements Runnable {

    /**
     * This selects the branch in run(): 0 transcribes, 1 checks the clip, and any other value
     * handles the result.
     */
    public final int mode;

    /**
     * This is the id of the voice request this task serves. Modes 1 and 2 stop when it no longer
     * matches the activity's current requestId.
     */
    public final int requestId;

    public final MainActivity activity;

    /**
     * This holds WAV bytes in modes 0 and 1 and an SttResult in the result mode, and run() casts
     * it to match.
     */
    public final Object payload;

    public VoiceTask(int requestId, MainActivity activity, Object payload, int mode) {
        this.mode = mode;
        this.requestId = requestId;
        this.activity = activity;
        this.payload = payload;
    }

    /**
     * Convenience constructor for the background transcription step, which always sets mode 0.
     */
    public VoiceTask(MainActivity activity, byte[] wav, int requestId) {
        this.mode = 0;
        this.activity = activity;
        this.payload = wav;
        this.requestId = requestId;
    }

    @Override // java.lang.Runnable
    public void run() {
        Object payload = this.payload;
        MainActivity mainActivity = this.activity;
        int requestId = this.requestId;
        // Mode values other than 0 and 1 all reach the result branch, and this class posts that
        // branch with mode 2.
        switch (this.mode) {
            case 0:
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                byte[] wav = (byte[]) payload;
                Intrinsics.checkNotNullParameter(wav, "$wav");
                SttResult result;
                // Without a stored token no request is sent, and the result is an error with zero
                // latency.
                if (!SessionUtils.hasStoredToken(mainActivity)) {
                    result = new SttResult(0L, "سجّل دخول الأول");
                } else {
                    // The start time is taken before the token lookup and network call, so every
                    // result below carries a latency, including failures.
                    long timeMillis = System.currentTimeMillis();
                    try {
                        String token = SessionUtils.getToken(mainActivity);
                        // NO_WRAP produces base64 without line breaks.
                        String encodedAudio = Base64.encodeToString(wav, Base64.NO_WRAP);
                        Intrinsics.checkNotNullExpressionValue(encodedAudio, "encodeToString(...)");
                        // The clip is sent as {"audio": base64} to /api/ai/transcribe with a 60000
                        // ms timeout, and toSyncResult turns the raw reply into an ApiResult.
                        ApiResult response = PlanRepository.toSyncResult(PlanRepository.sendRequest("POST", "/api/ai/transcribe", token, new JSONObject().put("audio", encodedAudio), 60000));
                        long latency = System.currentTimeMillis() - timeMillis;
                        // The stt_limit code is tested before success so the quota case reaches
                        // mode 2 with exactly the text stt_limit. Mode 2 matches that text to turn
                        // off cloud transcription.
                        if (Intrinsics.areEqual(response.errCode, "stt_limit")) {
                            result = new SttResult(latency, "stt_limit");
                        } else if (!response.isSuccess()) {
                            // A failure that has no error message falls back to a generic Arabic
                            // message.
                            String error = response.error;
                            result = new SttResult(latency, error == null ? "تحويل الصوت فشل" : error);
                        } else {
                            JSONObject body = response.json;
                            // A success with no JSON body is treated as an empty object, which
                            // then produces the empty-text error below.
                            if (body == null) {
                                body = new JSONObject();
                            }
                            double usagesValue = 0.0d;
                            String trim = StringsKt.trim(body.optString("text", "")).toString();
                            JSONObject usages = body.optJSONObject("usage");
                            // Cost and seconds default to 0.0 when the usage object or its keys
                            // are absent.
                            double cost = usages != null ? usages.optDouble("cost", 0.0d) : 0.0d;
                            if (usages != null) {
                                usagesValue = usages.optDouble("seconds", 0.0d);
                            }
                            // An empty transcript becomes an error whose message contains the
                            // phrase نص فاضي, which mode 2 maps to its "no clear speech" feedback.
                            if (trim.length() == 0) {
                                result = new SttResult(cost, usagesValue, latency, "", "STT رجع نص فاضي");
                            } else {
                                result = new SttResult(cost, usagesValue, latency, trim, null);
                            }
                        }
                    } catch (Exception e) {
                        // Any exception becomes an error result that uses its message, or the
                        // simple class name if the message is null. This lets mode 2 still match
                        // keywords such as timeout.
                        String msg = e.getMessage();
                        String errorMessage;
                        if (msg != null) {
                            errorMessage = msg;
                        } else {
                            errorMessage = e.getClass().getSimpleName();
                        }
                        long failedLatency = System.currentTimeMillis() - timeMillis;
                        result = new SttResult(failedLatency, errorMessage);
                    }
                }
                // The result goes to the UI thread as mode 2 with the same request id, so it can
                // be discarded if a newer request started in the meantime.
                mainActivity.runOnUiThread(new VoiceTask(requestId, mainActivity, result, 2));
                return;
            case 1:
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                // A clip from an earlier request is ignored.
                if (requestId != mainActivity.requestId) {
                    return;
                }
                String state = mainActivity.voiceState;
                // A clip is processed only in the listen or think state, and any other state drops
                // it.
                if ((Intrinsics.areEqual(state, "listen") || Intrinsics.areEqual(state, "think")) == false) {
                    return;
                }
                // Coming from listen, the view switches to the thinking display before
                // transcription starts.
                if (Intrinsics.areEqual(mainActivity.voiceState, "listen")) {
                    mainActivity.showThinking("بحوّل صوتك لنص…", "الحد الأقصى 5 دقائق");
                }
                // When autoSave is set the clip is not transcribed, and mode 2 also drops results
                // in that case.
                if (mainActivity.autoSave) {
                    return;
                }
                byte[] clip = (byte[]) payload;
                PacketEncoder encoder = mainActivity.audioListener;
                // Peak level and voiced milliseconds come from the audio listener. They stay 0
                // when the listener is null, which then fails the loudness check below.
                float peak = encoder != null ? encoder.ratio : 0.0f;
                long voicedMs = 0L;
                PacketEncoder currentEncoder = mainActivity.audioListener;
                if (currentEncoder != null) {
                    voicedMs = currentEncoder.timestamp;
                }
                Log.d("Tamnly", "voice clip peak=" + peak + " voicedMs=" + voicedMs + " bytes=" + (clip != null ? clip.length : 0));
                PlanRepository plan = PlanRepository.loginInstance;
                plan.logVoice(mainActivity, "", "VOICE", "peak=" + peak + " voicedMs=" + voicedMs + " bytes=" + (clip != null ? clip.length : 0));
                if (clip == null) {
                    mainActivity.showVoiceError("مفيش تسجيل كفاية.");
                    return;
                } else if (peak < 0.012f || voicedMs < 300L) {
                    mainActivity.showVoiceError("مفيش صوت واضح في التسجيل.");
                    return;
                } else {
                    // The id is read again from the activity, and it equals requestId because of
                    // the check at the start of this branch.
                    int currentRequestId = mainActivity.requestId;
                    TextView statusView = mainActivity.statusText;
                    if (statusView != null) {
                        statusView.setText("بحوّل صوتك لنص…");
                    }
                    // The network call runs on the executor as mode 0, not on this thread.
                    mainActivity.executor.execute(new VoiceTask(mainActivity, clip, currentRequestId));
                    return;
                }
            default:
                SttResult sttResult = (SttResult) payload;
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                Intrinsics.checkNotNullParameter(sttResult, "$r");
                // Results for an old request, or results that arrive while autoSave is set, are
                // discarded.
                if (requestId != mainActivity.requestId || mainActivity.autoSave) {
                    return;
                }
                String error = sttResult.error;
                // On the quota marker, the plan gets cloud_stt=false, the helper status shows
                // ready, a toast is shown and listening restarts. No error state is set.
                if (Intrinsics.areEqual(error, "stt_limit")) {
                    String planJson = PlanRepository.getPlan(mainActivity).toString();
                    JSONObject jsonObject;
                    try {
                        // The plan is copied through its string form, and the modified copy
                        // replaces PlanRepository.planJson and is also saved under the key json in
                        // the plan preferences.
                        jsonObject = PlanRepository.planJson = new JSONObject(planJson).put("cloud_stt", false);
                    } catch (JSONException e) {
                        // JSONException is checked, so rethrowUnchecked throws it unchanged, and
                        // the throw keyword only tells the compiler this path ends.
                        throw rethrowUnchecked(e);
                    }
                    mainActivity.getSharedPreferences("plan", Context.MODE_PRIVATE).edit().putString("json", jsonObject.toString()).apply();
                    mainActivity.isListening = true;
                    TextView helperView = mainActivity.helperStatus;
                    if (helperView != null) {
                        helperView.setText("المساعد الذكي جاهز");
                    }
                    ShopViewsKt.showToast(mainActivity, "قول تاني — هنكمّل الشهر ده بتحويل الصوت بتاع الموبايل");
                    mainActivity.restartListening();
                    return;
                }
                // Any other error is logged with its latency, sets the error state, clears the
                // partial text and colors the feedback as danger.
                if (error != null) {
                    PlanRepository planRepository = PlanRepository.loginInstance;
                    StringBuilder sb = new StringBuilder();
                    sb.append(error);
                    sb.append(" model=microsoft/mai-transcribe-2");
                    sb.append(" ms=");
                    sb.append(sttResult.latencyMs);
                    planRepository.logVoice(mainActivity, "", "STT:ERROR", sb.toString());
                    mainActivity.setVoiceState("error");
                    TextView statusView = mainActivity.statusText;
                    if (statusView != null) {
                        statusView.setText("تحويل الصوت مش ناجح");
                    }
                    TextView partialView = mainActivity.partialText;
                    if (partialView != null) {
                        partialView.setText("");
                    }
                    TextView feedbackColorView = mainActivity.feedbackView;
                    if (feedbackColorView != null) {
                        feedbackColorView.setTextColor(ShopViewsKt.colorDanger);
                    }
                    TextView feedbackTextView = mainActivity.feedbackView;
                    if (feedbackTextView != null) {
                        String lowerCase = error.toLowerCase(Locale.ROOT);
                        Intrinsics.checkNotNullExpressionValue(lowerCase, "toLowerCase(...)");
                        // The feedback is chosen by substring tests on the lowercased error, and
                        // the first match wins. Network-like words come first, then http 401, 402,
                        // 429, and 400 or 413, then the empty-transcript phrase from mode 0, and
                        // otherwise a generic text. For example, "HTTP 429 Too Many Requests"
                        // becomes "http 429 too many requests" and gets the busy-server text.
                        feedbackTextView.setText(StringsKt.contains(lowerCase, "unable to resolve", false) || StringsKt.contains(lowerCase, "no address", false) || StringsKt.contains(lowerCase, "network", false) || StringsKt.contains(lowerCase, "timed out", false) || StringsKt.contains(lowerCase, "timeout", false) ? "مفيش نت أو الاتصال بطيء — تحويل الصوت محتاج إنترنت." : StringsKt.contains(lowerCase, "http 401", false) ? "خدمة المساعد الذكي مش متاحة دلوقتي — جرّب تاني." : StringsKt.contains(lowerCase, "http 402", false) ? "خدمة المساعد الذكي مش متاحة مؤقتًا." : StringsKt.contains(lowerCase, "http 429", false) ? "سيرفر الصوت مشغول — استنى لحظة وجرّب تاني." : StringsKt.contains(lowerCase, "http 400", false) || StringsKt.contains(lowerCase, "http 413", false) ? "الملف الصوتي مش مقبول — سجّل مقطع أقصر." : StringsKt.contains(lowerCase, "نص فاضي", false) ? "مسمعتش كلام واضح. جرّب تاني." : "تحويل الصوت مش ناجح — جرّب تاني.");
                    }
                } else {
                    // The phrase tests compare against normalizeArabic output, and the hint list
                    // below is normalized the same way, so both sides are in the same form.
                    String normalizeArabic = ArabicText.normalizeArabic(sttResult.text);
                    // Text that repeats the expected-words list, has almost no Arabic letters
                    // or is a known video outro phrase is not taken as real speech
                    boolean hallucination = StringsKt.contains(normalizeArabic, "محل ادوات", false) || StringsKt.contains(normalizeArabic, "كلمات متوقعه", false);
                    if (!hallucination) {
                        List<String> expectedWords = new ArrayList<>();
                        // The normalized hint list is split on single spaces, and empty pieces
                        // from repeated spaces are dropped.
                        for (String word : StringsKt.split(ArabicText.normalizeArabic("جالون، بستلة، معجون هيرو، سيلر، دبوس، مسمار، ورنيش، 3030، 7070، 10/13."), new char[]{' '}, false, 0)) {
                            if (word.length() > 0) {
                                expectedWords.add(word);
                            }
                        }
                        runSearch:
                        for (Integer runLength : ArraysKt.asList(new Integer[]{4, 5, 6})) {
                            int size = runLength.intValue();
                            // A list shorter than the run length is skipped, which keeps the
                            // subList bounds in range.
                            if (expectedWords.size() >= size) {
                                for (int start = 0; start <= expectedWords.size() - size; start++) {
                                    if (StringsKt.contains(normalizeArabic, CollectionsKt.joinToString(expectedWords.subList(start, start + size), " ", "", "", -1, "...", null), false)) {
                                        hallucination = true;
                                        break runSearch;
                                    }
                                }
                            }
                        }
                    }
                    if (!hallucination) {
                        String transcript = sttResult.text;
                        int arabicChars = 0;
                        // Chars in U+0600 to U+06FF are counted in the raw text, and fewer than 2
                        // marks it as not speech. For example, "OK 1" has 0.
                        for (int index = 0; index < transcript.length(); index++) {
                            char ch = transcript.charAt(index);
                            if ('\u0600' <= ch && ch < '\u0700') {
                                arabicChars++;
                            }
                        }
                        if (arabicChars < 2) {
                            hallucination = true;
                        } else {
                            String normalizedTranscript = ArabicText.normalizeArabic(transcript);
                            // These phrases are matched against the normalized transcript, so they
                            // are written in the same normalized spelling.
                            for (String phrase : ArraysKt.asList(new String[]{"شكرا للمشاهده", "اشترك في القناه", "ترجمه فلان", "شكرا لكم", "شكرا علي المشاهده", "لا تنسي الاشتراك"})) {
                                if (StringsKt.contains(normalizedTranscript, phrase, false)) {
                                    hallucination = true;
                                    break;
                                }
                            }
                        }
                    }
                    // Rejected text is logged with its raw transcript and shown as a voice error,
                    // and processVoiceText is not called.
                    if (hallucination) {
                        PlanRepository planRepository = PlanRepository.loginInstance;
                        String text = sttResult.text;
                        StringBuilder sb = new StringBuilder();
                        sb.append("model=microsoft/mai-transcribe-2");
                        sb.append(" ms=");
                        sb.append(sttResult.latencyMs);
                        planRepository.logVoice(mainActivity, text, "STT:HALLUCINATION", sb.toString());
                        mainActivity.showVoiceError("الصوت ده مش كلام واضح.");
                        return;
                    }
                    PlanRepository planRepository = PlanRepository.loginInstance;
                    String rawText = sttResult.text;
                    // Cost is logged with six decimals, so 0.00042 becomes 0.000420. String.format
                    // uses the default locale here, so the decimal separator may vary by device.
                    Object[] formatArgs = {Double.valueOf(sttResult.cost)};
                    String formatted = String.format("%.6f", Arrays.copyOf(formatArgs, 1));
                    long latencyMs = sttResult.latencyMs;
                    StringBuilder sb = new StringBuilder();
                    sb.append("model=microsoft/mai-transcribe-2");
                    sb.append(" ms=");
                    sb.append(latencyMs);
                    sb.append(" cost=");
                    sb.append(formatted);
                    sb.append(" sec=");
                    sb.append(sttResult.seconds);
                    sb.append(" fixed=");
                    List<?> replacements = ArabicNormalizer.replacements;
                    // ArabicNormalizer.normalize runs once for the log and again for display and
                    // processing, so the log entry records both the raw and the fixed text.
                    sb.append(ArabicNormalizer.normalize(sttResult.text));
                    planRepository.logVoice(mainActivity, rawText, "STT", sb.toString());
                    String fixedText = ArabicNormalizer.normalize(sttResult.text);
                    TextView partialView = mainActivity.partialText;
                    if (partialView != null) {
                        // The fixed text is shown between « and ».
                        partialView.setText("«" + fixedText + "»");
                    }
                    TextView statusView = mainActivity.statusText;
                    if (statusView != null) {
                        statusView.setText("بفهم الطلب…");
                    }
                    TextView feedbackColorView = mainActivity.feedbackView;
                    if (feedbackColorView != null) {
                        feedbackColorView.setTextColor(ShopViewsKt.colorTextMuted);
                    }
                    TextView feedbackTextView = mainActivity.feedbackView;
                    if (feedbackTextView != null) {
                        // The feedback shows the transcription latency, for example اتسمع في
                        // 1250ms.
                        feedbackTextView.setText("اتسمع في " + sttResult.latencyMs + "ms");
                    }
                    // The raw transcript is passed alongside the fixed text. Audio seconds have a
                    // floor of 1.0, so a reported 0.4 s, or a missing usage value of 0.0, is
                    // passed as 1.0.
                    mainActivity.processVoiceText(fixedText, true, requestId, sttResult.text, sttResult.seconds < 1.0d ? 1.0d : sttResult.seconds);
                    return;
                }
                return;
        }
    }

    // Rethrows a checked exception without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The unchecked cast to T is erased at runtime, so the original checked exception escapes
        // unchanged. The declared RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }
}
