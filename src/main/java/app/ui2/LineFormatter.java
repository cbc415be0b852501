/*
 * Turns one domain object into a display line for list and report text. The static block creates
 * twenty-two shared instances, each with its own kind from 0 to 21. format switches on kind, casts
 * the input to the type that kind expects and builds the string, so passing any other type throws
 * ClassCastException. Some kinds give identical output: 9 and 14, 10 and 11, 19 and 20.
 */
package app.ui2;

import collections.ArrayUtils;
import formatting.CountFormatter;
import functions.ResultCallback;
import helpers.StringBuilders;
import model.Highlight;
import parsing.LongParser;
import kotlin.jvm.internal.Intrinsics;
import runtime.LambdaBase;

import java.util.List;
import support.Outlined;

public final class LineFormatter extends LambdaBase implements ResultCallback {
    public static final LineFormatter ARABIC_LABEL;
    public static final LineFormatter ARABIC_LABEL_2;
    public static final LineFormatter BRACE_SUFFIX;
    public static final LineFormatter BRACE_SUFFIX_2;
    public static final LineFormatter CHARGE_LINE;
    public static final LineFormatter DEDUCTION_LINE;
    public static final LineFormatter INGREDIENT_LINE;
    public static final LineFormatter ITEM_LINE;
    public static final LineFormatter ITEM_LINE_COUNT;
    public static final LineFormatter ITEM_LINE_TIMES;
    public static final LineFormatter PAIR_BULLET;
    public static final LineFormatter PAIR_LINE;
    public static final LineFormatter PRICE_SUGGESTION;
    public static final LineFormatter PRODUCT_BY_INDEX;
    public static final LineFormatter PRODUCT_NAME;
    public static final LineFormatter PRODUCT_NAME_2;
    public static final LineFormatter QUESTION_MARK;
    public static final LineFormatter SALE_SUMMARY;
    public static final LineFormatter SLOT_LINE;
    public static final LineFormatter STOCK_NEED_LINE;
    public static final LineFormatter STOCK_SHORTAGE_LINE;
    public static final LineFormatter TIME_SLOT;

    // Selects which of the formatters below this instance applies.
    public final int kind;

    static {
        // Kind 0 formats a Product with its stock, kinds 1 to 6 a NamedValue, 7 and 17 a
        // Highlight, 8, 9, 14, 15 and 16 a Product, 10 and 11 a Character, 12 a Number, 13 an
        // InvoiceLine, 18 and 21 a StockShortage, and 19 and 20 a permission string; choose an
        // instance by its kind case, not by its name.
        SALE_SUMMARY = new LineFormatter(1, 0);
        ITEM_LINE = new LineFormatter(1, 1);
        ITEM_LINE_COUNT = new LineFormatter(1, 2);
        TIME_SLOT = new LineFormatter(1, 3);
        PRODUCT_BY_INDEX = new LineFormatter(1, 4);
        ITEM_LINE_TIMES = new LineFormatter(1, 5);
        SLOT_LINE = new LineFormatter(1, 6);
        PAIR_LINE = new LineFormatter(1, 7);
        PRICE_SUGGESTION = new LineFormatter(1, 8);
        PRODUCT_NAME = new LineFormatter(1, 9);
        BRACE_SUFFIX = new LineFormatter(1, 10);
        BRACE_SUFFIX_2 = new LineFormatter(1, 11);
        QUESTION_MARK = new LineFormatter(1, 12);
        INGREDIENT_LINE = new LineFormatter(1, 13);
        PRODUCT_NAME_2 = new LineFormatter(1, 14);
        CHARGE_LINE = new LineFormatter(1, 15);
        DEDUCTION_LINE = new LineFormatter(1, 16);
        PAIR_BULLET = new LineFormatter(1, 17);
        STOCK_NEED_LINE = new LineFormatter(1, 18);
        ARABIC_LABEL = new LineFormatter(1, 19);
        ARABIC_LABEL_2 = new LineFormatter(1, 20);
        STOCK_SHORTAGE_LINE = new LineFormatter(1, 21);
    }

    /**
     * Every shared instance passes 1 as the arity to LambdaBase, matching the single argument that
     * format takes.
     */
    public LineFormatter(int arity, int kind) {
        super(arity);
        this.kind = kind;
    }

