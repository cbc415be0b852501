/*
 * Cleans up mixed Arabic and Latin text and reads numbers and money amounts from it, along with
 * small date helpers that use the default time zone. normalizeArabic does most of the work: it
 * drops and folds characters one at a time, lowercases, converts digits with normalizeDigits,
 * applies the dialect pairs, then the pattern fields and replacementRules, in that order. tokenize
 * and parseValue both start from its output, so a change there changes what they see. parseNumber
 * and formatAmount both treat money as a long count of hundredths. The static tables are built once
 * when the class loads and are only read here.
 */
package app.ui2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import kotlin.text.StringsKt;
import kotlin.collections.CollectionsKt;
import kotlin.math.MathKt;
import support.Outlined;

public abstract class ArabicText {
    /**
     * The expression matches any single character that is not a letter, a number, whitespace or a
     * slash; normalizeArabic puts a space in place of such characters.
     */
    public static final E1.e_2 invalidCharsPattern = new E1.e_2("[^\\p{L}\\p{N}\\s/]");
    public static final E1.e_2 spacesPattern = new E1.e_2("\\s+");
    /**
     * The expression is a run of digits with an optional dot and one to three decimals. For 1.2345
     * it covers only 1.234, so parseNumber ignores any fourth decimal.
     */
    public static final E1.e_2 numberPattern = new E1.e_2("\\d+(?:\\.\\d{1,3})?");
    /**
     * normalizeArabic reads each element of a() as an l1.e_2. It uses field i for the check, j as
     * the pattern and k as the replacement.
     */
    public static final l1.d replacementRules = new l1.d();

