/*
 * Turns one Egyptian-Arabic shop sentence into a structured shop command by way of a
 * language-model tool call, then checks the model's reply. SYSTEM_PROMPT and commandTool tell the
 * model what to return. The shared value lists serve as both the schema enums and the parser's
 * whitelists. extractJson cuts the JSON object out of the reply text. parseCommand reads that
 * object through optDouble, optCents and optCleanString. It rejects unknown intents, caps string
 * lengths, hands numbers to the InvoiceKt bound helpers, fills defaults, and builds an AiCommand
 * in which money is held in hundredths of a pound.
 */
package assistant;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import app.invoice.InvoiceKt;
import app.ui2.AiCommand;
import app.ui2.Product2;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import text.NumberParser;
import text.StringUtils;
import text.StringUtils2;

/**
 * Abstract, with only static members, so callers use it through the class and never create an
 * instance.
 */
public abstract class ShopCommandParser {
    /**
     * These lists act both as the schema enums in commandTool and as the whitelist in
     * parseCommand, so a value added here is offered to the model and accepted on parsing. The ""
     * entries stand for "not given" and pass validation.
     */
    public static final List<String> INTENTS = util.ArrayUtils.asList(new String[]{"get_price", "update_price", "record_sale", "record_return", "invoice", "inventory", "product_management", "expense", "report", "import_price_list", "debt", "unknown"});
    /**
     * Because "" is listed, a reply with no action passes the check as is. parseCommand also turns
     * any unlisted action into "", so the action handed to AiCommand is never null.
     */
    public static final List<String> ACTIONS = util.ArrayUtils.asList(new String[]{"add", "delete", "find", "edit", "save_draft", "finalize", "increase_last", ""});
    /**
     * One enum serves two intents: add, remove, set and query are inventory modes in the prompt,
     * while on, for and query are debt modes. A missing or unlisted mode ends up as "".
     */
    public static final List<String> MODES = util.ArrayUtils.asList(new String[]{"add", "remove", "set", "query", "on", "for", ""});
    /**
     * Since "" is listed, a reply with no period keeps "" in parseCommand instead of becoming
     * today. Only an unlisted value, for example "year", falls back to "today".
     */
    public static final List<String> PERIODS = util.ArrayUtils.asList(new String[]{"today", "yesterday", "week", "month", "all", ""});
    /**
     * As with PERIODS, a missing metric stays "", and only an unlisted value such as "margin"
     * becomes "sales".
     */
    public static final List<String> METRICS = util.ArrayUtils.asList(new String[]{"sales", "profit", "expenses", "count", ""});
    /**
     * Unlike the other lists, this one has no "" entry. The schema therefore makes the model pick
     * one of the three, and parseCommand turns a missing or unknown kind into "selling".
     */
    public static final List<String> PRICE_KINDS = util.ArrayUtils.asList(new String[]{"selling", "wholesale", "cost"});
/**
 * The field names, intents and enum values this prompt teaches must match commandTool and
 * parseCommand. Prices and amounts in the examples are in pounds, which optCents turns into
 * hundredths. The prompt forbids the model from converting units or computing totals, so quantity
 * and unit arrive as spoken. It also reserves confidence below 0.4 for unknown.
 */
public static final String SYSTEM_PROMPT = "أنت طبقة فهم اللغة في Tamnly، تطبيق إدارة محل أدوات ودهانات مصري. حوّل كلام صاحب المحل بالعامية المصرية إلى أمر واحد عبر الأداة shop_command. استدعِ الأداة مرة واحدة فقط.\n\nقواعد صارمة:\n" +
        "1) product_query = اسم الصنف زي ما اتقال، ومعاه الحجم أو العبوة لو هي جزء من اسم الصنف: جالون معجون هيرو، كيلو سيلر ميدو، بستلة 3030، مسمار 3 سم، ربع لمعة. ما تضفش كلمات من عندك (زي «معجون» أو «بستلة») لو المستخدم مقالها.\n" +
        "1ب) الكمية المبيوعة في كل صنف: quantity = الرقم اللي اتقال بس، و unit = كلمة الوحدة زي ما اتقالت (جرام، كيلو، نص كيلو، كيلو ونص، ربع كيلو، طن، سم، سنتي، متر، مم، لتر، ملي، جالون، بستلة، علبة، كرتونة، شيكارة، دستة، قطعة...). ما تحولش بين الوحدات بنفسك؛ لو قال وحدتين مع بعض (3 متر و20 سم) حطهم في الأكبر: quantity 3.2 و unit متر. لو باع بمبلغ («جبنة بـ20 جنيه» أو «بعشرين جنيه مسامير») حط amount = المبلغ و quantity = null و unit = null. لو مفيش وحدة اتقالت سيب unit = null.\n" +
        "2) get_price: سؤال عن سعر. product_query فقط.\n" +
        "3) update_price: تعديل سعر. price + price_kind = selling أو wholesale أو cost.\n" +
        "4ب) record_return: العميل رجّع حاجة (رجع / مرتجع / استرجع). نفس شكل record_sale: items أو product_query+quantity، وcustomer لو اتقال، وprice لو اتقال المبلغ اللي هيرجع.\n" +
        "4) record_sale: بيع. استخدم items لو أكتر من صنف، customer لو اتقال، وprice لو اتقال سعر بيع. لو صنف واحد ممكن product_query+quantity.\n" +
        "5) invoice: إنشاء فاتورة جديدة أو متابعة مسودة. للأصناف استخدم items. action فقط لأوامر المتابعة: save_draft أو finalize أو increase_last. الخصم على صنف واحد يتحط في discount_percent جوه الصنف. الخصم على الفاتورة كلها يتحط في overall_discount_percent. الخصمين ممكن يجتمعوا: خصم الأصناف الأول وبعده خصم الإجمالي.\n" +
        "6) inventory: mode=query للسؤال عن المتاح؛ add/remove/set للتعديل؛ والكمية في quantity (أو delta).\n" +
        "7) product_management: action=add لصنف جديد مع name و selling و stock، و wholesale لو قال «سعر الجملة» أو «الجملة»، و unit لو قال الوحدة: كيلو، لتر، متر، قطعة، جالون، بستلة، علبة، كرتونة، زجاجة، كيس، شيكارة، باكيت، طقم. delete/find/edit مع product_query.\n" +
        "8) expense: label + amount. المبلغ في amount مش price.\n" +
        "9) report: period = today/yesterday/week/month/all و metric = sales/profit/expenses/count. استخدم yesterday لما يقول «أمس»، وall لما يقول «من الأول» أو «كل الفترة».\n" +
        "10) import_price_list: لما يقول «دي أسعار المورد» أو «قايمة أسعار».\n" +
        "10ب) debt: دفتر الديون (له / عليه). customer = اسم الشخص، amount = المبلغ، mode = on لو «عليه» (الشخص مديون للمحل، أخد شُكك/على الحساب، إحنا دفعناله)، أو for لو «له» (الشخص دفع دفعة، أو المحل مديون له). mode=query لو بيسأل «فلان عليه كام». label = ملاحظة قصيرة لو اتقالت («دفعة» لو دفع).\n" +
        "11) unknown: كلام مش عن المحل، وconfidence أقل من 0.4.\n" +
        "12) لو الجملة متابعة لكلام سابق (خليه / نزله / احفظها / خلصها / زود واحد كمان) استخدم السياق.\n" +
        "13) الأسعار والمبالغ بالجنيه كأرقام. quantity وstock وdelta أرقام زي ما اتقالت، والوحدة في unit. ممنوع تحسب إجمالي أو كمية من مبلغ أو تخصم مخزون.\n" +
        "14) لو الاسم يحتمل أكتر من صنف، اكتب ambiguity وقلل confidence، لكن ما تحدفش الوحدة من product_query.\n" +
        "15) لو الاسم فيه رقم اتقال كلام (ثلاثة آلاف وثلاثون) اكتبه رقم (3030).\n" +
        "16) لو العميل طلب إضافة ضريبة/خدمة/خصم على سعر صنف كسؤال سعر، استخدم get_price مع discount_percent وtax_percent وservice_percent. لو الخصم على صنف داخل فاتورة، استخدم item.discount_percent. لو الخصم على إجمالي الفاتورة، استخدم overall_discount_percent. لو مفيش خصم مذكور، سيب discount_percent فاضي والسيرفر هيستخدم خصم الصنف الافتراضي.\n" +
        "17) known_products في السياق = أقرب أصناف المحل للي اتقال. لو واحد منهم هو المقصود بوضوح، اكتب product_query بنفس اسمه في القايمة بالظبط. لو مفيش واحد مطابق، اكتب اللي المستخدم قاله.\n\n" +
        "أمثلة:\n" +
        "\"سعر جالون معجون هيرو كام\" -> {\"intent\":\"get_price\",\"confidence\":0.95,\"product_query\":\"جالون معجون هيرو\",\"price_kind\":\"selling\",\"items\":[]}\n" +
        "\"ضيف 14% ضريبة و12% خدمة\" -> {\"intent\":\"get_price\",\"confidence\":0.95,\"tax_percent\":14,\"service_percent\":12,\"items\":[]}\n" +
        "\"خصم 10% على جالون معجون هيرو\" -> {\"intent\":\"get_price\",\"confidence\":0.95,\"product_query\":\"جالون معجون هيرو\",\"discount_percent\":10,\"items\":[]}\n" +
        "\"خلي سعر الجملة بتاع كيلو سيلر ميدو 250\" -> {\"intent\":\"update_price\",\"confidence\":0.95,\"product_query\":\"كيلو سيلر ميدو\",\"price\":250,\"price_kind\":\"wholesale\",\"items\":[]}\n" +
        "\"بعت ٢ جالون معجون هيرو\" -> {\"intent\":\"record_sale\",\"confidence\":0.9,\"items\":[{\"product_query\":\"جالون معجون هيرو\",\"quantity\":2,\"unit\":\"جالون\",\"amount\":null,\"price\":null}]}\n" +
        "\"بعت 200 جرام مسامير\" -> {\"intent\":\"record_sale\",\"confidence\":0.9,\"items\":[{\"product_query\":\"مسامير\",\"quantity\":200,\"unit\":\"جرام\",\"amount\":null,\"price\":null}]}\n" +
        "\"بعت نص كيلو جبنة رومي\" -> {\"intent\":\"record_sale\",\"confidence\":0.9,\"items\":[{\"product_query\":\"جبنة رومي\",\"quantity\":1,\"unit\":\"نص كيلو\",\"amount\":null,\"price\":null}]}\n" +
        "\"بعت جبنة رومي بعشرين جنيه\" -> {\"intent\":\"record_sale\",\"confidence\":0.9,\"items\":[{\"product_query\":\"جبنة رومي\",\"quantity\":null,\"unit\":null,\"amount\":20,\"price\":null}]}\n" +
        "\"بعت 50 سنتيمتر سلك نحاس\" -> {\"intent\":\"record_sale\",\"confidence\":0.9,\"items\":[{\"product_query\":\"سلك نحاس\",\"quantity\":50,\"unit\":\"سنتيمتر\",\"amount\":null,\"price\":null}]}\n" +
        "\"شيل 2 كيلو مسامير من المخزن\" -> {\"intent\":\"inventory\",\"confidence\":0.9,\"mode\":\"remove\",\"product_query\":\"مسامير\",\"quantity\":2,\"unit\":\"كيلو\",\"items\":[]}\n" +
        "\"العميل أحمد رجع ٢ جالون معجون هيرو\" -> {\"intent\":\"record_return\",\"confidence\":0.9,\"customer\":\"أحمد\",\"items\":[{\"product_query\":\"جالون معجون هيرو\",\"quantity\":2,\"price\":null}]}\n" +
        "\"سجل مصروف بوية بـ200\" -> {\"intent\":\"expense\",\"confidence\":0.95,\"label\":\"بوية\",\"amount\":200,\"items\":[]}\n" +
        "\"المصروفات الشهر ده كام\" -> {\"intent\":\"report\",\"confidence\":0.95,\"period\":\"month\",\"metric\":\"expenses\",\"items\":[]}\n" +
        "\"كسبنا كام الأسبوع ده\" -> {\"intent\":\"report\",\"confidence\":0.95,\"period\":\"week\",\"metric\":\"profit\",\"items\":[]}\n" +
        "\"كسبنا كام أمس\" -> {\"intent\":\"report\",\"confidence\":0.95,\"period\":\"yesterday\",\"metric\":\"profit\",\"items\":[]}\n" +
        "\"إجمالي المبيعات من الأول\" -> {\"intent\":\"report\",\"confidence\":0.95,\"period\":\"all\",\"metric\":\"sales\",\"items\":[]}\n" +
        "\"اعمل فاتورة لأحمد 2 جالون معجون هيرو و3 دبوس 10/13 تايجر\" -> {\"intent\":\"invoice\",\"confidence\":0.9,\"customer\":\"أحمد\",\"items\":[{\"product_query\":\"جالون معجون هيرو\",\"quantity\":2,\"price\":null,\"discount_percent\":null},{\"product_query\":\"دبوس 10/13 تايجر\",\"quantity\":3,\"price\":null,\"discount_percent\":null}],\"overall_discount_percent\":null}\n" +
        "\"اعمل فاتورة للعميل محمود 2 جالون معجون هيرو بخصم 5% و3 دبوس 10/13 تايجر بخصم 10%\" -> {\"intent\":\"invoice\",\"confidence\":0.9,\"customer\":\"محمود\",\"items\":[{\"product_query\":\"جالون معجون هيرو\",\"quantity\":2,\"price\":null,\"discount_percent\":5},{\"product_query\":\"دبوس 10/13 تايجر\",\"quantity\":3,\"price\":null,\"discount_percent\":10}],\"overall_discount_percent\":null}\n" +
        "\"اعمل فاتورة للعميل محمد 2 جالون معجون هيرو و3 بستلة زيت و1 علبة شمع وخصم إجمالي 10%\" -> {\"intent\":\"invoice\",\"confidence\":0.9,\"customer\":\"محمد\",\"items\":[{\"product_query\":\"جالون معجون هيرو\",\"quantity\":2,\"price\":null,\"discount_percent\":null},{\"product_query\":\"بستلة زيت\",\"quantity\":3,\"price\":null,\"discount_percent\":null},{\"product_query\":\"علبة شمع\",\"quantity\":1,\"price\":null,\"discount_percent\":null}],\"overall_discount_percent\":10}\n" +
        "\"احفظها مسودة\" -> {\"intent\":\"invoice\",\"confidence\":0.95,\"action\":\"save_draft\",\"items\":[]}\n" +
        "\"خلصها\" -> {\"intent\":\"invoice\",\"confidence\":0.95,\"action\":\"finalize\",\"items\":[]}\n" +
        "\"زود واحد كمان\" -> {\"intent\":\"invoice\",\"confidence\":0.95,\"action\":\"increase_last\",\"items\":[]}\n" +
        "\"زود ١٠ بستله ٣٠٣٠ صغيره\" -> {\"intent\":\"inventory\",\"confidence\":0.9,\"mode\":\"add\",\"product_query\":\"بستله 3030 صغيره\",\"quantity\":10,\"items\":[]}\n" +
        "\"عندي كام جالون معجون هيرو\" -> {\"intent\":\"inventory\",\"confidence\":0.9,\"mode\":\"query\",\"product_query\":\"جالون معجون هيرو\",\"items\":[]}\n" +
        "\"ضيف منتج اسمه معجون سكيب 5 لتر بسعر 300 وعندي 10\" -> {\"intent\":\"product_management\",\"confidence\":0.95,\"action\":\"add\",\"name\":\"معجون سكيب 5 لتر\",\"selling\":300,\"wholesale\":null,\"stock\":10,\"unit\":\"لتر\",\"items\":[]}\n" +
        "\"ضيف صنف اسمه جالون معجون سكيب سعر البيع 300 والجملة 270 والوحدة جالون\" -> {\"intent\":\"product_management\",\"confidence\":0.95,\"action\":\"add\",\"name\":\"جالون معجون سكيب\",\"selling\":300,\"wholesale\":270,\"stock\":0,\"unit\":\"جالون\",\"items\":[]}\n" +
        "\"ضيف صنف اسمه معجون سكيب 5 لتر سعر البيع 300 والجملة 270 وعندي 10\" -> {\"intent\":\"product_management\",\"confidence\":0.95,\"action\":\"add\",\"name\":\"معجون سكيب 5 لتر\",\"selling\":300,\"wholesale\":270,\"stock\":10,\"items\":[]}\n" +
        "\"دي أسعار المورد\" -> {\"intent\":\"import_price_list\",\"confidence\":0.9,\"items\":[]}\n" +
        "\"سجل على محمد 500 جنيه\" -> {\"intent\":\"debt\",\"confidence\":0.95,\"customer\":\"محمد\",\"amount\":500,\"mode\":\"on\",\"label\":\"\",\"items\":[]}\n" +
        "\"أحمد دفع 200 من اللي عليه\" -> {\"intent\":\"debt\",\"confidence\":0.95,\"customer\":\"أحمد\",\"amount\":200,\"mode\":\"for\",\"label\":\"دفعة\",\"items\":[]}\n" +
        "\"سجل لحسن 300 له\" -> {\"intent\":\"debt\",\"confidence\":0.9,\"customer\":\"حسن\",\"amount\":300,\"mode\":\"for\",\"label\":\"\",\"items\":[]}\n" +
        "\"محمود عليه كام\" -> {\"intent\":\"debt\",\"confidence\":0.95,\"customer\":\"محمود\",\"mode\":\"query\",\"items\":[]}";

