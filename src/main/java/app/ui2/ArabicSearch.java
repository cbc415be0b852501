/*
 * Ranks a product list against a free-text query and returns the matching products in sorted
 * order. The query is trimmed, normalized and split into space-separated tokens. Each product's
 * normalized name is scored by exact, prefix, substring and all-tokens matches. Only when that
 * score is zero are the product's aliases and a Latin transliteration of its name tried. Products
 * scoring zero are dropped and the rest are sorted.
 */
package app.ui2;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import collections.CollectionUtils2;
import collections.EmptyLists;
import collections.ListUtils;
import collections.MapUtils;
import core.Pair2;
import runtime.Checks;
import text.StringUtils;
import text.TextHelper;

public abstract class ArabicSearch {

    /**
     * products holds Product items, and aliases maps a product id to a list of alias strings; an
     * id missing from the map means the product has no aliases. A blank query, or one that
     * normalizes to nothing, returns the products list itself, unfiltered and unsorted.
     */
    public static List search(String query, List products, Map aliases) {
        String raw = TextHelper.trim(query).toString();
        if (raw.length() == 0) {
            return products;
        }

        String norm = ArabicText.normalizeArabic(raw);
        if (norm.length() == 0) {
            return products;
        }

        // Repeated spaces yield empty pieces, which are skipped because an empty token would be
        // contained in every name.
        Iterable list = TextHelper.split(norm, new char[]{' '});
        ArrayList tokens = new ArrayList();
        for (Object tok : list) {
            String str = (String) tok;
            if (str.length() > 0) {
                tokens.add(tok);
            }
        }

        // The same tokens with removeDefiniteArticle applied. They are used only as the fallback
        // at score 760, when the raw tokens do not all appear in the name.
        ArrayList normTokens = new ArrayList(CollectionUtils2.sizeOrDefault(tokens, 10));
        for (String tok : (List<String>) tokens) {
            normTokens.add(ArabicText.removeDefiniteArticle(tok));
        }

        // Looks for an ASCII letter. The bounds '{' and '[' are the characters just after 'z' and
        // 'Z', so the two tests cover a-z and A-Z. Only then is the query transliterated.
        boolean hasLatin = false;
        for (int i = 0; i < raw.length(); i++) {
            char ch = raw.charAt(i);
            if ('a' <= ch && ch < '{') {
                hasLatin = true;
                break;
            }
            if ('A' <= ch && ch < '[') {
                hasLatin = true;
                break;
            }
        }
        String qLatin = hasLatin ? transliterate(raw) : "";

        ArrayList scored = new ArrayList(64);

        for (Product p : (List<Product>) products) {
            int score;
            List als = (List) aliases.get(p.id);
            if (als == null) {
                als = EmptyLists.INSTANCE;
            }

            String normName = p.norm;
            if (StringUtils.isBlank(normName)) {
                normName = ArabicText.normalizeArabic(p.name);
            }

            // Name tiers, best first: equal scores 1200, starts with the query 1000, contains it
            // 900. With two or more tokens, a name containing every token in any order scores 800;
            // failing that, a name containing every article-stripped token scores 760. For
            // example, a two-token query whose tokens both occur in the name, but not side by
            // side, scores 800. A single-token query that is not a substring scores 0.
            if (Checks.areEqual(normName, norm)) {
                score = 1200;
            } else if (StringUtils.startsWith(normName, norm)) {
                score = 1000;
            } else if (TextHelper.contains(normName, norm, false)) {
                score = 900;
            } else {
                if (tokens.size() > 1) {
                    if (tokens.isEmpty()) {
                        score = 800;
                    } else {
                        boolean allInNorm = true;
                        for (String tok : (List<String>) tokens) {
                            if (!TextHelper.contains(normName, tok, false)) {
                                allInNorm = false;
                                break;
                            }
                        }
                        if (allInNorm) {
                            score = 800;
                        } else {
                            if (normTokens.isEmpty()) {
                                score = 760;
                            } else {
                                boolean allInNormTokens = true;
                                for (String tok : (List<String>) normTokens) {
                                    if (!TextHelper.contains(normName, tok, false)) {
                                        allInNormTokens = false;
                                        break;
                                    }
                                }
                                score = allInNormTokens ? 760 : 0;
                            }
                        }
                    }
                } else {
                    score = 0;
                }

                // Aliases and transliteration are only tried when no token match was found
                if (score == 0) {
                    // Because of this gate, an alias equal to the query (1150) never outranks a
                    // name substring match (900): the name score is kept and aliases are not
                    // checked. Each alias is normalized like the query and scored as 1150, 950,
                    // 850, or 750 when all raw tokens appear; article-stripped tokens are not
                    // tried here. The best alias wins through Math.max.
                    for (String al : (List<String>) als) {
                        String na = ArabicText.normalizeArabic(al);
                        int as;
                        if (Checks.areEqual(na, norm)) {
                            as = 1150;
                        } else if (StringUtils.startsWith(na, norm)) {
                            as = 950;
                        } else if (TextHelper.contains(na, norm, false)) {
                            as = 850;
                        } else if (tokens.size() > 1) {
                            if (tokens.isEmpty()) {
                                as = 750;
                            } else {
                                boolean allInNa = true;
                                for (String tok : (List<String>) tokens) {
                                    if (!TextHelper.contains(na, tok, false)) {
                                        allInNa = false;
                                        break;
                                    }
                                }
                                as = allInNa ? 750 : 0;
                            }
                        } else {
                            as = 0;
                        }
                        score = Math.max(score, as);
                    }

                    // transliterate drops spaces and punctuation, so a multi-word Latin query is
                    // compared as one run of letters against the transliterated name: equal scores
                    // 1000, prefix 900, substring 700.
                    if (hasLatin && qLatin.length() > 0) {
                        String latin = transliterate(p.name);
                        int ls;
                        if (Checks.areEqual(latin, qLatin)) {
                            ls = 1000;
                        } else if (StringUtils.startsWith(latin, qLatin)) {
                            ls = 900;
                        } else {
                            ls = TextHelper.contains(latin, qLatin, false) ? 700 : 0;
                        }
                        score = Math.max(score, ls);
                    }
                }
            }

            if (score > 0) {
                scored.add(new Pair2(p, score));
            }
        }

        // Sorts the score pairs in place; the loop below then keeps only each pair's product, so
        // scores are not returned.
        ListUtils.sortWith(scored, new TieBreakComparator(new SortComparator(15), 2));
        ArrayList result = new ArrayList(CollectionUtils2.sizeOrDefault(scored, 10));
        for (Pair2 pair : (List<Pair2>) scored) {
            result.add(pair.first);
        }
        return result;
    }

