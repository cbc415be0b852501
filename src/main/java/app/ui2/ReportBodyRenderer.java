/*
 * Fills the detailed sales section of the reports screen when run, using figures from a
 * ReportSnapshot. It first compares the captured generation with the activity's itemCount and
 * checks that the screen is still REPORTS, and returns without adding anything if either check
 * fails. When the summary has at least one sale, it appends in order: averages and discounts,
 * time-of-day buckets with the peak hour, weekdays for windows of seven days or more, top products
 * with their most profitable and loss-making ones, and top customers. In every non-stale case it
 * then hands parent and snapshot to ReportViews.fillReport, whose views come after these sections.
 */
package app.ui2;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylenix.shop.MainActivity;

import format.CountFormatter;
import support.Outlined;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.NoSuchElementException;

import kotlin.Pair;
import kotlin.Triple;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;

/**
 * All five values are captured at construction and read once at the start of run; the renderer
 * keeps no state of its own between runs.
 */
public final class ReportBodyRenderer implements Runnable {
    public final int generation;
    public final MainActivity activity;
    public final SalesSummary summary;
    public final LinearLayout parent;
    public final ReportSnapshot snapshot;

    public ReportBodyRenderer(int generation, MainActivity activity, SalesSummary summary, LinearLayout parent, ReportSnapshot snapshot) {
        this.generation = generation;
        this.activity = activity;
        this.summary = summary;
        this.parent = parent;
        this.snapshot = snapshot;
    }

