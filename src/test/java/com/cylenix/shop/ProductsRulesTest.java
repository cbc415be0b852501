/*
 * Tests the product rules one unit at a time: Arabic list search ranking, resolving a spoken name
 * through aliases and near matches, quantity phrases and unit conversion, CSV sheet parsing with
 * column detection, and a bulk price change run through ShopTask. Most tests build Product values
 * with the local helper and call static methods directly. The resolver test needs a SalesDatabase
 * on the Robolectric application context, and the bulk test needs a real MainActivity. The bulk
 * test shares state between its steps: the second run reads the prices the first run wrote.
 */
package com.cylenix.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.io.FileIo;
import app.ui2.ArabicSearch;
import app.ui2.BulkChange;
import app.ui2.Empty;
import app.ui2.Err;
import app.ui2.ManyProducts;
import app.ui2.OneProduct;
import app.ui2.Phrase;
import app.ui2.Product;
import app.ui2.ProductSearch;
import app.ui2.QtyTotal;
import app.ui2.ReadResult;
import app.ui2.SalesDatabase;
import app.ui2.SheetImporter;
import app.ui2.ShopTask;
import app.ui2.UnitConverter;
import app.ui2.UnitNormalizer;

/** The rules the product jobs rest on: search, units, the sheet import and the bulk undo. */
@RunWith(RobolectricTestRunner.class)
public class ProductsRulesTest {

    /**
     * Only id, name, price and unit vary between tests; every other field is zero or empty, so no
     * other field can affect ranking or conversion.
     */
    private static Product product(long id, String name, long price, String unit) {
        return new Product(id, name, "", price, 0L, 0L, 0.0, 0.0, unit, "", "", "", "", "");
    }

    @Test
    public void listSearchRanksExactPrefixAliasThenContainedAndIgnoresDiacritics() {
        Product prefix = product(1, "سكر ناعم", 100, "");
        Product exact = product(2, "سكر", 100, "");
        Product contained = product(3, "علبة سكر", 100, "");
        Product aliased = product(4, "ملح", 100, "");
        Product other = product(5, "زيت", 100, "");
        // The list order is deliberately scrambled so that the expected order below can only come
        // from ranking, not from input order.
        List<Product> all = Arrays.asList(prefix, exact, contained, aliased, other);
        Map<Long, List<String>> aliases = new HashMap<>();
        aliases.put(4L, Collections.singletonList("سكر خشن"));
        // Ranking: the exact name comes first, then a name that starts with the query, then a
        // product matched only through its alias, then a name that merely contains the query; the
        // unrelated product is dropped.
        assertEquals(Arrays.asList(exact, prefix, aliased, contained), ArabicSearch.search("سكر", all, aliases));
        // The same word with diacritic marks must give the identical ranking, so marks are
        // stripped before comparing.
        assertEquals(Arrays.asList(exact, prefix, aliased, contained), ArabicSearch.search("سُكَّر", all, aliases));
        // A blank query returns the very same list instance (assertSame), not a filtered copy.
        assertSame(all, ArabicSearch.search("  ", all, aliases));
    }

    @Test
    public void resolverFindsByAliasOrNameAndOffersCandidatesOrNothing() {
        Context context = RuntimeEnvironment.getApplication();
        SalesDatabase db = new SalesDatabase(context);
        long sun = SalesDatabase.insertProduct(db, "زيت عباد", 5000, 0, 0, 1, 0, "", 0);
        SalesDatabase.insertProduct(db, "زيت ذرة", 6000, 0, 0, 1, 0, "", 0);
        db.setAlias(sun, "الزيت الصفرا");
        ProductSearch search = new ProductSearch(db);
        // The alias is not part of either product name, so this hit can only come from the alias
        // table.
        FileIo byAlias = search.resolve("الزيت الصفرا");
        assertEquals(sun, ((OneProduct) byAlias).product.id);
        assertEquals(sun, ((OneProduct) search.resolve("زيت عباد")).product.id);
        // A word shared by both names gives an ambiguous result that holds both candidates.
        assertEquals(2, ((ManyProducts) search.resolve("زيت")).products.size());
        // No match gives the shared Empty singleton, so callers can compare by identity.
        assertSame(Empty.INSTANCE, search.resolve("كابتشينو"));
        // The two terms differ only by a leading two-letter prefix, which the match ignores.
        assertTrue(ProductSearch.termsMatch("الطماطم", "طماطم"));
        // One insertion ("cat" to "cats") is within one edit; "cat" to "dog" needs three
        // substitutions and fails.
        assertTrue(ProductSearch.isWithinOneEdit("cat", "cats"));
        assertFalse(ProductSearch.isWithinOneEdit("cat", "dog"));
    }

