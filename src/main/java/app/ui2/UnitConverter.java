/*
 * Converts typed quantity phrases into a multiplier and a canonical unit, and uses them to work
 * out how much of a product a sale covers. normalize cleans the text first. parseQuantity then
 * looks the words up in the alias and multiplier tables built by the static initializer.
 * unitNameOf and findUnit decide, from a product's unit and name, whether it is measured (a
 * Measure) or sold by count. convertPrice combines these to return either a QtyTotal or an Err
 * with an Arabic message, and none of the shown methods change the shared tables.
 */
package app.ui2;

import result.ConvertedQty;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Pattern;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.math.MathKt;
import collections.CollectionUtils;

/**
 * مصدر موحد لأسماء الوحدات: [unitSymbols] يحوّل الاسم العربي للرمز الإنجليزي،
 * و[unitPatterns] يلتقط الرموز في أسماء الأصناف.
 */
public abstract class UnitConverter {
    /**
     * Maps each canonical unit name to its Measure, in insertion order. The factor is relative to
     * the base of its kind (kilo, litre and metre are 1), so a gram is 0.001.
     */
    public static final LinkedHashMap<String, Measure> units;

    public static final ArrayList countUnitNames;

    /**
     * Maps every accepted spelling to its canonical unit name. Lookups use normalize output, so
     * keys must already be in that form, which is why spellings such as قطعه end in ه.
     */
    public static final java.util.Map<String, String> unitAliases;

    /**
     * Leading words that scale what follows, as in نص كيلو giving 0.5.
     */
    public static final java.util.Map<String, Double> fractionMultipliers;

    /**
     * Trailing words with the و already joined on, as in كيلو ونص giving 1.5.
     */
    public static final java.util.Map<String, Double> wholeMultipliers;

    /**
     * Only five units have a symbol. convertPrice falls back to "-" for the others, and that value
     * cannot match a package set.
     */
    public static final java.util.Map<String, String> unitSymbols;

    /**
     * Holds one pattern per UnitKind, which findUnit tests against the package strings found in a
     * product name.
     */
    public static final java.util.Map<UnitKind, E1.e_2> unitPatterns;

    /**
     * Digits go through ArabicText.normalizeDigits before the character pass, so everything later
     * sees one digit form.
     */
    public static final String normalize(String input) {
        StringBuilder sb = new StringBuilder(input.length());
        String converted = ArabicText.normalizeDigits(input);

        char c2;
        for (int i = 0; i < converted.length(); ++i) {
            char ch = converted.charAt(i);
            // Drops the Arabic harakat range U+064B to U+0652, superscript alef and tatweel, so
            // أُرز and ارز compare equal.
            if (('ً' > ch || ch >= 'ٓ') && ch != 'ٰ' && ch != 'ـ') {
                // Alef with hamza or madda becomes bare alef, and the branches below fold ى, ئ, ة
                // and ؤ, so alias keys need only one spelling each.
                if (ch != 'أ' && ch != 'إ' && ch != 'آ') {
                    if (ch == 'ى') {
                        c2 = 'ي';
                    } else if (ch == 'ة') {
                        c2 = 'ه';
                    } else if (ch == 'ؤ') {
                        c2 = 'و';
                    } else {
                        c2 = ch;
                        if (ch == 'ئ') {
                            c2 = 'ي';
                        }
                    }
                } else {
                    c2 = 'ا';
                }

                sb.append(c2);
            }
        }

        String text = sb.toString();
        text = text.toLowerCase(Locale.ROOT);
        // Splits a digit glued to a letter, so "2كيلو" becomes "2 كيلو" and the number can be read
        // separately.
        text = Pattern.compile("(\\d)(\\p{L})").matcher(text).replaceAll("$1 $2");
        // Any character that is not a letter, digit, whitespace or dot becomes a space, and the
        // next line collapses runs of spaces.
        text = Pattern.compile("[^\\p{L}\\p{N}\\s.]").matcher(text).replaceAll(" ");
        text = Pattern.compile("\\s+").matcher(text).replaceAll(" ");
        return StringsKt.trim(text).toString();
    }

