/*
 * Handles one assistant reply to a text or voice request: it dismisses the progress dialog, drops
 * voice replies that are no longer current, and then picks one path from the fields of the
 * NluResult. A reply with no command but a non-empty gate queues a sync and then shows a
 * credit-limit dialog, a paywall chosen from the intent in the raw JSON, or an unavailable
 * message. A reply with no command and no gate, or with low confidence or an unknown intent, is
 * logged and reported to the user. Otherwise the command goes to the activity's handleRequest, and
 * the outcome is logged through PlanRepository.logVoice and TrainingLog.logCommand.
 */
package app.ui2;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;

import com.cylenix.shop.MainActivity;

import java.util.Arrays;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import support.Outlined;

public final class AiResponseTask implements Runnable {
    public final ProgressDialog progressDialog;
    public final boolean voice;
    /**
     * Compared with the activity's current requestId in run to tell whether a voice reply is still
     * the one being waited for.
     */
    public final int requestId;
    public final MainActivity activity;
    public final NluResult result;
    public final String text;
    /**
     * Preferred over text as the logged input, except when it is blank.
     */
    public final String rawText;

    public AiResponseTask(ProgressDialog progressDialog, boolean voice, int requestId, MainActivity mainActivity, NluResult aiReply, String text, String rawText) {
        this.progressDialog = progressDialog;
        this.voice = voice;
        this.requestId = requestId;
        this.activity = mainActivity;
        this.result = aiReply;
        this.text = text;
        this.rawText = rawText;
    }

