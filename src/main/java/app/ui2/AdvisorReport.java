/*
 * Turns a store's figures into a plain-text report, sends text to a chat endpoint as a JSON
 * request, and parses the JSON reply into an Advice object. buildReport reads a ReportSnapshot,
 * the catalog rows and the product pairs, and writes one bracketed section after another, leaving
 * out any section with no data. requestAdvice sends its text as the user message, after a fixed
 * system message that lays out the keys score, headline, summary, highlights, forecast, plan and
 * sections with tips, which are the keys parseAdvice reads back. parseAdvice accepts replies with
 * trailing commas or a cut-off end. Every member is static, and the formatting helpers are shared
 * by the report and the reply parsing.
 */
package app.ui2;

import android.util.Log;

import app.debt.util.DebtHelper;
import app.invoice.InvoiceKt;
import app.session.SessionUtils;
import collections.ArrayUtils;
import collections.CollectionUtils;
import collections.CollectionUtils2;
import collections.ListIterable;
import collections.MapUtils;
import com.cylenix.shop.MainActivity;
import kotlin.Result.Failure;
import common.Pair2;
import strings.StringBuilders;
import text.StringUtils;
import text.TextHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static members, so it is used through the class and keeps no per-instance state.
 */
public abstract class AdvisorReport {

    /**
     * Seven constant strings kept in declaration order, so an index from 0 to 6 picks exactly one
     * entry.
     */
    public static final List WEEKDAYS = ArrayUtils.asList(new String[]{
            "\u0627\u0644\u062d\u062f",
            "\u0627\u0644\u0627\u062a\u0646\u064a\u0646",
            "\u0627\u0644\u062a\u0644\u0627\u062a",
            "\u0627\u0644\u0623\u0631\u0628\u0639",
            "\u0627\u0644\u062e\u0645\u064a\u0633",
            "\u0627\u0644\u062c\u0645\u0639\u0629",
            "\u0627\u0644\u0633\u0628\u062a"
    });

