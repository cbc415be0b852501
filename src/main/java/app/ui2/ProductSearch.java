/*
 * Matches free-text product queries, written in Arabic or in Latin letters, against the product
 * list loaded through the database helper. The product list, each product's parsed quantity
 * tokens, the per-token inverse document frequencies and the alias rows are each built lazily on
 * first use and kept in fields. The token map is built from the product list and the weights from
 * the token map, so clearCaches, or any method that calls it, must run after data changes before
 * lookups see them. search ranks products by summed term weights, while resolveQuery tries
 * aliases, then exact normalized names, then weighted fuzzy matching to settle on one product, a
 * short list or nothing. Both rely on termsMatch, which layers exact, prefix, letter-folding,
 * transliteration, one-edit and number-with-unit comparisons.
 */
package app.ui2;

import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;

import app.io.FileIo;
import app.util.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlin.collections.CollectionsKt;
import kotlin.io.CloseableKt;
import collections.CollectionUtils;

public final class ProductSearch {
    /**
     * Database helper given to the constructor; products are loaded through it, and resolveQuery
     * casts it back to read the aliases table.
     */
    public final Marker helper;
    /**
     * Cached product list, null until getProducts first runs and again after clearCaches.
     */
    public ArrayList products;
    /**
     * Cached alias rows read from the aliases table by resolveQuery; null means not yet loaded.
     */
    public ArrayList aliases;
    /**
     * Product id to parsed quantity tokens, filled by getProductTokens.
     */
    public HashMap tokenCache;
    /**
     * Token to inverse document frequency, filled by getIdfWeights.
     */
    public HashMap idfCache;
    /**
     * Largest weight in idfCache, which resolveQuery uses for terms absent from the map; it is 6.0
     * before the weights are built, after clearCaches and when the map is empty.
     */
    public double maxIdf = 6.0;

    public ProductSearch(SalesDatabase helper) {
        this.helper = helper;
    }

    /** True when the two words differ by at most one inserted, removed or replaced character. */
    public static boolean isWithinOneEdit(String s1, String s2) {
        // Lengths more than one apart need at least two edits, so the walk below is skipped.
        if (Math.abs(s1.length() - s2.length()) > 1) {
            return false;
        }
        // length and length2 are cursors into s1 and s2, and i counts mismatches; on a mismatch
        // only the longer word's cursor moves, as for an insertion, or both move for a
        // substitution when the lengths are equal. Example: "salt" and "slt" mismatch at index 1,
        // the cursor in "salt" skips the a, and the rest lines up with one mismatch.
        int length = 0;
        int length2 = 0;
        int i = 0;
        while (length < s1.length() && length2 < s2.length()) {
            if (s1.charAt(length) != s2.charAt(length2)) {
                i++;
                if (i > 1) {
                    return false;
                }
                if (s1.length() > s2.length()) {
                    length++;
                } else if (s2.length() > s1.length()) {
                    length2++;
                } else {
                    length++;
                    length2++;
                }
            } else {
                length++;
                length2++;
            }
        }
        // A character left over in either word after the loop counts as one more edit. Example:
        // "cat" and "cats" finish with no mismatch but one trailing character, so i + 1 is 1 and
        // they match.
        return ((length < s1.length()) || (length2 < s2.length())) ? i + 1 <= 1 : i <= 1;
    }

    /** Folds similar-sounding Arabic letters and drops long vowels after the first letter. */
    public static String normalizeArabic(String text) {
        // The first block replaces certain letters with a shared representative so that variant
        // spellings compare equal; the second block then decides, by position in the input,
        // whether the folded letter is kept.
        StringBuilder sb = new StringBuilder();
        int length = text.length();
        for (int i = 0; i < length; i++) {
            char cCharAt = text.charAt(i);
            if (cCharAt == 1589) {
                cCharAt = 1587;
            } else if (cCharAt == 1590) {
                cCharAt = 1583;
            } else if (cCharAt == 1591) {
                cCharAt = 1578;
            } else if (cCharAt == 1592) {
                cCharAt = 1586;
            } else if (cCharAt == 1602) {
                cCharAt = 1603;
            } else if (cCharAt == 1579) {
                cCharAt = 1578;
            } else if (cCharAt == 1584) {
                cCharAt = 1586;
            }
            // The position test uses the input index i, not the output length, so only a long
            // vowel at input index 0 survives.
            if (cCharAt == 1575 || cCharAt == 1608 || cCharAt == 1610 || cCharAt == 1609) {
                // long vowels are only kept as the first letter
                if (i == 0) {
                    sb.append(cCharAt);
                }
            } else if ((cCharAt != 1607 || i != text.length() - 1) && cCharAt != 1577) {
                // a trailing ha and any ta marbuta are dropped
                sb.append(cCharAt);
            }
        }
        return sb.toString();
    }

