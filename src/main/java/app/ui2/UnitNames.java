/*
 * Works out the unit label shown for a product and formats quantities with it. displayUnit prefers
 * the product's own unit text, then a unit found in the product name by lookupUnit, then a default
 * piece label. lookupUnit parses the name with UnitNormalizer, maps the first recognised package
 * token to its label through unitNames, and memoises the result per name in a shared
 * ConcurrentHashMap. formatQuantity and formatProductQuantity put the resolved label after a
 * formatted number.
 */
package app.ui2;

import collect.MapUtils;
import core.Pair2;
import lambdas.Checks;
import text.StringUtils;
import text.TextHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class UnitNames {
   public static final ArrayList unitList = UnitConverter.countUnitNames;
   /**
    * Keys are compared with the package tokens from UnitNormalizer.parseQuantity; a token with no
    * entry here is skipped.
    */
   public static final Map unitNames = MapUtils.toMap(new Pair2[]{new Pair2("KG", "كيلو"), new Pair2("HALF_KG", "نص كيلو"), new Pair2("QUARTER_KG", "ربع كيلو"), new Pair2("ONE_HALF_KG", "كيلو ونص"), new Pair2("ONE_QUARTER_KG", "كيلو وربع"), new Pair2("GALLON", "جالون"), new Pair2("HALF_GALLON", "نص جالون"), new Pair2("QUARTER_GALLON", "ربع جالون"), new Pair2("ONE_HALF_GALLON", "جالون ونص"), new Pair2("ONE_QUARTER_GALLON", "جالون وربع"), new Pair2("LITER", "لتر"), new Pair2("HALF_LITER", "نص لتر"), new Pair2("QUARTER_LITER", "ربع لتر"), new Pair2("ONE_HALF_LITER", "لتر ونص"), new Pair2("ONE_QUARTER_LITER", "لتر وربع"), new Pair2("GRAM", "جرام"), new Pair2("ML", "ملي"), new Pair2("PAIL", "بستلة"), new Pair2("BOX", "علبة"), new Pair2("JAR", "برطمان"), new Pair2("BOTTLE", "زجاجة"), new Pair2("BAG", "كيس"), new Pair2("CARTON", "كرتونة"), new Pair2("PIECE", "قطعة"), new Pair2("METER", "متر"), new Pair2("PACK", "باكيت"), new Pair2("PACKAGE", "عبوة"), new Pair2("SACK", "شيكارة"), new Pair2("SET", "طقم")});
   /**
    * Gains one entry for each distinct name looked up and is not cleared in this class. Empty
    * results are cached too, so a name with no unit is parsed only once.
    */
   public static final ConcurrentHashMap nameCache = new ConcurrentHashMap();

   // Finds the unit named in a product name; results are cached, "" when none matches.
   public static String lookupUnit(String name) {
      Checks.notNull(name, "name");
      ConcurrentHashMap cache = nameCache;
      Object cached = cache.get(name);
      if (cached == null) {
         Iterator iterator = UnitNormalizer.parseQuantity(name).packages.iterator();
         String unit;
         // Stops at the first token that has a label, so for tokens CARTON then PIECE the carton
         // label wins.
         do {
            if (!iterator.hasNext()) {
               unit = null;
               break;
            }

            String token = (String) iterator.next();
            unit = (String) unitNames.get(token);
         } while (unit == null);

         if (unit == null) {
            unit = "";
         }

         // If another thread stored a value for this name first, that stored value is returned
         // instead of the one computed here.
         cached = cache.putIfAbsent(name, unit);
         if (cached == null) {
            cached = unit;
         }
      }

      return (String) cached;
   }

   public static String unitOf(Product product) {
      Checks.notNull(product, "p");
      return displayUnit(product.unit, product.name);
   }

   public static String displayUnit(String unit, String productName) {
      Checks.notNull(unit, "unit");
      Checks.notNull(productName, "productName");
      String trimmed = TextHelper.trim(unit).toString();
      String result;
      // A whitespace-only unit counts as empty and falls through to the name lookup; a non-empty
      // unit is returned trimmed.
      if (trimmed.length() > 0) {
         result = trimmed;
      } else {
         result = lookupUnit(productName);
         // A blank result from lookupUnit means the name held no known unit, so the piece label is
         // used.
         if (StringUtils.isBlank(result)) {
            result = "قطعة";
         }
      }

      return result;
   }

   public static String formatQuantity(double amount, String unit) {
      Checks.notNull(unit, "unit");
      // A blank unit also falls back to the piece label.
      return ArabicText.formatNumber(amount) + " " + (StringUtils.isBlank(unit) ? "قطعة" : unit);
   }

   public static String formatProductQuantity(Product product, double amount) {
      Checks.notNull(product, "p");
      // Resolves the unit exactly as displayUnit does, so a product with no unit and no unit word
      // in its name shows pieces.
      return formatQuantity(amount, unitOf(product));
   }
}