    // Sends the report text to the AI chat endpoint and returns the trimmed reply content.
    public static String requestAdvice(MainActivity activity, String rawText) throws JSONException {
        // Builds the chat request: "kind" and a json_object response_format, then two messages in
        // order, the fixed system instructions followed by a user message carrying rawText
        // unchanged. Each put can throw JSONException, which is why the method declares it. The
        // key names spelled out in the system text must stay in step with what parseAdvice and
        // parseTips read, or the reply's fields are silently dropped.
        JSONObject body = new JSONObject()
                .put("kind", "analysis")
                .put("response_format", new JSONObject().put("type", "json_object"))
                .put("messages", new JSONArray()
                        .put(new JSONObject()
                                .put("role", "system")
                                .put("content", "\u0623\u0646\u062a \u0645\u0633\u062a\u0634\u0627\u0631 \u062a\u062c\u0627\u0631\u064a \u062e\u0628\u064a\u0631 \u0641\u064a \u0627\u0644\u0645\u062d\u0644\u0627\u062a \u0627\u0644\u0635\u063a\u064a\u0631\u0629 \u0641\u064a \u0645\u0635\u0631 (\u0623\u062f\u0648\u0627\u062a \u0648\u062f\u0647\u0627\u0646\u0627\u062a \u0648\u0628\u0642\u0627\u0644\u0629 \u0648\u0645\u0627 \u0634\u0627\u0628\u0647).\n\u0647\u064a\u0648\u0635\u0644\u0643 \u062a\u062d\u0644\u064a\u0644 \u0631\u0642\u0645\u064a \u0643\u0627\u0645\u0644 \u0644\u0645\u062d\u0644 \u0641\u064a \u0641\u062a\u0631\u0629 \u0645\u0639\u064a\u0646\u0629 (\u0627\u0644\u0623\u0631\u0642\u0627\u0645 \u0645\u062d\u0633\u0648\u0628\u0629 \u0628\u062f\u0642\u0629). \u0645\u0647\u0645\u062a\u0643 \u062a\u0639\u0645\u0644 \u062a\u0642\u0631\u064a\u0631 \u0627\u0633\u062a\u0634\u0627\u0631\u064a \u0643\u0627\u0645\u0644 \u0628\u0627\u0644\u0639\u0627\u0645\u064a\u0629 \u0627\u0644\u0645\u0635\u0631\u064a\u0629"
                                        + ":\n\u062a\u0634\u062e\u064a\u0635 \u0644\u0643\u0644 \u062c\u0627\u0646\u0628 \u0641\u064a \u0627\u0644\u0645\u062d\u0644 + \u062e\u0637\u0629 \u0639\u0645\u0644\u064a\u0629 \u062a\u0632\u0648\u0651\u062f \u0627\u0644\u0645\u0628\u064a\u0639\u0627\u062a \u0648\u0627\u0644\u0645\u0643\u0633\u0628"
                                        + ". \u0631\u062f \u0628\u0640 JSON \u0628\u0633 \u0628\u0627\u0644\u0634\u0643\u0644 \u062f\u0647 \u0628\u0627\u0644\u0638\u0628\u0637:"
                                        + "\n{\n"
                                        + " \"score\": \u0631\u0642\u0645 \u0645\u0646 0 \u0644\u0640 100 \u0644\u0635\u062d\u0629 \u0627\u0644\u0645\u062d\u0644,\n"
                                        + " \"headline\": \"\u062c\u0645\u0644\u0629 \u0642\u0648\u064a\u0629 8 \u0643\u0644\u0645\u0627\u062a \u0628\u0627\u0644\u0643\u062a\u064a\u0631\","
                                        + "\n \"summary\": \"3 \u0633\u0637\u0648\u0631: \u0627\u0644\u0635\u0648\u0631\u0629 \u0627\u0644\u0639\u0627\u0645\u0629\u060c \u0623\u0643\u0628\u0631 \u0645\u0634\u0643\u0644\u0629\u060c \u0623\u0643\u0628\u0631 \u0641\u0631\u0635\u0629\","
                                        + "\n \"highlights\": [{\"label\": \"\u0627\u0633\u0645 \u0642\u0635\u064a\u0631\", \"value\": \"\u0631\u0642\u0645 \u0642\u0635\u064a\u0631 \u0628\u0648\u062d\u062f\u062a\u0647\"}],"
                                        + "\n \"forecast\": {\"value\": \"\u0631\u0642\u0645 \u0645\u062a\u0648\u0642\u0639 \u0628\u0648\u062d\u062f\u062a\u0647\", \"label\": \"\u0645\u0639\u0646\u0627\u0647\","
                                        + " \"text\": \"\u0633\u0637\u0631 \u064a\u0634\u0631\u062d \u0627\u0644\u062a\u0648\u0642\u0639 \u0648\u0625\u0632\u0627\u064a \u064a\u062a\u062d\u0633\u0646\"},"
                                        + "\n \"plan\": [{\"when\": \"\u0627\u0644\u0646\u0647\u0627\u0631\u062f\u0629 | \u0627\u0644\u0623\u0633\u0628\u0648\u0639 \u062f\u0647 | \u0627\u0644\u0634\u0647\u0631 \u062f\u0647\","
                                        + " \"step\": \"\u062e\u0637\u0648\u0629 \u0645\u062d\u062f\u062f\u0629 \u0641\u064a\u0647\u0627 \u0627\u0633\u0645 \u0635\u0646\u0641 \u0623\u0648 \u0631\u0642\u0645\"}],"
                                        + "\n \"sections\": ["
                                        + "{\n"
                                        + "   \"area\": \"growth | profit | pricing | stock | products | customers | expenses | cash | data\","
                                        + "\n   \"title\": \"\u0639\u0646\u0648\u0627\u0646 \u0627\u0644\u0642\u0633\u0645\","
                                        + "\n   \"insight\": \"\u0627\u0644\u062a\u0634\u062e\u064a\u0635 \u0641\u064a \u0633\u0637\u0631\u064a\u0646 \u0645\u0628\u0646\u064a \u0639\u0644\u0649 \u0627\u0644\u0623\u0631\u0642\u0627\u0645\",\n"
                                        + "   \"tips\": [{\n"
                                        + "     \"priority\": \"high | medium | low\",\n"
                                        + "     \"title\": \"\u0639\u0646\u0648\u0627\u0646 \u0642\u0635\u064a\u0631\","
                                        + "\n     \"metric\": \"\u0631\u0642\u0645 \u0648\u0627\u062d\u062f \u0642\u0635\u064a\u0631 \u062c\u062f\u064b\u0627 (4.9% \u0623\u0648 1640 \u062c.\u0645 \u0623\u0648 6 \u0623\u064a\u0627\u0645 \u0623\u0648 3 \u0623\u0635\u0646\u0627\u0641)\",\n"
                                        + "     \"metric_label\": \"\u0645\u0639\u0646\u0649 \u0627\u0644\u0631\u0642\u0645 \u0641\u064a \u0643\u0644\u0645\u062a\u064a\u0646\","
                                        + "\n     \"body\": \"\u0633\u0637\u0631\u064a\u0646: \u0627\u0644\u0645\u0634\u0643\u0644\u0629 \u0623\u0648 \u0627\u0644\u0641\u0631\u0635\u0629 \u0648\u0644\u064a\u0647\","
                                        + "\n     \"action\": \"\u0627\u0644\u062e\u0637\u0648\u0629 \u0628\u0627\u0644\u0638\u0628\u0637: \u0645\u064a\u0646/\u0625\u064a\u0647/\u0643\u0627\u0645\"\n"
                                        + "   }]\n"
                                        + " }]\n"
                                        + "}\n"
                                        + "\u0627\u0644\u0642\u0648\u0627\u0639\u062f:\n"
                                        + "- highlights \u0628\u0627\u0644\u0638\u0628\u0637 3. plan \u0645\u0646 5 \u0644\u0640 8 \u062e\u0637\u0648\u0627\u062a \u0645\u062a\u0631\u062a\u0628\u0629 \u0632\u0645\u0646\u064a\u064b\u0627."
                                        + "\n- sections \u0645\u0646 5 \u0644\u0640 8 \u0623\u0642\u0633\u0627\u0645\u060c \u0648\u0643\u0644 \u0642\u0633\u0645 \u0641\u064a\u0647 \u0645\u0646 1 \u0644\u0640 3 \u0646\u0635\u0627\u064a\u062d. \u0625\u062c\u0645\u0627\u0644\u064a \u0627\u0644\u0646\u0635\u0627\u064a\u062d \u0645\u0646 10 \u0644\u0640 18."
                                        + "\n- \u0644\u0627\u0632\u0645 \u064a\u0628\u0642\u0649 \u0641\u064a\u0647 \u0642\u0633\u0645 growth \u0641\u064a\u0647 \u0623\u0641\u0643\u0627\u0631 \u062d\u0642\u064a\u0642\u064a\u0629 \u0644\u0632\u064a\u0627\u062f\u0629 \u0627\u0644\u0645\u0628\u064a\u0639\u0627\u062a \u0645\u0646 \u0627\u0644\u0628\u064a\u0627\u0646\u0627\u062a:"
                                        + " \u0639\u0631\u0648\u0636 \u0648\u0628\u0627\u0643\u062f\u062c\u0627\u062a \u0644\u0644\u0623\u0635\u0646\u0627\u0641 \u0627\u0644\u0644\u064a \u0628\u062a\u062a\u0628\u0627\u0639 \u0645\u0639 \u0628\u0639\u0636\u060c"
                                        + "\n  \u0628\u064a\u0639 \u0625\u0636\u0627\u0641\u064a \u0644\u0644\u0623\u0635\u0646\u0627\u0641 \u0627\u0644\u0623\u0643\u062a\u0631 \u0637\u0644\u0628\u064b\u0627\u060c"
                                        + " \u0627\u0644\u0627\u0633\u062a\u0641\u0627\u062f\u0629 \u0645\u0646 \u0623\u062d\u0633\u0646 \u0633\u0627\u0639\u0627\u062a \u0648\u0623\u064a\u0627\u0645 \u0648\u062a\u0646\u0634\u064a\u0637 \u0627\u0644\u0623\u064a\u0627\u0645 \u0627\u0644\u0636\u0639\u064a\u0641\u0629"
                                        + "\u060c \u0631\u0641\u0639 \u0645\u062a\u0648\u0633\u0637 \u0627\u0644\u0641\u0627\u062a\u0648\u0631\u0629\u060c \u0631\u062c\u0648\u0639 \u0627\u0644\u0639\u0645\u0644\u0627\u0621"
                                        + " \u0648\u0627\u0644\u062a\u0639\u0627\u0645\u0644 \u0645\u0639 \u0627\u0644\u0639\u0645\u0644\u0627\u0621 \u0627\u0644\u0643\u0628\u0627\u0631"
                                        + "\u060c \u0639\u0631\u0636 \u0627\u0644\u0645\u062e\u0632\u0648\u0646 \u0627\u0644\u0631\u0627\u0643\u062f \u0628\u062e\u0635\u0645"
                                        + " \u0623\u0648 \u0645\u0639 \u0635\u0646\u0641 \u0645\u0627\u0634\u064a."
                                        + "\n- pricing: \u0627\u0633\u062a\u062e\u062f\u0645 \u0627\u0644\u0633\u0639\u0631 \u0627\u0644\u0645\u0642\u062a\u0631\u062d \u0627\u0644\u0645\u062d\u0633\u0648\u0628 \u0644\u0644\u0623\u0635\u0646\u0627\u0641 \u0627\u0644\u0644\u064a \u0647\u0627\u0645\u0634\u0647\u0627 \u0636\u0639\u064a\u0641\u060c \u0648\u0642\u0648\u0644 \u0627\u0644\u0633\u0639\u0631 \u0627\u0644\u062c\u062f\u064a\u062f \u0635\u0631\u0627\u062d\u0629."
                                        + "\n- stock: \u0627\u0633\u062a\u062e\u062f\u0645 \u0623\u064a\u0627\u0645 \u0627\u0644\u062a\u063a\u0637\u064a\u0629 \u0648\u0643\u0645\u064a\u0629 \u0625\u0639\u0627\u062f\u0629 \u0627\u0644\u0637\u0644\u0628 \u0627\u0644\u0645\u062d\u0633\u0648\u0628\u0629"
                                        + "\u060c \u0648\u0633\u0645\u0651\u064a \u0627\u0644\u0623\u0635\u0646\u0627\u0641."
                                        + "\n- products: \u0639\u0644\u0651\u0642 \u0639\u0644\u0649 \u062a\u0631\u0643\u064a\u0632 \u0627\u0644\u0645\u0628\u064a\u0639\u0627\u062a (\u0627\u0644\u0623\u0635\u0646\u0627\u0641 \u0627\u0644\u0623\u0633\u0627\u0633\u064a\u0629)"
                                        + " \u0648\u0627\u0644\u0623\u0635\u0646\u0627\u0641 \u0627\u0644\u0644\u064a \u0628\u062a\u0634\u064a\u0644 \u0645\u0643\u0633\u0628 \u0627\u0644\u0645\u062d\u0644."
                                        + "\n- cash: \u0641\u0644\u0648\u0633 \u0645\u062a\u062c\u0645\u062f\u0629 \u0641\u064a \u0627\u0644\u0645\u062e\u0632\u0648\u0646 \u0627\u0644\u0631\u0627\u0643\u062f\u060c"
                                        + " \u0627\u0644\u062f\u064a\u0648\u0646\u060c \u0648\u0627\u0644\u0645\u0635\u0631\u0648\u0641\u0627\u062a \u0646\u0633\u0628\u0629\u064b \u0644\u0645\u062c\u0645\u0644 \u0627\u0644\u0631\u0628\u062d."
                                        + "\n- \u0627\u0633\u062a\u062e\u062f\u0645 \u0623\u0633\u0645\u0627\u0621 \u0627\u0644\u0623\u0635\u0646\u0627\u0641 \u0648\u0627\u0644\u0623\u0631\u0642\u0627\u0645 \u0632\u064a \u0645\u0627 \u0647\u064a."
                                        + " \u0645\u0645\u0646\u0648\u0639 \u062a\u062e\u062a\u0631\u0639 \u0623\u0631\u0642\u0627\u0645 \u0623\u0648 \u0623\u0635\u0646\u0627\u0641 \u0645\u0634 \u0641\u064a \u0627\u0644\u0628\u064a\u0627\u0646\u0627\u062a."
                                        + "\n- \u0644\u0648 \u0641\u064a\u0647 \u062c\u0627\u0646\u0628 \u0645\u0641\u064a\u0634 \u0628\u064a\u0627\u0646\u0627\u062a \u0639\u0646\u0647 \u0645\u062a\u0639\u0645\u0644\u0648\u0634 \u0642\u0633\u0645. \u0644\u0648 \u0627\u0644\u0628\u064a\u0627\u0646\u0627\u062a \u0642\u0644\u064a\u0644\u0629"
                                        + " \u0642\u0648\u0644 \u062f\u0647 \u0641\u064a summary"
                                        + " \u0648\u0627\u0639\u0645\u0644 \u0642\u0633\u0645 data \u064a\u0642\u0648\u0644 \u064a\u0633\u062c\u0644 \u0625\u064a\u0647 \u0628\u0627\u0644\u0638\u0628\u0637."))
                        .put(new JSONObject().put("role", "user").put("content", rawText)));
        // The session token is sent with the request, so the call depends on the activity's
        // current session.
        String token = SessionUtils.getToken(activity);
        // Posts the body to the chat path and wraps the outcome as an ApiResult. The final numeric
        // argument is passed as given.
        ApiResult asSyncResult = PlanRepository.toSyncResult(PlanRepository.sendRequest("POST", "/api/ai/chat", token, body, 160000));
        // On failure a code of -1 selects one fixed message, otherwise the server's own error text
        // is used when present, and a second fixed message is the last resort. All three reach the
        // caller as IllegalStateException.
        if (!asSyncResult.isSuccess()) {
            throw new IllegalStateException(asSyncResult.code == -1 ? "\u0645\u0641\u064a\u0634 \u0627\u062a\u0635\u0627\u0644 \u0628\u0627\u0644\u0625\u0646\u062a\u0631\u0646\u062a \u2014 \u062c\u0631\u0651\u0628 \u062a\u0627\u0646\u064a." : asSyncResult.error != null ? asSyncResult.error : "\u0627\u0644\u0633\u064a\u0631\u0641\u0631 \u0631\u062c\u0639 \u062e\u0637\u0623 \u2014 \u062c\u0631\u0651\u0628 \u062a\u0627\u0646\u064a.");
        }
        // Reads choices[0]. A null json, a missing choices array and an empty array all leave
        // first as null, because optJSONObject(0) returns null when there is no such element.
        JSONObject json = asSyncResult.json;
        JSONArray choices;
        JSONObject first;
        if (json != null && (choices = json.optJSONArray("choices")) != null) {
            first = choices.optJSONObject(0);
        } else {
            first = null;
        }
        // A reply with no first choice gets the same exception text as an empty reply, so the
        // caller cannot tell the two apart.
        if (first == null) {
            throw new IllegalStateException("\u0627\u0644\u0645\u0633\u0627\u0639\u062f \u0631\u062c\u0639 \u0631\u062f \u0641\u0627\u0636\u064a \u2014 \u062c\u0631\u0651\u0628 \u062a\u0627\u0646\u064a.");
        }
        // content is null only when "message" is missing. optString gives "" for an absent key,
        // and both cases end as an empty trimmed string.
        JSONObject optJSONObject = first.optJSONObject("message");
        String content = optJSONObject != null ? optJSONObject.optString("content") : null;
        String trim = TextHelper.trim(content == null ? "" : content).toString();
        // The log line is written before the empty check, so an empty reply still records its
        // finish_reason, which is logged as "" when absent.
        Log.i("Tamnly", "advisor finish=" + first.optString("finish_reason") + " chars=" + trim.length());
        // Whitespace-only content trims to length 0 and is rejected, so a successful return is
        // never empty.
        if (trim.length() == 0) {
            throw new IllegalStateException("\u0627\u0644\u0645\u0633\u0627\u0639\u062f \u0631\u062c\u0639 \u0631\u062f \u0641\u0627\u0636\u064a \u2014 \u062c\u0631\u0651\u0628 \u062a\u0627\u0646\u064a.");
        }
        return trim;
    }