    @Override // java.lang.Runnable
    public final void run() {
        MainActivity mainActivity = this.activity;
        // These checks throw before any dialog is touched if a captured value is null.
        Intrinsics.checkNotNullParameter(mainActivity, "this$0");
        NluResult aiReply = this.result;
        Intrinsics.checkNotNullParameter(aiReply, "$result");
        String text = this.text;
        Intrinsics.checkNotNullParameter(text, "$text");
        String rawText = this.rawText;
        Intrinsics.checkNotNullParameter(rawText, "$rawText");
        // The progress dialog is dismissed first, so it also closes when the reply is then
        // dropped.
        Dialog dialog = this.progressDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
        boolean isVoice = this.voice;
        // A voice reply is dropped when a newer request was started or the current one was cancelled
        if (!isVoice || (this.requestId == mainActivity.requestId && !mainActivity.autoSave)) {
            AiCommand aiCommand = aiReply.command;
            String rawJson = aiReply.rawJson;
            String error = aiReply.error;
            // Holds the credit-limit message prefix on the gate path and the "voice"/"text"
            // channel on the logging paths.
            String label = "";
            if (aiCommand == null) {
                String gate = aiReply.gate;
                // An empty gate falls through to the error path below, which logs "AI:ERROR".
                if (gate.length() > 0) {
                    if (isVoice) {
                        mainActivity.resetVoiceState();
                    }
                    // A SyncTask is queued for every gated reply, before any dialog is chosen.
                    mainActivity.executor.execute(new SyncTask(0, mainActivity, false));
                    // Only free-tier users get this dialog; a "limit" gate on a paid plan ends at
                    // showAssistantUnavailable below.
                    if (Intrinsics.areEqual(gate, "limit") && PlanRepository.isFreeTier(mainActivity)) {
                        if (error != null) {
                            label = error;
                        }
                        Dialog activeDialog = FeatureDialogs.activeDialog;
                        // Returns without a second dialog while a feature dialog is showing; the
                        // sync above has already been queued.
                        if (activeDialog != null && activeDialog.isShowing()) {
                            return;
                        }
                        AlertDialog.Builder title = new AlertDialog.Builder(mainActivity).setTitle("\u062e\u0644\u0635 \u0627\u0644\u0643\u0631\u064a\u062f\u064a\u062a");
                        // The message prefixes the error, or nothing, to plus and pro credit
                        // counts and prices read from PlanRepository.
                        StringBuilder sb = new StringBuilder("Plus ");
                        sb.append(ArabicText.formatNumber(PlanRepository.getPlanCredits(mainActivity, "plus")));
                        sb.append(" \u0643\u0631\u064a\u062f\u064a\u062a \u0628\u0640 ");
                        sb.append(PlanRepository.getPlanPrice(mainActivity, "plus"));
                        sb.append(" \u062c.\u0645\u060c \u0623\u0648 Pro ");
                        sb.append(ArabicText.formatNumber(PlanRepository.getPlanCredits(mainActivity, "pro")));
                        sb.append(" \u0643\u0631\u064a\u062f\u064a\u062a \u0628\u0640 ");
                        sb.append(PlanRepository.getPlanPrice(mainActivity, "pro"));
                        sb.append(" \u062c.\u0645");
                        String plans = sb.toString();
                        AlertDialog create = title.setMessage(label + "\n\u0627\u0634\u062a\u0631\u0643: " + plans + "\u060c \u0623\u0648 \u0627\u0633\u062a\u0646\u0649 \u0627\u0644\u0634\u0647\u0631 \u0627\u0644\u062c\u0627\u064a.").setPositiveButton("\u0627\u0644\u0628\u0627\u0642\u0627\u062a", new DialogClickListener3(mainActivity, 3)).setNegativeButton("\u0628\u0639\u062f\u064a\u0646", null).create();
                        create.setOnShowListener(new DialogShowListener2(mainActivity, create, 5));
                        // Stored so that the showing check above stops duplicate dialogs while
                        // this one is open.
                        FeatureDialogs.activeDialog = create;
                        create.show();
                        return;
                    }
                    if (Intrinsics.areEqual(gate, "pro_required")) {
                        // Group 1 captures the first intent value made of lowercase letters and
                        // underscores, e.g. {"intent": "report"} yields "report".
                        E1.e_2 intentPattern = new E1.e_2("\"intent\"\\s*:\\s*\"([a-z_]+)\"");
                        U0.e_2 matchResult = E1.e_2.a(intentPattern, rawJson);
                        String matched = null;
                        if (matchResult != null) {
                            matched = (String) ((E1.d) matchResult.h()).get(1);
                        }
                        // With no match the intent is empty, so none of the cases below matches
                        // and the generic subscription dialog is shown.
                        String intent = matched == null ? "" : matched;
                        Map map = FeatureDialogs.features;
                        // A string switch: hashCode picks the case and equals confirms it, so a
                        // colliding string falls through to the subscription dialog. expense,
                        // report and invoice map to the paywall keys expenses, reports and
                        // invoices.
                        int hashCode = intent.hashCode();
                        if (hashCode == -1309357992) {
                            if (intent.equals("expense")) {
                                FeatureDialogs.showPaywallDialog(mainActivity, "expenses");
                                return;
                            }
                        } else if (hashCode == -934521548) {
                            if (intent.equals("report")) {
                                FeatureDialogs.showPaywallDialog(mainActivity, "reports");
                                return;
                            }
                        } else if (hashCode == 1960198957 && intent.equals("invoice")) {
                            FeatureDialogs.showPaywallDialog(mainActivity, "invoices");
                            return;
                        }
                        FeatureDialogs.showFullScreenDialog(mainActivity, new SubscriptionDialog(mainActivity, "\u0627\u0644\u0623\u0645\u0631 \u062f\u0647 \u0645\u062d\u062a\u0627\u062c \u0627\u0634\u062a\u0631\u0627\u0643"));
                        return;
                    }
                    // Any other gate ends at the unavailable message, with an empty text when
                    // there is no error.
                    if (error == null) {
                        error = "";
                    }
                    mainActivity.showAssistantUnavailable(error);
                    return;
                }
            }
            PlanRepository planRepository = PlanRepository.loginInstance;
            long latencyMs = aiReply.latencyMs;
            String model = aiReply.model;
            // Reached only when there is no command and the gate is empty.
            if (aiCommand == null) {
                planRepository.logVoice(mainActivity, text, "AI:ERROR", "error=" + error + " model=" + model + " ms=" + latencyMs);
                ExecutorService uploadExecutor = TrainingLog.uploadExecutor;
                if (isVoice) {
                    label = "voice";
                } else {
                    label = "text";
                }
                // e.g. a blank rawText with text "sell 3" logs "sell 3" as the input.
                String input = rawText;
                if (StringsKt.isBlank(input)) {
                    input = text;
                }
                String errorDetail = error == null ? "" : error;
                // Confidence is null here because no command came back.
                TrainingLog.logCommand(mainActivity, new VoiceEvent(label, input, text, rawText, "AI:ERROR", null, aiReply.model, Long.valueOf(latencyMs), aiReply.rawJson, errorDetail, 4227));
                if (isVoice) {
                    mainActivity.resetVoiceState();
                }
                // The fallback message is used only when the reply carried no error.
                if (error == null) {
                    error = "\u0627\u0644\u0645\u0633\u0627\u0639\u062f \u0627\u0644\u0630\u0643\u064a \u0645\u0631\u062c\u0639\u0634 \u0631\u062f \u0645\u0641\u0647\u0648\u0645.";
                }
                mainActivity.showAssistantUnavailable(error);
                return;
            }
            float confidence = aiCommand.confidence;
            String raw = aiCommand.raw;
            // e.g. confidence 0.39 is rejected and 0.4 passes; an "unknown" intent is rejected at
            // any confidence.
            if (confidence < 0.4f || Intrinsics.areEqual(aiCommand.intent, "unknown")) {
                // Only the first 500 characters of the raw JSON go into this log line.
                planRepository.logVoice(mainActivity, text, "AI:UNKNOWN", "conf=" + confidence + " raw=" + StringsKt.take(rawJson, 500));
                ExecutorService uploadExecutor = TrainingLog.uploadExecutor;
                if (isVoice) {
                    label = "voice";
                } else {
                    label = "text";
                }
                String input = rawText;
                if (StringsKt.isBlank(input)) {
                    input = text;
                }
                Float confidenceValue = Float.valueOf(confidence);
                Long latency = Long.valueOf(latencyMs);
                // The command's own raw text is logged when the reply's rawJson is blank.
                if (StringsKt.isBlank(rawJson)) {
                    rawJson = raw;
                }
                // The percentage is truncated, e.g. confidence 0.376 shows as 37%.
                TrainingLog.logCommand(mainActivity, new VoiceEvent(label, input, text, rawText, "AI:UNKNOWN", confidenceValue, aiReply.model, latency, rawJson, Outlined.concat("\u0627\u0644\u0645\u0633\u0627\u0639\u062f \u0627\u0644\u0630\u0643\u064a \u0645\u0634 \u0641\u0627\u0647\u0645 \u0627\u0644\u0637\u0644\u0628 (\u062b\u0642\u0629 ", (int) (confidence * 100), "%)"), 4099));
                if (isVoice) {
                    mainActivity.resetVoiceState();
                }
                mainActivity.showAssistantUnavailable("\u0627\u0644\u0645\u0633\u0627\u0639\u062f \u0627\u0644\u0630\u0643\u064a \u0645\u0634 \u0641\u0627\u0647\u0645 \u0627\u0644\u0637\u0644\u0628 (\u062b\u0642\u0629 " + ((int) (confidence * 100)) + "%). \u0642\u0648\u0644\u0647\u0627 \u0628\u0637\u0631\u064a\u0642\u0629 \u062a\u0627\u0646\u064a\u0629.");
                return;
            }
            String intent = aiCommand.intent;
            MainActivity host = this.activity;
            // Locale.ROOT keeps the upper-casing independent of the device locale, e.g. "invoice"
            // becomes "AI:INVOICE".
            host.actionName = "AI:".concat(intent.toUpperCase(Locale.ROOT));
            StringBuilder event = new StringBuilder("AI:");
            event.append(intent);
            // Two decimals, e.g. 0.873 becomes "0.87"; the raw preview below is cut to 700
            // characters.
            String format = String.format("%.2f", Arrays.copyOf(new Object[]{Float.valueOf(confidence)}, 1));
            String rawPreview = StringsKt.take(rawJson, 700);
            planRepository.logVoice(host, text, event.toString(), "conf=" + format + " model=" + model + " ms=" + latencyMs + " raw=" + rawPreview);
            // Voice state is reset before the command runs, as on the failure paths.
            if (isVoice) {
                host.resetVoiceState();
            }
            // pinCode is cleared so that whatever handleRequest leaves there comes from this
            // request only. It becomes the logged outcome unless StringsKt.isBlank holds for it, in which
            // case "executed:<intent>[:<action>]" is logged instead.
            host.pinCode = "";
            host.handleRequest(aiCommand, text);
            ExecutorService uploadExecutor = TrainingLog.uploadExecutor;
            String outcome = host.pinCode;
            if (StringsKt.isBlank(outcome)) {
                String action = aiCommand.action;
                outcome = "executed:" + intent + (!StringsKt.isBlank(action) ? ":".concat(action) : "");
            }
            // The event name is the bare intent, not the "AI:" form used for logVoice and
            // actionName.
            VoiceEvent voiceEvent = new VoiceEvent(isVoice ? "voice" : "text", StringsKt.isBlank(this.rawText) ? text : this.rawText, text, rawText, aiCommand.intent, Float.valueOf(confidence), aiReply.model, Long.valueOf(latencyMs), StringsKt.isBlank(rawJson) ? raw : rawJson, outcome, 4099);
            TrainingLog.logCommand(host, voiceEvent);
            return;
        }
    }
}