    /** Turns Latin spelling into Arabic letters, then reduces the result to a coarse phonetic form. */
    public static String transliterateToArabic(String latinText) {
        Character charOf;
        String strNormalizeArabic = latinText;
        // Only the first character between a and z matters: when one exists the whole text is
        // transliterated once and the loop stops, otherwise the text goes to normalizeArabic
        // unchanged. Uppercase Latin letters do not start this step.
        for (int i = 0; i < latinText.length(); i++) {
            char cCharAt = latinText.charAt(i);
            if ('a' <= cCharAt && cCharAt < '{') {
                StringBuilder sb = new StringBuilder();
                int i2 = 0;
                while (i2 < latinText.length()) {
                    int i3 = i2 + 1;
                    // A two-character window is taken only when a next character exists; at the
                    // last character the empty string fails every digraph test.
                    String strSubstring = i3 < latinText.length() ? latinText.substring(i2, i2 + 2) : "";
                    // The hash code narrows the choice and equals confirms it, so the digraphs th,
                    // sh, kh, gh and ch each become one letter and advance the cursor by two.
                    int iHashCode = strSubstring.hashCode();
                    if (iHashCode != 3173) {
                        if (iHashCode != 3297) {
                            if (iHashCode != 3421) {
                                if (iHashCode != 3669) {
                                    if (iHashCode == 3700 && strSubstring.equals("th")) {
                                        charOf = Character.valueOf('ت');
                                    } else {
                                        charOf = null;
                                    }
                                } else {
                                    charOf = strSubstring.equals("sh") ? Character.valueOf('ش') : null;
                                }
                            } else {
                                charOf = strSubstring.equals("kh") ? Character.valueOf('خ') : null;
                            }
                        } else {
                            charOf = strSubstring.equals("gh") ? Character.valueOf('غ') : null;
                        }
                    } else {
                        charOf = strSubstring.equals("ch") ? Character.valueOf('ش') : null;
                    }
                    if (charOf != null) {
                        sb.append(charOf.charValue());
                        i2 += 2;
                    } else {
                        char cCharAt2 = latinText.charAt(i2);
                        // A vowel maps to one letter at the start of the text and otherwise to one
                        // of two letters depending on whether it is o/u or a/e/i; characters with
                        // no mapping, such as digits, spaces or x, are appended unchanged.
                        if (cCharAt2 == 'a' || cCharAt2 == 'e' || cCharAt2 == 'i' || cCharAt2 == 'o' || cCharAt2 == 'u') {
                            cCharAt2 = i2 == 0 ? (char) 1575 : (cCharAt2 == 'o' || cCharAt2 == 'u') ? (char) 1608 : (char) 1610;
                        } else if (cCharAt2 == 'b' || cCharAt2 == 'p') {
                            cCharAt2 = 1576;
                        } else if (cCharAt2 == 't') {
                            cCharAt2 = 1578;
                        } else if (cCharAt2 == 'g' || cCharAt2 == 'j') {
                            cCharAt2 = 1580;
                        } else if (cCharAt2 == 'h') {
                            cCharAt2 = 1607;
                        } else if (cCharAt2 == 'd') {
                            cCharAt2 = 1583;
                        } else if (cCharAt2 == 'r') {
                            cCharAt2 = 1585;
                        } else if (cCharAt2 == 'z') {
                            cCharAt2 = 1586;
                        } else if (cCharAt2 == 's') {
                            cCharAt2 = 1587;
                        } else if (cCharAt2 == 'f' || cCharAt2 == 'v') {
                            cCharAt2 = 1601;
                        } else if (cCharAt2 == 'k' || cCharAt2 == 'q' || cCharAt2 == 'c') {
                            cCharAt2 = 1603;
                        } else if (cCharAt2 == 'l') {
                            cCharAt2 = 1604;
                        } else if (cCharAt2 == 'm') {
                            cCharAt2 = 1605;
                        } else if (cCharAt2 == 'n') {
                            cCharAt2 = 1606;
                        } else if (cCharAt2 == 'w') {
                            cCharAt2 = 1608;
                        } else if (cCharAt2 == 'y') {
                            cCharAt2 = 1610;
                        }
                        sb.append(cCharAt2);
                        i2 = i3;
                    }
                }
                strNormalizeArabic = sb.toString();
                break;
            }
        }
        // Example: "shai" becomes the sh letter followed by two vowel letters, and normalizeArabic
        // drops both, because the codes used for non-initial vowels, w and y are among those it
        // keeps only at index 0. A second, coarser pass then merges further groups of letters so
        // Latin and Arabic spellings of a word are more likely to meet.
        String normalized = normalizeArabic(strNormalizeArabic);
        StringBuilder sb2 = new StringBuilder(normalized.length());
        int length = normalized.length();
        for (int i4 = 0; i4 < length; i4++) {
            char cCharAt3 = normalized.charAt(i4);
            if (cCharAt3 == 1583) {
                cCharAt3 = 1578;
            } else if (cCharAt3 == 1586) {
                cCharAt3 = 1587;
            } else if (cCharAt3 == 1580 || cCharAt3 == 1711) {
                cCharAt3 = 1603;
            } else if (cCharAt3 == 1581) {
                cCharAt3 = 1607;
            } else if (cCharAt3 == 1662) {
                cCharAt3 = 1576;
            } else if (cCharAt3 == 1700) {
                cCharAt3 = 1601;
            }
            sb2.append(cCharAt3);
        }
        return sb2.toString();
    }

