/*
 * Handles a dialog button press using the text of an EditText. Mode 0 splits the text into lines
 * and, for each non-blank line, normalizes digits, takes a trailing number as the price and the
 * text before it as a name. It then resolves that name against the activity's resolver. Rows with
 * both a product and a price are listed with a check mark, and the rest are listed with a reason.
 * If at least one row matched, a confirmation runs BulkEditTask2 on the matched rows; otherwise a
 * reply dialog shows the summary. Any other mode submits the raw text in an ApiTask with code 3
 * and the session token.
 */
package app.ui2;

import android.content.DialogInterface;
import android.widget.EditText;

import app.io.FileIo;
import app.session.SessionUtils;
import com.cylenix.shop.MainActivity;
import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import kotlin.text.StringsKt;
import kotlin.collections.CollectionsKt;

public final class DialogClickListener2 implements DialogInterface.OnClickListener {
    public final int mode;
    public final MainActivity activity;
    public final EditText input;

    public DialogClickListener2(MainActivity mainActivity, EditText editText, int i) {
        this.mode = i;
        this.activity = mainActivity;
        this.input = editText;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        MainActivity mainActivity = this.activity;
        EditText editText = this.input;
        switch (this.mode) {
            case 0:
                // Splits on newlines with no case folding and limit 0, which means no limit on the
                // number of parts.
                Iterable parts = StringsKt.split(editText.getText().toString(), new char[]{'\n'}, false, 0);
                ArrayList rows = new ArrayList(CollectionsKt.collectionSizeOrDefault(parts, 10));
                Iterator iterator = parts.iterator();
                while (true) {
                    if (!iterator.hasNext()) {
                        break;
                    }
                    // Trimming turns a whitespace-only line into an empty string, so the filter
                    // below drops it.
                    rows.add(StringsKt.trim((String) iterator.next()).toString());
                }
                ArrayList lines = new ArrayList<>();
                for (Object t : rows) {
                    if (((String) t).length() > 0) {
                        lines.add(t);
                    }
                }
                // When every line is blank, the user gets a reply dialog and no rows are built.
                if (lines.isEmpty()) {
                    ShopViewsKt.showReplyDialog(mainActivity, "مفيش سطور.");
                    return;
                }
                List<PriceRow> priceRows = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(lines, 10));
                Iterator iterator2 = lines.iterator();
                while (true) {
                    if (!iterator2.hasNext()) {
                        break;
                    }
                    String line = (String) iterator2.next();
                    String normalized = ArabicText.normalizeDigits(line);
                    // The pattern matches a number at the end of the line, with one to three
                    // optional decimal places and optional trailing whitespace. For "rice 12.5 ",
                    // the number is "12.5".
                    E1.e_2 regex = new E1.e_2("(\\d+(?:\\.\\d{1,3})?)\\s*$");
                    U0.e_2 match = E1.e_2.a(regex, normalized);
                    // The price stays null when no trailing number is found, which sends the row
                    // to review.
                    Long price = null;
                    if (match != null) {
                        price = ArabicText.parseNumber(match.k());
                    }
                    // Without a match the whole normalized line is the name. With a match, the
                    // name is the trimmed text up to an index taken from the Matcher's start and
                    // end.
                    String cut = normalized;
                    if (match != null) {
                        Matcher m = (Matcher) match.j;
                        cut = StringsKt.trim(cut.substring(0, P.f_2.N(m.start(), m.end()).i)).toString();
                    }
                    FileIo result = mainActivity.getResolver().resolve(cut);
                    PriceRow row;
                    // A single hit fills product. Several hits leave product null and keep the
                    // candidates in items. Empty leaves both unset. Any other result type reaches
                    // the throw.
                    if (result instanceof OneProduct) {
                        row = new PriceRow(cut, price, ((OneProduct) result).product, EmptyList.INSTANCE);
                    } else if (result instanceof ManyProducts) {
                        row = new PriceRow(cut, price, null, ((ManyProducts) result).products);
                    } else {
                        if (!Intrinsics.areEqual(result, Empty.INSTANCE)) {
                            throw new A.c();
                        }
                        row = new PriceRow(cut, price, null, EmptyList.INSTANCE);
                    }
                    priceRows.add(row);
                }
                // The two filters use opposite conditions, so each row lands in exactly one of
                // matched or review.
                ArrayList<PriceRow> matched = new ArrayList<>();
                for (PriceRow candidate : priceRows) {
                    if (candidate.product != null && candidate.price != null) {
                        matched.add(candidate);
                    }
                }
                ArrayList<PriceRow> review = new ArrayList<>();
                for (PriceRow candidate : priceRows) {
                    if (!(candidate.product != null && candidate.price != null)) {
                        review.add(candidate);
                    }
                }
                StringBuilder s = new StringBuilder();
                for (PriceRow row : matched) {
                    Product p = row.product;
                    // Both checks always pass for these rows, because matched only holds rows with
                    // a non-null product and price.
                    Intrinsics.checkNotNull(p);
                    E1.e_2 pattern = ArabicText.invalidCharsPattern;
                    Long l = row.price;
                    Intrinsics.checkNotNull(l);
                    s.append("✔ " + p.name + " بسعر " + ArabicText.formatAmount(l) + "\n");
                }
                for (PriceRow row2 : review) {
                    // The review reason: a found product means the price is missing; otherwise no
                    // suggestions means not found, and some means more than one product.
                    s.append("؟ " + row2.name + " (" + (row2.product != null ? "مفيش سعر" : row2.items.isEmpty() ? "مش لاقي" : "أكثر من صنف") + ")\n");
                }
                String summary = s.toString();
                // With nothing matched, only the review lines are shown and no price is changed.
                if (matched.isEmpty()) {
                    ShopViewsKt.showReplyDialog(mainActivity, "مفيش سطور اتفهمت:\n".concat(summary));
                    return;
                } else {
                    // The count in the message is matched.size(), and only the matched rows go to
                    // BulkEditTask2, so rows under review are not updated when the user confirms.
                    ShopViewsKt.showConfirmDialog(mainActivity, "مراجعة الأسعار", summary + "\nهيتحدث " + matched.size() + " سعر. تمام؟", "أيوه", new BulkEditTask2(matched, mainActivity));
                    return;
                }
            default:
                // The session token is read now, at click time, and passed to the ApiTask together
                // with the raw text.
                mainActivity.executor.execute(new ApiTask(SessionUtils.getToken(mainActivity), editText.getText().toString(), mainActivity, 3));
                return;
        }
    }
}