    /**
     * Positive rawQty means the customer named an amount of money, so rawQty is divided by the
     * selling price. Otherwise price is the spoken count, scaled by the unit phrase in customUnit.
     */
    public static final ConvertedQty convertPrice(Product product, Double price, Long rawQty,
                                                  String customUnit) {
        Measure measure = findUnit(product);
        String unitName = unitNameOf(product);
        String productName = product.name;
        if (rawQty != null && rawQty > 0L) {
            long price1 = product.sellingPrice;
            // Without a positive selling price there is nothing to divide by, so an error is
            // returned naming the product.
            if (price1 <= 0L) {
                StringBuilder message = new StringBuilder("«");
                message.append(productName);
                message.append("» مالوش سعر بيع — مش هقدر أحسب الكمية من المبلغ.");
                return new Err(message.toString());
            }
            // Example: rawQty 50 with sellingPrice 20 gives 2.5. For a kilo product this yields
            // QtyTotal(2.5, 50); a count product gets an error because 2.5 is not whole.
            double qtyVal = (double) rawQty / price1;
            if (measure != null) {
                double value = roundToUnit(qtyVal, measure);
                // The amount can round to zero, for example 0.0004 kilo rounded to three places,
                // so the sale is rejected as too small.
                if (value <= 0.0) {
                    StringBuilder message2 = new StringBuilder("المبلغ صغير قوي على «");
                    message2.append(productName);
                    message2.append("».");
                    return new Err(message2.toString());
                }
                return new QtyTotal(value, rawQty);
            }

            long roundedQty = MathKt.roundToLong(qtyVal);
            // Count products accept the amount only when it buys at least one whole unit within
            // 1e-6. For example, 50 at price 25 gives QtyTotal(2.0, null).
            if (roundedQty >= 1L && Math.abs(qtyVal - (double) roundedQty) < 1.0E-6) {
                return new QtyTotal((double) roundedQty, null);
            }

            String sellingPrice = ArabicText.formatAmount(price1);
            String amount = ArabicText.formatAmount(rawQty);
            StringBuilder message3 = new StringBuilder();
            message3.append("«");
            message3.append(productName);
            message3.append("» بيتباع ");
            message3.append(unitName);
            message3.append(" كامل (");
            message3.append(sellingPrice);
            message3.append(" ج.م)، و");
            message3.append(amount);
            message3.append(" ج.م مش عدد صحيح منه.");
            return new Err(message3.toString());
        }

        double qty = price;
        Phrase parsed = parseQuantity(customUnit);
        if (parsed != null) {
            Measure parsedMU = units.get(parsed.unit);
            double parsedM = parsed.mult;
            // When both are measures of the same kind, the spoken amount is converted into the
            // product's unit. Example: a kilo product with price 1 and "500 جرام" gives 1 × 500 ×
            // 0.001 / 1 = 0.5.
            if (parsedMU != null && measure != null) {
                if (parsedMU.kind != measure.kind) {
                    StringBuilder message4 = new StringBuilder("«");
                    message4.append(productName);
                    message4.append("» بيتباع بالـ");
                    message4.append(measure.unit);
                    message4.append("، مش بالـ");
                    message4.append(parsed.unit);
                    message4.append(".");
                    return new Err(message4.toString());
                }

                qty = qty * parsedM * parsedMU.factor / measure.factor;
            } else if (parsedMU != null) {
                // A measure word on a count product is allowed only when the product name lists
                // that exact symbol as a package and no multiplier was spoken. In that case qty
                // stays as given.
                ParsedInput pkg = UnitNormalizer.parseQuantity(productName);
                String symbol = UnitConverter.unitSymbols.get(parsed.unit);
                if (symbol == null) {
                    symbol = "-";
                }

                if (!pkg.packages.contains(symbol) || parsedM != 1.0) {
                    StringBuilder message5 = new StringBuilder("«");
                    message5.append(productName);
                    message5.append("» بيتباع بالـ");
                    message5.append(unitName);
                    message5.append(" — قول العدد.");
                    return new Err(message5.toString());
                }
            } else if (measure != null) {
                StringBuilder message6 = new StringBuilder("«");
                message6.append(productName);
                message6.append("» بيتباع بالـ");
                message6.append(measure.unit);
                message6.append("، مش بالـ");
                message6.append(parsed.unit);
                message6.append(".");
                return new Err(message6.toString());
            } else {
                // Both sides are count units. A dozen counts as 12 pieces unless the product
                // itself is sold by the dozen, so "2 دسته" for a piece product gives price × 24.
                if (Intrinsics.areEqual(parsed.unit, "دستة") && !Intrinsics.areEqual(unitName, "دستة")) {
                    qty *= (double) 12;
                }

                qty *= parsedM;
            }
        }

        double value;
        if (measure != null) {
            value = roundToUnit(qty, measure);
        } else {
            // Count units must end up whole within 1e-6. For example 1.5 علبة is refused instead
            // of rounded.
            if (Math.abs(qty - MathKt.roundToLong(qty)) > 1.0E-6) {
                StringBuilder message7 = new StringBuilder("الـ");
                message7.append(unitName);
                message7.append(" مبيتقسمش — قول عدد صحيح من «");
                message7.append(productName);
                message7.append("».");
                return new Err(message7.toString());
            }

            value = MathKt.roundToLong(qty);
        }

        // Zero or negative results from either branch become a single generic error.
        return value > 0.0 ? new QtyTotal(value, null) : new Err("الكمية لازم تكون أكبر من صفر.");
    }