    /**
     * Builds the report line by line into one builder. rows are catalog Product entries, and
     * s.products holds TopProduct sales entries that are matched to rows by name. pairs feed one
     * optional section. Money values are longs divided with integer division, and rates per day or
     * per item are doubles.
     */
    public static String buildReport(String storeName, ReportSnapshot s, ArrayList rows, ArrayList pairs) {
        StringBuilder stringBuilderBuildString = new StringBuilder();
        ReportWindow window = s.window;
        // A window of 0 days or less counts as 1, so every per-day division below has a non-zero
        // divisor. For example, days 0 gives displayDays 1.
        int displayDays = window.days >= 1 ? window.days : 1;
        // A long copy so that money per day uses integer division. For example, revenue 10,000
        // over 3 days gives 3,333.
        long dayDivisor = displayDays;
        // Sizes the map from the row count, using 10 when the size is not known, and never below
        // 16.
        int mapCapacity = MapUtils.mapCapacity(CollectionUtils2.collectionSizeOrDefault(rows, 10));
        if (mapCapacity < 16) {
            mapCapacity = 16;
        }

        // Maps product name to catalog row in insertion order. When two rows share a name, the
        // later one replaces the earlier, so lookups below see only the last row for that name.
        LinkedHashMap linkedHashMap = new LinkedHashMap(mapCapacity);
        Iterator it = rows.iterator();
        while (it.hasNext()) {
            Object row = it.next();
            linkedHashMap.put(((Product) row).name, row);
        }
        // A blank or empty store name is replaced by a fixed default before it is printed.
        String resolvedStoreName = StringUtils.isBlank(storeName) ? "محل" : storeName;
        stringBuilderBuildString.append("المحل: " + resolvedStoreName);
        stringBuilderBuildString.append('\n');
        // Period line: the window label and range text, plus the clamped day count rather than the
        // raw window.days.
        stringBuilderBuildString.append(StringBuilders.buildText("الفترة: ", window.label, " (", window.rangeText, "، ").append(displayDays).append(" يوم)").toString());
        stringBuilderBuildString.append("\n\n[الأرقام الأساسية]\n");
        SalesSummary salesSummary2 = s.summary;

        // Revenue and sale count come from the current summary, and the item quantity is formatted
        // by ArabicText.
        stringBuilderBuildString.append("المبيعات " + formatMoney(salesSummary2.revenue) + " في " + salesSummary2.count + " عملية، الكمية " + ArabicText.formatNumber(s.items));
        stringBuilderBuildString.append('\n');

        // Cost of goods, gross profit and gross margin, all taken from SalesSummary's own
        // calculations.
        StringBuilder append = new StringBuilder("تكلفة البضاعة ");
        append.append(formatMoney(salesSummary2.cost));
        append.append("، مجمل الربح ");
        append.append(formatMoney(salesSummary2.grossProfit()));
        append.append(" (هامش ");
        append.append(formatPercent(salesSummary2.grossMarginPercent()));
        append.append(")");
        String string = append.toString();

        stringBuilderBuildString.append(string);
        stringBuilderBuildString.append('\n');
        // Expenses, net profit and net margin go on the same line.
        stringBuilderBuildString.append("المصروفات " + formatMoney(salesSummary2.expenses) + "، صافي الربح " + formatMoney(salesSummary2.netProfit()) + " (هامش " + formatPercent(salesSummary2.netMarginPercent()) + ")");
        stringBuilderBuildString.append('\n');
        long revenue2 = salesSummary2.revenue;
        // Averages and daily rates appear only when there was at least one sale, which keeps count
        // out of a zero division. For example, revenue 10,000 over 40 sales gives an average of
        // 250 per sale.
        if (salesSummary2.count > 0) {
            stringBuilderBuildString.append(StringBuilders.buildLine("متوسط الفاتورة ", formatMoney(revenue2 / salesSummary2.count), "، متوسط ", formatNumber(s.items / salesSummary2.count), " قطعة في الفاتورة"));
            stringBuilderBuildString.append('\n');

            // Daily money is truncated long division, and the sale count per day is a double. For
            // example, over 7 days, revenue 10,000 gives 1,428 per day, and 40 sales give 5.714,
            // shown as "5.7".
            stringBuilderBuildString.append("المعدل اليومي: مبيعات " + formatMoney(revenue2 / dayDivisor) + "، مجمل ربح " + formatMoney(salesSummary2.grossProfit() / dayDivisor) + "، صافي " + formatMoney(salesSummary2.netProfit() / dayDivisor) + "، " + formatNumber((double) salesSummary2.count / displayDays) + " عملية");
            stringBuilderBuildString.append('\n');

            // The 30-day projection multiplies the already truncated daily figure. For example,
            // 1,428 × 30 = 42,840, not 42,857.
            stringBuilderBuildString.append("لو نفس المعدل استمر 30 يوم: مبيعات " + formatMoney((revenue2 / dayDivisor) * 30) + "، صافي " + formatMoney((salesSummary2.netProfit() / dayDivisor) * 30));
            stringBuilderBuildString.append('\n');
        }
        // The comparison needs both the window's canCompare flag and at least one sale in the
        // previous period. Otherwise the line is left out.
        if (window.canCompare) {
            SalesSummary salesSummary = s.prevSummary;
            if (salesSummary.count > 0) {
                long revenue = salesSummary.revenue;
                StringBuilder compareLine = new StringBuilder("مقارنة بالفترة اللي قبلها: المبيعات ");
                compareLine.append(formatMoney(revenue));
                compareLine.append(" (");
                // formatChange divides by the absolute previous value, so a previous value of 0
                // prints "-" instead of a percentage.
                compareLine.append(formatChange(revenue2, revenue));
                compareLine.append(")، الصافي ");
                compareLine.append(formatMoney(salesSummary.netProfit()));
                compareLine.append(" (");
                compareLine.append(formatChange(salesSummary2.netProfit(), salesSummary.netProfit()));
                compareLine.append(")، العمليات ");
                compareLine.append(salesSummary.count);
                String compareText = compareLine.toString();

                stringBuilderBuildString.append(compareText);
                stringBuilderBuildString.append('\n');
            }
        }
        // The best-day line is written only when the snapshot has one.
        DayPoint dayPoint = s.bestDay;
        if (dayPoint != null) {
            String bestDayRevenue = formatMoney(dayPoint.revenue);
            stringBuilderBuildString.append("أحسن يوم: " + dayPoint.key + " بمبيعات " + bestDayRevenue);
            stringBuilderBuildString.append('\n');
        }
        long discounts = s.discounts;
        // The discount share is taken against sales before discount. For example, discounts 500
        // with revenue 9,500 gives 500×100/10,000 = 5.0%.
        if (discounts > 0 && revenue2 > 0) {
            stringBuilderBuildString.append(StringBuilders.buildLine("خصومات ", formatMoney(discounts), " = ", formatPercent((discounts * 100.0d) / (revenue2 + discounts)), " من البيع قبل الخصم"));
            stringBuilderBuildString.append('\n');
        }

        // The products block and its restock list are built only when something was sold in the
        // period.
        List products = s.products;
        if (!products.isEmpty()) {
            int revenueShareCount = 0;
            Iterator revenueIterator = products.iterator();
            long sumRevenue = 0;
            while (revenueIterator.hasNext()) {
                sumRevenue += ((TopProduct) revenueIterator.next()).revenue;
            }
            // Both totals are floored at 1 so the share divisions never divide by zero. Negative
            // product profits count as 0 in the profit total.
            long totalRevenue = InvoiceKt.maxLong(sumRevenue, 1L);
            Iterator profitIterator = products.iterator();
            long profitSum = 0;
            while (profitIterator.hasNext()) {
                profitSum += InvoiceKt.maxLong(((TopProduct) profitIterator.next()).profit, 0L);
            }
            long totalProfit = InvoiceKt.maxLong(profitSum, 1L);
            long revenueSoFar = 0;
            // Count the products that make up the first 80% of revenue
            for (Object obj : products) {
                // The test uses the revenue counted before the current product, in list order as
                // given. For example, revenues 50, 30, 20 (total 100) test 0, 50 and 80, so the
                // count is 2. Integer division truncates, so 79.9% counts as 79.
                if (100 * revenueSoFar / totalRevenue < 80) {
                    revenueShareCount++;
                }
                revenueSoFar += ((TopProduct) obj).revenue;
            }
            stringBuilderBuildString.append("\n[الأصناف المباعة] " + products.size() + " صنف اتباع. " + revenueShareCount + " صنف بس عاملين 80% من المبيعات (الأصناف الأساسية).");
            stringBuilderBuildString.append('\n');

            // Takes the first three products after sorting with SortComparator(1), each formatted
            // by PercentOfTotalFormatter against totalProfit.
            stringBuilderBuildString.append("أكتر 3 أصناف بيجيبوا مكسب: " + CollectionUtils.joinToString(CollectionUtils.take(CollectionUtils.sortedWith(products, new SortComparator(1)), 3), "، ", null, null, new PercentOfTotalFormatter(totalProfit), 30));
            // Header with twelve columns. The array appended for each product must keep the same
            // order and count.
            stringBuilderBuildString.append("\nالاسم | الكمية | المبيعات | نصيبه من المبيعات | المكسب | الهامش | بيتباع في اليوم | المخزون | يكفي كام يوم | سعر البيع | الجملة | سعر مقترح لهامش 20%\n");
            // Only the first 30 products get a table row. The rest are counted after the loop.
            for (TopProduct product : (List<TopProduct>) CollectionUtils.take(products, 30)) {
                // A sold product with no catalog row of the same name gets null here, and its
                // stock, selling price and wholesale columns then print "-".
                Product catalogItem = (Product) linkedHashMap.get(product.name);
                long productRevenue = product.revenue;
                long productProfit = product.profit;
                // The margin is 0 when the product has no revenue, which avoids dividing by zero.
                double marginPercent = productRevenue > 0 ? (productProfit * 100.0d) / productRevenue : 0.0d;
                // Profit can reach revenue only when the counted cost is zero or negative. For
                // example, revenue 100 with profit 100 sets the flag, and the margin column then
                // shows fixed text.
                boolean lossFlag = productRevenue > 0 && productProfit >= productRevenue;
                // Units sold per day use the clamped day count, for example 28 units over 7 days
                // gives 4.0.
                double itemsPerDay = product.quantity / displayDays;
                Double stockQty = catalogItem != null ? Double.valueOf(catalogItem.stock) : null;
                // Days of stock is null without a catalog row or with no sales rate. For example,
                // stock 20 at 4 per day gives 5 days.
                Double daysOfStock = (stockQty == null || itemsPerDay <= 0.0d) ? null : Double.valueOf(stockQty.doubleValue() / itemsPerDay);
                // The wholesale price falls back to the catalog cost when it is zero or negative.
                // It stays 0 when there is no catalog row.
                long wholesale = catalogItem != null ? catalogItem.wholesalePrice : 0L;
                if (catalogItem != null && wholesale <= 0) {
                    wholesale = catalogItem.cost;
                }
                // Price that gives a 20% margin, rounded to the nearest 50
                String mr = (!lossFlag && wholesale > 0 && marginPercent < 15.0d) ? formatMoney(Math.round((wholesale / 0.8d) / 50.0d) * 50) : "-";
                // Joins the twelve column values with " | " to form one table row.
                stringBuilderBuildString.append(CollectionUtils.joinToString(ArrayUtils.asList(new String[]{
                        product.name,
                        UnitNames.formatQuantity(product.quantity, product.unit),
                        formatMoney(productRevenue),
                        formatPercent((100.0d * productRevenue) / totalRevenue),
                        formatMoney(productProfit),
                        lossFlag ? "مفيش سعر جملة" : formatPercent(marginPercent),
                        formatNumber(itemsPerDay),
                        stockQty != null ? ArabicText.formatNumber(stockQty.doubleValue()) : "-",
                        daysOfStock != null ? formatNumber(daysOfStock.doubleValue()) + " يوم" : "-",
                        catalogItem != null ? formatMoney(catalogItem.sellingPrice) : "-",
                        wholesale > 0 ? formatMoney(wholesale) : "-",
                        mr}), " | ", null, null, null, 62));
                stringBuilderBuildString.append('\n');
            }
            // Counts the products left out of the table, for example 42 products gives 12.
            if (products.size() > 30) {
                stringBuilderBuildString.append("و" + (products.size() - 30) + " صنف تاني بمبيعات أقل");
                stringBuilderBuildString.append('\n');
            }
            // The restock scan covers every sold product, not only the 30 in the table, and keeps
            // only those that have a catalog row.
            ArrayList restockLines = new ArrayList();
            for (TopProduct product3 : (List<TopProduct>) products) {
                Product catalogItem = (Product) linkedHashMap.get(product3.name);
                String line = null;
                if (catalogItem != null) {
                    double avgQty = product3.quantity / displayDays;
                    double stock = catalogItem.stock;
                    // Stock lasting less than a week: order enough for two weeks
                    if (!(avgQty <= 0.0d) && !(stock / avgQty >= 7.0d)) {
                        double proposedNewStock = Math.ceil((avgQty * 14) - stock);
                        if (proposedNewStock < 1.0d) {
                            proposedNewStock = 1.0d;
                        }
                        double daysLeft = stock / avgQty;
                        // Negative stock would give negative days, so it is printed as 0.
                        if (daysLeft < 0.0d) {
                            daysLeft = 0.0d;
                        }
                        // The order quantity is printed in the catalog item's unit, as given by
                        // UnitNames.unitOf.
                        line = product3.name + ": يكفي " + formatNumber(daysLeft) + " يوم، اطلب " + UnitNames.formatQuantity(proposedNewStock, UnitNames.unitOf(catalogItem));
                    }
                }
                if (line != null) {
                    restockLines.add(line);
                }
            }
            if (!restockLines.isEmpty()) {
                // At most ten restock lines are printed, in product order.
                stringBuilderBuildString.append("\n[محتاج يتطلب (يكفي أقل من أسبوع، الكمية تكفي أسبوعين)] " + CollectionUtils.joinToString(CollectionUtils.take(restockLines, 10), "؛ ", null, null, null, 62));
                stringBuilderBuildString.append('\n');
            }
        }
        if (!pairs.isEmpty()) {
            // Each pair is rendered by LineFormatter.PAIR_LINE.
            stringBuilderBuildString.append("\n[بيتباعوا مع بعض في نفس الفاتورة] " + CollectionUtils.joinToString(pairs, "؛ ", null, null, LineFormatter.PAIR_LINE, 30));
            stringBuilderBuildString.append('\n');
        }

        // Only catalog rows with a positive selling price go into the thin-margin check.
        Iterator rowIterator = rows.iterator();
        ArrayList priced = new ArrayList();
        while (rowIterator.hasNext()) {
            Object next = rowIterator.next();
            if (((Product) next).sellingPrice > 0) {
                priced.add(next);
            }
        }
        ArrayList pricedProducts = priced;
        ArrayList narrowList = new ArrayList();
        for (Object next : pricedProducts) {
            Product pricedItem = (Product) next;
            // The base price is the wholesale price when it is positive, otherwise the cost. Rows
            // where neither is positive are skipped.
            long basePrice = pricedItem.wholesalePrice > 0 ? pricedItem.wholesalePrice : pricedItem.cost;
            if (basePrice > 0) {
                long salePrice = pricedItem.discountedPrice();
                // The margin is taken on the discounted price, with the divisor floored at 1. For
                // example, base 900 with sale price 980 gives 80×100/980 ≈ 8.2%, which is listed.
                // This covers catalog rows whether or not they sold.
                if (((salePrice - basePrice) * 100.0d) / InvoiceKt.maxLong(pricedItem.discountedPrice(), 1L) < 10.0d) {
                    narrowList.add(next);
                }
            }
        }
        // Thin-margin rows are sorted with SortComparator(0). The first ten are then printed
        // through PRICE_SUGGESTION.
        List sortedTight = CollectionUtils.sortedWith(narrowList, new SortComparator(0));
        int totalProducts = rows.size();
        List noWholesale = s.noWholesale;
        int noWholesaleCount = noWholesale.size();
        // Catalog counts come from three places: rows.size(), the snapshot's unpriced count, and
        // the size of its noWholesale list.
        stringBuilderBuildString.append("\n[الكتالوج] " + totalProducts + " صنف، " + s.unpriced + " من غير سعر بيع، " + noWholesaleCount + " من غير سعر جملة");
        stringBuilderBuildString.append('\n');
        if (!sortedTight.isEmpty()) {
            stringBuilderBuildString.append("أصناف متسعرة بهامش أقل من 10% (حتى لو مااتباعتش): " + CollectionUtils.joinToString(CollectionUtils.take(sortedTight, 10), "، ", null, null, LineFormatter.PRICE_SUGGESTION, 30));
            stringBuilderBuildString.append('\n');
        }
        if (!noWholesale.isEmpty()) {
            stringBuilderBuildString.append("من غير سعر جملة: " + CollectionUtils.joinToString(CollectionUtils.take(noWholesale, 10), "، ", null, null, LineFormatter.PRODUCT_NAME, 30));
            stringBuilderBuildString.append('\n');
        }
        // The expected inventory profit is retail value minus cost value, and it can be negative.
        InventoryStats inv = s.inventory;
        String costValueText = formatMoney(inv.costValue);
        String retailValueText = formatMoney(inv.retailValue);
        String expectedProfitText = formatMoney(inv.retailValue - inv.costValue);
        stringBuilderBuildString.append(StringBuilders.buildText("\n[المخزون] قيمته بالتكلفة ", costValueText, " وبسعر البيع ", retailValueText, " (مكسب متوقع ").append(expectedProfitText).append(")، ").append(inv.outCount).append(" صنف خلص، ").append(inv.lowCount).append(" صنف قليل").toString());
        stringBuilderBuildString.append('\n');
        Collection low = s.low;
        if (!low.isEmpty()) {
            // At most ten low-stock entries are printed, formatted by SALE_SUMMARY.
            stringBuilderBuildString.append("قربت تخلص: " + CollectionUtils.joinToString(CollectionUtils.take(low, 10), "، ", null, null, LineFormatter.SALE_SUMMARY, 30));
            stringBuilderBuildString.append('\n');
        }
        // Idle stock is shown as a share of inventory cost, with the divisor floored at 1. For
        // example, an idle value of 2,000 against cost 20,000 gives 10.0%.
        if (s.idleCount > 0) {
            String idleValueText = formatMoney(s.idleValue);
            String idleShareText = formatPercent((s.idleValue * 100.0d) / InvoiceKt.maxLong(inv.costValue, 1L));
            StringBuilder idleLine = new StringBuilder();
            idleLine.append("مخزون راكد مااتباعش في الفترة: ");
            idleLine.append(s.idleCount);
            idleLine.append(" صنف بقيمة ");
            idleLine.append(idleValueText);
            idleLine.append(" (");
            idleLine.append(idleShareText);
            idleLine.append(" من المخزون)، أكبرهم: ");
            idleLine.append(CollectionUtils.joinToString(s.idle, "، ", null, null, LineFormatter.ITEM_LINE, 30));
            String idleText = idleLine.toString();

            stringBuilderBuildString.append(idleText);
            stringBuilderBuildString.append('\n');
        }
        Collection dayGroups = s.hours;
        if (!dayGroups.isEmpty()) {
            // The hour groups are sorted once. The first three and the last two are then taken
            // from the same list, so with fewer than five groups an entry can appear in both.
            List sorted = CollectionUtils.sortedWith(dayGroups, new SortComparator(2));
            String topDays = CollectionUtils.joinToString(CollectionUtils.take(sorted, 3), "، ", null, null, LineFormatter.ITEM_LINE_COUNT, 30);
            String slowDays = CollectionUtils.joinToString(CollectionUtils.takeLast(2, sorted), "، ", null, null, LineFormatter.TIME_SLOT, 30);
            stringBuilderBuildString.append("\n[التوقيت] أقوى ساعات: " + topDays + " — أضعف ساعات: " + slowDays);
            stringBuilderBuildString.append('\n');
        }
        Collection days = s.weekdays;
        // The weekday line needs at least two days, since it orders the days against each other
        // with SortComparator(3).
        if (days.size() >= 2) {
            List sortedDays = CollectionUtils.sortedWith(days, new SortComparator(3));
            String dayNames = CollectionUtils.joinToString(sortedDays, "، ", null, null, LineFormatter.PRODUCT_BY_INDEX, 30);
            stringBuilderBuildString.append("الأيام: " + dayNames);
            stringBuilderBuildString.append('\n');
        }
        Collection customers = s.customers;
        // The customer share divides by revenue, hence the revenue > 0 guard. For example, listed
        // customers totaling 3,000 of revenue 10,000 gives 30.0%.
        if (!customers.isEmpty() && revenue2 > 0) {
            Iterator customerIterator = customers.iterator();
            long customerTotal = 0;
            while (customerIterator.hasNext()) {
                customerTotal += ((NamedValue) customerIterator.next()).value;
            }
            long customerSales = customerTotal;
            String topCustomers = CollectionUtils.joinToString(s.customers, "، ", null, null, LineFormatter.ITEM_LINE_TIMES, 30);

            stringBuilderBuildString.append(StringBuilders.buildLine("\n[العملاء] أكبر العملاء: ", topCustomers, " — مجموعهم ", formatPercent((customerSales * 100.0d) / revenue2), " من المبيعات"));
            stringBuilderBuildString.append('\n');
        }

        if (!s.expenseGroups.isEmpty()) {
            String headline = "\n[المصروفات] " + CollectionUtils.joinToString(s.expenseGroups, "، ", null, null, LineFormatter.SLOT_LINE, 30);
            String revenueTail;
            // Expenses are compared to gross profit only when gross profit is positive. Otherwise
            // the line ends with no ratio.
            if (salesSummary2.grossProfit() > 0) {
                revenueTail = " — المصروفات = " + formatPercent((salesSummary2.expenses * 100.0d) / salesSummary2.grossProfit()) + " من مجمل الربح";
            } else {
                revenueTail = "";
            }
            stringBuilderBuildString.append(headline + revenueTail);
            stringBuilderBuildString.append('\n');
        }
        long debtOutstanding = s.debtOpen;
        // The debt line needs open debt above zero. The overdue and weekly amounts are printed
        // even when they are 0.
        if (debtOutstanding > 0) {
            String totalDebt = formatMoney(debtOutstanding);
            String overdueDebt = formatMoney(s.debtOverdue);
            String weekDebt = formatMoney(s.debtWeek);
            StringBuilder headlineBuilder = new StringBuilder();
            headlineBuilder.append("\n[الديون] مفتوحة ");
            headlineBuilder.append(totalDebt);
            headlineBuilder.append("، متأخر ");
            headlineBuilder.append(overdueDebt);
            headlineBuilder.append(" عند ");
            headlineBuilder.append(s.debtOverdueCount);
            headlineBuilder.append(" عميل، مستحق الأسبوع ده ");
            String debtText = headlineBuilder.append(weekDebt).toString();

            stringBuilderBuildString.append(debtText);
            stringBuilderBuildString.append('\n');
        }
        long missingCostLines = s.quality.missingLines;
        // Added when some sale lines had no cost, because the profit figures above then count
        // those lines at zero cost.
        if (missingCostLines > 0) {
            stringBuilderBuildString.append("\nملحوظة: " + missingCostLines + " سطر بيع من غير تكلفة، فالمكسب الحقيقي أقل من المكتوب.");
            stringBuilderBuildString.append('\n');
        }
        String totalStr = stringBuilderBuildString.toString();
        return totalStr;
    }