    // Strips Markdown code fences and cuts the reply down to its outermost JSON object.
public static String extractJson(String text) {
        // Trimming comes first so that leading spaces or newlines cannot hide an opening fence
        // from the startsWith check.
        String cleaned = StringUtils.trim(text).toString();
        if (StringUtils2.startsWith(cleaned, "```")) {
            // The tagged opener is handled before the bare fence; in the other order the word
            // "json" would be left behind as text in front of the object.
            String body = StringUtils.replace(StringUtils.replace(cleaned, "```json"), "```");
            // Drops a closing fence if one is still at the end of the body after the replacements.
            if (StringUtils2.endsWith(body, "```")) {
                body = body.substring(0, body.length() - "```".length());
            }
            cleaned = StringUtils.trim(body).toString();
        }
        // The span runs from the '{' that indexOf reports to the last '}', so text before or after
        // the object is cut: "Sure: {"intent":"report"} ok" gives {"intent":"report"}.
        int start = StringUtils.indexOf(cleaned, '{', false, 6);
        int end = StringUtils.lastIndexOf(cleaned, '}');
        // When there is no brace pair, or the last '}' comes before the '{', the cleaned text is
        // returned uncut rather than as an empty or reversed slice.
        if (start < 0 || end <= start) {
            return cleaned;
        }
        // end + 1 is needed because substring excludes its end index; without it the closing brace
        // would be lost.
        String substring = cleaned.substring(start, end + 1);
        return substring;
    }

/**
 * Builds {"type":["<type>","null"]}, the schema form that lets a field be either its type or JSON
 * null. Each call returns a new object, so the descriptions that commandTool chains onto one field
 * never show up on another.
 */
public static JSONObject nullableType(String type) throws JSONException {
        JSONObject put = new JSONObject().put("type", new JSONArray().put(type).put("null"));
        return put;
    }

/**
 * Reads a number that may come as a JSON number or as numeric text, returning null whenever no
 * usable value can be had, so callers only need a null check.
 */
public static Double optDouble(String key, JSONObject parent) {
        // opt gives null for an absent key. A JSON null arrives as JSONObject.NULL, which is
        // neither Number nor String and so becomes null at the next step.
        Object raw = parent.opt(key);
        if (raw == null) {
            return null;
        }
        // Text such as " 12.5 " is trimmed and handed to NumberParser. Booleans, arrays and
        // objects give null.
        Double value = raw instanceof Number ? Double.valueOf(((Number) raw).doubleValue()) : raw instanceof String ? NumberParser.parseDouble(StringUtils.trim((String) raw).toString()) : null;
        // NaN is turned into null here, so it never reaches the coerce helpers or Math.round in
        // optCents.
        if (value == null || Double.isNaN(value.doubleValue())) {
            return null;
        }
        return value;
    }

/**
 * Turns the model's JSON object into an AiCommand, or null when the intent is missing or not in
 * INTENTS. All other fields are optional: each is read leniently, cut to a length cap or handed to
 * a bound helper, and left null or given a default when absent.
 */
public static AiCommand parseCommand(JSONObject json) {
        String intent = json.optString("intent");
        // A missing intent reads as "" through optString. Because "" is not in INTENTS, the whole
        // command is rejected along with any unknown intent.
        if (!INTENTS.contains(intent)) {
            return null;
        }
        String productQuery;
        Double optDouble = optDouble("confidence", json);
        // A missing or unreadable confidence is passed to coerceInFraction as 0.0, not left null.
        float coerceInFraction = InvoiceKt.coerceInFraction((float) (optDouble != null ? optDouble.doubleValue() : 0.0d), 0.0f);
        String cleanProductQuery = optCleanString("product_query", json);
        if (cleanProductQuery != null) {
            // Drops a trailing question word such as "how much" or "what".
            Pattern compile = Pattern.compile("\\s+(كام|بكام|ايه|إيه)\\s*$");
            String replaceAll = compile.matcher(cleanProductQuery).replaceAll("");
            CharSequence trim = StringUtils.trim(replaceAll);
            String query = trim != null ? trim.toString() : null;
            // When stripping leaves nothing, productQuery is null; otherwise it is cut to its
            // first 120 characters.
            productQuery = query != null && query.length() > 0 ? StringUtils.take(query, 120) : null;
        } else {
            productQuery = null;
        }
        String customerName = optCleanString("customer", json);
        String customer = customerName != null ? StringUtils.take(customerName, 80) : null;
        Double optDouble2 = optDouble("quantity", json);
        // The top-level quantity has no default and stays null when absent, unlike item
        // quantities, which default to 1.
        Double quantity = optDouble2 != null ? Double.valueOf(InvoiceKt.coerceInDouble(optDouble2.doubleValue(), 100000.0d)) : null;
        ArrayList items = new ArrayList();
        JSONArray rawItems = json.optJSONArray("items");
        if (rawItems != null) {
            // Reads at most the first 20 entries; any further items in the reply are dropped
            // without notice.
            int count = Math.min(rawItems.length(), 20);
            for (int index = 0; index < count; index++) {
                JSONObject raw = rawItems.optJSONObject(index);
                // Entries that are not objects, or whose product_query is blank or a placeholder,
                // are skipped. The resulting list can therefore be shorter than the array.
                if (raw != null) {
                    String cleanProductQuery2 = optCleanString("product_query", raw);
                    if (cleanProductQuery2 != null) {
                        cleanProductQuery2 = StringUtils.take(cleanProductQuery2, 120);
                        Double optDouble3 = optDouble("quantity", raw);
                        // An item without a quantity gets 1.0. A sale by amount, which the prompt
                        // sends as {"quantity":null,"amount":20}, therefore reaches Product2 with
                        // quantity 1.0 and amount 2000.
                        double coerceInDouble = InvoiceKt.coerceInDouble(optDouble3 != null ? optDouble3.doubleValue() : 1.0d, 100000.0d);
                        Long valueOf = optCents("price", raw);
                        Double optDouble4 = optDouble("discount_percent", raw);
                        // A per-item discount is handed to coerceInDouble with 100 as its bound,
                        // the same as the top-level percentages.
                        Double valueOf2 = optDouble4 != null ? Double.valueOf(InvoiceKt.coerceInDouble(optDouble4.doubleValue(), 100.0d)) : null;
                        String take = optCleanString("unit", raw);
                        String take2 = take != null ? StringUtils.take(take, 40) : null;
                        Long optCents = optCents("amount", raw);
                        // An amount that comes out as zero or less in hundredths is passed as
                        // null. Only a positive sold-by-amount value reaches Product2.
                        items.add(new Product2(cleanProductQuery2, coerceInDouble, valueOf, valueOf2, take2, optCents != null && optCents.longValue() > 0 ? optCents : null, 64));
                    }
                }
            }
        }
        String actionValue = json.optString("action");
        // The whitelist check sends any unlisted action to the null branch, which replaces it with
        // "".
        String action = ACTIONS.contains(actionValue) ? actionValue : null;
        if (action == null) {
            action = "";
        }
        String modeValue = json.optString("mode");
        String mode = MODES.contains(modeValue) ? modeValue : null;
        if (mode == null) {
            mode = "";
        }
        // The top-level price is converted to hundredths, the same as item prices: 250 gives
        // 25000.
        Long price = optCents("price", json);
        String priceKindValue = json.optString("price_kind");
        String priceKind = PRICE_KINDS.contains(priceKindValue) ? priceKindValue : null;
        if (priceKind == null) {
            // The value falls back to "selling" when it is missing, since PRICE_KINDS has no ""
            // entry.
            priceKind = "selling";
        }
        String periodValue = json.optString("period");
        String period = PERIODS.contains(periodValue) ? periodValue : null;
        if (period == null) {
            // This is reached only for a value outside PERIODS, never for a missing period, which
            // stays "".
            period = "today";
        }
        String metricValue = json.optString("metric");
        String metric = METRICS.contains(metricValue) ? metricValue : null;
        if (metric == null) {
            // Like period, only an unlisted metric gets here; a missing one keeps "".
            metric = "sales";
        }
        String labelValue = optCleanString("label", json);
        String label = labelValue != null ? StringUtils.take(labelValue, 80) : null;
        // label is never null in AiCommand. When it is missing or a placeholder it becomes "", and
        // otherwise it is cut to 80 characters.
        if (label == null) {
            label = "";
        }
        // The top-level amount carries the expense sum or the debt sum in hundredths. It is a
        // separate field from the per-item amount read in the loop.
        Long amount = optCents("amount", json);
        Double optDouble5 = optDouble("delta", json);
        // delta and stock are handed a bound of 1000000, ten times the 100000 given for
        // quantities.
        Double delta = optDouble5 != null ? Double.valueOf(InvoiceKt.coerceInDouble(optDouble5.doubleValue(), 1000000.0d)) : null;
        String nameValue = optCleanString("name", json);
        String name = nameValue != null ? StringUtils.take(nameValue, 120) : null;
        // selling and wholesale come from the add-product form and are converted to hundredths, so
        // 300 and 270 become 30000 and 27000.
        Long selling = optCents("selling", json);
        Long wholesale = optCents("wholesale", json);
        Double optDouble6 = optDouble("stock", json);
        Double stock = optDouble6 != null ? Double.valueOf(InvoiceKt.coerceInDouble(optDouble6.doubleValue(), 1000000.0d)) : null;
        String ambiguityValue = optCleanString("ambiguity", json);
        // Caps the model's ambiguity note at 160 characters, the longest cap in this method.
        String ambiguity = ambiguityValue != null ? StringUtils.take(ambiguityValue, 160) : null;
        Double optDouble7 = optDouble("discount_percent", json);
        // This discount applies to a single priced product. overall_discount_percent, below,
        // applies to a whole invoice after item discounts.
        Double discount = optDouble7 != null ? Double.valueOf(InvoiceKt.coerceInDouble(optDouble7.doubleValue(), 100.0d)) : null;
        Double optDouble8 = optDouble("overall_discount_percent", json);
        Double overallDiscount = optDouble8 != null ? Double.valueOf(InvoiceKt.coerceInDouble(optDouble8.doubleValue(), 100.0d)) : null;
        Double optDouble9 = optDouble("tax_percent", json);
        // Tax and service percentages go through the same coerceInDouble call with bound 100 as
        // the discounts.
        Double tax = optDouble9 != null ? Double.valueOf(InvoiceKt.coerceInDouble(optDouble9.doubleValue(), 100.0d)) : null;
        Double optDouble10 = optDouble("service_percent", json);
        Double service = optDouble10 != null ? Double.valueOf(InvoiceKt.coerceInDouble(optDouble10.doubleValue(), 100.0d)) : null;
        String take2 = optCleanString("unit", json);
        // The top-level unit, capped at 40 characters like item units, is the unit of a single
        // product outside the items list.
        String unit = take2 != null ? StringUtils.take(take2, 40) : null;
        // The full received JSON text is passed as the last constructor argument, so the reply
        // travels with the parsed fields.
        String raw2 = json.toString();
        // Arguments are passed by position. Many neighbours share the types Double, Long or
        // String, so a swap would still compile; the order has to match AiCommand's constructor
        // exactly.
        return new AiCommand(intent, coerceInFraction, productQuery, customer, quantity, price, priceKind, items, period, metric, label, amount, action, mode, delta, name, selling, wholesale, stock, ambiguity, discount, overallDiscount, tax, service, unit, raw2);
    }