    // يرجّع null لو اسم الصنف فيه رمز وحدة من نفس النوع
    public static final Measure findUnit(Product product) {
        // Only units in units (mass, volume, length) are measured; every other unit is sold
        // by count.
        Measure u = units.get(unitNameOf(product));
        if (u == null) {
            return null;
        } else {
            // The product name can state its own size, such as a KG package. When a package of the
            // same kind as the unit is found, the product is treated as sold by count and null is
            // returned.
            Set names = UnitNormalizer.parseQuantity(product.name).packages;
            for (Object element : names) {
                String name = (String) element;
                // Every UnitKind used in units has an entry in unitPatterns.
                E1.e_2 re = (E1.e_2) MapsKt.getValue(unitPatterns, u.kind);
                if (re.i.matcher(name).find()) {
                    return null;
                }
            }

            return u;
        }
    }

    // يفصل الرقم والكسور واسم الوحدة من النص
    public static final Phrase parseQuantity(String input) {
        // null is treated as empty text, so the method returns null instead of throwing.
        if (input == null) {
            input = "";
        }

        String name = normalize(input);
        // Joins a detached و to a trailing fraction word, so "كيلو و نص" becomes "كيلو ونص" and
        // matches wholeMultipliers.
        String tail = Pattern.compile(" و (نص|نصف|ربع|تلت)$").matcher(name).replaceAll(" و$1");
        if (tail.length() == 0) {
            return null;
        } else {
            double mult = 1.0;
            // An optional leading decimal number becomes the starting multiplier and is cut from
            // the front, leaving only the words.
            U0.e_2 match = E1.e_2.a(new E1.e_2("^(\\d+(?:\\.\\d+)?) ?"), tail);
            if (match != null) {
                mult = 1.0 * Double.parseDouble((String) ((E1.d) match.h()).get(1));
                tail = tail.substring(match.k().length());
            }

            ArrayList words = m1.g_2.X(StringsKt.split(tail, new String[]{" "}, false, 0));
            // A fraction word is consumed only if something follows it, so a lone نص is not turned
            // into a multiplier with no unit.
            if (words.size() > 1 && fractionMultipliers.containsKey(words.get(0))) {
                mult *= ((Number) m1.r_2.e0(words.get(0), fractionMultipliers)).doubleValue();
                words.remove(0);
            }

            // A trailing whole multiplier takes priority. Otherwise a final "الا ربع" multiplies
            // by 0.75, so "كيلو الا ربع" gives 0.75 كيلو.
            if (words.size() > 1 && wholeMultipliers.containsKey(CollectionsKt.last(words))) {
                mult *= ((Number) m1.r_2.e0(words.remove(CollectionsKt.getLastIndex(words)), wholeMultipliers)).doubleValue();
            } else if (words.size() > 2 && Intrinsics.areEqual(words.get(words.size() - 2), "الا")
                    && Intrinsics.areEqual(CollectionsKt.last(words), "ربع")) {
                mult *= 0.75;
                words.remove(CollectionsKt.getLastIndex(words));
                words.remove(CollectionsKt.getLastIndex(words));
            }

            String joined = CollectionUtils.joinToString(words, " ", null, null, null, 62);
            String key = joined;
            // The article ال is stripped only when the rest is a known alias, so الكيلو becomes
            // كيلو. The length check leaves very short words intact.
            if (StringsKt.startsWith(joined, "ال", false) && joined.length() > 3) {
                String stripped = joined.substring(2);
                if (unitAliases.containsKey(stripped)) {
                    key = joined.substring(2);
                }
            }

            String unit = unitAliases.get(key);
            if (unit == null) {
                // Second attempt with a leading ب or بال removed, so بالكيلو resolves to كيلو.
                String withoutPrefix = Pattern.compile("^ب(?:ال)?").matcher(joined).replaceAll("");
                unit = unitAliases.get(withoutPrefix);
            }

            if (unit == null) {
                return null;
            } else {
                return new Phrase(mult, unit);
            }
        }
    }