    /**
     * Change relative to the absolute base, so the sign follows value − base. For example, 120 vs
     * 100 gives "20.0%", 0 vs −50 gives "100.0%", and base 0 gives "-".
     */
    public static final String formatChange(long value, long base) {
        return base != 0 ? formatPercent((value - base) * 100.0d / Math.abs(base)) : "-";
    }

    /**
     * Line breaks become spaces, then any comma followed by whitespace and a closing brace or
     * bracket is dropped while the bracket is kept. For example, "[1, 2, ]" becomes "[1, 2]". The
     * regex does not track strings, so it applies inside string values too.
     */
    public static final String removeTrailingCommas(String text) {
        String withSpaces = StringUtils.replaceChar(StringUtils.replaceChar(text, '\n', ' '), '\r', ' ');
        Pattern compile = Pattern.compile(",\\s*([}\\]])");
        String replaceAll = compile.matcher(withSpaces).replaceAll("$1");
        return replaceAll;
    }

    /**
     * Formats the amount with ArabicText.formatAmount and appends a fixed currency suffix.
     */
    public static String formatMoney(long v) {
        return ArabicText.formatAmount(v) + " ج.م";
    }

    /**
     * Values of 10 or more, and whole numbers, are rounded to an integer. Anything else gets one
     * decimal with a "." separator. For example, 12.6 gives "13", 3.0 gives "3", 3.46 gives "3.5"
     * and −2.5 gives "-2.5".
     */
    public static String formatNumber(double v) {
        return (v >= 10.0d || v == Math.floor(v)) ? String.valueOf(Math.round(v)) : String.format(Locale.US, "%.1f", Arrays.copyOf(new Object[]{Double.valueOf(v)}, 1));
    }