    @Override
    public final Object format(Object input) {
        switch(this.kind) {
            // Result: the product name, then in parentheses the stock text that
            // UnitNames.formatProductQuantity builds from the product and its stock.
            case 0: {
                Product product = (Product)input;
                Intrinsics.checkNotNullParameter(product, "it");
                String stock = UnitNames.formatProductQuantity(product, product.stock);
                return StringBuilders.joinParts(new StringBuilder(), product.name, " (", stock, ")");
            }
            // Result: the name followed by formatMoney(value) in parentheses.
            case 1: {
                NamedValue value = (NamedValue)input;
                Intrinsics.checkNotNullParameter(value, "it");
                String money = AdvisorReport.formatMoney(value.value);
                return StringBuilders.joinParts(new StringBuilder(), value.name, " (", money, ")");
            }
            // The name is followed by ":00 ", so a name of 14 prints as 14:00. The money comes
            // next, then the count and a fixed suffix inside parentheses.
            case 2: {
                NamedValue value = (NamedValue)input;
                Intrinsics.checkNotNullParameter(value, "it");
                String money = AdvisorReport.formatMoney(value.value);
                StringBuilder builder = new StringBuilder();
                CountFormatter.appendAll(builder, value.name, ":00 ", money, " (");
                builder.append(value.count);
                builder.append(" عملية)");
                return builder.toString();
            }
            // Same ":00" label as kind 2, but without the count.
            case 3: {
                NamedValue value = (NamedValue)input;
                Intrinsics.checkNotNullParameter(value, "it");
                String money = AdvisorReport.formatMoney(value.value);
                return value.name + ":00 " + money;
            }
            case 4: {
                NamedValue value = (NamedValue)input;
                Intrinsics.checkNotNullParameter(value, "it");
                String name = value.name;
                // A numeric name is a weekday index; anything else is shown as is.
                Object label = name;
                // toIntOrNull yields null for non-numeric text, which becomes -1. Example: name 2
                // picks WEEKDAYS.get(2) when 2 is within the list, while name -1 or a number past
                // lastIndex keeps the raw name.
                Integer parsed = LongParser.toIntOrNull(name);
                int index;
                if(parsed != null) {
                    index = parsed;
                } else {
                    index = -1;
                }

                if(index >= 0) {
                    List days = AdvisorReport.WEEKDAYS;
                    if(index <= ArrayUtils.lastIndex(days)) {
                        label = days.get(index);
                    }
                }

                return Outlined.concat((String)label, " ", AdvisorReport.formatMoney(value.value));
            }
            // Like kind 2, but joined with a single space and a different fixed suffix after the
            // count.
            case 5: {
                NamedValue value = (NamedValue)input;
                Intrinsics.checkNotNullParameter(value, "it");
                String money = AdvisorReport.formatMoney(value.value);
                StringBuilder builder = new StringBuilder();
                CountFormatter.appendAll(builder, value.name, " ", money, " (");
                builder.append(value.count);
                builder.append(" مرة)");
                return builder.toString();
            }
            // Name and money separated by one space, with no count.
            case 6: {
                NamedValue value = (NamedValue)input;
                Intrinsics.checkNotNullParameter(value, "it");
                String money = AdvisorReport.formatMoney(value.value);
                return value.name + " " + money;
            }
            // Prints first + second, then third and a fixed suffix in parentheses. All three
            // become text by string concatenation, so a null prints as null.
            case 7: {
                Highlight entry = (Highlight)input;
                Intrinsics.checkNotNullParameter(entry, "it");
                return entry.first + " + " + entry.second + " (" + entry.third + " مرة)";
            }
            case 8: {
                Product product = (Product)input;
                Intrinsics.checkNotNullParameter(product, "pr");
                // A missing or non-positive wholesale price falls back to cost before both the
                // displayed wholesale price and the suggestion are computed.
                long wholesale = product.wholesalePrice;
                if(wholesale <= 0L) {
                    wholesale = product.cost;
                }

                String selling = AdvisorReport.formatMoney(product.discountedPrice());
                String wholesaleText = AdvisorReport.formatMoney(wholesale);
                // Suggested price: wholesale at a 20% margin, rounded to the nearest 50.
                String suggested = AdvisorReport.formatMoney(Math.round(wholesale / 0.8D / 50.0D) * 50);
                // Example for the suggestion: wholesale 1030 gives 1030 / 0.8 = 1287.5, then / 50
                // = 25.75, rounded to 26, times 50 = 1300, while 1000 gives exactly 1250. With a
                // cost of 0 as well, the suggestion is 0. The line reads name (selling, wholesale
                // → suggested).
                StringBuilder builder = new StringBuilder();
                CountFormatter.appendAll(builder, product.name, " (\u0628\u064a\u0639 ", selling, " \u062c\u0645\u0644\u0629 ");
                return StringBuilders.joinParts(builder, wholesaleText, " \u2192 \u0627\u0644\u0645\u0642\u062a\u0631\u062d ", suggested, ")");
            }
            case 9: {
                Product product = (Product)input;
                Intrinsics.checkNotNullParameter(product, "it");
                return product.name;
            }
            // An opening brace maps to a closing brace; every other character, not only '[', maps
            // to ']'.
            case 10:
                if(((Character)input).charValue() == '{') {
                    return "}";
                } else {
                    return "]";
                }
            case 11:
                if(((Character)input).charValue() == '{') {
                    return "}";
                } else {
                    return "]";
                }
            // The unboxed value is discarded, but the cast still throws for a non-Number input;
            // the result is always "?".
            case 12:
                ((Number)input).longValue();
                return "?";
            case 13: {
                InvoiceLine line = (InvoiceLine)input;
                Intrinsics.checkNotNullParameter(line, "it");
                double qty = line.qty;
                String unit = line.unit;
                String name = line.name;
                // The unit shown comes from UnitNames.displayUnit, which is given the item name as
                // well as the stored unit.
                String quantity = UnitNames.formatQuantity(qty, UnitNames.displayUnit(unit, name));
                String total = ArabicText.formatAmount(line.discountedTotal());
                double discount = line.discount;
                String discountText;
                // A discount of zero or below adds nothing. A positive one appends its number and
                // a percent sign in parentheses after the total.
                if(discount > 0.0D) {
                    discountText = StringBuilders.concat(" (خصم ", ArabicText.formatNumber(discount), "%)");
                } else {
                    discountText = "";
                }

                return StringBuilders.appendEnd(StringBuilders.startParts("\u2022 ", name, " \u00d7 ", quantity, " = "), total, discountText);
            }
            case 14: {
                Product product = (Product)input;
                Intrinsics.checkNotNullParameter(product, "it");
                return product.name;
            }
            case 15: {
                Product product = (Product)input;
                Intrinsics.checkNotNullParameter(product, "it");
                double stock = product.stock;
                String stockText;
                // Zero or negative stock prints a fixed word instead of a number, so a negative
                // stock never shows as a number.
                if(stock <= 0.0D) {
                    stockText = "\u0646\u0641\u062f";
                } else {
                    stockText = ArabicText.formatNumber(stock);
                }

                return "\u2022 " + product.name + ": " + stockText;
            }
            case 16: {
                Product product = (Product)input;
                Intrinsics.checkNotNullParameter(product, "it");
                // Prints a bullet, the name, the product unit and a fixed suffix; no quantity is
                // included.
                return StringBuilders.appendEnd(new StringBuilder("\u2022 ").append(product.name).append(": "), product.unit, " \u2190 \u0639\u0628\u0648\u0629");
            }
            case 17: {
                Highlight entry = (Highlight)input;
                Intrinsics.checkNotNullParameter(entry, "it");
                // The sign of the quantity is dropped, so -3 and 3 print the same. first is cast
                // to String for displayUnit and throws if it holds any other type.
                double amount = Math.abs(((Number)entry.second).doubleValue());
                String unit = (String)entry.third;
                Object name = entry.first;
                String quantity = UnitNames.formatQuantity(amount, UnitNames.displayUnit(unit, (String)name));
                return "\u2022 " + name + " \u00d7 " + quantity;
            }
            case 18: {
                StockShortage shortage = (StockShortage)input;
                Intrinsics.checkNotNullParameter(shortage, "it");
                double available = shortage.available;
                String unit = shortage.unit;
                String availableText = UnitNames.formatQuantity(available, unit);
                String requestedText = UnitNames.formatQuantity(shortage.requested, unit);
                StringBuilder builder = new StringBuilder("\u2022 ");
                // The entry spans two lines: the bullet and name, then an indented line with the
                // available and requested quantities in the shortage's unit.
                CountFormatter.appendAll(builder, shortage.name, "\n  \u0645\u062a\u0627\u062d ", availableText, " \u2014 \u0645\u0637\u0644\u0648\u0628 ");
                return builder.append(requestedText).toString();
            }
            case 19: {
                String permission = (String)input;
                Intrinsics.checkNotNullParameter(permission, "it");
                // PermissionCatalog maps the permission code to its label; kinds 19 and 20 behave
                // identically.
                return PermissionCatalog.permissionLabel(permission);
            }
            case 20: {
                String permission = (String)input;
                Intrinsics.checkNotNullParameter(permission, "it");
                return PermissionCatalog.permissionLabel(permission);
            }
            // The default case covers kind 21 and any kind outside 0 to 20. Quantities print as
            // raw doubles, so available 2.5 and requested 4.0 give name 2.5/4.0;
            // NotEnoughStockException builds its message in this form.
            default: {
                StockShortage shortage = (StockShortage)input;
                Intrinsics.checkNotNullParameter(shortage, "it");
                return shortage.name + " " + shortage.available + "/" + shortage.requested;
            }
        }
    }
}