    /**
     * Returns the canonical unit of the product. A unit with a multiplier, such as "2 كيلو", is
     * reported as عبوة. Empty text defaults to قطعة, and unrecognised text is returned trimmed and
     * as written.
     */
    public static final String unitNameOf(Product p) {
        String raw = StringsKt.trim(p.unit).toString();
        Phrase phrase = parseQuantity(raw);
        if (phrase != null) {
            return phrase.mult == 1.0 ? phrase.unit : "عبوة";
        } else {
            return raw.length() == 0 ? "قطعة" : raw;
        }
    }

    // التقريب لأصغر جزء مسموح من الوحدة
    public static final double roundToUnit(double amount, Measure measure) {
        UnitKind lengthKind = UnitKind.LENGTH;
        double smallestStep = measure.kind == lengthKind ? 0.01 : 0.001;
        double ratio = measure.factor / smallestStep;
        double dp = Math.pow(10.0, (double) Math.max(0, MathKt.roundToInt(Math.log10(ratio))));
        return (double) Math.round(amount * dp) / dp;
    }

    public static final boolean isFractionalCount(Product p, double qty) {
        // True only for count-sold products whose quantity is off a whole number by more than
        // 1e-9.
        return findUnit(p) == null && Math.abs(qty - (double) MathKt.roundToLong(qty)) > 1.0E-9;
    }

    static {
        Iterable measures = CollectionsKt.listOf(new Measure[]{new Measure("كيلو", UnitKind.MASS, 1.0), new Measure("جرام", UnitKind.MASS, 0.001), new Measure("طن", UnitKind.MASS, 1000.0), new Measure("لتر", UnitKind.VOLUME, 1.0), new Measure("ملي", UnitKind.VOLUME, 0.001), new Measure("متر", UnitKind.LENGTH, 1.0), new Measure("سنتي", UnitKind.LENGTH, 0.01), new Measure("مم", UnitKind.LENGTH, 0.001)});
        // Sizes the map for the eight measures, with a floor of 16.
        int capacity = MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(measures, 10));
        LinkedHashMap<String, Measure> byName = new LinkedHashMap<>(capacity < 16 ? 16 : capacity);
        for (Object element : measures) {
            Measure measure = (Measure) element;
            byName.put(measure.unit, measure);
        }
        units = byName;
        // drop below skips قطعة, the first entry here, because the first list already starts with
        // it.
        List countNames = CollectionsKt.listOf(new String[]{"قطعة", "جالون", "بستلة", "علبة", "برطمان", "إزازة", "كيس", "كرتونة", "شيكارة", "باكيت", "عبوة", "طقم", "رول", "لوح", "برميل", "تنك", "قفص", "دستة"});
        countUnitNames = m1.g_2.Q(
                CollectionsKt.listOf(new String[]{"قطعة", "كيلو", "جرام", "لتر", "ملي", "متر", "سنتي"}),
                CollectionsKt.drop(countNames, 1)
        );
        Iterable aliasLists = CollectionsKt.listOf(new l1.a_2[]{
                        new l1.a_2("كيلو", "كيلو، كيلوجرام، كيلو جرام، كيلوغرام، كجم، كغ، كيلوات، كيلوهات، kg، kilo، kilogram"),
                        new l1.a_2("جرام", "جرام، جم، غرام، جرامات، غرامات، غم، g، gm، gram، grams"),
                        new l1.a_2("طن", "طن، اطنان، ton"),
                        new l1.a_2("لتر", "لتر، لترات، ليتر، l، liter، litre، liters"),
                        new l1.a_2("ملي", "ملي، مل، مللي، ملليلتر، مليلتر، ملي لتر، مللي لتر، ml"),
                        new l1.a_2("متر", "متر، م، امتار، مترات، m، meter، metre، meters"),
                        new l1.a_2("سنتي", "سنتي، سانتي، سنتيمتر، سانتيمتر، سنتمتر، سنتيمترات، سانتيمترات، سم، cm، centimeter"),
                        new l1.a_2("مم", "مم، ملليمتر، مليمتر، مللي متر، ملي متر، mm، millimeter"),
                        new l1.a_2("قطعة", "قطعه، قطع، حته، حتت، حتة، piece، pcs"),
                        new l1.a_2("جالون", "جالون، جوالين، جالونات، gallon، galon"),
                        new l1.a_2("بستلة", "بستله، بستلات، بستيله، بسطله، bastla"),
                        new l1.a_2("علبة", "علبه، علب"),
                        new l1.a_2("برطمان", "برطمان، برطمانات"),
                        new l1.a_2("إزازة", "ازازه، ازايز، زجاجه، زجاجات، قزازه"),
                        new l1.a_2("كيس", "كيس، اكياس"),
                        new l1.a_2("كرتونة", "كرتونه، كراتين، كرتون"),
                        new l1.a_2("شيكارة", "شيكاره، شكاير، شوال، شكاره"),
                        new l1.a_2("باكيت", "باكيت، باكت، باكو، باكتات"),
                        new l1.a_2("عبوة", "عبوه، عبوات"),
                        new l1.a_2("طقم", "طقم، اطقم"),
                        new l1.a_2("رول", "رول، لفه، لفات"),
                        new l1.a_2("لوح", "لوح، الواح"),
                        new l1.a_2("برميل", "برميل، براميل"),
                        new l1.a_2("تنك", "تنك، تنكات"),
                        new l1.a_2("قفص", "قفص، اقفاص"),
                        new l1.a_2("دستة", "دسته، دست")
                });
        ArrayList aliasPairs = new ArrayList();

