/*
 * Turns Arabic free text into unit keys, name words and number tokens, using three static tables:
 * multi-word unit patterns, single-word unit aliases and stop words. parseQuantity scans the
 * tokens left to right and tries the patterns before the aliases, then splits the leftover words
 * into numeric and name parts. isCompatible is the separate matching test: every query word must
 * be among a product's words.
 */
package app.ui2;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.collections.SetsKt;
import kotlin.jvm.internal.Intrinsics;

public abstract class UnitNormalizer {
    /**
     * Multi-word phrases mapped to fractional unit keys, held in the order given by
     * SortComparator(16); that order decides which pattern wins when several match at the same
     * position.
     */
    public static final List<MultiWordKey> unitPatterns;
    /**
     * Single-token spellings mapped to a unit key; several spellings share one key, such as the
     * four kilogram forms that all give KG.
     */
    public static final Map<String, String> unitAliases;
    /**
     * Dropped from the name words; the conjunction in this set also appears inside patterns, but a
     * pattern match consumes it first.
     */
    public static final Set<String> stopWords;

    static {
        // Both the joined and the split forms of "and a half" or "and a quarter" are listed, so
        // the one-word and the two-word spellings both give, for example, ONE_HALF_KG.
        unitPatterns = CollectionsKt.sortedWith(CollectionsKt.listOf(new MultiWordKey[]{new MultiWordKey("HALF_KG", CollectionsKt.listOf(new String[]{"نص", "كيلو"})), new MultiWordKey("HALF_KG", CollectionsKt.listOf(new String[]{"نصف", "كيلو"})), new MultiWordKey("HALF_KG", CollectionsKt.listOf(new String[]{"كيلو", "نص"})), new MultiWordKey("QUARTER_KG", CollectionsKt.listOf(new String[]{"ربع", "كيلو"})), new MultiWordKey("ONE_HALF_KG", CollectionsKt.listOf(new String[]{"كيلو", "ونص"})), new MultiWordKey("ONE_HALF_KG", CollectionsKt.listOf(new String[]{"كيلو", "و", "نص"})), new MultiWordKey("ONE_QUARTER_KG", CollectionsKt.listOf(new String[]{"كيلو", "وربع"})), new MultiWordKey("ONE_QUARTER_KG", CollectionsKt.listOf(new String[]{"كيلو", "و", "ربع"})), new MultiWordKey("HALF_GALLON", CollectionsKt.listOf(new String[]{"نص", "جالون"})), new MultiWordKey("HALF_GALLON", CollectionsKt.listOf(new String[]{"نصف", "جالون"})), new MultiWordKey("QUARTER_GALLON", CollectionsKt.listOf(new String[]{"ربع", "جالون"})), new MultiWordKey("ONE_HALF_GALLON", CollectionsKt.listOf(new String[]{"جالون", "ونص"})), new MultiWordKey("ONE_HALF_GALLON", CollectionsKt.listOf(new String[]{"جالون", "و", "نص"})), new MultiWordKey("ONE_QUARTER_GALLON", CollectionsKt.listOf(new String[]{"جالون", "وربع"})), new MultiWordKey("ONE_QUARTER_GALLON", CollectionsKt.listOf(new String[]{"جالون", "و", "ربع"})), new MultiWordKey("HALF_LITER", CollectionsKt.listOf(new String[]{"نص", "لتر"})), new MultiWordKey("HALF_LITER", CollectionsKt.listOf(new String[]{"نصف", "لتر"})), new MultiWordKey("QUARTER_LITER", CollectionsKt.listOf(new String[]{"ربع", "لتر"})), new MultiWordKey("ONE_HALF_LITER", CollectionsKt.listOf(new String[]{"لتر", "ونص"})), new MultiWordKey("ONE_HALF_LITER", CollectionsKt.listOf(new String[]{"لتر", "و", "نص"})), new MultiWordKey("ONE_QUARTER_LITER", CollectionsKt.listOf(new String[]{"لتر", "وربع"})), new MultiWordKey("ONE_QUARTER_LITER", CollectionsKt.listOf(new String[]{"لتر", "و", "ربع"})), new MultiWordKey("HALF_KG", CollectionsKt.listOf(new String[]{"نص", "كجم"})), new MultiWordKey("QUARTER_KG", CollectionsKt.listOf(new String[]{"ربع", "كجم"}))}), new SortComparator(16));
        unitAliases = MapsKt.mapOf(new Pair[]{new Pair("كيلو", "KG"), new Pair("كجم", "KG"), new Pair("كيلوجرام", "KG"), new Pair("كيلوغرام", "KG"), new Pair("جالون", "GALLON"), new Pair("لتر", "LITER"), new Pair("جرام", "GRAM"), new Pair("جم", "GRAM"), new Pair("ملي", "ML"), new Pair("بستله", "PAIL"), new Pair("علبه", "BOX"), new Pair("برطمان", "JAR"), new Pair("زجاجه", "BOTTLE"), new Pair("ازازه", "BOTTLE"), new Pair("كيس", "BAG"), new Pair("كرتونه", "CARTON"), new Pair("قطعه", "PIECE"), new Pair("متر", "METER"), new Pair("سنتي", "CM"), new Pair("مم", "MM"), new Pair("طن", "TON"), new Pair("باكيت", "PACK"), new Pair("باكت", "PACK"), new Pair("شيكاره", "SACK"), new Pair("شوال", "SACK"), new Pair("عبوه", "PACKAGE"), new Pair("طقم", "SET")});
        stopWords = SetsKt.setOf(new String[]{"من", "في", "على", "و", "او", "نوع"});
    }