    /**
     * Tries three parses in turn and returns null when all fail or the reply has neither sections
     * nor plan steps. The first tries the text from the first '{' to the last '}', the second
     * tries the same text with trailing commas removed, and the third cuts a truncated reply and
     * closes its brackets.
     */
    public static Advice parseAdvice(String raw) {
        int startIndex = TextHelper.indexOfChar(raw, '{', false, 6);
        JSONObject root = null;
        if (startIndex >= 0) {
            int endIndex = TextHelper.lastIndexOfChar(raw, '}');
            // If no '}' follows the first '{', the text from the brace to the end is tried
            // instead.
            String jsonText = endIndex > startIndex ? raw.substring(startIndex, endIndex + 1) : raw.substring(startIndex);
            Object parsed;
            try {
                parsed = new JSONObject(jsonText);
            } catch (Throwable th) {
                // Parse errors are turned into a Failure value instead of being thrown, and the
                // instanceof check below maps that value to null.
                parsed = DebtHelper.failure(th);
            }
            root = (JSONObject) (parsed instanceof Failure ? null : parsed);
            if (root == null) {
                Object cleaned;
                try {
                    cleaned = new JSONObject(removeTrailingCommas(jsonText));
                } catch (Throwable th) {
                    cleaned = DebtHelper.failure(th);
                }
                root = (JSONObject) (cleaned instanceof Failure ? null : cleaned);
                if (root == null) {
                    // The repair works from the first '{' to the end of raw and ignores the last
                    // '}', since a cut-off reply may not end with one.
                    String block = raw.substring(startIndex);
                    String trimmed = removeTrailingCommas(block);
                    // A cut-off reply: collect positions where the text can be cut and its open brackets closed
                    ArrayList stack = new ArrayList();
                    ArrayList cutPoints = new ArrayList();
                    boolean inString = false;
                    boolean escaped = false;
                    // Tracks whether the scan is inside a string, including backslash escapes, so
                    // brackets, quotes and commas inside string values never change the stack or
                    // add cut points.
                    for (int i = 0; i < trimmed.length(); i++) {
                        char ch = trimmed.charAt(i);
                        if (inString) {
                            if (escaped) {
                                escaped = false;
                            } else if (ch == '\\') {
                                escaped = true;
                            } else if (ch == '\"') {
                                inString = false;
                            }
                        } else if (ch == '\"') {
                            inString = true;
                        } else if (ch == '{' || ch == '[') {
                            stack.add(Character.valueOf(ch));
                        } else if (ch == '}' || ch == ']') {
                            if (!stack.isEmpty()) {
                                stack.remove(ArrayUtils.lastIndex(stack));
                            }
                            String suffix = CollectionUtils.joinToString(new ListIterable(stack), "", null, null, LineFormatter.BRACE_SUFFIX, 30);
                            cutPoints.add(new Pair2(Integer.valueOf(i + 1), suffix));
                        } else if (ch == ',') {
                            String suffix = CollectionUtils.joinToString(new ListIterable(stack), "", null, null, LineFormatter.BRACE_SUFFIX_2, 30);
                            cutPoints.add(new Pair2(Integer.valueOf(i), suffix));
                        }
                    }
                    // Cut points are tried in the order they were found, at most 80 of them. The
                    // first one that parses becomes root.
                    Iterator it = CollectionUtils.take(new ListIterable(cutPoints), 80).iterator();
                    while (it.hasNext()) {
                        Pair2 cutPoint = (Pair2) it.next();
                        int cutIndex = ((Number) cutPoint.first).intValue();
                        String suffix = (String) cutPoint.second;
                        try {
                            String head = trimmed.substring(0, cutIndex);
                            root = new JSONObject(head + suffix);
                            break;
                        } catch (Throwable th) {
                            DebtHelper.failure(th);
                        }
                    }
                }
            }
        }
        // null tells the caller that no JSON object could be read at all.
        if (root == null) {
            return null;
        }
        // A highlight is kept only when both label and value are non-empty after trimming. The
        // list is cut to three when the Advice is built.
        ArrayList highlights = new ArrayList();
        JSONArray highlightArray = root.optJSONArray("highlights");
        if (highlightArray != null) {
            int length = highlightArray.length();
            for (int i = 0; i < length; i++) {
                JSONObject highlight = highlightArray.optJSONObject(i);
                if (highlight != null) {
                    String highlightLabel = TextHelper.trim(highlight.optString("label")).toString();
                    String highlightValue = TextHelper.trim(highlight.optString("value")).toString();
                    if (highlightLabel.length() > 0 && highlightValue.length() > 0) {
                        highlights.add(new Pair2(highlightLabel, highlightValue));
                    }
                }
            }
        }
        // A plan entry needs a non-empty step, while "when" may be empty.
        ArrayList planSteps = new ArrayList();
        JSONArray planArray = root.optJSONArray("plan");
        if (planArray != null) {
            int length = planArray.length();
            for (int i = 0; i < length; i++) {
                JSONObject planItem = planArray.optJSONObject(i);
                if (planItem != null) {
                    String planStep = TextHelper.trim(planItem.optString("step")).toString();
                    if (planStep.length() > 0) {
                        planSteps.add(new Step(TextHelper.trim(planItem.optString("when")).toString(), planStep));
                    }
                }
            }
        }
        // A section is kept when it has a title or at least one tip. Its area defaults to "data"
        // only when the key is absent, and it is not trimmed.
        ArrayList sections = new ArrayList();
        JSONArray sectionArray = root.optJSONArray("sections");
        if (sectionArray != null) {
            int length = sectionArray.length();
            for (int i = 0; i < length; i++) {
                JSONObject sectionItem = sectionArray.optJSONObject(i);
                if (sectionItem != null) {
                    ArrayList tips = parseTips(sectionItem.optJSONArray("tips"));
                    String sectionTitle = TextHelper.trim(sectionItem.optString("title")).toString();
                    if (sectionTitle.length() > 0 || !tips.isEmpty()) {
                        sections.add(new Section(sectionItem.optString("area", "data"), sectionTitle, TextHelper.trim(sectionItem.optString("insight")).toString(), tips));
                    }
                }
            }
        }
        // When no section survived, a top-level "tips" array becomes a single "growth" section
        // with a fixed title and an empty insight.
        if (sections.isEmpty()) {
            ArrayList tips = parseTips(root.optJSONArray("tips"));
            if (!tips.isEmpty()) {
                sections.add(new Section("growth", "النصايح", "", tips));
            }
        }
        // With neither sections nor plan steps the advice is treated as unusable, even if the
        // score or headline parsed.
        if (sections.isEmpty() && planSteps.isEmpty()) {
            return null;
        }
        JSONObject forecast = root.optJSONObject("forecast");
        // optInt gives 50 when "score" is missing or not numeric. The value then goes through
        // InvoiceKt.coerceInInt with 100.
        int score = InvoiceKt.coerceInInt(root.optInt("score", 50), 100);
        String headline = TextHelper.trim(root.optString("headline")).toString();
        // An empty headline is replaced by a fixed default, so Advice never carries a blank
        // headline.
        if (headline.length() == 0) {
            headline = "تحليل المحل";
        }
        String summary = TextHelper.trim(root.optString("summary")).toString();
        // Without a "forecast" object all three forecast fields become empty strings rather than
        // null.
        String forecastValue = forecast != null ? forecast.optString("value") : null;
        String forecastLabel = forecast != null ? forecast.optString("label") : null;
        String forecastText = forecast != null ? forecast.optString("text") : null;
        return new Advice(score, headline, summary, CollectionUtils.take(highlights, 3),
                forecastValue != null ? TextHelper.trim(forecastValue).toString() : "",
                forecastLabel != null ? TextHelper.trim(forecastLabel).toString() : "",
                forecastText != null ? TextHelper.trim(forecastText).toString() : "",
                planSteps, sections);
    }