        for (Object element : aliasLists) {
            l1.a_2 pair = (l1.a_2) element;
            String alias = (String) pair.i;
            // Each alias string is split on an Arabic comma plus space. Multi-word aliases such as
            // كيلو جرام stay whole and match the joined words in parseQuantity.
            Iterable names = StringsKt.split((String) pair.j, new String[]{"، "}, false, 0);
            ArrayList mapped = new ArrayList(CollectionsKt.collectionSizeOrDefault(names, 10));

            for (Object item : names) {
                String name = (String) item;
                // Each spelling is paired with its canonical unit, so aliasPairs ends up as a flat
                // list of spelling-to-unit pairs.
                mapped.add(new l1.a_2(name, alias));
            }

            CollectionsKt.addAll(aliasPairs, mapped);
        }

        unitAliases = m1.r_2.h0(aliasPairs);
        fractionMultipliers = m1.r_2.g0(
                new l1.a_2[]{
                        new l1.a_2("نص", 0.5),
                        new l1.a_2("نصف", 0.5),
                        new l1.a_2("ربع", 0.25),
                        new l1.a_2("تلت", 0.3333333333333333),
                        new l1.a_2("ثلث", 0.3333333333333333)
                }
        );
        wholeMultipliers = m1.r_2.g0(
                new l1.a_2[]{
                        new l1.a_2("ونص", 1.5),
                        new l1.a_2("ونصف", 1.5),
                        new l1.a_2("وربع", 1.25),
                        new l1.a_2("وتلت", 1.3333333333333333)
                }
        );
        unitSymbols = m1.r_2.g0(new l1.a_2[]{new l1.a_2("كيلو", "KG"), new l1.a_2("جرام", "GRAM"), new l1.a_2("لتر", "LITER"), new l1.a_2("ملي", "ML"), new l1.a_2("متر", "METER")});
        unitPatterns = m1.r_2.g0(
                new l1.a_2[]{
                        new l1.a_2(
                                UnitKind.MASS,
                                new E1.e_2("KG|GRAM")
                        ),
                        new l1.a_2(
                                UnitKind.VOLUME,
                                new E1.e_2("LITER|ML")
                        ),
                        new l1.a_2(
                                UnitKind.LENGTH,
                                new E1.e_2("METER")
                        )
                }
        );
    }
}
