/*
 * Applies the values typed into one of three dialogs when its positive button is pressed, with
 * mode picking the branch. Mode 0 saves store details and tax rates, mode 1 edits an InvoiceLine
 * in memory, and mode 2 writes a product's prices and discount to the database. Each constructor
 * stores its arguments in the same three EditText fields plus payload, and onClick casts payload
 * back to the type that constructor took. Numeric text goes through the ArabicText helpers first,
 * and an unparsable number falls back to a default or to the current value. Every branch calls
 * activity.renderScreen.
 */
package app.ui2;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.widget.EditText;

import app.invoice.InvoiceKt;
import app.session.SessionUtils;
import app.text.StringBuilders;
import com.cylenix.shop.MainActivity;

import kotlin.text.StringsKt;

/**
 * Positive-button handler shared by the store settings dialog, the invoice line
 * editor and the product price dialog.
 */
public final class DialogClickHandler3 implements DialogInterface.OnClickListener {

  /** 0 = store settings ; 1 = invoice line ; anything else = product prices */
  public final int mode;

  /**
   * VAT field in mode 0, quantity in mode 1, selling price in mode 2.
   */
  public final EditText primaryInput;

  /**
   * Service rate in mode 0, unit price in mode 1, wholesale price in mode 2.
   */
  public final EditText secondaryInput;

  /**
   * Holds the store name in mode 0 and the discount field in modes 1 and 2.
   */
  public final EditText discountInput;

  /**
   * The phone EditText, the InvoiceLine or the Product, depending on mode.
   */
  public final Object payload;

  public final MainActivity activity;

  /** mode 0 — store settings */
  public DialogClickHandler3(
      final EditText vat,
      final EditText service,
      final EditText name,
      final EditText phone,
      final MainActivity activity) {
    super();
    this.mode = 0;
    this.primaryInput = vat;
    this.secondaryInput = service;
    this.discountInput = name;
    this.payload = phone;
    this.activity = activity;
  }

  /** mode 1 — invoice line */
  public DialogClickHandler3(
      final EditText qty,
      final InvoiceLine line,
      final MainActivity activity,
      final EditText price,
      final EditText discount) {
    super();
    this.mode = 1;
    this.primaryInput = qty;
    this.payload = line;
    this.activity = activity;
    this.secondaryInput = price;
    this.discountInput = discount;
  }

  /** mode 2 — product prices */
  public DialogClickHandler3(
      final MainActivity activity,
      final Product product,
      final EditText selling,
      final EditText wholesale,
      final EditText discount) {
    super();
    this.mode = 2;
    this.activity = activity;
    this.payload = product;
    this.primaryInput = selling;
    this.secondaryInput = wholesale;
    this.discountInput = discount;
  }