    // Reads a pound value and returns it in hundredths, clamped.
    public static Long optCents(String key, JSONObject parent) {
        // When optDouble gives null, whether from an absent key, JSON null, unparseable text or
        // NaN, the result is null rather than zero.
        Double d2 = optDouble(key, parent);
        if (d2 != null) {
            // Pounds become hundredths by multiplying by 100 and rounding to the nearest long:
            // 12.5 gives 1250, 2.55 gives 255. The bound 100000000 handed to
            // coerceInLong is one million pounds in hundredths.
            return InvoiceKt.coerceInLong(Math.round(d2.doubleValue() * 100.0d), 100000000L);
        }
        return null;
    }

    // Blank and placeholder values ("null", "none", "undefined") count as missing.
    public static String optCleanString(String key, JSONObject parent) {
        // The "" default means an absent key ends up in the blank check below and becomes null.
        String raw = parent.optString(key, "");
        String trimmed = StringUtils.trim(raw).toString();
        // A value that is empty after trimming is treated as missing, so a reply of "   " for
        // customer gives null, not a blank name.
        if (trimmed.length() <= 0 || StringUtils2.contains(trimmed, "null") || StringUtils2.contains(trimmed, "none") || StringUtils2.contains(trimmed, "undefined")) {
            return null;
        }
        return trimmed;
    }