    /**
     * Strips the definite article from both words, then tries ever looser tests and returns true
     * at the first success: equality, a prefix relation, equality after normalizeArabic or
     * transliterateToArabic, one edit apart, and a bare number against that number with a unit.
     */
    public static boolean termsMatch(String word1, String word2) {
        if (Intrinsics.areEqual(word1, word2)) {
            return true;
        }
        String strRemoveDefiniteArticle = ArabicText.removeDefiniteArticle(word1);
        String strRemoveDefiniteArticle2 = ArabicText.removeDefiniteArticle(word2);
        if (Intrinsics.areEqual(strRemoveDefiniteArticle, strRemoveDefiniteArticle2)) {
            return true;
        }
        // Prefixes count only when both stripped words have at least four characters; shorter
        // words go on to the later tests.
        if (strRemoveDefiniteArticle.length() >= 4 && strRemoveDefiniteArticle2.length() >= 4 && (StringsKt.startsWith(strRemoveDefiniteArticle, strRemoveDefiniteArticle2, false) || StringsKt.startsWith(strRemoveDefiniteArticle2, strRemoveDefiniteArticle, false))) {
            return true;
        }
        String strNormalizeArabic = normalizeArabic(strRemoveDefiniteArticle);
        String strNormalizeArabic2 = normalizeArabic(strRemoveDefiniteArticle2);
        // Folded forms must be at least three characters long, so very short words do not collapse
        // onto each other.
        if (strNormalizeArabic.length() >= 3 && Intrinsics.areEqual(strNormalizeArabic, strNormalizeArabic2)) {
            return true;
        }
        String strTransliterateToArabic = transliterateToArabic(strRemoveDefiniteArticle);
        String strTransliterateToArabic2 = transliterateToArabic(strRemoveDefiniteArticle2);
        if (strTransliterateToArabic.length() >= 3 && Intrinsics.areEqual(strTransliterateToArabic, strTransliterateToArabic2)) {
            return true;
        }
        // Lengths differing by exactly one, the shorter at least four characters and the same
        // first letter: a single insertion or deletion is accepted.
        if (Math.abs(strRemoveDefiniteArticle.length() - strRemoveDefiniteArticle2.length()) == 1 && Math.min(strRemoveDefiniteArticle.length(), strRemoveDefiniteArticle2.length()) >= 4 && strRemoveDefiniteArticle.charAt(0) == strRemoveDefiniteArticle2.charAt(0) && isWithinOneEdit(strRemoveDefiniteArticle, strRemoveDefiniteArticle2)) {
            return true;
        }
        // Words of five or more characters with the same first letter may also differ by one
        // substitution, since equal lengths are allowed here.
        if (strRemoveDefiniteArticle.length() >= 5 && strRemoveDefiniteArticle2.length() >= 5 && strRemoveDefiniteArticle.charAt(0) == strRemoveDefiniteArticle2.charAt(0) && Math.abs(strRemoveDefiniteArticle.length() - strRemoveDefiniteArticle2.length()) <= 1 && isWithinOneEdit(strRemoveDefiniteArticle, strRemoveDefiniteArticle2)) {
            return true;
        }
        // find the word that consists of digits only, if any
        String str;
        // The scan sets str to whichever stripped word consists only of digits, checking the first
        // word before the second, or to null when neither does; an empty first word also counts as
        // all digits.
        int i = 0;
        while (true) {
            if (i >= strRemoveDefiniteArticle.length()) {
                str = strRemoveDefiniteArticle;
                break;
            }
            if (!Character.isDigit(strRemoveDefiniteArticle.charAt(i))) {
                str = strRemoveDefiniteArticle2;
                for (int i2 = 0; i2 < strRemoveDefiniteArticle2.length(); i2++) {
                    if (!Character.isDigit(strRemoveDefiniteArticle2.charAt(i2))) {
                        str = null;
                        break;
                    }
                }
                break;
            }
            i++;
        }
        if (str != null) {
            // a bare number matches the other word when that is the number followed by a unit
            if (Intrinsics.areEqual(str, strRemoveDefiniteArticle)) {
                // After this swap strRemoveDefiniteArticle holds the other word, which must equal
                // the number followed by one of the listed units. Example: "40" against "40سم"
                // matches.
                strRemoveDefiniteArticle = strRemoveDefiniteArticle2;
            }
            Iterator it = CollectionsKt.listOf(new String[]{"سم", "بوصه", "بوصة", "لتر", "كجم", "مم"}).iterator();
            while (it.hasNext()) {
                if (Intrinsics.areEqual(strRemoveDefiniteArticle, str + ((String) it.next()))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Loads once through AppUtils.loadProducts and keeps the list until clearCaches.
     */
    public final List<Product> getProducts() {
        ArrayList products = this.products;
        if (products == null) {
            products = AppUtils.loadProducts(this.helper);
            this.products = products;
        }
        return products;
    }

    /**
     * Scores every product by summing the weights of query terms found among its name tokens,
     * divides by a length penalty, keeps positive scores, sorts them with SortComparator(6) and
     * returns at most limit products. An empty list comes back when no query term survives
     * filtering.
     */
    public final List<Product> search(String query, int limit) {
        ArrayList<String> listTokenize = ArabicText.tokenize(query);
        ArrayList<String> listFilterNotNull = new ArrayList<>();
        for (String str2 : listTokenize) {
            // only terms of two or more characters that are not pure numbers
            if (str2.length() >= 2) {
                // A term is kept as soon as a non-digit is found, so "4" and "40" are dropped but
                // "40kg" is kept.
                for (int length = 0; length < str2.length(); length++) {
                    if (!Character.isDigit(str2.charAt(length))) {
                        listFilterNotNull.add(str2);
                        break;
                    }
                }
            }
        }
        if (listFilterNotNull.isEmpty()) {
            return (List) CollectionsKt.emptyList();
        }
        Map<String, Double> idfWeights = getIdfWeights();
        ArrayList arrayList2 = new ArrayList();
        for (Product product : getProducts()) {
            // A blank normalized form falls back to the raw name; unlike getProductTokens, the raw
            // name is not normalized here.
            String str3 = product.norm;
            if (StringsKt.isBlank(str3)) {
                str3 = product.name;
            }
            ArrayList<String> listTokenize2 = ArabicText.tokenize(str3);
            double score = 0.0;
            // Each query term adds weight at most once per product, because of the break after its
            // first matching token.
            for (String str4 : listFilterNotNull) {
                if (!listTokenize2.isEmpty()) {
                    for (String token : listTokenize2) {
                        if (termsMatch(str4, token)) {
                            String strRemoveDefiniteArticle = ArabicText.removeDefiniteArticle(str4);
                            Double d = idfWeights.get(strRemoveDefiniteArticle);
                            // The weight lookup tries the article-stripped term, then the term as
                            // typed, then 1.0; unknown terms therefore count for less here than in
                            // resolveQuery, which uses maxIdf.
                            if (d == null && (d = idfWeights.get(str4)) == null) {
                                d = Double.valueOf(1.0d);
                            }
                            score += d.doubleValue();
                            break;
                        }
                    }
                }
            }
            if (score > 0.0d) {
                // longer product names are penalised slightly
                Double dValueOf = Double.valueOf(score / (listTokenize2.size() * 0.1d + 1.0d));
                arrayList2.add(new l1.a_2(product, dValueOf));
            }
        }
        // Only the first limit entries after sorting are unwrapped into products.
        Iterable iterableTake = CollectionsKt.take(CollectionsKt.sortedWith(arrayList2, new SortComparator(6)), limit);
        ArrayList arrayList3 = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterableTake, 10));
        for (Object pair : iterableTake) {
            arrayList3.add((Product) ((l1.a_2) pair).i);
        }
        return arrayList3;
    }

    /** Inverse document frequency of every family token over all products. */
    public final Map<String, Double> getIdfWeights() {
        // Built from getProductTokens, so it triggers product loading and token parsing if they
        // are not cached yet.
        HashMap map = this.idfCache;
        if (map != null) {
            return map;
        }
        Map<Long, ParsedInput> productTokens = getProductTokens();
        HashMap<String, Integer> map2 = new HashMap<>();
        // map2 counts, for each string yielded from a product's family tokens, how many times it
        // is produced across products.
        for (ParsedInput parsedInput : productTokens.values()) {
            for (String str : (Set<String>) m1.g_2.Z(parsedInput.family)) {
                Integer numValueOf = map2.get(str);
                if (numValueOf == null) {
                    numValueOf = 0;
                }
                map2.put(str, Integer.valueOf(numValueOf.intValue() + 1));
            }
        }
        // Kept at least 1 so the formula has a product count even when there are no products.
        int iMax = Math.max(productTokens.size(), 1);
        HashMap<String, Double> map3 = new HashMap<>(map2.size());
        for (Map.Entry<String, Integer> entry : map2.entrySet()) {
            // The weight is ln((N + 1) / (df + 1)) + 1. Example: with 100 products, a token
            // counted 9 times gets ln(101 / 10) + 1, about 3.31, and one counted 100 times gets
            // exactly 1.0.
            map3.put(entry.getKey(), Double.valueOf(Math.log((iMax + 1.0d) / (entry.getValue().intValue() + 1.0d)) + 1.0d));
        }
        // the highest weight stands in for terms no product contains
        Iterator<Double> iterator = map3.values().iterator();
        Double maxValue;
        if (!iterator.hasNext()) {
            maxValue = null;
        } else {
            double doubleValue = iterator.next().doubleValue();
            while (iterator.hasNext()) {
                doubleValue = Math.max(doubleValue, iterator.next().doubleValue());
            }
            maxValue = doubleValue;
        }
        // With no tokens the default of 6.0 stays, so in resolveQuery unknown terms still clear
        // the 1.6 importance threshold.
        this.maxIdf = maxValue != null ? maxValue.doubleValue() : 6.0d;
        this.idfCache = map3;
        return map3;
    }

    /**
     * Every cache is dropped and is rebuilt on next use, in the dependency order getProducts,
     * getProductTokens, getIdfWeights.
     */
    public final void clearCaches() {
        this.products = null;
        this.aliases = null;
        this.tokenCache = null;
        this.idfCache = null;
        this.maxIdf = 6.0d;
    }

    public final boolean matchesFilter(String query, Product product) {
        // The product is accepted when the query names no packaging or the product has no parsed
        // tokens; otherwise the packaging sets must pass UnitNormalizer.isCompatible.
        Set<String> set = UnitNormalizer.parseQuantity(query).packages;
        if (set.isEmpty()) {
            return true;
        }
        ParsedInput parsedInput = getProductTokens().get(product.id);
        if (parsedInput == null) {
            return true;
        }
        return UnitNormalizer.isCompatible(set, parsedInput.packages);
    }

    public final Map<Long, ParsedInput> getProductTokens() {
        HashMap map = this.tokenCache;
        if (map != null) {
            return map;
        }
        // Keyed by product id, so a duplicate id keeps the tokens of the last product put. A blank
        // normalized name falls back to ArabicText.normalizeArabic of the raw name before parsing.
        HashMap<Long, ParsedInput> map2 = new HashMap<>(getProducts().size());
        for (Product next : getProducts()) {
            Long lValueOf = next.id;
            String norm = next.norm;
            if (StringsKt.isBlank(norm)) {
                norm = ArabicText.normalizeArabic(next.name);
            }
            map2.put(lValueOf, UnitNormalizer.parseQuantity(norm));
        }
        this.tokenCache = map2;
        return map2;
    }

    /** Resolves a free-text query to one product, several close candidates, or nothing. */
    public final FileIo resolveQuery(String query) {
        ArrayList<String> tokens = ArabicText.tokenize(query);
        Empty noMatch = Empty.INSTANCE;
        if (tokens.isEmpty()) {
            return noMatch;
        }
        // The tokens rejoined with single spaces form the key compared with alias rows and with
        // product.norm below.
        String joined = CollectionUtils.joinToString(tokens, " ", null, null, null, 62);
        ParsedInput parsedQuery = UnitNormalizer.parseQuantity(query);
        List<String> family = parsedQuery.family;
        Set<String> specs = parsedQuery.numbers;
        Set<String> packages = parsedQuery.packages;
        // With no family words, packaging or numbers in the parse there is nothing to match on.
        if (family.isEmpty() && packages.isEmpty() && specs.isEmpty()) {
            return noMatch;
        }
        List<Product> products = getProducts();
        Map<Long, ParsedInput> productTokens = getProductTokens();
        Map<String, Double> idfWeights = getIdfWeights();
        // Weight for terms missing from idfWeights; it is read after getIdfWeights so it reflects
        // the current product list.
        double defaultWeight = this.maxIdf;

        Iterable aliasList = this.aliases;
        if (aliasList == null) {
            SQLiteOpenHelper database = (SalesDatabase) this.helper;
            ArrayList loaded = new ArrayList();
            // Aliases are read once per cache lifetime: column 0 is the normalized alias and
            // column 1 the product id.
            Cursor cursor = database.getReadableDatabase().rawQuery("SELECT norm,product_id FROM aliases", null);
            try {
                while (cursor.moveToNext()) {
                    String string = cursor.getString(0);
                    Long l = cursor.getLong(1);
                    loaded.add(new l1.a_2(string, l));
                }
            } catch (Throwable e1) {
                // On an error the cursor is closed with that error attached and the error
                // propagates; the success path closes the cursor right after the loop.
                try {
                    throw e1;
                } finally {
                    CloseableKt.closeFinally(cursor, e1);
                }
            }
            CloseableKt.closeFinally(cursor, null);
            this.aliases = loaded;
            aliasList = loaded;
        }

        // an alias spelled exactly like the query wins unless its packaging contradicts it
        l1.a_2 alias = null;
        for (Object o1 : aliasList) {
            // The first alias row equal to the joined query is used; later rows with the same text
            // are ignored.
            if (Intrinsics.areEqual(((l1.a_2) o1).i, joined)) {
                alias = (l1.a_2) o1;
                break;
            }
        }
        if (alias != null) {
            Product aliased = null;
            for (Product product : products) {
                if (product.id == ((Number) alias.j).longValue()) {
                    aliased = product;
                    break;
                }
            }
            ParsedInput aliasedTokens = aliased != null ? productTokens.get(aliased.id) : null;
            // An alias pointing to a missing product, or to one whose packaging conflicts with the
            // query, falls through to the next stage instead of failing.
            if (aliased != null && (aliasedTokens == null || UnitNormalizer.isCompatible(packages, aliasedTokens.packages))) {
                return new OneProduct(aliased);
            }
        }

        // then a product whose normalized name equals the query
        for (Product product : products) {
            if (Intrinsics.areEqual(product.norm, joined)) {
                ParsedInput parsed = productTokens.get(product.id);
                // A product with the same norm but conflicting packaging is skipped, and the scan
                // goes on.
                if (parsed != null && !UnitNormalizer.isCompatible(packages, parsed.packages)) {
                    continue;
                }
                return new OneProduct(product);
            }
        }

        ArrayList candidates = new ArrayList(8);
        for (Product product : products) {
            ParsedInput parsed = productTokens.get(product.id);
            if (parsed == null) {
                continue;
            }
            Set<String> productPackages = parsed.packages;
            if (!UnitNormalizer.isCompatible(packages, productPackages)) {
                continue;
            }
            // When the query carries numbers, the product must contain all of them, unless the
            // query's non-empty digits key equals the product's.
            if (!specs.isEmpty() && !parsed.numbers.containsAll(specs)) {
                String specKey = parsedQuery.digits;
                if (specKey.length() <= 0 || !Intrinsics.areEqual(specKey, parsed.digits)) {
                    continue;
                }
            }
            List<String> productFamily = parsed.family;
            TokenMatch match;
            if (family.isEmpty()) {
                // With no family terms, every product that passes the packaging and number checks
                // enters at score 0 before bonuses.
                match = new TokenMatch(0.0, false);
            } else {
                HashMap<String, Boolean> matched = new HashMap<>(family.size());
                for (String term : family) {
                    boolean found = false;
                    for (String token : productFamily) {
                        if (termsMatch(term, token)) {
                            found = true;
                            break;
                        }
                    }
                    matched.put(term, found);
                }
                String queryBase = parsedQuery.compact;
                String productBase;
                // A query compact form of four or more characters contained in the product's, or
                // the reverse, counts as a base match, which waives the importance check and
                // credits every term.
                boolean baseMatch = queryBase.length() >= 4 && (productBase = parsed.compact).length() > 0
                        && (StringsKt.contains(productBase, queryBase, false) || StringsKt.contains(queryBase, productBase, false));
                // rare terms must all be present unless the base names already match
                ArrayList<String> important = new ArrayList<>();
                for (String term : family) {
                    Double weight = idfWeights.get(term);
                    // Example: with 100 products, a weight of 1.6 or more means ln(101 / (df + 1))
                    // is at least 0.6, which holds for counts up to 54; such terms are important
                    // and each must match.
                    if ((weight != null ? weight.doubleValue() : defaultWeight) >= 1.6) {
                        important.add(term);
                    }
                }
                boolean missingImportant = false;
                if (!baseMatch && !important.isEmpty()) {
                    for (String term : important) {
                        if (!Intrinsics.areEqual(matched.get(term), Boolean.TRUE)) {
                            missingImportant = true;
                            break;
                        }
                    }
                }
                if (missingImportant) {
                    match = null;
                } else {
                    double total = 0.0;
                    for (String term : family) {
                        Double weight = idfWeights.get(term);
                        total += weight != null ? weight.doubleValue() : defaultWeight;
                    }
                    double matchedWeight = 0.0;
                    for (String term : family) {
                        double weightValue;
                        if (!baseMatch && !Intrinsics.areEqual(matched.get(term), Boolean.TRUE)) {
                            weightValue = 0.0;
                        } else {
                            Double weight = idfWeights.get(term);
                            weightValue = weight != null ? weight.doubleValue() : defaultWeight;
                        }
                        matchedWeight += weightValue;
                    }
                    // The ratio is matched weight over total weight, taken as 1 when the total is
                    // not positive. Example: weights 2, 1 and 1 with the first two matched give 3
                    // / 4 = 0.75 and pass the 0.6 cut; if only the last two match, the important
                    // first term is missing and the product was already rejected.
                    double ratio = total <= 0.0 ? 1.0 : matchedWeight / total;
                    if (!baseMatch && ratio < 0.6) {
                        match = null;
                    } else {
                        // A base match adds 0.25 on top of a ratio that is then 1.0, since every
                        // term counts as matched.
                        match = new TokenMatch(ratio + (baseMatch ? 0.25 : 0.0), baseMatch);
                    }
                }
            }
            if (match != null) {
                // Bonuses are 0.2 when the packaging sets are equal and 0.3 when the family lists
                // are equal in the same order, so a full match can reach 1.0 + 0.25 + 0.2 + 0.3 =
                // 1.75.
                boolean samePackages = !packages.isEmpty() && Intrinsics.areEqual(packages, productPackages);
                boolean sameFamily = !family.isEmpty() && Intrinsics.areEqual(family, productFamily);
                double packageBonus = samePackages ? 0.2 : 0.0;
                double score = match.score + packageBonus;
                double familyBonus = sameFamily ? 0.3 : 0.0;
                candidates.add(new MatchCandidate(product, score + familyBonus, samePackages));
            }
        }
        if (candidates.isEmpty()) {
            return noMatch;
        }
        // prefer candidates with exactly the requested packaging when there are any
        if (!packages.isEmpty()) {
            ArrayList exact = new ArrayList();
            for (Object candidate : candidates) {
                if (((MatchCandidate) candidate).exactPackage) {
                    exact.add(candidate);
                }
            }
            if (!exact.isEmpty()) {
                candidates = exact;
            }
        }
        ArrayList sorted = m1.g_2.X(candidates);
        if (sorted.size() > 1) {
            CollectionsKt.sortWith(sorted, new SortComparator(7));
        }
        // best is the score of the first entry after sorting; candidates within the tolerance of
        // it, 0.12 without packaging in the query and 0.05 with it, are treated as ties.
        double best = ((MatchCandidate) CollectionsKt.first(sorted)).score;
        double tolerance = packages.isEmpty() ? 0.12 : 0.05;
        ArrayList close = new ArrayList();
        for (Object candidate : sorted) {
            // Example: first score 1.30 and others 1.25 and 1.10, with no packaging: 1.25 is
            // within 0.12 and kept, 1.10 is not, so two products are returned.
            if (best - ((MatchCandidate) candidate).score <= tolerance) {
                close.add(candidate);
            }
        }
        FileIo result;
        // One close candidate resolves to that product; otherwise at most eight of them are
        // offered.
        if (close.size() == 1) {
            result = new OneProduct(((MatchCandidate) close.get(0)).product);
        } else {
            Iterable top = CollectionsKt.take(close, 8);
            ArrayList list = new ArrayList(CollectionsKt.collectionSizeOrDefault(top, 10));
            for (Object candidate : top) {
                list.add(((MatchCandidate) candidate).product);
            }
            result = new ManyProducts(list);
        }
        return result;
    }

    /** Resolves a free-text query; the name the product screens and dialogs call it by. */
    public final FileIo resolve(String query) {
        return resolveQuery(query);
    }

    /** Products, prices or aliases changed: the next lookup reloads them. */
    public final void refresh() {
        clearCaches();
    }

    /**
     * notifyChange, notifyChanged, reset and reload each do the same as refresh and drop every
     * cache.
     */
    public final void notifyChange() {
        clearCaches();
    }

    public final void notifyChanged() {
        clearCaches();
    }

    public final void reset() {
        clearCaches();
    }

    public final void reload() {
        clearCaches();
    }
}