    /**
     * Character-to-Latin table used by transliterate. Several characters share one output, some
     * map to two letters, and one maps to the empty string, which removes it from the output.
     */
    public static final Map letterMap = MapUtils.mapOf(new Pair2[]{
            new Pair2('\u0627', "a"),
            new Pair2('\u0628', "b"),
            new Pair2('\u062a', "t"),
            new Pair2('\u062b', "th"),
            new Pair2('\u062c', "g"),
            new Pair2('\u062d', "h"),
            new Pair2('\u062e', "kh"),
            new Pair2('\u062f', "d"),
            new Pair2('\u0630', "z"),
            new Pair2('\u0631', "r"),
            new Pair2('\u0632', "z"),
            new Pair2('\u0633', "s"),
            new Pair2('\u0634', "sh"),
            new Pair2('\u0635', "s"),
            new Pair2('\u0636', "d"),
            new Pair2('\u0637', "t"),
            new Pair2('\u0638', "z"),
            new Pair2('\u0639', "a"),
            new Pair2('\u063a', "gh"),
            new Pair2('\u0641', "f"),
            new Pair2('\u0642', "k"),
            new Pair2('\u0643', "k"),
            new Pair2('\u0644', "l"),
            new Pair2('\u0645', "m"),
            new Pair2('\u0646', "n"),
            new Pair2('\u0647', "h"),
            new Pair2('\u0648', "o"),
            new Pair2('\u064a', "i"),
            new Pair2('\u0649', "a"),
            new Pair2('\u0629', "a"),
            new Pair2('\u0621', ""),
            new Pair2('\u0626', "i"),
            new Pair2('\u0624', "o")
    });

    /**
     * Normalizes the input, replaces each character found in letterMap with its Latin string,
     * keeps other letters and digits, and drops everything else. It then lowercases under
     * Locale.ROOT, so the result does not depend on the device language. For example, if
     * normalization leaves "Ab-1" as it is, the result is "ab1".
     */
    public static String transliterate(String s) {
        StringBuilder sb = new StringBuilder();
        String norm = ArabicText.normalizeArabic(s);
        int length = norm.length();
        for (int i = 0; i < length; i++) {
            char ch = norm.charAt(i);
            String mapped = (String) letterMap.get(ch);
            if (mapped != null) {
                sb.append(mapped);
            } else {
                if (Character.isLetterOrDigit(ch)) {
                    sb.append(ch);
                }
            }
        }
        String s2 = sb.toString();
        Locale locale = Locale.ROOT;
        String lowerCase = s2.toLowerCase(locale);
        return lowerCase;
    }
}
