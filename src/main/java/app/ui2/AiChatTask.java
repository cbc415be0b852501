/*
 * Turns one typed or spoken shop sentence into a structured command through the remote chat
 * endpoint, then passes the outcome to AiResponseTask on the UI thread. run reads the activity's
 * last query, intent, customer and invoice state and the known product hints, and builds a chat
 * request that forces a single shop_command tool call. The reply's tool-call arguments, or JSON
 * pulled from the plain reply text, go to ShopCommandParser.parseCommand. Every outcome becomes
 * one NluResult holding either the command or a localized error, plus the model id, elapsed time
 * and a raw preview. That includes a missing login, an HTTP error and a thrown exception.
 */
package app.ui2;

import android.app.ProgressDialog;

import app.session.SessionUtils;
import assistant.ShopCommandParser;
import com.cylenix.shop.MainActivity;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import android.content.Context;

public final class AiChatTask implements Runnable {
    public final MainActivity activity;
    /**
     * Sent as the known_products array in the request context.
     */
    public final List hints;
    public final boolean fromVoice;
    /**
     * Only read when fromVoice is true. A null value is reported to the server as 1.0.
     */
    public final Double voiceSeconds;
    public final String text;
    public final ProgressDialog progressDialog;
    /**
     * mode and rawText are not used here and are only forwarded to AiResponseTask.
     */
    public final int mode;
    public final String rawText;

    public AiChatTask(MainActivity activity, List hints, boolean fromVoice, Double voiceSeconds, String text, ProgressDialog progressDialog, int mode, String rawText) {
        this.activity = activity;
        this.hints = hints;
        this.fromVoice = fromVoice;
        this.voiceSeconds = voiceSeconds;
        this.text = text;
        this.progressDialog = progressDialog;
        this.mode = mode;
        this.rawText = rawText;
    }