    /**
     * Keys are lowercase Latin spellings. normalizeArabic lowercases with Locale.ROOT before it
     * uses them, so the keys must stay lowercase. Both unoshield and uno shield map to one value,
     * and so do the other spelling pairs here.
     */
    public static final List dialectNormalizations = CollectionsKt.listOf(new l1.a_2[]{new l1.a_2("glc", "\u062c\u064a \u0627\u0644 \u0633\u064a"), new l1.a_2("mido", "\u0645\u064a\u062f\u0648"), new l1.a_2("tiger", "\u062a\u0627\u064a\u062c\u0631"), new l1.a_2("prince", "\u0628\u0631\u0646\u0633"), new l1.a_2("hero", "\u0647\u064a\u0631\u0648"), new l1.a_2("sipes", "\u0633\u0627\u064a\u0628\u0633"), new l1.a_2("satiton", "\u0633\u0627\u062a\u064a\u062a\u0648\u0646"), new l1.a_2("dayton", "\u062f\u0627\u064a\u062a\u0648\u0646"), new l1.a_2("unoshield", "\u0627\u0648\u0646\u0648 \u0634\u064a\u0644\u062f"), new l1.a_2("uno shield", "\u0627\u0648\u0646\u0648 \u0634\u064a\u0644\u062f"), new l1.a_2("gallon", "\u062c\u0627\u0644\u0648\u0646"), new l1.a_2("galon", "\u062c\u0627\u0644\u0648\u0646"), new l1.a_2("kilo", "\u0643\u064a\u0644\u0648"), new l1.a_2("kelo", "\u0643\u064a\u0644\u0648"), new l1.a_2("bastla", "\u0628\u0633\u062a\u0644\u0647"), new l1.a_2("bestla", "\u0628\u0633\u062a\u0644\u0647"), new l1.a_2("basta", "\u0628\u0633\u062a\u0644\u0647"), new l1.a_2("bostla", "\u0628\u0633\u062a\u0644\u0647"), new l1.a_2("dabous", "\u062f\u0628\u0648\u0633"), new l1.a_2("dabbous", "\u062f\u0628\u0648\u0633"), new l1.a_2("mesmar", "\u0645\u0633\u0645\u0627\u0631"), new l1.a_2("masmar", "\u0645\u0633\u0645\u0627\u0631"), new l1.a_2("sealer", "\u0633\u064a\u0644\u0631"), new l1.a_2("maagoun", "\u0645\u0639\u062c\u0648\u0646"), new l1.a_2("magoun", "\u0645\u0639\u062c\u0648\u0646")});
    /**
     * Pairs that map one spelling to another. Several keys share a target: the first four pairs
     * all have the same value.
     */
    public static final List variantNormalizations = CollectionsKt.listOf(new l1.a_2[]{new l1.a_2("\u0628\u0633\u062a\u064a\u0644", "\u0628\u0633\u062a\u0644\u0647"), new l1.a_2("\u0628\u0633\u062a\u0644\u0627", "\u0628\u0633\u062a\u0644\u0647"), new l1.a_2("\u0628\u0633\u062a\u0648\u0644\u0647", "\u0628\u0633\u062a\u0644\u0647"), new l1.a_2("\u0628\u0633\u0637\u0644\u0647", "\u0628\u0633\u062a\u0644\u0647"), new l1.a_2("\u0643\u0627\u0644\u0648\u0646", "\u062c\u0627\u0644\u0648\u0646"), new l1.a_2("\u06af\u0627\u0644\u0648\u0646", "\u062c\u0627\u0644\u0648\u0646"), new l1.a_2("\u0645\u062c\u0648\u0646", "\u0645\u0639\u062c\u0648\u0646"), new l1.a_2("\u0645\u0639\u062c\u0646", "\u0645\u0639\u062c\u0648\u0646"), new l1.a_2("\u0633\u0644\u0631", "\u0633\u064a\u0644\u0631"), new l1.a_2("\u0633\u064a\u0644\u0627\u0631", "\u0633\u064a\u0644\u0631"), new l1.a_2("\u062a\u0627\u064a\u0642\u0631", "\u062a\u0627\u064a\u062c\u0631"), new l1.a_2("\u062a\u0627\u064a\u062c", "\u062a\u0627\u064a\u062c\u0631")});
    /**
     * Pairs that map a plural form to its singular form. Each key appears only once.
     */
    public static final List pluralNormalizations = CollectionsKt.listOf(new l1.a_2[]{new l1.a_2("\u062f\u0628\u0627\u0628\u064a\u0633", "\u062f\u0628\u0648\u0633"), new l1.a_2("\u0645\u0633\u0627\u0645\u064a\u0631", "\u0645\u0633\u0645\u0627\u0631"), new l1.a_2("\u062c\u0648\u0627\u0644\u064a\u0646", "\u062c\u0627\u0644\u0648\u0646"), new l1.a_2("\u062c\u0627\u0644\u0648\u0646\u0627\u062a", "\u062c\u0627\u0644\u0648\u0646"), new l1.a_2("\u0643\u064a\u0644\u0648\u0627\u062a", "\u0643\u064a\u0644\u0648"), new l1.a_2("\u0628\u0633\u062a\u0644\u0627\u062a", "\u0628\u0633\u062a\u0644\u0647"), new l1.a_2("\u0628\u0631\u0637\u0645\u0627\u0646\u0627\u062a", "\u0628\u0631\u0637\u0645\u0627\u0646"), new l1.a_2("\u0644\u0641\u0627\u062a", "\u0644\u0641\u0647"), new l1.a_2("\u0627\u0642\u0631\u0627\u0635", "\u0642\u0631\u0635"), new l1.a_2("\u0643\u0648\u0627\u0628\u064a\u0644\u064a", "\u0643\u0627\u0628\u0648\u0644\u064a")});
    /**
     * The pattern captures a digit and the letter right after it. The replacement $1 $2 in
     * normalizeArabic names those two groups with a space between them, so 5kg becomes 5 kg.
     */
    public static final E1.e_2 digitLetterPattern = new E1.e_2("(\\d)(\\p{L})");
    /**
     * Where one key starts with another, the longer key is listed first. For example, the first
     * entry comes before the shorter forms of the same word, so any in-order replacement meets the
     * longer form first.
     */
    public static final List unitNormalizations = CollectionsKt.listOf(new l1.a_2[]{new l1.a_2("\u0633\u0646\u062a\u064a\u0645\u062a\u0631\u0627\u062a", "\u0633\u0646\u062a\u064a"), new l1.a_2("\u0633\u0627\u0646\u062a\u064a\u0645\u062a\u0631\u0627\u062a", "\u0633\u0646\u062a\u064a"), new l1.a_2("\u0633\u0646\u062a\u064a\u0645\u062a\u0631", "\u0633\u0646\u062a\u064a"), new l1.a_2("\u0633\u0627\u0646\u062a\u064a\u0645\u062a\u0631", "\u0633\u0646\u062a\u064a"), new l1.a_2("\u0633\u0646\u062a\u0645\u062a\u0631", "\u0633\u0646\u062a\u064a"), new l1.a_2("\u0633\u0627\u0646\u062a\u064a", "\u0633\u0646\u062a\u064a"), new l1.a_2("\u0633\u0645", "\u0633\u0646\u062a\u064a"), new l1.a_2("\u0645\u0644\u0644\u064a\u0645\u062a\u0631", "\u0645\u0645"), new l1.a_2("\u0645\u0644\u064a\u0645\u062a\u0631", "\u0645\u0645"), new l1.a_2("\u0643\u064a\u0644\u0648\u062c\u0631\u0627\u0645", "\u0643\u064a\u0644\u0648"), new l1.a_2("\u0643\u064a\u0644\u0648\u063a\u0631\u0627\u0645", "\u0643\u064a\u0644\u0648"), new l1.a_2("\u0643\u062c\u0645", "\u0643\u064a\u0644\u0648"), new l1.a_2("\u062c\u0631\u0627\u0645\u0627\u062a", "\u062c\u0631\u0627\u0645"), new l1.a_2("\u063a\u0631\u0627\u0645\u0627\u062a", "\u062c\u0631\u0627\u0645"), new l1.a_2("\u063a\u0631\u0627\u0645", "\u062c\u0631\u0627\u0645"), new l1.a_2("\u062c\u0645", "\u062c\u0631\u0627\u0645"), new l1.a_2("\u0645\u0644\u0644\u064a\u0644\u062a\u0631", "\u0645\u0644\u064a"), new l1.a_2("\u0645\u0644\u064a\u0644\u062a\u0631", "\u0645\u0644\u064a"), new l1.a_2("\u0645\u0644\u0644\u064a", "\u0645\u0644\u064a"), new l1.a_2("\u0644\u062a\u0631\u0627\u062a", "\u0644\u062a\u0631"), new l1.a_2("\u0644\u064a\u062a\u0631", "\u0644\u062a\u0631"), new l1.a_2("\u0627\u0645\u062a\u0627\u0631", "\u0645\u062a\u0631"), new l1.a_2("\u0645\u062a\u0631\u0627\u062a", "\u0645\u062a\u0631"), new l1.a_2("\u0627\u0637\u0646\u0627\u0646", "\u0637\u0646")});
    /**
     * Values are strings of digits. The 2000 key is listed before the 1000 key, which it starts
     * with, but this order is not kept for every pair. The 1 pair with the shorter key comes
     * first.
     */
    public static final List numberWords = CollectionsKt.listOf(new l1.a_2[]{new l1.a_2("\u0627\u0644\u0641\u064a\u0646", "2000"), new l1.a_2("\u062a\u0644\u0627\u062a \u0627\u0644\u0627\u0641", "3000"), new l1.a_2("\u0627\u0644\u0641", "1000"), new l1.a_2("\u062a\u0644\u0627\u062a\u0645\u064a\u0629", "300"), new l1.a_2("\u0631\u0628\u0639\u0645\u064a\u0629", "400"), new l1.a_2("\u062e\u0645\u0633\u0645\u064a\u0629", "500"), new l1.a_2("\u062a\u0645\u0646\u062a\u0627\u0634\u0631", "18"), new l1.a_2("\u062a\u0633\u0639\u062a\u0627\u0634\u0631", "19"), new l1.a_2("\u0627\u0631\u0628\u0639\u062a\u0627\u0634\u0631", "14"), new l1.a_2("\u062e\u0645\u0633\u062a\u0627\u0634\u0631", "15"), new l1.a_2("\u0633\u0628\u0639\u062a\u0627\u0634\u0631", "17"), new l1.a_2("\u062a\u0644\u0627\u062a\u0627\u0634\u0631", "13"), new l1.a_2("\u0627\u062a\u0646\u0627\u0634\u0631", "12"), new l1.a_2("\u062d\u062f\u0627\u0634\u0631", "11"), new l1.a_2("\u062a\u0645\u0627\u0646\u064a\u0646", "80"), new l1.a_2("\u062a\u0644\u0627\u062a\u064a\u0646", "30"), new l1.a_2("\u0627\u0631\u0628\u0639\u064a\u0646", "40"), new l1.a_2("\u062e\u0645\u0633\u064a\u0646", "50"), new l1.a_2("\u0633\u0628\u0639\u064a\u0646", "70"), new l1.a_2("\u062a\u0633\u0639\u064a\u0646", "90"), new l1.a_2("\u0639\u0634\u0631\u064a\u0646", "20"), new l1.a_2("\u0645\u064a\u062a\u064a\u0646", "200"), new l1.a_2("\u0645\u064a\u0629", "100"), new l1.a_2("\u0645\u064a\u0647", "100"), new l1.a_2("\u062f\u0633\u062a\u0647", "12"), new l1.a_2("\u0639\u0634\u0631\u0647", "10"), new l1.a_2("\u062a\u0633\u0639\u0647", "9"), new l1.a_2("\u062a\u0645\u0627\u0646\u064a\u0647", "8"), new l1.a_2("\u0633\u0628\u0639\u0647", "7"), new l1.a_2("\u0633\u062a\u0647", "6"), new l1.a_2("\u062e\u0645\u0633\u0647", "5"), new l1.a_2("\u0627\u0631\u0628\u0639\u0647", "4"), new l1.a_2("\u062a\u0644\u0627\u062a\u0647", "3"), new l1.a_2("\u062b\u0644\u0627\u062b\u0647", "3"), new l1.a_2("\u0627\u062a\u0646\u064a\u0646", "2"), new l1.a_2("\u0627\u062b\u0646\u064a\u0646", "2"), new l1.a_2("\u0648\u0627\u062d\u062f", "1"), new l1.a_2("\u0648\u0627\u062d\u062f\u0647", "1"), new l1.a_2("\u0639\u0634\u0631", "10"), new l1.a_2("\u062a\u0633\u0639", "9"), new l1.a_2("\u062a\u0645\u0646", "8"), new l1.a_2("\u0633\u0628\u0639", "7"), new l1.a_2("\u0633\u062a", "6"), new l1.a_2("\u062e\u0645\u0633", "5"), new l1.a_2("\u0627\u0631\u0628\u0639", "4"), new l1.a_2("\u062a\u0644\u0627\u062a", "3"), new l1.a_2("\u062b\u0644\u0627\u062b", "3")});
    /**
     * parseValue looks up this map only with the whole normalized text, and only after a numeric
     * parse has failed. A key can therefore match only if it is already in the form
     * normalizeArabic produces.
     */
    public static final Map numberWordValues = m1.r_2.g0(new l1.a_2[]{new l1.a_2("\u0646\u0635", Double.valueOf(0.5d)), new l1.a_2("\u0648\u0627\u062d\u062f", Double.valueOf(1.0d)), new l1.a_2("\u0648\u0627\u062d\u062f\u0647", Double.valueOf(1.0d)), new l1.a_2("\u0627\u062a\u0646\u064a\u0646", Double.valueOf(2.0d)), new l1.a_2("\u0627\u062b\u0646\u064a\u0646", Double.valueOf(2.0d)), new l1.a_2("\u062a\u0646\u064a\u0646", Double.valueOf(2.0d)), new l1.a_2("\u062a\u0644\u0627\u062a\u0647", Double.valueOf(3.0d)), new l1.a_2("\u062b\u0644\u0627\u062b\u0647", Double.valueOf(3.0d)), new l1.a_2("\u062a\u0644\u0627\u062a", Double.valueOf(3.0d)), new l1.a_2("\u062b\u0644\u0627\u062b", Double.valueOf(3.0d)), new l1.a_2("\u0627\u0631\u0628\u0639\u0647", Double.valueOf(4.0d)), new l1.a_2("\u0623\u0631\u0628\u0639", Double.valueOf(4.0d)), new l1.a_2("\u0627\u0631\u0628\u0639", Double.valueOf(4.0d)), new l1.a_2("\u062e\u0645\u0633\u0647", Double.valueOf(5.0d)), new l1.a_2("\u062e\u0645\u0633", Double.valueOf(5.0d)), new l1.a_2("\u0633\u062a\u0647", Double.valueOf(6.0d)), new l1.a_2("\u0633\u062a", Double.valueOf(6.0d)), new l1.a_2("\u0633\u0628\u0639\u0647", Double.valueOf(7.0d)), new l1.a_2("\u0633\u0628\u0639", Double.valueOf(7.0d)), new l1.a_2("\u062a\u0645\u0627\u0646\u064a\u0647", Double.valueOf(8.0d)), new l1.a_2("\u062a\u0645\u0646", Double.valueOf(8.0d)), new l1.a_2("\u062a\u0633\u0639\u0647", Double.valueOf(9.0d)), new l1.a_2("\u062a\u0633\u0639", Double.valueOf(9.0d)), new l1.a_2("\u0639\u0634\u0631\u0647", Double.valueOf(10.0d)), new l1.a_2("\u0639\u0634\u0631", Double.valueOf(10.0d)), new l1.a_2("\u062f\u0633\u062a\u0629", Double.valueOf(12.0d)), new l1.a_2("\u062f\u0633\u062a\u0647", Double.valueOf(12.0d))});