    @Test
    public void unitsReadFractionsAndConvertOnlyWithinOneKind() {
        // A fraction word before the unit yields the multiplier 0.5 and keeps the unit word
        // separately.
        Phrase half = UnitConverter.parseQuantity("نص كيلو");
        assertEquals(0.5, half.mult, 1e-9);
        assertEquals("كيلو", half.unit);
        assertEquals(1.5, UnitConverter.parseQuantity("كيلو ونص").mult, 1e-9);
        assertEquals(2.0, UnitConverter.parseQuantity("2 لتر").mult, 1e-9);
        // Empty input has no quantity and gives null rather than a default of one.
        assertNull(UnitConverter.parseQuantity(""));
        Product rice = product(1, "أرز", 4000, "كيلو");
        // Rice is priced per kilo, so 500 grams converts to 500 / 1000 = 0.5 units of the product.
        assertEquals(0.5, ((QtyTotal) UnitConverter.convertPrice(rice, 500.0, null, "جرام")).qty, 1e-9);
        // Liters cannot convert to a kilo-priced product, so conversion only works within one kind
        // of unit.
        assertTrue(UnitConverter.convertPrice(rice, 1.0, null, "لتر") instanceof Err);
        Product soap = product(2, "صابون", 1000, "قطعة");
        // A fractional count (1.5) of a piece-priced product is rejected.
        assertTrue(UnitConverter.convertPrice(soap, 1.5, null, "") instanceof Err);
        // With quantity 0 and an amount of 3000, the quantity is derived as 3000 / 1000 per piece
        // = 3.
        assertEquals(3.0, ((QtyTotal) UnitConverter.convertPrice(soap, 0.0, 3000L, "")).qty, 1e-9);
        assertTrue(UnitNormalizer.parseQuantity("زيت 2 لتر").packages.contains("LITER"));
    }

    @Test
    public void sheetImportPicksTheSeparatorFindsTheHeaderAndReadsPrices() {
        // Semicolons are chosen as the separator, and the first row is taken as the header.
        ReadResult semi = SheetImporter.parseCsv("الصنف;السعر;المخزون\nسكر;25;4\n".getBytes(StandardCharsets.UTF_8));
        assertEquals(Arrays.asList("الصنف", "السعر", "المخزون"), semi.data.headers);
        assertEquals(Arrays.asList("سكر", "25", "4"), semi.data.rows.get(0));
        // The price and stock columns are found by keyword match on the header text: index 1 and
        // index 2.
        assertEquals(1, SheetImporter.indexOfMatch(semi.data.headers, SheetImporter.priceKeywords));
        assertEquals(2, SheetImporter.indexOfMatch(semi.data.headers, SheetImporter.stockKeywords));
        // Tab-separated rows with no recognizable header get generated column names, and both
        // lines stay as data rows.
        ReadResult bare = SheetImporter.parseCsv("سكر\t25\nرز\t30\n".getBytes(StandardCharsets.UTF_8));
        assertEquals(Arrays.asList("العمود 1", "العمود 2"), bare.data.headers);
        assertEquals(2, bare.data.rows.size());
        assertEquals("الملف فاضي", SheetImporter.parseCsv("\n\n".getBytes(StandardCharsets.UTF_8)).error);
        // A decimal price is scaled by 100, so 12.5 becomes 1250; zero is not positive and gives
        // null.
        assertEquals(Long.valueOf(1250), SheetImporter.parsePositiveLong("12.5"));
        assertNull(SheetImporter.parsePositiveLong("0"));
        // A negative column index reads as an empty cell instead of throwing.
        assertEquals("", SheetImporter.cellText(-1, Arrays.asList("a")));
    }

    @Test
    public void bulkUndoWritesBackEachOldValueOfTheEditedColumnOnly() {
        MainActivity activity = org.robolectric.Robolectric.buildActivity(MainActivity.class).setup().get();
        SalesDatabase db = activity.getDatabase();
        long a = SalesDatabase.insertProduct(db, "شاي", 1200, 0, 0, 4, 0, "", 0);
        long b = SalesDatabase.insertProduct(db, "بن", 1200, 0, 0, 4, 0, "", 0);
        activity.draftNote = "selling";
        // draftNote names the column to write, and categories carries one value per product id.
        activity.categories = Arrays.asList(new BulkChange(a, 1000), new BulkChange(b, 2000));
        new ShopTask(activity, 0).run();
        assertEquals(1000, db.getProduct(a).sellingPrice);
        assertEquals(2000, db.getProduct(b).sellingPrice);
        // Stock stays at 4, so the write touched only the selling price column.
        assertEquals(4.0, db.getProduct(a).stock, 0.0);
        activity.draftNote = "name";
        activity.categories = Collections.singletonList(new BulkChange(a, 5));
        new ShopTask(activity, 0).run();
        // A change on the name column leaves the selling price written in the first run untouched.
        assertEquals(1000, db.getProduct(a).sellingPrice);
    }
}