    /**
     * One decimal and a percent sign, with a "." separator whatever the device locale. For
     * example, 4.94 gives "4.9%".
     */
    public static String formatPercent(double d) {
        return String.format(Locale.US, "%.1f%%", Arrays.copyOf(new Object[]{Double.valueOf(d)}, 1));
    }

    /**
     * A null array gives an empty list. Each tip needs a non-empty trimmed title, and entries that
     * are not objects are skipped. Priority defaults to "medium" only when the key is absent and
     * is not trimmed. The other fields are trimmed and become "" when absent.
     */
    public static ArrayList parseTips(JSONArray source) {
        ArrayList arrayList = new ArrayList();
        if (source != null) {
            int length = source.length();
            for (int i2 = 0; i2 < length; i2++) {
                JSONObject optJSONObject = source.optJSONObject(i2);
                if (optJSONObject != null) {
                    JSONObject o2 = optJSONObject;
                    String it = TextHelper.trim(o2.optString("title")).toString();
                    if (it.length() > 0) {
                        arrayList.add(new Tip(o2.optString("priority", "medium"), it, TextHelper.trim(o2.optString("metric")).toString(), TextHelper.trim(o2.optString("metric_label")).toString(), TextHelper.trim(o2.optString("body")).toString(), TextHelper.trim(o2.optString("action")).toString()));
                    }
                }
            }
        }
        return arrayList;
    }
}