    /**
     * Builds the single tool definition offered to the model, named shop_command. Its parameters
     * are an object schema whose enums come from the shared lists, which keeps the model's choices
     * and parseCommand's whitelists the same.
     */
    public static JSONObject commandTool() throws JSONException {
        // Every property, top-level and per-item, is also listed in required, and
        // additionalProperties is false. Optional fields are made nullable through nullableType
        // instead of being left out, so a new field must be added to properties, to required and
        // to parseCommand. Per-item product_query is a plain string, but parseCommand still skips
        // items where it is blank.
        JSONObject put = new JSONObject().put("type", "function").put("function", new JSONObject().put("name", "shop_command").put("description", "Turn one Egyptian-Arabic shop utterance into a Tamnly command.").put("parameters", new JSONObject().put("type", "object").put("properties", new JSONObject().put("intent", new JSONObject().put("type", "string").put("enum", new JSONArray(INTENTS))).put("confidence", new JSONObject().put("type", "number").put("minimum", 0).put("maximum", 1)).put("product_query", nullableType("string").put("description", "اسم الصنف كما قاله المستخدم مع الوحدة/الحجم. لا تحذف الوحدة.")).put("customer", nullableType("string")).put("quantity", nullableType("number")).put("price", nullableType("number").put("description", "السعر بالجنيه في update_price أو سعر البيع في record_sale. ليس مبلغ مصروف.")).put("price_kind", new JSONObject().put("type", "string").put("enum", new JSONArray(PRICE_KINDS))).put("items", new JSONObject().put("type", "array").put("items", new JSONObject().put("type", "object").put("properties", new JSONObject().put("product_query", new JSONObject().put("type", "string")).put("quantity", nullableType("number")).put("unit", nullableType("string").put("description", "كلمة الوحدة زي ما اتقالت: جرام، كيلو، نص كيلو، سم، متر، لتر، ملي، جالون... أو null.")).put("amount", nullableType("number").put("description", "لو باع بمبلغ: المبلغ بالجنيه، و quantity = null.")).put("price", nullableType("number")).put("discount_percent", nullableType("number").put("description", "خصم على هذا الصنف فقط كنسبة مئوية."))).put("required", new JSONArray(util.ArrayUtils.asList(new String[]{"product_query", "quantity", "unit", "amount", "price", "discount_percent"}))).put("additionalProperties", false))).put("period", new JSONObject().put("type", "string").put("enum", new JSONArray(PERIODS))).put("metric", new JSONObject().put("type", "string").put("enum", new JSONArray(METRICS))).put("label", new JSONObject().put("type", "string")).put("amount", nullableType("number").put("description", "مبلغ المصروف بالجنيه (expense فقط).")).put("action", new JSONObject().put("type", "string").put("enum", new JSONArray(ACTIONS)).put("description", "product_management: add/delete/find/edit. متابعة الفاتورة: save_draft/finalize/increase_last. غير ذلك فارغ.")).put("mode", new JSONObject().put("type", "string").put("enum", new JSONArray(MODES)).put("description", "inventory فقط.")).put("delta", nullableType("number")).put("name", nullableType("string")).put("selling", nullableType("number")).put("wholesale", nullableType("number").put("description", "سعر الجملة عند إضافة صنف جديد")).put("stock", nullableType("number")).put("unit", nullableType("string").put("description", "وحدة الكمية للصنف: كيلو، لتر، متر، قطعة، جالون، بستلة...")).put("discount_percent", nullableType("number")).put("overall_discount_percent", nullableType("number").put("description", "خصم على إجمالي الفاتورة بعد خصومات الأصناف.")).put("tax_percent", nullableType("number")).put("service_percent", nullableType("number")).put("ambiguity", nullableType("string"))).put("required", new JSONArray(util.ArrayUtils.asList(new String[]{"intent", "confidence", "product_query", "customer", "quantity", "price", "price_kind", "items", "period", "metric", "label", "amount", "action", "mode", "delta", "name", "selling", "wholesale", "stock", "unit", "discount_percent", "overall_discount_percent", "tax_percent", "service_percent", "ambiguity"}))).put("additionalProperties", false)));
        return put;
    }
}