    // True when every word of the query is among the product's words (an empty query always matches).
    public static boolean isCompatible(Set<String> query, Set<String> product) {
        if (query.isEmpty()) {
            return true;
        }
        // Returns false at the first query word missing from the product set.
        for (String word : query) {
            if (!product.contains(word)) {
                return false;
            }
        }
        return true;
    }

    // Splits the input into unit keys, remaining words and number tokens.
    // Multi-word unit patterns are tried first, then single-word aliases; stop words are dropped.
    public static ParsedInput parseQuantity(String input) {
        ArrayList<String> tokens = ArabicText.tokenize(input);
        LinkedHashSet<String> units = new LinkedHashSet<>();
        ArrayList<String> words = new ArrayList<>(tokens.size());
        // Advanced by a whole pattern's length on a match or by one token otherwise, so every pass
        // makes progress and the loop ends.
        int index = 0;
        while (index < tokens.size()) {
            boolean matched = false;
            for (MultiWordKey key : unitPatterns) {
                // Skips patterns longer than the tokens left, which keeps the subList call below
                // within bounds.
                if (key.words.size() + index > tokens.size()) {
                    continue;
                }
                List<String> keyWords = key.words;
                // Requires an exact, in-order token match; for three tokens kilo, "and", half, the
                // three-token ONE_HALF_KG pattern is taken instead of the single KG alias.
                if (!Intrinsics.areEqual(tokens.subList(index, keyWords.size() + index), keyWords)) {
                    continue;
                }
                // The LinkedHashSet drops a unit that repeats and keeps the order units first
                // appeared in.
                units.add(key.key);
                index += keyWords.size();
                matched = true;
                // Stops at the first pattern that matches, so patterns later in the sorted list
                // are not tried at this position.
                break;
            }
            if (!matched) {
                String token = tokens.get(index);
                String unit = unitAliases.get(token);
                if (unit != null) {
                    units.add(unit);
                } else if (!stopWords.contains(token)) {
                    words.add(token);
                }
                index++;
            }
        }
        ArrayList<String> numberWords = new ArrayList<>();
        for (String word : words) {
            for (int i = 0; i < word.length(); i++) {
                // Character.isDigit also accepts Arabic-Indic digits, so a word with any such
                // digit counts as a number token.
                if (Character.isDigit(word.charAt(i))) {
                    numberWords.add(word);
                    break;
                }
            }
        }
        // Repeated number tokens collapse into one; name words keep their duplicates and order.
        Set<String> numbers = CollectionsKt.toSet(numberWords);
        ArrayList<String> nameWords = new ArrayList<>();
        for (String word : words) {
            if (!numbers.contains(word)) {
                nameWords.add(word);
            }
        }
        // Number tokens are joined with no separator, then only the digit characters are kept, so
        // the tokens "2x" and "50" become the digits "250".
        String joinedNumbers = CollectionsKt.joinToString(numbers, "", "", "", -1, "...", null);
        StringBuilder builder = new StringBuilder();
        int length = joinedNumbers.length();
        for (int i = 0; i < length; i++) {
            char charAt = joinedNumbers.charAt(i);
            if (Character.isDigit(charAt)) {
                builder.append(charAt);
            }
        }
        String digits = builder.toString();
        // Name words are joined with no separator; the -1 limit means no truncation, so the "..."
        // marker is never added.
        String joinedName = CollectionsKt.joinToString(nameWords, "", "", "", -1, "...", null);
        return new ParsedInput(units, nameWords, numbers, digits, joinedName);
    }
}
