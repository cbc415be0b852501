/*
 * A Function0 whose result depends on mode: modes 0 to 9 return Unit, and any other mode,
 * including modeTen, builds a list of match rules from ArabicText's variant, plural, unit and
 * number-word lists. Each rule carries a literal, a regex that matches the literal only where no
 * letter touches it on either side, and the string paired with that literal. The static instances
 * provide one shared object per mode.
 */
package app.ui2;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import kotlin.Pair;
import kotlin.Triple;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.text.Regex;

public final class HighlightRules extends Lambda<Object> implements Function0<Object> {

    /**
     * Each shared instance passes arity 0, matching Function0.
     */
    public static final HighlightRules modeNone = new HighlightRules(0, 0);
    public static final HighlightRules modeOne = new HighlightRules(0, 1);
    public static final HighlightRules modeTwo = new HighlightRules(0, 2);
    public static final HighlightRules modeThree = new HighlightRules(0, 3);
    public static final HighlightRules modeFour = new HighlightRules(0, 4);
    public static final HighlightRules modeFive = new HighlightRules(0, 5);
    public static final HighlightRules modeSix = new HighlightRules(0, 6);
    public static final HighlightRules modeSeven = new HighlightRules(0, 7);
    public static final HighlightRules modeEight = new HighlightRules(0, 8);
    public static final HighlightRules modeNine = new HighlightRules(0, 9);
    public static final HighlightRules modeTen = new HighlightRules(0, 10);
    public final int mode;

    public HighlightRules(int arity, int mode) {
        super(arity);
        this.mode = mode;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                return Unit.INSTANCE;
            case 1:
                return Unit.INSTANCE;
            case 2:
                return Unit.INSTANCE;
            case 3:
                return Unit.INSTANCE;
            case 4:
                return Unit.INSTANCE;
            case 5:
                return Unit.INSTANCE;
            case 6:
                return Unit.INSTANCE;
            case 7:
                return Unit.INSTANCE;
            case 8:
                return Unit.INSTANCE;
            case 9:
                return Unit.INSTANCE;
            default:
                // The lists are joined in this order, so rules come out as variant, plural, unit,
                // then number words, and a literal present in two lists yields two rules.
                List<l1.a_2> flat =
                        CollectionsKt.plus(
                                CollectionsKt.plus(
                                        CollectionsKt.plus(
                                                ArabicText.variantNormalizations, ArabicText.pluralNormalizations),
                                        ArabicText.unitNormalizations),
                                ArabicText.numberWords);
                List<l1.e_2> list =
                        new ArrayList<>(CollectionsKt.collectionSizeOrDefault(flat, 10));
                for (l1.a_2 p : flat) {
                    // The first field is the literal to find; the second is carried unchanged into
                    // the rule.
                    String literal = (String) p.i;
                    String style = (String) p.j;
                    // Quoting makes regex characters in the literal match themselves; for example,
                    // a dot matches only a dot.
                    String quoted = Pattern.quote(literal);
                    // Match the literal only where it isn't part of a longer word.
                    E1.e_2 pattern =
                            new E1.e_2("(?<![\\p{L}])" + quoted + "(?![\\p{L}])");
                    list.add(new l1.e_2(literal, pattern, style));
                }
                // A new list is built on each call.
                return list;
        }
    }
}
