/*
 * Builds the text preview for a bulk change to one product field. The selected BulkField says
 * which product value changes, and the selected BulkOp says how the typed amount is combined with
 * it. parsePrice reads the amount. updatePreview applies the operation to at most six products and
 * writes one old-to-new line for each. countLabel words how many products are left out.
 */
package app.ui2;

import android.widget.EditText;
import android.widget.TextView;

import app.debt.util.DebtHelper;

import collect.ArrayUtils;
import collect.CollectionUtils;
import collect.ListUtils;
import kotlin.jvm.internal.Ref.ObjectRef;
import strings.StringConcat;
import text.NumberParser;
import text.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class PriceUtils {
   /**
    * The boolean marks money fields. parsePrice reads these as whole amounts, and updatePreview
    * rounds and formats them as amounts; discount and stock are plain numbers.
    */
   public static final List priceFields = ArrayUtils.toList(new BulkField[]{new BulkField("selling", "سعر البيع", true), new BulkField("wholesale", "سعر الجملة", true), new BulkField("cost", "التكلفة", true), new BulkField("discount", "الخصم %", false), new BulkField("stock", "المخزون", false)});
   /**
    * These keys are matched in updatePreview, and the "percent" prefix is what parsePrice checks
    * for.
    */
   public static final List adjustOptions = ArrayUtils.toList(new BulkOp[]{new BulkOp("set", "تعيين إلى قيمة"), new BulkOp("add", "زيادة بمقدار"), new BulkOp("subtract", "خصم بمقدار"), new BulkOp("percent_add", "زيادة بنسبة %"), new BulkOp("percent_sub", "خصم بنسبة %")});

   public static final String countLabel(int count) {
      // Singular and dual have their own wording, 3 to 10 use one plural form, and every other
      // count, including 0 and 11 or more, uses another.
      return count == 1 ? "صنف واحد" : (count == 2 ? "صنفين" : (3 <= count && count < 11 ? count + " أصناف" : count + " صنف"));
   }

   /**
    * Returns null when the text is not a number, which makes the preview show its prompt instead.
    * A percentage (op percent_add or percent_sub) is read as a plain number, not as money.
    */
   public static final Double parsePrice(ObjectRef field, EditText input, ObjectRef op) {
      Double value;
      // Money amounts go through ArabicText.parseNumber, which yields a whole Long. Other fields,
      // and every percent operation, have their digits normalised and a comma turned into a point
      // before parsing as a double, so "2,5" becomes 2.5.
      if (((BulkField) field.element).price && !((BulkOp) op.element).key.startsWith("percent")) {
         Long amount = ArabicText.parseNumber(input.getText().toString());
         value = amount != null ? Double.valueOf(amount.longValue()) : null;
      } else {
         value = NumberParser.toDoubleOrNull(StringUtils.replace(ArabicText.normalizeDigits(input.getText().toString()), ",", "."));
      }

      return value;
   }

   // Shows old and new values for the first six products.
   public static final void updatePreview(TextView view, List items, ObjectRef field, EditText input, ObjectRef op) {
      // A null amount means the text did not parse, so the prompt is shown instead of the product
      // lines.
      Double amount = parsePrice(field, input, op);
      if (amount == null) {
         view.setText("اكتب القيمة عشان تشوف المعاينة.");
      } else {
         Iterable shown = CollectionUtils.take(items, 6);
         ArrayList previews = new ArrayList(ListUtils.sizeOrDefault(shown, 10));
         Iterator iterator = shown.iterator();

         while (iterator.hasNext()) {
            Product it = (Product) iterator.next();
            double before;
            // Reads the selected field's current value; any key not listed falls to the default,
            // which reads stock.
            switch (((BulkField) field.element).key) {
               case "wholesale":
                  before = (double) it.wholesalePrice;
                  break;
               case "cost":
                  before = (double) it.cost;
                  break;
               case "discount":
                  before = it.discount;
                  break;
               case "selling":
                  before = (double) it.sellingPrice;
                  break;
               default:
                  before = it.stock;
            }

            // after starts as the typed amount, so "set" keeps it unchanged.
            double after = amount;
            switch (((BulkOp) op.element).key) {
               case "subtract":
                  after = before - after;
                  break;
               case "add":
                  after = after + before;
                  break;
               case "set":
                  break;
               case "percent_add":
                  // Percent operations scale the old value: with before 200 and amount 10,
                  // percent_add gives 220 and percent_sub gives 180.
                  after = (after + 100.0) * before / 100.0;
                  break;
               case "percent_sub":
                  after = (100.0 - after) * before / 100.0;
                  break;
               default:
                  // An unknown operation key leaves the value unchanged.
                  after = before;
            }

            String oldText;
            if (((BulkField) field.element).price) {
               // Money values are turned into whole numbers by DebtHelper.roundToLong before
               // formatting; other fields keep fractions.
               oldText = ArabicText.formatAmount(DebtHelper.roundToLong(before));
            } else {
               oldText = ArabicText.formatNumber(before);
            }

            String newText;
            if (((BulkField) field.element).price) {
               newText = ArabicText.formatAmount(DebtHelper.roundToLong(after));
            } else {
               newText = ArabicText.formatNumber(after);
            }

            previews.add(StringConcat.concatBuilder("• ", it.name, "\n   من ", oldText, " إلى ").append(newText).toString());
         }

         java.util.List lines = CollectionUtils.toMutableList(previews);
         // With 9 products, six lines are shown and this trailer counts the remaining 3.
         if (items.size() > 6) {
            lines.add("و" + countLabel(items.size() - 6) + " كمان…");
         }

         view.setText(CollectionUtils.join(lines, "\n", null, null, null, 62));
      }
   }
}
