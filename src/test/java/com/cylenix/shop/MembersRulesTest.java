/*
 * Exercises SalesDatabase directly, with a fresh instance for each test opened in open and closed
 * in close, and no activity or screens. The tests check that product fields come back from their
 * own columns and that recordSale either writes a sale with its stock change or writes nothing.
 * They also check that an invoice line keeps a fixed total only when it differs from the computed
 * one, and that ArabicText turns money in hundredths into text and back.
 */
package com.cylenix.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.ui2.ArabicText;
import app.ui2.Bill;
import app.ui2.InvoiceLine;
import app.ui2.NotEnoughStockException;
import app.ui2.Product;
import app.ui2.SaleLine;
import app.ui2.SalesDatabase;

/** The rules behind the names callers read: product columns, sale and invoice lines, money text. */
@RunWith(RobolectricTestRunner.class)
public class MembersRulesTest {
    private SalesDatabase data;

    @Before
    public void open() {
        data = new SalesDatabase(RuntimeEnvironment.getApplication());
    }

    @After
    public void close() {
        data.close();
    }

    /**
     * Reads column 0 of the first row as a long. The query must return at least one row, since an
     * empty result has no first row to read.
     */
    private static long one(SQLiteDatabase db, String sql, String... args) {
        try (Cursor c = db.rawQuery(sql, args)) {
            c.moveToFirst();
            return c.getLong(0);
        }
    }

    @Test
    public void productIsSavedAndReadBackWithEachColumnInItsField() {
        // A discount above 100 is stored as 100.
        long id = SalesDatabase.insertProduct(data, "معجون هيرو", 15000, 12000, 11000, 7.5, 150.0, "جالون", 0);
        Product p = data.getProduct(id);
        assertEquals(id, p.id);
        assertEquals("معجون هيرو", p.name);
        // norm holds the name passed through normalizeArabic.
        assertEquals(ArabicText.normalizeArabic("معجون هيرو"), p.norm);
        assertEquals(15000, p.sellingPrice);
        assertEquals(12000, p.wholesalePrice);
        assertEquals(11000, p.cost);
        assertEquals(7.5, p.stock, 0.0);
        assertEquals(100.0, p.discount, 0.0);
        assertEquals("جالون", p.unit);

        // Every field goes back to its own column; the norm follows the new name.
        data.updateProduct(new Product(id, "سيلر ميدو", "x", 1700, 1300, 1100, 4.0, 5.0, "كيلو", "ميدو", "علبة", "1 كيلو", "مط", "أبيض"));
        Product q = data.getProduct(id);
        assertEquals("سيلر ميدو", q.name);
        assertEquals(ArabicText.normalizeArabic("سيلر ميدو"), q.norm);
        assertEquals(1700, q.sellingPrice);
        assertEquals(1300, q.wholesalePrice);
        assertEquals(1100, q.cost);
        assertEquals(4.0, q.stock, 0.0);
        assertEquals(5.0, q.discount, 0.0);
        assertEquals("كيلو", q.unit);
        assertEquals("ميدو", q.brand);
        assertEquals("علبة", q.container);
        assertEquals("1 كيلو", q.volumeText);
        assertEquals("مط", q.packageText);
        assertEquals("أبيض", q.variantKey);
        // The discounted price takes the percentage off the selling price.
        assertEquals(1615, q.discountedPrice());

        // Mask 0x102 keeps the source's name and unit and takes the other values as passed.
        Product r = Product.copy(q, null, 2000, 1500, 1200, 9.0, 0.0, null, 0x102);
        assertEquals("سيلر ميدو", r.name);
        assertEquals("كيلو", r.unit);
        assertEquals(2000, r.sellingPrice);
        assertEquals(1500, r.wholesalePrice);
        assertEquals(9.0, r.stock, 0.0);
    }