    @Override
    public final void run() {
        NluResult nluResult;
        MainActivity activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        List hints = this.hints;
        Intrinsics.checkNotNullParameter(hints, "$hints");
        String text = this.text;
        Intrinsics.checkNotNullParameter(text, "$text");
        String rawText = this.rawText;
        Intrinsics.checkNotNullParameter(rawText, "$rawText");
        // These activity fields become the request context. A blank actionName is turned into null
        // so that last_intent is sent as JSON null rather than an empty string.
        Object lastProductQuery = activity.defaultPrice;
        String actionName = activity.actionName;
        if (StringsKt.isBlank(actionName)) {
            actionName = null;
        }
        Object lastCustomer = activity.lastError;
        boolean z = activity.activeInvoice != null;
        boolean z2 = this.fromVoice;
        Double d = null;
        // Text input leaves d null, so the request gets no voice_seconds key at all.
        if (z2) {
            Double seconds = this.voiceSeconds;
            d = seconds != null ? seconds.doubleValue() : 1.0d;
        }
        // The model id is only reported back in NluResult. The request body built below never
        // includes it.
        String string = activity.getSharedPreferences("settings", Context.MODE_PRIVATE).getString("openrouter_model", "openai/gpt-6-luna");
        String model = string != null ? StringsKt.trim(string).toString() : null;
        if (model == null) {
            model = "";
        }
        // A blank id, any id starting with "anthropic/", or the one listed id is replaced with the
        // default. For example, a stored "anthropic/x" is reported as the default id.
        if (StringsKt.isBlank(model) || StringsKt.startsWith(model, "anthropic/", false) || Intrinsics.areEqual(model, "openai/gpt-4o-mini")) {
            model = "openai/gpt-6-luna";
        }
        // Without a stored token no request is made. Elapsed is 0, and the sixth NluResult
        // argument is false only on this path.
        if (!SessionUtils.hasStoredToken(activity)) {
            nluResult = new NluResult(null, "سجّل دخول الأول", model, 0L, "", false, "");
        } else {
            // The timer starts before the request is built, so elapsed covers JSON assembly as
            // well as the network call.
            long jCurrentTimeMillis = System.currentTimeMillis();
            try {
                // Builds two messages: the fixed system prompt, then one user message that embeds
                // the context JSON and the sentence.
                JSONArray messages = new JSONArray().put(new JSONObject().put("role", "system").put("content", ShopCommandParser.SYSTEM_PROMPT));
                JSONObject context = new JSONObject()
                        .put("last_product_query", lastProductQuery == null ? JSONObject.NULL : lastProductQuery)
                        .put("last_intent", actionName == null ? JSONObject.NULL : actionName)
                        .put("last_customer", lastCustomer == null ? JSONObject.NULL : lastCustomer)
                        .put("active_invoice", z)
                        .put("known_products", new JSONArray(hints));
                messages.put(new JSONObject().put("role", "user").put("content", "السياق: " + context + "\nالجملة: " + text));
                // tool_choice names shop_command, which asks the model to answer through that
                // function rather than free text.
                JSONObject request = new JSONObject()
                        .put("kind", "command")
                        .put("messages", messages)
                        .put("tools", new JSONArray().put(ShopCommandParser.commandTool()))
                        .put("tool_choice", new JSONObject().put("type", "function").put("function", new JSONObject().put("name", "shop_command")));
                if (d != null) {
                    request.put("voice_seconds", d.doubleValue());
                }
                // Sends with the stored token, and 35000 is passed as the call's limit. The
                // elapsed time is measured right after the call returns.
                ApiResult apiResult = PlanRepository.toSyncResult(PlanRepository.sendRequest("POST", "/api/ai/chat", SessionUtils.getToken(activity), request, 35000));
                long elapsed = System.currentTimeMillis() - jCurrentTimeMillis;
                boolean zIsSuccess = apiResult.isSuccess();
                JSONObject json = apiResult.json;
                if (zIsSuccess) {
                    // A success with no body becomes an empty object, so the
                    // getJSONArray("choices") below throws and the catch block handles it.
                    if (json == null) {
                        json = new JSONObject();
                    }
                    JSONObject messageObject = json.getJSONArray("choices").getJSONObject(0).getJSONObject("message");
                    JSONArray toolCalls = messageObject.optJSONArray("tool_calls");
                    JSONObject toolCall;
                    JSONObject function;
                    String arguments;
                    // Only the first tool call's function.arguments string is used. optString
                    // yields an empty string when the key is absent.
                    if (toolCalls != null && (toolCall = toolCalls.optJSONObject(0)) != null
                            && (function = toolCall.optJSONObject("function")) != null) {
                        arguments = function.optString("arguments");
                    } else {
                        arguments = null;
                    }
                    if (arguments == null) {
                        arguments = "";
                    }
                    String textOptString = messageObject.optString("content", "");
                    // fall back to JSON embedded in the plain reply when no tool call came back
                    String strExtractJson = !StringsKt.isBlank(arguments) ? arguments : ShopCommandParser.extractJson(textOptString);
                    // An empty result keeps the first 600 characters of the whole response as the
                    // preview.
                    if (StringsKt.isBlank(strExtractJson)) {
                        String string2 = json.toString();
                        Intrinsics.checkNotNullExpressionValue(string2, "toString(...)");
                        nluResult = new NluResult(null, "المساعد الذكي رجع رد فاضي — جرّب تاني", model, elapsed, StringsKt.take(string2, 600), true, "");
                    } else {
                        // Invalid JSON throws into the catch block. A null from parseCommand means
                        // the JSON was not a usable command, and up to 1000 characters are kept
                        // for inspection. On success the full JSON string becomes the preview.
                        AiCommand nluCommand = ShopCommandParser.parseCommand(new JSONObject(strExtractJson));
                        nluResult = nluCommand == null ? new NluResult(null, "رد المساعد مش مفهوم — جرّب تاني", model, elapsed, StringsKt.take(strExtractJson, 1000), true, "") : new NluResult(nluCommand, null, model, elapsed, strExtractJson, true, "");
                    }
                } else {
                    String errCode = apiResult.errCode;
                    int code = apiResult.code;
                    // A non-empty errCode or code -1 reuses the error text from the API result.
                    // Otherwise the status picks the message: 401 or 402, 429, any 5xx, or a
                    // general fallback. For example, code 503 with an empty errCode gets the 5xx
                    // message.
                    String errorMessage = (errCode.length() > 0 || code == -1) ? apiResult.error : (code == 401 || code == 402) ? "خدمة المساعد الذكي مش متاحة دلوقتي — جرّب تاني." : code == 429 ? "المساعد الذكي مشغول — جرّب تاني بعد لحظة." : 500 <= code && code < 600 ? "المساعد الذكي مش متاح دلوقتي — جرّب تاني." : "المساعد الذكي مش قادر يرد دلوقتي — جرّب تاني.";
                    if (errorMessage == null) {
                        errorMessage = "";
                    }
                    String preview = json != null ? StringsKt.take(json.toString(), 600) : null;
                    if (preview == null) {
                        preview = "";
                    }
                    // The server's errCode is passed through so the receiver can act on it.
                    nluResult = new NluResult(null, errorMessage, model, elapsed, preview, true, apiResult.errCode);
                }
            } catch (Exception e) {
                String message2 = e.getMessage();
                if (message2 == null) {
                    message2 = "";
                }
                Locale locale2 = Locale.ROOT;
                // The exception message is matched in lowercase, and the checks run in order. A
                // message such as "failed to connect" maps to the no-internet text. A message
                // holding both "timeout" and "network" gets the timeout text because that check
                // comes first.
                String strLowerCase2 = message2.toLowerCase(locale2);
                Intrinsics.checkNotNullExpressionValue(strLowerCase2, "toLowerCase(...)");
                if (StringsKt.contains(strLowerCase2, "timed out", false) || StringsKt.contains(strLowerCase2, "timeout", false)) {
                    message2 = "الاتصال اتأخر — جرّب تاني.";
                } else if (StringsKt.contains(strLowerCase2, "unable to resolve", false) || StringsKt.contains(strLowerCase2, "no address", false) || StringsKt.contains(strLowerCase2, "network", false) || StringsKt.contains(strLowerCase2, "failed to connect", false)) {
                    message2 = "مفيش نت — المساعد الذكي محتاج إنترنت.";
                } else if (StringsKt.contains(strLowerCase2, "json", false)) {
                    message2 = "رد المساعد مش مفهوم — جرّب تاني.";
                } else {
                    message2 = "المساعد الذكي مش متاح دلوقتي — جرّب تاني.";
                }
                nluResult = new NluResult(null, message2, model, System.currentTimeMillis() - jCurrentTimeMillis, "", true, "");
            }
        }
        // Every path above assigns nluResult, so exactly one result is posted back along with the
        // dialog and the original inputs.
        activity.runOnUiThread(new AiResponseTask(this.progressDialog, this.fromVoice, this.mode, activity, nluResult, text, rawText));
    }
}