    /**
     * Calendar.add on DAY_OF_MONTH carries over into months and years, so adding 1 to 31 January
     * gives 1 February. Days are calendar days in the default time zone, so one day is not always
     * 24 hours when the clock shifts.
     */
    public static long addDays(int days, long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return calendar.getTimeInMillis();
    }

    // Last millisecond of the day containing the given time
    public static long endOfDay(long millis) {
        // The result is the start of the next day minus one millisecond. If the day starts at
        // 00:00:00.000, the next day starts at 00:00:00.000 a day later, and subtracting 1 gives
        // 23:59:59.999.
        return addDays(1, startOfDay(millis)) - 1L;
    }

    /**
     * Clears the hour, minute, second and millisecond in the default time zone. The date is kept
     * and the result is midnight at the start of that date.
     */
    public static long startOfDay(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    // Converts Arabic-Indic digits to ASCII digits
    public static String normalizeDigits(String s) {
        StringBuilder sb = new StringBuilder(s.length());
        int length = s.length();
        for (int i = 0; i < length; i++) {
            char cCharAt = s.charAt(i);
            if ('\u0660' <= cCharAt && cCharAt < 1642) {
                cCharAt = (char) (cCharAt - 1584);
            }
            sb.append(cCharAt);
        }
        String string = sb.toString();
        return string;
    }

    /**
     * Each call builds its own formatter, so formatter state is never shared between calls.
     * Locale.US keeps the digits ASCII, and the time zone is the default one.
     */
    public static String formatDateTime(long millis) {
        return new SimpleDateFormat("dd/MM HH:mm", Locale.US).format(new Date(millis));
    }

    public static String formatFullDate(long millis) {
        return new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(new Date(millis));
    }

    public static String formatShortDate(long millis) {
        return new SimpleDateFormat("dd/MM", Locale.US).format(new Date(millis));
    }

    // Formats an amount held in hundredths as a decimal string
    public static String formatAmount(long cents) {
        // Example: -1250 gives negative true, abs 1250, whole 12 and fraction 50. The fraction
        // text goes through StringsKt.padStart before it is joined after the dot.
        boolean negative = cents < 0L;
        long abs = Math.abs(cents);
        long whole = abs / 100;
        long fraction = abs % 100;
        String s;
        // A whole amount such as 500 gives fraction 0 and prints as "5", with no decimal part.
        if (fraction == 0L) {
            s = String.valueOf(whole);
        } else {
            s = whole + "." + StringsKt.padStart(String.valueOf(fraction), 2, '0');
        }
        // A left-to-right mark goes before the minus sign
        return negative ? Outlined.concat("\u200e-", s) : s;
    }

    /**
     * Works in one fixed order: characters are dropped and folded, the text is lowercased, digits
     * are converted, dialect pairs are applied, then the pattern steps and replacementRules. Each
     * stage works on the output of the one before it.
     */
    public static String normalizeArabic(String s) {
        StringBuilder sb = new StringBuilder(s.length());
        int length = s.length();
        for (int i = 0; i < length; i++) {
            char cCharAt = s.charAt(i);
            // Drops diacritics, superscript alef and tatweel; unifies letter variants
            if (!('\u064b' <= cCharAt && cCharAt < 1619) && cCharAt != 1648 && cCharAt != 1600) {
                // Codes 1571, 1573 and 1570 become 1575. 1609 and 1574 become 1610, 1577 becomes
                // 1607 and 1572 becomes 1608. Every other character that is kept is appended
                // unchanged.
                if (cCharAt == 1571 || cCharAt == 1573 || cCharAt == 1570) {
                    cCharAt = 1575;
                } else if (cCharAt != 1609) {
                    if (cCharAt == 1577) {
                        cCharAt = 1607;
                    } else if (cCharAt == 1572) {
                        cCharAt = 1608;
                    } else if (cCharAt == 1574) {
                        cCharAt = 1610;
                    }
                } else {
                    cCharAt = 1610;
                }
                sb.append(cCharAt);
            }
        }
        String string = sb.toString();
        Locale locale = Locale.ROOT;
        // Locale.ROOT keeps the lowercasing the same on every device, whatever the default locale.
        // Under the default locale, the Latin dialect keys could fail to match on some devices.
        String lowerCase = string.toLowerCase(locale);
        // Digits become ASCII before the dialect pairs and the digit-letter pattern run, so those
        // steps see only ASCII digits.
        String lowerCase2 = normalizeDigits(lowerCase);
        // Pairs run in list order, and each one works on the output of the one before it.
        for (l1.a_2 pair : (List<l1.a_2>) dialectNormalizations) {
            String from = (String) pair.i;
            String to = (String) pair.j;
            lowerCase2 = StringsKt.replace(lowerCase2, from, to, false);
        }
        String strB = invalidCharsPattern.b(lowerCase2, " ");
        // Characters are replaced with spaces first, then digit-letter pairs are split. The spaces
        // pattern runs last so that any runs of spaces left by the first two steps become single
        // spaces.
        String spaced = spacesPattern.b(digitLetterPattern.b(strB, "$1 $2"), " ");
        String string2 = StringsKt.trim(spaced).toString();
        // Rules run in list order. A rule's pattern is applied only when StringsKt.contains returns true
        // for the current text and the rule's field i.
        for (l1.e_2 rule : (List<l1.e_2>) replacementRules.a()) {
            String str = (String) rule.i;
            String str2 = (String) rule.k;
            if (StringsKt.contains(string2, str, false)) {
                string2 = ((E1.e_2) rule.j).b(string2, str2);
            }
        }
        return string2;
    }

    // Parses the first number in the text as hundredths
    public static Long parseNumber(String s) {
        // normalizeDigits runs first, so Arabic-Indic digits are matched as ASCII digits. The two
        // separator characters are then removed, so 1,250 reads as 1250.
        String cleaned = StringsKt.replace(StringsKt.replace(normalizeDigits(s), ",", "", false), "\u066c", "", false);
        U0.e_2 match = E1.e_2.a(numberPattern, cleaned);
        // Returns null when the text has no digits at all. It does not return zero.
        if (match == null) {
            return null;
        }
        // If match.k() yields 12.5, the product is 1250.0, and that value goes to MathKt.roundToLong.
        return MathKt.roundToLong(Double.parseDouble(match.k()) * 100);
    }

    public static Long parseLong(String s) {
        return parseNumber(s);
    }

    public static Double parseValue(String s) {
        String strNormalizeArabic = normalizeArabic(s);
        // The numeric parse runs first on the text with only its digits converted, so dots and
        // minus signs are kept, then on the normalized text. Arabic-Indic digits are already ASCII
        // when StringsKt.toDoubleOrNull sees them.
        Number numE0 = StringsKt.toDoubleOrNull(normalizeDigits(s).trim());
        if (numE0 == null) {
            numE0 = StringsKt.toDoubleOrNull(strNormalizeArabic);
        }
        // If the numeric parse returns null, the whole normalized text is looked up as a word.
        // Map.get gives null when there is no entry, so unknown text returns null.
        return numE0 != null ? Double.valueOf(numE0.doubleValue()) : (Double) numberWordValues.get(strNormalizeArabic);
    }

    public static String formatNumber(double value) {
        // The cast drops the fraction. 3.0 equals 3, so it prints as "3", while 2.5 fails the test
        // and prints as "2.5". NaN never equals the cast, so it prints as "NaN".
        long whole = (long) value;
        return value == whole ? String.valueOf(whole) : String.valueOf(value);
    }

    public static ArrayList tokenize(String s) {
        // Works on normalizeArabic output, so the parts are lowercased, use ASCII digits and have
        // the dialect pairs already applied.
        Iterable parts = StringsKt.split(normalizeArabic(s), new char[]{' '}, false, 0);
        ArrayList arrayList = new ArrayList();
        for (Object part : parts) {
            // Each part is cast to String. Only parts of length zero are left out, so the list
            // never holds an empty token.
            if (((String) part).length() > 0) {
                arrayList.add(part);
            }
        }
        return arrayList;
    }

    public static String removeDefiniteArticle(String str) {
        // The first two characters are removed only when StringsKt.startsWith returns true and the string is
        // longer than 3. A 3-character string is returned unchanged, so at least two characters
        // always remain.
        return (!StringsKt.startsWith(str, "ال", false) || str.length() <= 3) ? str : str.substring(2);
    }
}