    @Test
    public void saleLinesTotalAndMoveStockAndAShortageWritesNothing() {
        long id = SalesDatabase.insertProduct(data, "دبوس", 333, 200, 150, 5.0, 0.0, "قطعة", 0);
        // The first line is qty × unit price cut toward zero, the second keeps its own line total.
        data.recordSale("أحمد", Arrays.asList(new SaleLine(id, 2.0, 333, 150, null), new SaleLine(id, 1.5, 333, 150, 400L)));
        SQLiteDatabase w = data.getWritableDatabase();
        assertEquals(1066, one(w, "SELECT total FROM sales"));
        // The cost takes the product's wholesale price over the line's unit cost: 3.5 × 200.
        assertEquals(700, one(w, "SELECT cost_total FROM sales"));
        assertEquals(400, one(w, "SELECT line_total FROM sale_items WHERE qty=1.5"));
        assertEquals(333, one(w, "SELECT unit_price FROM sale_items WHERE qty=2"));
        assertEquals(1.5, data.getProduct(id).stock, 1e-9);

        try {
            // Two more units exceed the 1.5 left in stock.
            data.recordSale("", Arrays.asList(new SaleLine(id, 2.0, 333, 150, null)));
            fail("a sale above the stock is refused");
        } catch (NotEnoughStockException e) {
            // The exception lists the lines that are short, here one.
            assertEquals(1, e.items.size());
        }
        // Still one sale and the stock unchanged: the refused sale wrote nothing.
        assertEquals(1, one(w, "SELECT COUNT(*) FROM sales"));
        assertEquals(1.5, data.getProduct(id).stock, 1e-9);
    }

    @Test
    public void invoiceLinesKeepTheirPriceFixedTotalAndDiscountWhenReadBack() {
        long id = SalesDatabase.insertProduct(data, "بستلة 3030", 333, 0, 0, 10.0, 0.0, "بستلة", 0);
        List<InvoiceLine> items = new ArrayList<>();
        // The first line fixes its total at 1000; the second leaves it null and takes a 15%
        // discount.
        items.add(new InvoiceLine(id, "بستلة 3030", 3.0, 333, "بستلة", 0.0, "بستلة", 1000L));
        items.add(new InvoiceLine(id, "بستلة 3030", 2.0, 1000, "بستلة", 15.0, "بستلة", null));
        assertEquals(1000, items.get(0).lineTotal());
        // 2 × 1000 = 2000 before the discount, and 2000 × 0.85 = 1700 after it.
        assertEquals(2000, items.get(1).lineTotal());
        assertEquals(1700, items.get(1).discountedTotal());
        Bill bill = new Bill(null, "أحمد", items, "", 0.0, 0.0, 0.0);
        long invoiceId = data.saveInvoice(bill, "DRAFT");

        ArrayList<InvoiceLine> back = data.listInvoiceItems(invoiceId);
        assertEquals(2, back.size());
        InvoiceLine fixed = back.get(0);
        assertEquals(333, fixed.price);
        assertEquals(3.0, fixed.qty, 0.0);
        // 1000 differs from round(3 × 333) = 999, so it comes back as the line's fixed total.
        assertEquals(Long.valueOf(1000), fixed.total);
        assertEquals("", fixed.source);
        InvoiceLine discounted = back.get(1);
        assertEquals(1000, discounted.price);
        assertEquals(15.0, discounted.discount, 0.0);
        // The second line had no fixed total, so null comes back and its discounted total is
        // computed again from price, quantity and discount.
        assertNull(discounted.total);
        assertEquals(1700, discounted.discountedTotal());
    }

    @Test
    public void moneyIsHundredthsInTextAndBack() {
        // Two decimals when there is a fraction, none for a whole value: 500 hundredths prints as
        // "5".
        assertEquals("12.50", ArabicText.formatAmount(1250));
        assertEquals("12.05", ArabicText.formatAmount(1205));
        assertEquals("5", ArabicText.formatAmount(500));
        // A negative amount gets a U+200E left-to-right mark before the minus sign, so the sign
        // stays in front in right-to-left text.
        assertEquals("\u200e-12.50", ArabicText.formatAmount(-1250));
        assertEquals(Long.valueOf(1250), ArabicText.parseNumber("12.5"));
        // Arabic-Indic digits and thousands separators are read.
        assertEquals(Long.valueOf(125000), ArabicText.parseNumber("١٬٢٥٠ ج.م"));
        // parseLong scales by 100 as well: "1.5" reads as 150.
        assertEquals(Long.valueOf(150), ArabicText.parseLong("1.5"));
        // Text with no number in it gives null.
        assertNull(ArabicText.parseNumber("مفيش رقم"));
        assertEquals("7.25", ArabicText.formatAmount(ArabicText.parseNumber("7.25")));
        // Rates print without a trailing ".0".
        assertEquals("15", ArabicText.formatNumber(15.0));
        assertEquals("2.5", ArabicText.formatNumber(2.5));
    }
}