  @Override
  public void onClick(final DialogInterface dialog, final int which) {
    switch (this.mode) {
      case 0: {
        EditText vat = this.primaryInput;
        EditText service = this.secondaryInput;
        EditText name = this.discountInput;
        EditText phone = (EditText) this.payload;
        MainActivity activity = this.activity;
        Double d3 =
            StringsKt.toDoubleOrNull(
                ArabicText.normalizeDigits(vat.getText().toString()));
        // Unparsable VAT falls back to 14.0 and unparsable service to 12.0, and coerceInDouble
        // then bounds each against 100.0; for example, "abc" in the VAT field saves 14.0.
        double p3 = InvoiceKt.coerceInDouble(d3 != null ? d3 : 14.0, 100.0);
        Double d4 =
            StringsKt.toDoubleOrNull(
                ArabicText.normalizeDigits(service.getText().toString()));
        double p4 = InvoiceKt.coerceInDouble(d4 != null ? d4 : 12.0, 100.0);
        // The logo and onboarding flag are read back from SessionUtils, so saving this form leaves
        // them as they were.
        StoreProfile profile =
            new StoreProfile(
                StringsKt.trim(name.getText().toString()).toString(),
                StringsKt.trim(phone.getText().toString()).toString(),
                SessionUtils.getLogo(activity),
                p3,
                p4,
                SessionUtils.isOnboardingDone(activity));
        SessionUtils.saveStoreInfo(activity, profile);
        activity.renderScreen();
        // The local save and the redraw happen before ProfileLoader is handed to the executor with
        // the same profile object.
        activity.executor.execute(new ProfileLoader(activity, profile, 2));
        ShopViewsKt.showReplyDialog(activity, "\u0627\u062a\u062d\u0641\u0638\u062a \u0628\u064a\u0627\u0646\u0627\u062a \u0627\u0644\u0645\u062d\u0644.");
        return;
      }
      case 1: {
        EditText qty = this.primaryInput;
        InvoiceLine line = (InvoiceLine) this.payload;
        MainActivity activity = this.activity;
        Double dQ =
            StringsKt.toDoubleOrNull(
                ArabicText.normalizeDigits(qty.getText().toString()));
        // An empty or unparsable quantity keeps line.qty; a parsed zero or negative value is
        // rejected before any field of the line changes.
        double q = dQ != null ? dQ : line.qty;
        if (q <= 0) {
          ShopViewsKt.showToast(activity, "\u0627\u0644\u0643\u0645\u064a\u0629 \u0644\u0627\u0632\u0645 \u062a\u0643\u0648\u0646 \u0623\u0643\u0628\u0631 \u0645\u0646 \u0635\u0641\u0631");
          return;
        }

        // If the product lookup returns null, the whole-unit check is skipped; otherwise the toast
        // names the product and its unit.
        Product pr = activity.getDatabase().getProduct(line.productId);
        if (pr != null
            && UnitConverter.isFractionalCount(pr, q)) {
          String whole = UnitConverter.unitNameOf(pr);
          ShopViewsKt.showToast(
              activity,
              StringBuilders.appendFourAndBuild(
                  new StringBuilder("\u00ab"), pr.name, "\u00bb \u0628\u064a\u062a\u0628\u0627\u0639 ", whole, " \u0643\u0627\u0645\u0644 \u2014 \u0627\u0643\u062a\u0628 \u0639\u062f\u062f \u0635\u062d\u064a\u062d"));
          return;
        }

        Long lP = ArabicText.parseNumber(this.secondaryInput.getText().toString());
        // The price is parsed to a long, and null keeps the line's price.
        long p = lP != null ? lP : line.price;

        /* Clear the stored total when the quantity or the price changes. */
        if (q != line.qty || p != line.price) {
          // The comparison uses the old qty and price, so it must run before they are overwritten
          // below; for example, changing qty from 2 to 3 clears total, while re-entering 2 keeps
          // it.
          line.total = null;
        }

        line.qty = q;
        line.price = p;
        Double disc =
            StringsKt.toDoubleOrNull(
                ArabicText.normalizeDigits(this.discountInput.getText().toString()));
        // The discount falls back to the line's current value and is bounded against 100.0, like
        // the store rates.
        line.discount = InvoiceKt.coerceInDouble(disc != null ? disc : line.discount, 100.0);
        activity.renderScreen();
        return;
      }
      default: {
        MainActivity activity = this.activity;
        Product p = (Product) this.payload;
        EditText selling = this.primaryInput;
        EditText wholesale = this.secondaryInput;
        EditText discount = this.discountInput;
        // Writes run one after another: selling price, then wholesale price, then discount, each
        // fetching the database from the activity.
        SalesDatabase db3 = activity.getDatabase();

        /* Input that doesn't parse keeps the current value. */
        Long lS2 = ArabicText.parseNumber(selling.getText().toString());
        db3.updatePrice(
            p.id, lS2 != null ? lS2.longValue() : p.sellingPrice, "selling");

        SalesDatabase db4 = activity.getDatabase();
        Long lW2 = ArabicText.parseNumber(wholesale.getText().toString());
        db4.updatePrice(
            p.id, lW2 != null ? lW2.longValue() : p.wholesalePrice, "wholesale");

        SalesDatabase db6 = activity.getDatabase();
        Double dDisc2 =
            StringsKt.toDoubleOrNull(
                ArabicText.normalizeDigits(discount.getText().toString()));
        double disc =
            InvoiceKt.coerceInDouble(dDisc2 != null ? dDisc2.doubleValue() : p.discount, 100.0);
        ContentValues cvDisc = new ContentValues();
        cvDisc.put("discount", Double.valueOf(disc));
        // The discount skips updatePrice and updates the products row by id directly, after which
        // notifyChanged, the resolver refresh and a redraw follow.
        db6.getWritableDatabase()
            .update("products", cvDisc, "id=?", new String[] { String.valueOf(p.id) });
        db6.notifyChanged();
        activity.getResolver().refresh();
        activity.renderScreen();
        return;
      }
    }
  }
}
