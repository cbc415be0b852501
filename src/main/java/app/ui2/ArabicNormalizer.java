/*
 * Normalizes Arabic input text by rewriting a fixed list of spelling variants to a preferred form
 * and then collapsing whitespace. normalize keeps no state beyond the static replacement list.
 */
package app.ui2;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.util.List;
import java.util.regex.Pattern;

/** Normalizes Arabic text: replaces common misspellings and collapses whitespace. */
public abstract class ArabicNormalizer {
    /**
     * Pairs are applied in list order, each to the output of the one before. Order matters:
     * "بسكله" is listed before "بسكل" and becomes "بستلة", but if "بسكل" ran first it would become
     * "بستله" instead.
     */
    public static final List<Pair<String, String>> replacements = CollectionsKt.listOf(
        new Pair<>("مع جوني هيرو", "معجون هيرو"),
        new Pair<>("مع جون هيرو", "معجون هيرو"),
        new Pair<>("معجونه هيرو", "معجون هيرو"),
        new Pair<>("بسكلتين", "بستلتين"),
        new Pair<>("بسكلة", "بستلة"),
        new Pair<>("بسكله", "بستلة"),
        new Pair<>("بسكل", "بستل"),
        new Pair<>("دابوس", "دبوس"),
        new Pair<>("الماكينة", "المكنة"),
        new Pair<>("الماكنة", "المكنة"),
        new Pair<>("ماكنة", "مكنة"),
        new Pair<>("مكينة", "مكنة"),
        new Pair<>("المكينة", "المكنة"),
        new Pair<>("تأيجر", "تايجر"),
        new Pair<>("تإيجر", "تايجر"),
        new Pair<>("تإجر", "تايجر"),
        new Pair<>("تيجر", "تايجر"),
        new Pair<>("الجلون", "الجالون"),
        new Pair<>("جولون", "جالون"),
        new Pair<>("جلون", "جالون"),
        new Pair<>("البالون", "الجالون"),
        new Pair<>("بالون", "جالون"),
        new Pair<>("كمبستلة", "كام بستلة"),
        new Pair<>("عندي كان", "عندي كام"),
        new Pair<>("عندى كان", "عندى كام"),
        new Pair<>("دهكم", "ده كام"),
        new Pair<>("بكامن", "بكام"),
        new Pair<>("بكامل", "بكام"));

    public static String normalize(String raw) {
        Intrinsics.checkNotNullParameter(raw, "raw");
        String s = raw;
        for (Pair<String, String> pair : replacements) {
            // Plain, case-sensitive replacement of every occurrence of the substring.
            s = StringsKt.replace(s, pair.getFirst(), pair.getSecond(), false);
        }
        // Whitespace is collapsed only after the replacements, so a variant typed with a doubled
        // space or a tab between its words does not match its multi-word pair. After the collapse
        // and the trim, "  a \t b " ends as "a b". The pattern is compiled again on each call.
        Pattern compile = Pattern.compile("\\s+");
        Intrinsics.checkNotNullExpressionValue(compile, "compile(...)");
        s = compile.matcher(s).replaceAll(" ");
        Intrinsics.checkNotNullExpressionValue(s, "replaceAll(...)");
        return StringsKt.trim(s).toString();
    }
}