    @Override
    public final void run() {
        MainActivity activity = this.activity;
        SalesSummary s = this.summary;
        LinearLayout parent = this.parent;
        ReportSnapshot snap = this.snapshot;
        // A newer render or a switch away from the reports screen makes this one stale.
        if (this.generation != activity.itemCount || activity.screen != Screen.REPORTS) {
            return;
        }
        // The detail sections appear only when this summary has a positive count; with no sales,
        // the method goes straight to fillReport.
        if (s.count > 0) {
            parent.addView(ShopViewsKt.createSectionTitle(activity, "تفاصيل البيع"));
            SalesSummary totals = snap.summary;
            // Integer division truncates the result; for example, revenue 1000 over 3 sales gives
            // an average bill of 333.
            long avgBill = totals.revenue / totals.count;
            // Adding the discounts back gives the amount before discount, which is the base for
            // the discount percentage shown further down.
            long grossBeforeDiscount = totals.revenue + snap.discounts;
            List rows = new ArrayList();
            rows.add(ShopViewsKt.createListRow(activity, "متوسط الفاتورة", totals.count + " عملية", new View[]{ShopViewsKt.createTitleText(activity, ArabicText.formatAmount(avgBill) + " ج.م", 0, 6)}, 0, 0, null, 56));
            double avgItems = snap.items / totals.count;
            // Locale.US fixes the decimal separator of the one-decimal average to a dot, whatever
            // locale the device uses.
            Locale locale = Locale.US;
            Object[] args = {avgItems};
            String format = String.format(locale, "%.1f", Arrays.copyOf(args, args.length));
            rows.add(ShopViewsKt.createListRow(activity, "متوسط الكمية في الفاتورة", Outlined.concat(ArabicText.formatNumber(snap.items), " وحدة اتباعت"), new View[]{ShopViewsKt.createTitleText(activity, format, 0, 6)}, 0, 0, null, 56));
            int days = snap.window.days;
            // The per-day average only makes sense across several days, so the row is added only
            // when the window is longer than one day; it also uses truncating division, so revenue
            // 1000 over 3 days shows 333.
            if (days > 1) {
                rows.add(ShopViewsKt.createListRow(activity, "متوسط البيع في اليوم", CountFormatter.format(days, "على ", " يوم"), new View[]{ShopViewsKt.createTitleText(activity, ArabicText.formatAmount(totals.revenue / days) + " ج.م", 0, 6)}, 0, 0, null, 56));
            }
            DayPoint bestDay = snap.bestDay;
            // The best-day row needs both a best day and a window of more than one day.
            if (bestDay != null && days > 1) {
                String key = bestDay.key;
                int length = key.length();
                // Last five characters of the key, its dash-separated parts reversed and joined by "/".
                String tail = key.substring(length - (5 > length ? length : 5));
                // For a key tail such as "AA-BB", the reversed parts give "BB/AA"; a key shorter
                // than five characters is used whole.
                String dShort = CollectionsKt.joinToString(CollectionsKt.reversed(StringsKt.split(tail, new String[]{"-"}, false, 0)), "/", "", "", -1, "...", null);
                rows.add(ShopViewsKt.createListRow(activity, "أحسن يوم", dShort, new View[]{ShopViewsKt.createTitleText(activity, Outlined.concat(ArabicText.formatAmount(bestDay.revenue), " ج.م"), ShopViewsKt.colorPrimary, 4)}, 0, 0, null, 56));
            }
            // When the gross is zero or below, the subtitle is left empty so the percentage never
            // divides by zero; otherwise, discounts of 50 on revenue of 950 give a gross of 1000
            // and 5%. The amount is shown in the warning colour whenever any discount was given.
            rows.add(ShopViewsKt.createListRow(activity, "خصومات اتعملت", grossBeforeDiscount <= 0 ? "" : Outlined.concat(ReportViews.formatPercent((((double) snap.discounts) * 100.0d) / ((double) grossBeforeDiscount)), " من البيع قبل الخصم"), new View[]{ShopViewsKt.createTitleText(activity, Outlined.concat(ArabicText.formatAmount(snap.discounts), " ج.م"), snap.discounts > 0 ? ShopViewsKt.colorWarning : ShopViewsKt.colorText, 4)}, 0, 0, null, 56));
            parent.addView(ShopViewsKt.createStack(activity, rows));
            List hours = snap.hours;
            // The peak-times section needs at least one hour entry in the snapshot.
            if (!hours.isEmpty()) {
                parent.addView(ShopViewsKt.createSectionTitle(activity, "أوقات الذروة"));
                // Hours are grouped into four buckets using inclusive ranges: 6–11, 12–15, 16–19,
                // and a night bucket that joins 20–23 with 0–5 into one list. The labels show each
                // bucket's end hour as an exclusive bound.
                List buckets = CollectionsKt.listOf(new Pair[]{new Pair("الصبح (6–12)", new IntRange(6, 11)), new Pair("الضهر (12–4)", new IntRange(12, 15)), new Pair("العصر والمغرب (4–8)", new IntRange(16, 19)), new Pair("بالليل (8 وبعدها)", CollectionsKt.plus(new IntRange(20, 23), new IntRange(0, 5)))});
                ArrayList bucketTotals = new ArrayList(CollectionsKt.collectionSizeOrDefault(buckets, 10));
                for (Pair bucket : (Iterable<Pair>) buckets) {
                    String name = (String) bucket.getFirst();
                    Iterable hoursInBucket = (Iterable) bucket.getSecond();
                    ArrayList inBucket = new ArrayList();
                    Iterator hourIterator = hours.iterator();
                    while (hourIterator.hasNext()) {
                        Object element = hourIterator.next();
                        // Each hour entry's name is parsed as an integer; a name that does not
                        // parse becomes -1, which no bucket contains, so that entry is left out of
                        // every bucket.
                        Integer parsed = StringsKt.toIntOrNull(((NamedValue) element).name);
                        int index = -1;
                        Integer hour = parsed != null ? parsed.intValue() : -1;
                        boolean contains;
                        // The night bucket is a List and is checked with contains; the three
                        // IntRange buckets are only Iterable, so they fall through to the position
                        // search below.
                        if (hoursInBucket instanceof Collection) {
                            contains = ((Collection) hoursInBucket).contains(hour);
                        } else {
                            if (!(hoursInBucket instanceof List)) {
                                int position = 0;
                                for (Object candidate : hoursInBucket) {
                                    if (position < 0) {
                                        CollectionsKt.throwIndexOverflow();
                                        throw null;
                                    }
                                    if (Intrinsics.areEqual(hour, candidate)) {
                                        index = position;
                                        break;
                                    }
                                    position++;
                                }
                            } else {
                                index = ((List) hoursInBucket).indexOf(hour);
                            }
                            contains = index >= 0;
                        }
                        if (contains) {
                            inBucket.add(element);
                        }
                    }
                    // Each bucket's revenue (value) and sale count are summed separately into a
                    // Triple of label, revenue and count.
                    long total = 0;
                    for (NamedValue ranked : (ArrayList<NamedValue>) inBucket) {
                        total += ranked.value;
                    }
                    long total2 = 0;
                    for (NamedValue ranked : (ArrayList<NamedValue>) inBucket) {
                        total2 += ranked.count;
                    }
                    bucketTotals.add(new Triple(name, total, total2));
                }
                Iterator totalIterator = bucketTotals.iterator();
                // bucketTotals always holds four entries, one per bucket, so this empty check
                // never throws here.
                if (!totalIterator.hasNext()) {
                    throw new NoSuchElementException();
                }
                long maxTotal = ((Number) ((Triple) totalIterator.next()).getSecond()).longValue();
                while (totalIterator.hasNext()) {
                    long candidate = ((Number) ((Triple) totalIterator.next()).getSecond()).longValue();
                    if (maxTotal < candidate) {
                        maxTotal = candidate;
                    }
                }
                // The largest bucket revenue is raised to at least 1 so the bar fractions never
                // divide by zero; for example, a bucket with 300 where the maximum is 1200 fills
                // 0.25 of its bar.
                long bucketMax = RangesKt.coerceAtLeast(maxTotal, 1L);
                Iterator peakIterator = hours.iterator();
                Object peak;
                // The peak is the first hour entry with the strictly highest value, so ties keep
                // the earliest entry. Since hours is non-empty in this branch, peak is found.
                if (!peakIterator.hasNext()) {
                    peak = null;
                } else {
                    peak = peakIterator.next();
                    if (peakIterator.hasNext()) {
                        long peakRevenue = ((NamedValue) peak).value;
                        do {
                            Object e = peakIterator.next();
                            long revenue = ((NamedValue) e).value;
                            if (peakRevenue < revenue) {
                                peakRevenue = revenue;
                                peak = e;
                            }
                        } while (peakIterator.hasNext());
                    }
                }
                NamedValue peakHour = (NamedValue) peak;
                ArrayList timeCards = new ArrayList(CollectionsKt.collectionSizeOrDefault(bucketTotals, 10));
                for (Triple bucketTotal : (ArrayList<Triple>) bucketTotals) {
                    String label = (String) bucketTotal.getFirst();
                    long rev = ((Number) bucketTotal.getSecond()).longValue();
                    long hCount = ((Number) bucketTotal.getThird()).longValue();
                    timeCards.add(ShopViewsKt.createStatCard(activity, label, Outlined.concat(ArabicText.formatAmount(rev), " ج.م"), ((float) rev) / bucketMax, hCount + " عملية", ShopViewsKt.colorPrimary));
                }
                LinearLayout[] timeLayouts = (LinearLayout[]) timeCards.toArray(new LinearLayout[0]);
                LinearLayout bars = ShopViewsKt.createCardContainer(activity, Arrays.copyOf(timeLayouts, timeLayouts.length));
                bars.setPadding(ShopViewsKt.dpToPx(activity, 14), ShopViewsKt.dpToPx(activity, 6), ShopViewsKt.dpToPx(activity, 14), ShopViewsKt.dpToPx(activity, 8));
                if (peakHour != null) {
                    Integer parsedHour = StringsKt.toIntOrNull(peakHour.name);
                    // The peak hour is converted to a 12-hour clock; for example, 0 shows as 12
                    // morning, 13 as 1 in the afternoon period, and 18 as 6 at night. Hours below
                    // 12 are morning, 12–17 afternoon, and 18 or later night; a name that does not
                    // parse is treated as hour 0.
                    int hour = parsedHour != null ? parsedHour : 0;
                    int hour12 = hour % 12;
                    if (hour12 == 0) {
                        hour12 = 12;
                    }
                    String period;
                    if (hour < 12) {
                        period = "الصبح";
                    } else if (hour >= 18) {
                        period = "بالليل";
                    } else {
                        period = "الضهر";
                    }
                    TextView peakLine = ShopViewsKt.createTextView(activity, Outlined.finishWith(new StringBuilder("أكتر ساعة بيع: من ").append(hour12).append(" ").append(period).append(" — "), ArabicText.formatAmount(peakHour.value), " ج.م"), 12.0f, true, ShopViewsKt.colorPrimary);
                    peakLine.setPadding(0, ShopViewsKt.dpToPx(activity, 6), 0, 0);
                    bars.addView(peakLine);
                }
                parent.addView(bars);
            }
            // The weekday breakdown is shown only for windows of at least seven days that also
            // have weekday data.
            if (days >= 7) {
                List weekdays = snap.weekdays;
                if (!weekdays.isEmpty()) {
                    parent.addView(ShopViewsKt.createSectionTitle(activity, "أيام الأسبوع"));
                    Iterator iterator = weekdays.iterator();
                    if (!iterator.hasNext()) {
                        throw new NoSuchElementException();
                    }
                    long maxRevenue = ((NamedValue) iterator.next()).value;
                    while (iterator.hasNext()) {
                        long revenue = ((NamedValue) iterator.next()).value;
                        if (maxRevenue < revenue) {
                            maxRevenue = revenue;
                        }
                    }
                    // As with the hour buckets, each weekday bar is scaled by the highest weekday
                    // revenue, raised to at least 1.
                    long wMax = RangesKt.coerceAtLeast(maxRevenue, 1L);
                    ArrayList dayCards = new ArrayList(CollectionsKt.collectionSizeOrDefault(weekdays, 10));
                    for (NamedValue day : (List<NamedValue>) weekdays) {
                        Integer parsedDay = StringsKt.toIntOrNull(day.name);
                        // A day's name is used as an index into ReportViews.periods to get its
                        // display name. An out-of-range index shows the raw name instead, while a
                        // name that does not parse becomes index 0.
                        int index = parsedDay != null ? parsedDay : 0;
                        String arNames = (index < 0 || index > CollectionsKt.getLastIndex(ReportViews.periods)) ? day.name : (String) ReportViews.periods.get(index);
                        long rev2 = day.value;
                        dayCards.add(ShopViewsKt.createStatCard(activity, arNames, Outlined.concat(ArabicText.formatAmount(rev2), " ج.م"), ((float) rev2) / wMax, day.count + " عملية", ShopViewsKt.colorPrimary));
                    }
                    LinearLayout[] dayLayouts = (LinearLayout[]) dayCards.toArray(new LinearLayout[0]);
                    LinearLayout bars2 = ShopViewsKt.createCardContainer(activity, Arrays.copyOf(dayLayouts, dayLayouts.length));
                    bars2.setPadding(ShopViewsKt.dpToPx(activity, 14), ShopViewsKt.dpToPx(activity, 6), ShopViewsKt.dpToPx(activity, 14), ShopViewsKt.dpToPx(activity, 8));
                    parent.addView(bars2);
                }
            }
            parent.addView(ShopViewsKt.createSectionTitle(activity, "أفضل الأصناف"));
            List topProducts = snap.products;
            if (topProducts.isEmpty()) {
                parent.addView(ShopViewsKt.createCardContainer(activity, ShopViewsKt.createTextViewDefaults(activity, "مفيش تفاصيل أصناف في الفترة دي.", 13.0f, false, ShopViewsKt.colorTextMuted, 4)));
            } else {
                // The bar scale comes from the first product's revenue, raised to at least 1; the
                // same value feeds the top-product share in the footer.
                long pMax = RangesKt.coerceAtLeast(((TopProduct) CollectionsKt.first(topProducts)).revenue, 1L);
                // Only the first five products get a row, whatever the list length.
                Iterable firstProducts = CollectionsKt.take(topProducts, 5);
                ArrayList rows2 = new ArrayList(CollectionsKt.collectionSizeOrDefault(firstProducts, 10));
                for (TopProduct p : (Iterable<TopProduct>) firstProducts) {
                    rows2.add(ReportViews.buildStockRow(activity, p));
                }
                parent.addView(ShopViewsKt.createStack(activity, rows2));
                ArrayList profitable = new ArrayList();
                for (Object element : topProducts) {
                    if (((TopProduct) element).profit > 0) {
                        profitable.add(element);
                    }
                }
                // Products with positive profit are ordered by SortComparator(9), and at most
                // three are kept; the profit bars are scaled by the first of these.
                List topProfit = CollectionsKt.take(CollectionsKt.sortedWith(profitable, new SortComparator(9)), 3);
                if (!topProfit.isEmpty()) {
                    parent.addView(ShopViewsKt.createSectionHeader(activity, "الأكثر مكسب", "", null));
                    long profitMax = RangesKt.coerceAtLeast(((TopProduct) CollectionsKt.first(topProfit)).profit, 1L);
                    ArrayList profitCards = new ArrayList(CollectionsKt.collectionSizeOrDefault(topProfit, 10));
                    for (TopProduct t2 : (List<TopProduct>) topProfit) {
                        String name2 = t2.name;
                        long profit = t2.profit;
                        long revenue = t2.revenue;
                        // When profit is at least the revenue, the card says there is no wholesale
                        // price and uses the warning colour. Otherwise it shows the margin, profit
                        // times 100 over revenue; for example, profit 25 on revenue 100 gives 25%.
                        profitCards.add(ShopViewsKt.createStatCard(activity, name2, Outlined.concat(ArabicText.formatAmount(profit), " ج.م"), ((float) profit) / profitMax, profit >= revenue ? "من غير سعر جملة" : Outlined.concat("هامش ", ReportViews.formatPercent(profit * 100.0d / RangesKt.coerceAtLeast(revenue, 1L))), profit >= revenue ? ShopViewsKt.colorWarning : ShopViewsKt.colorPrimary));
                    }
                    LinearLayout[] profitLayouts = (LinearLayout[]) profitCards.toArray(new LinearLayout[0]);
                    LinearLayout bars3 = ShopViewsKt.createCardContainer(activity, Arrays.copyOf(profitLayouts, profitLayouts.length));
                    bars3.setPadding(ShopViewsKt.dpToPx(activity, 14), ShopViewsKt.dpToPx(activity, 6), ShopViewsKt.dpToPx(activity, 14), ShopViewsKt.dpToPx(activity, 8));
                    parent.addView(bars3);
                }
                // Only negative profit counts as a loss, so zero-profit products appear in neither
                // the profit list nor the loss list.
                ArrayList losing = new ArrayList();
                for (Object element : topProducts) {
                    if (((TopProduct) element).profit < 0) {
                        losing.add(element);
                    }
                }
                if (!losing.isEmpty()) {
                    // The header carries the full count of loss-making products, but below the
                    // hint at most five of them are listed.
                    parent.addView(ShopViewsKt.createSectionHeader(activity, CountFormatter.format(losing.size(), "أصناف بتخسر (", ")"), "", null));
                    TextView hint = ShopViewsKt.createTextViewDefaults(activity, "بتتباع بأقل من سعر الجملة أو التكلفة — راجع السعر.", 12.0f, false, ShopViewsKt.colorDanger, 4);
                    hint.setPadding(0, ShopViewsKt.dpToPx(activity, 8), 0, ShopViewsKt.dpToPx(activity, 4));
                    List hintRows = CollectionsKt.listOf(hint);
                    Iterable firstLosing = CollectionsKt.take(losing, 5);
                    ArrayList losingRows = new ArrayList(CollectionsKt.collectionSizeOrDefault(firstLosing, 10));
                    for (TopProduct p : (Iterable<TopProduct>) firstLosing) {
                        losingRows.add(ReportViews.buildStockRow(activity, p));
                    }
                    parent.addView(ShopViewsKt.createStack(activity, CollectionsKt.plus(hintRows, losingRows)));
                }
                // The footer appears only when some products were cut from the list of five. It
                // shows the first product's share of total revenue; for example, 200 out of 1000
                // gives 20%.
                if (topProducts.size() > 5) {
                    TextView foot = ShopViewsKt.createTextViewDefaults(activity, topProducts.size() + " صنف اتباع في الفترة دي • أعلى صنف " + ReportViews.formatPercent(pMax * 100.0d / RangesKt.coerceAtLeast(totals.revenue, 1L)) + " من المبيعات", 11.5f, false, ShopViewsKt.colorTextMuted, 4);
                    foot.setPadding(ShopViewsKt.dpToPx(activity, 4), ShopViewsKt.dpToPx(activity, 4), 0, 0);
                    parent.addView(foot);
                }
            }
            List customers = snap.customers;
            if (!customers.isEmpty()) {
                parent.addView(ShopViewsKt.createSectionTitle(activity, "أفضل العملاء"));
                // Customer bars are scaled by the first customer's value, raised to at least 1, so
                // each bar is its customer's revenue as a fraction of that first value.
                long cMax = RangesKt.coerceAtLeast(((NamedValue) CollectionsKt.first(customers)).value, 1L);
                ArrayList customerCards = new ArrayList(CollectionsKt.collectionSizeOrDefault(customers, 10));
                for (NamedValue customer : (List<NamedValue>) customers) {
                    long revenue = customer.value;
                    customerCards.add(ShopViewsKt.createStatCard(activity, customer.name, Outlined.concat(ArabicText.formatAmount(revenue), " ج.م"), ((float) revenue) / cMax, customer.count + " فاتورة", ShopViewsKt.colorPrimary));
                }
                LinearLayout[] customerLayouts = (LinearLayout[]) customerCards.toArray(new LinearLayout[0]);
                LinearLayout bars4 = ShopViewsKt.createCardContainer(activity, Arrays.copyOf(customerLayouts, customerLayouts.length));
                bars4.setPadding(ShopViewsKt.dpToPx(activity, 14), ShopViewsKt.dpToPx(activity, 6), ShopViewsKt.dpToPx(activity, 14), ShopViewsKt.dpToPx(activity, 8));
                parent.addView(bars4);
            }
        }
        // This line runs for every non-stale render, including one with zero sales, and its views
        // are added after any detail sections above.
        ReportViews.fillReport(activity, parent, snap);
    }
}
