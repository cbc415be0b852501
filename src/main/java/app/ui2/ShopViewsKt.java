/*
 * Builds the shop's Android views and dialogs in code from a shared palette of static color
 * fields, with no XML layouts. Small builders such as dp, roundedRect, ripple and styledText form
 * the base that the larger builders combine into buttons, chips, cards, list rows, search bars and
 * progress bars. The dialog builders put inputField and fieldLabel views into an AlertDialog and
 * hand the fields to a click listener that does the saving. They attach a show listener before
 * calling show(). styleDialog turns a dialog into a bottom sheet and restyles its title, message
 * and buttons. Every builder reads the palette when it runs, so a palette change affects only
 * views built afterwards.
 */
package app.ui2;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import app.common.ActionRunnable;
import app.invoice.InvoiceKt;
import com.cylenix.shop.MainActivity;
import com.cylenix.shop.R;

import java.util.ArrayList;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlin.collections.CollectionsKt;
import support.Outlined;
import android.text.InputType;
import android.view.Gravity;

/**
 * Abstract and holding only static members, so it works as a namespace of builders and cannot be
 * instantiated directly.
 */
public abstract class ShopViewsKt {
    /**
     * The palette fields are public and mostly non-final, so other code can reassign them. Views
     * that already exist keep the colors they were built with.
     */
    public static int colorPrimary = Color.rgb(18, 144, 125);
    public static int colorPrimaryDark = Color.rgb(11, 110, 96);
    public static int colorPrimarySoft = Color.rgb(227, 242, 238);
    public static int colorSurfaceAlt = Color.rgb(243, 246, 244);
    /**
     * -1 as an ARGB int is 0xFFFFFFFF, opaque white.
     */
    public static int colorWhite = -1;
    public static int colorCard = Color.rgb(251, 252, 251);
    public static int colorText = Color.rgb(17, 24, 22);
    public static int colorTextMuted = Color.rgb(103, 116, 111);
    public static int colorBorder = Color.rgb(223, 230, 226);
    public static int colorGradientStart = Color.rgb(10, 42, 37);
    public static int colorStroke = Color.rgb(24, 70, 62);
    public static final int colorAccentSoft = Color.rgb(163, 199, 190);
    public static final int colorAccentBright = Color.rgb(95, 208, 188);
    public static int colorWarning = Color.rgb(154, 91, 0);
    public static int colorWarningSoft = Color.rgb(251, 240, 217);
    /**
     * makeBadge reuses this color's RGB channels at low alpha to make a translucent danger fill.
     */
    public static int colorDanger = Color.rgb(180, 35, 26);

    /**
     * tone selects the badge's color pair: 1 is warning, 2 is danger, and any other value,
     * including 0 or negatives, falls back to primary.
     */
    public static final TextView makeBadge(Activity activity, String text, int tone) {
        Intrinsics.checkNotNullParameter(activity, "<this>");
        Intrinsics.checkNotNullParameter(text, "text");
        // The text color is chosen by the same tone test as the fill below, so text and background
        // always come from the same pair.
        TextView view = styledText(activity, text, 11.0F, true,
                tone != 1 ? tone != 2 ? colorPrimary : colorDanger : colorWarning);
        // For tone 2 the fill is colorDanger's channels at alpha 28 of 255, about 11% opaque. Mask
        // 12 drops the stroke, giving a borderless 12dp pill.
        view.setBackground(roundedRectDefault(activity,
                tone != 1 ? tone != 2 ? colorPrimarySoft
                        : Color.argb(28, Color.red(colorDanger), Color.green(colorDanger), Color.blue(colorDanger))
                        : colorWarningSoft,
                12, null, 12));
        // Padding is 9dp on the sides and only 1dp above and below, which together with
        // setMaxLines(1) keeps the badge a compact one-line tag.
        view.setPadding(dp(activity, 9), dp(activity, 1), dp(activity, 9), dp(activity, 1));
        view.setMaxLines(1);
        return view;
    }

    /**
     * Edits only the three price values of an existing product. Each field is prefilled through
     * Formats from the product's current values.
     */
    public static final void showPriceDialog(MainActivity activity, Product p) {
        Intrinsics.checkNotNullParameter(activity, "<this>");
        Intrinsics.checkNotNullParameter(p, "p");
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(dp(activity, 20), dp(activity, 4), dp(activity, 20), dp(activity, 4));
        EditText sellField = inputField(activity, "\u0633\u0639\u0631 \u0627\u0644\u0628\u064a\u0639", Formats.formatMoney(p.sellingPrice), true);
        EditText wholesaleField = inputField(activity, "\u0633\u0639\u0631 \u0627\u0644\u062c\u0645\u0644\u0629", Formats.formatMoney(p.wholesalePrice), true);
        EditText discountField = inputField(activity, "\u062e\u0635\u0645 %", Formats.formatQuantity(p.discount), true);
        // Mask 8 replaces the color argument 0 with colorText, so the product name appears as a
        // bold 16sp heading above the fields.
        TextView title = styledTextDefault(activity, p.name, 16.0F, true, 0, 8);
        title.setPadding(dp(activity, 2), dp(activity, 4), dp(activity, 2), dp(activity, 6));
        layout.addView(title);
        layout.addView(fieldLabel(activity, "\u0627\u0644\u0628\u064a\u0639"));
        layout.addView(sellField);
        layout.addView(fieldLabel(activity, "\u0627\u0644\u062c\u0645\u0644\u0629"));
        layout.addView(wholesaleField);
        layout.addView(fieldLabel(activity, "\u062e\u0635\u0645 % \u0639\u0644\u0649 \u0627\u0644\u0628\u064a\u0639"));
        layout.addView(discountField);
        // The positive handler receives the product and all three fields, so reading and applying
        // the edited values happens there. The negative button has a null listener, so it only
        // dismisses the dialog.
        AlertDialog dialog = new AlertDialog.Builder(activity).setTitle("\u0627\u0644\u0623\u0633\u0639\u0627\u0631")
                .setView(layout)
                .setPositiveButton("\u062d\u0641\u0638",
                        new DialogClickHandler3(activity, p, sellField, wholesaleField, discountField))
                .setNegativeButton("\u0625\u0644\u063a\u0627\u0621", null).create();
        // The show listener is set before show(); set afterwards, it would miss this showing.
        dialog.setOnShowListener(new DialogShowListener2(activity, dialog, 18));
        dialog.show();
    }

    /**
     * Shows a reply message in a dialog titled Tamnly after logging it.
     */
    public static final void showReplyDialog(MainActivity activity, String message) {
        Intrinsics.checkNotNullParameter(activity, "<this>");
        Intrinsics.checkNotNullParameter(message, "message");
        Log.d("Tamnly", "reply=[" + message + "]");
        // The message is stored on activity.pinCode before the dialog opens, so it is kept even if
        // the user dismisses the dialog without tapping the button.
        activity.pinCode = message;
        AlertDialog dialog = new AlertDialog.Builder(activity).setTitle("Tamnly").setMessage(message)
                .setPositiveButton("\u062a\u0645\u0627\u0645", null).create();
        dialog.setOnShowListener(new DialogShowListener2(activity, dialog, 17));
        dialog.show();
    }

    /**
     * With a null mask, the ripple is clipped to the content drawable, so the ripple on a rounded
     * background stays inside its rounded corners. rippleColor is a raw ARGB int applied in every
     * state.
     */
    public static final RippleDrawable ripple(Activity activity, Drawable content, int rippleColor) {
        Intrinsics.checkNotNullParameter(activity, "<this>");
        return new RippleDrawable(ColorStateList.valueOf(rippleColor), content, null);
    }

    /**
     * radiusDp and strokeDp are in dp and converted with dp(). A null strokeColor gives a
     * borderless fill, and strokeDp is then ignored.
     */
    public static final GradientDrawable roundedRect(Activity activity, int color, int radiusDp, Integer strokeColor,
            int strokeDp) {
        Intrinsics.checkNotNullParameter(activity, "<this>");
        GradientDrawable drawable = new GradientDrawable();
        // Shape 0 is GradientDrawable.RECTANGLE; the corner radius set below rounds it.
        drawable.setShape(0);
        drawable.setCornerRadius(dp(activity, radiusDp));
        drawable.setColor(color);
        if (strokeColor != null) {
            drawable.setStroke(dp(activity, strokeDp), strokeColor.intValue());
        }
        return drawable;
    }

    // Bit 4 of the mask drops the stroke; the stroke width is always 1dp.
    public static GradientDrawable roundedRectDefault(Activity activity, int color, int radiusDp, Integer strokeColor,
            int mask) {
        // Example: mask 8 keeps strokeColor because 8 & 4 is 0, while mask 12 drops it because 12
        // & 4 is 4. Callers pass 12 when they want no border, whatever strokeColor holds.
        return roundedRect(activity, color, radiusDp, (mask & 4) != 0 ? null : strokeColor, 1);
    }

    /**
     * On a MainActivity this sets the screen title and subtitle; on any other activity it only
     * returns the placeholder.
     */
    public static final View reportsHeader(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "<this>");
        MainActivity mainActivity = activity instanceof MainActivity ? (MainActivity) activity : null;
        if (mainActivity != null) {
            mainActivity.setScreenTitle("\u0627\u0644\u062a\u0642\u0627\u0631\u064a\u0631",
                    "\u0623\u0631\u0642\u0627\u0645\u0643 \u0648\u0634\u063a\u0644\u0643 \u0641\u064a \u0635\u0648\u0631\u0629 \u0648\u0627\u062d\u062f\u0629");
        }
        View view = new View(activity);
        // The returned view is 1 pixel wide and 0 high, so adding it to a LinearLayout shows
        // nothing and takes no vertical space.
        view.setLayoutParams(new LinearLayout.LayoutParams(1, 0));
        return view;
    }

    /**
     * Builds a pill row of a search icon, a weighted text field, a clear "×" button and a search
     * button. Typed text reaches onSearch through the listeners attached below.
     */
    public static final LinearLayout searchBar(Activity activity, String hint, String initial, boolean live,
            kotlin.jvm.functions.Function1 onSearch) {
        Intrinsics.checkNotNullParameter(activity, "<this>");
        Intrinsics.checkNotNullParameter(initial, "initial");
        EditText editText = new EditText(activity);
        editText.setHint(hint);
        // When initial text is given, the cursor is placed at its end so typing continues after
        // it. Empty initial text leaves the hint showing.
        if (initial.length() > 0) {
            editText.setText(initial);
            editText.setSelection(initial.length());
        }
        editText.setTextSize(2, 14.0F);
        editText.setTextColor(colorText);
        editText.setHintTextColor(colorTextMuted);
        // Removing the EditText's own background leaves the rounded container below as the only
        // visible frame.
        editText.setBackground(null);
        // Input type 1 is the plain text class.
        editText.setInputType(InputType.TYPE_CLASS_TEXT);
        editText.setPadding(dp(activity, 6), 0, dp(activity, 6), 0);
        editText.setSingleLine(true);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        // Gravity 16 centers the icon, field and buttons vertically within the row.
        layout.setGravity(Gravity.CENTER_VERTICAL);
        // Mask 8 keeps the 1dp colorBorder stroke. The 22dp radius on a row at least 52dp high
        // gives pill-shaped ends.
        layout.setBackground(roundedRectDefault(activity, colorCard, 22, colorBorder, 8));
        layout.setPadding(dp(activity, 14), dp(activity, 2), dp(activity, 14), dp(activity, 2));
        layout.setMinimumHeight(dp(activity, 52));
        layout.addView(icon(activity, R.drawable.ic_search, colorTextMuted, 20));
        // Width 0 with weight 1 lets the field take whatever width the icon and two buttons leave.
        layout.addView(editText, new LinearLayout.LayoutParams(0, -2, 1.0F));
        TextView clearButton = new TextView(activity);
        clearButton.setText("\u00d7");
        clearButton.setTextSize(2, 20.0F);
        clearButton.setTextColor(colorTextMuted);
        clearButton.setPadding(dp(activity, 8), 0, dp(activity, 6), dp(activity, 2));
        // Visibility 8 is GONE and 0 is VISIBLE, so the clear button appears only when there is
        // initial text.
        clearButton.setVisibility(initial.length() == 0 ? 8 : 0);
        // The clear handler receives only editText, not clearButton.
        clearButton.setOnClickListener(new DialogClickListener(editText, 1));
        layout.addView(clearButton);
        TextView searchButton = new TextView(activity);
        searchButton.setText("\u0628\u062d\u062b");
        searchButton.setTextSize(2, 13.0F);
        searchButton.setTypeface(Typeface.DEFAULT, 1);
        searchButton.setTextColor(colorPrimary);
        searchButton.setPadding(dp(activity, 8), dp(activity, 6), dp(activity, 4), dp(activity, 6));
        // The search button and the keyboard's editor action (next listener) both pass onSearch
        // and editText to their handlers, so either route can trigger a search.
        searchButton.setOnClickListener(new ActionClickListener(6, onSearch, editText));
        layout.addView(searchButton);
        editText.setOnEditorActionListener(new SearchEditorListener(onSearch, editText));
        // In live mode a fresh kotlin.jvm.internal.Ref.ObjectRef is made for each bar and given only to this watcher, so bars
        // share no pending state. The watcher is also the only listener that receives clearButton,
        // so without live the button's visibility stays as set from initial.
        if (live) {
            kotlin.jvm.internal.Ref.ObjectRef pending = new kotlin.jvm.internal.Ref.ObjectRef();
            editText.addTextChangedListener(new SearchTextWatcher2(clearButton, pending, editText, onSearch));
        }
        return layout;
    }

    /**
     * Shows a muted bold title with an optional primary-colored action link at the row's end.
     */
    public static final LinearLayout createSectionHeader(Activity activity, String title, String action,
            kotlin.jvm.functions.Function0 onAction) {
        Intrinsics.checkNotNullParameter(activity, "<this>");
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(action, "action");
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(dp(activity, 2), dp(activity, 16), dp(activity, 2), dp(activity, 4));
        // The title takes the remaining width with weight 1, which pushes the action link to the
        // end of the row.
        layout.addView(styledText(activity, title, 13.0F, true, colorTextMuted),
                new LinearLayout.LayoutParams(0, -2, 1.0F));
        // The link is added only when action is non-empty and onAction is non-null. Otherwise the
        // header holds just the title.
        if (action.length() > 0 && onAction != null) {
            TextView actionView = styledText(activity, action, 12.0F, true, colorPrimary);
            actionView.setPadding(dp(activity, 8), dp(activity, 2), 0, dp(activity, 2));
            actionView.setOnClickListener(new ActionClickListener2(onAction, 8));
            layout.addView(actionView);
        }
        return layout;
    }

    public static final TextView createSectionTitle(Activity activity, String title) {
        Intrinsics.checkNotNullParameter(activity, "<this>");
        // Uses the same size, weight, color and padding as createSectionHeader's title, for
        // sections that need no action link.
        TextView view = styledText(activity, title, 13.0F, true, colorTextMuted);
        view.setPadding(dp(activity, 2), dp(activity, 16), dp(activity, 2), dp(activity, 4));
        return view;
    }

    /**
     * Builds a row of equal-width segments on a tinted track, one per option. The segment whose
     * key matches selected is drawn raised.
     */
    public static final LinearLayout segmentedControl(Activity activity, List options, String selected,
            kotlin.jvm.functions.Function1 onSelect) {
        Intrinsics.checkNotNullParameter(activity, "<this>");
        Intrinsics.checkNotNullParameter(selected, "selected");
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        // The track color depends on InvoiceKt.darkTheme as read at build time. Changing the theme
        // later does not restyle a control that already exists.
        layout.setBackground(roundedRectDefault(activity,
                InvoiceKt.darkTheme ? Color.rgb(17, 25, 23) : Color.rgb(236, 241, 238), 12, colorBorder, 8));
        layout.setPadding(dp(activity, 3), dp(activity, 3), dp(activity, 3), dp(activity, 3));
        ViewGroup.MarginLayoutParams params = new LinearLayout.LayoutParams(-1, -2);
        params.setMargins(0, dp(activity, 4), 0, dp(activity, 8));
        layout.setLayoutParams(params);
        // options is cast element by element. Each element's i field is read as the key and its j
        // field as the label, and a non-String value in either field throws ClassCastException.
        for (l1.a_2 option : (List<l1.a_2>) options) {
            String key = (String) option.i;
            String label = (String) option.j;
            // isSelected controls four things: bold weight, dark primary text instead of muted
            // text, a card background, and 1dp elevation.
            boolean isSelected = Intrinsics.areEqual(key, selected);
            TextView view = styledText(activity, label, 12.5F, isSelected,
                    isSelected ? colorPrimaryDark : colorTextMuted);
            // Gravity 17 centers the label within the segment, and text alignment 4 centers its
            // lines.
            view.setGravity(Gravity.CENTER);
            view.setTextAlignment(4);
            view.setMaxLines(1);
            view.setPadding(dp(activity, 2), dp(activity, 5), dp(activity, 2), dp(activity, 5));
            if (isSelected) {
                view.setBackground(roundedRectDefault(activity, colorCard, 9, colorBorder, 8));
                view.setElevation(dp(activity, 1));
            }
            view.setClickable(true);
            // Each segment's own key is bound into its click listener when the segment is built,
            // so a tap reports that segment's key to onSelect.
            view.setOnClickListener(new ActionClickListener(7, onSelect, key));
            // Width 0 with weight 1 gives every segment an equal share. With three options, each
            // segment gets a third of the inner width.
            layout.addView(view, new LinearLayout.LayoutParams(0, -2, 1.0F));
        }
        return layout;
    }

    /**
     * Makes a 17sp bold primary-colored text button. The description is used as its accessibility
     * content description.
     */
    public static final TextView createActionButton(Activity activity, String text, String description,
            kotlin.jvm.functions.Function0 onClick) {
        TextView textView = new TextView(activity);
        textView.setText(text);
        textView.setContentDescription(description);
        textView.setTextSize(2, 17.0F);
        textView.setTypeface(Typeface.create(Typeface.DEFAULT, 1));
        textView.setTextColor(colorPrimary);
        textView.setIncludeFontPadding(false);
        textView.setGravity(Gravity.CENTER);
        // A ColorDrawable has no shape, so this button has square corners, unlike the rounded
        // builders. The ripple covers the whole soft-primary fill.
        textView.setBackground(ripple(activity, new ColorDrawable(colorPrimarySoft), 335544320));
        textView.setClickable(true);
        textView.setOnClickListener(new ActionClickListener2(onClick, 4));
        return textView;
    }

    /**
     * Builds a rounded, bordered field prefilled with value and showing hint while empty. numeric
     * picks the keyboard type.
     */
    public static final EditText inputField(MainActivity activity, String hint, String value, boolean numeric) {
        Intrinsics.checkNotNullParameter(activity, "<this>");
        Intrinsics.checkNotNullParameter(hint, "hint");
        Intrinsics.checkNotNullParameter(value, "value");
        EditText editText = new EditText(activity);
        editText.setHint(hint);
        editText.setText(value);
        editText.setTextSize(2, 15.0F);
        editText.setTextColor(colorText);
        editText.setHintTextColor(colorTextMuted);
        editText.setBackground(roundedRectDefault(activity, colorSurfaceAlt, 12, colorBorder, 8));
        editText.setPadding(dp(activity, 14), dp(activity, 10), dp(activity, 14), dp(activity, 10));
        // 8194 is TYPE_CLASS_NUMBER with the decimal flag, so numeric fields accept digits and a
        // decimal point but have no signed flag. 1 is plain text.
        editText.setInputType(numeric ? 8194 : 1);
        return editText;
    }

    /**
     * Builds a dropdown styled like inputField, with the same card fill, border and 12dp radius.
     */
    public static final Spinner createSpinner(Activity activity, ArrayList items) {
        Intrinsics.checkNotNullParameter(activity, "<this>");
        Spinner spinner = new Spinner(activity);
        // The items are shown through TintedArrayAdapter with the platform's simple spinner item
        // layout. The open dropdown uses the platform's dropdown item layout.
        ArrayAdapter adapter = new TintedArrayAdapter(activity, android.R.layout.simple_spinner_item, items, 1);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        spinner.setBackground(roundedRectDefault(activity, colorCard, 12, colorBorder, 8));
        spinner.setPadding(dp(activity, 12), dp(activity, 6), dp(activity, 12), dp(activity, 6));
        return spinner;
    }

    /**
     * Shows a short message as a dark pill near the bottom of the activity's own window. If that
     * is not possible, it falls back to a system Toast.
     */
    public static final void showToast(MainActivity activity, String msg) {
        Intrinsics.checkNotNullParameter(activity, "<this>");
        Intrinsics.checkNotNullParameter(msg, "msg");
        View decorView = activity.getWindow().getDecorView();
        FrameLayout frameLayout = decorView instanceof FrameLayout ? (FrameLayout) decorView : null;
        // The fallback is used when the decor view is not a FrameLayout or the window lacks focus.
        // For example, while a dialog is showing, the activity window loses focus and a view added
        // to it would sit behind the dialog. Toast length 0 is LENGTH_SHORT.
        if (frameLayout == null || !activity.hasWindowFocus()) {
            Toast.makeText(activity, msg, 0).show();
            return;
        }
        // The tag lookup removes any earlier in-window toast first, so at most one is on screen
        // and a new message replaces the old one immediately.
        View previous = frameLayout.findViewWithTag("tamnly-toast");
        if (previous != null) {
            frameLayout.removeView(previous);
        }
        // The colors are inverted from normal text: light colorSurfaceAlt text on a colorText
        // fill. Mask 12 drops the stroke.
        TextView toastView = styledText(activity, msg, 14.0F, true, colorSurfaceAlt);
        toastView.setTag("tamnly-toast");
        toastView.setGravity(Gravity.CENTER);
        toastView.setTextAlignment(4);
        toastView.setBackground(roundedRectDefault(activity, colorText, 14, null, 12));
        toastView.setPadding(dp(activity, 14), dp(activity, 10), dp(activity, 14), dp(activity, 10));
        toastView.setElevation(dp(activity, 8));
        // Gravity 80 anchors the toast to the bottom. The 120dp bottom margin lifts it above
        // bottom content, and the 16dp side margins keep it off the screen edges.
        ViewGroup.MarginLayoutParams params = new FrameLayout.LayoutParams(-1, -2, 80);
        params.setMargins(dp(activity, 16), 0, dp(activity, 16), dp(activity, 120));
        frameLayout.addView(toastView, params);
        // The container and this exact view are handed to the runnable run 2300 ms later, so a
        // later toast with the same tag is a different view object.
        toastView.postDelayed(new ActionRunnable(11, frameLayout, toastView), 2300L);
    }

    /**
     * The base text builder that most other builders use. It sets the size in sp, the color, the
     * app font and compact padding.
     */
    public static final TextView styledText(Activity activity, CharSequence s, float sizeSp, boolean bold,
            int color) {
        Intrinsics.checkNotNullParameter(activity, "<this>");
        Intrinsics.checkNotNullParameter(s, "s");
        TextView textView = new TextView(activity);
        textView.setText(s);
        textView.setTextSize(2, sizeSp);
        textView.setTextColor(color);
        Context context = textView.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
        // InvoiceKt.getFont supplies the app font for the requested weight. When it returns null,
        // the platform default is used with style 1 (bold) or 0 (normal).
        Typeface typeface = InvoiceKt.getFont(context, bold);
        textView.setTypeface(typeface == null ? Typeface.create(Typeface.DEFAULT, bold ? 1 : 0) : typeface);
        // Line spacing adds 2dp and then scales by 1.08, giving multi-line text slightly more room
        // than the default.
        textView.setLineSpacing(dp(activity, 2), 1.08F);
        // Alignment 5 is VIEW_START, so the text follows the layout direction and is right-aligned
        // in a right-to-left layout.
        textView.setTextAlignment(5);
        textView.setPadding(0, dp(activity, 1), 0, dp(activity, 1));
        return textView;
    }

    public static TextView styledTextDefault(Activity activity, CharSequence s, float sizeSp, boolean bold,
            int color, int mask) {
        // Example: mask 8 with color 0 gives colorText, mask 4 forces regular weight and keeps the
        // color, and mask 12 does both.
        return styledText(activity, s, sizeSp, (mask & 4) != 0 ? false : bold, (mask & 8) != 0 ? colorText : color);
    }

    /**
     * Makes a full-width blank view heightDp tall, for vertical gaps. Its LinearLayout params take
     * effect only inside a LinearLayout.
     */
    public static final View createSpacer(Activity activity, int heightDp) {
        Intrinsics.checkNotNullParameter(activity, "<this>");
        View view = new View(activity);
        view.setLayoutParams(new LinearLayout.LayoutParams(-1, dp(activity, heightDp)));
        return view;
    }

    /**
     * A small clickable pill: bold primary text on a borderless soft-primary fill with a 10dp
     * radius, with the ripple clipped to that shape.
     */
    public static final TextView linkChip(Activity activity, String text, kotlin.jvm.functions.Function0 onClick) {
        Intrinsics.checkNotNullParameter(activity, "<this>");
        Intrinsics.checkNotNullParameter(text, "text");
        TextView view = styledText(activity, text, 12.0F, true, colorPrimary);
        view.setBackground(ripple(activity, roundedRectDefault(activity, colorPrimarySoft, 10, null, 12), 335544320));
        view.setPadding(dp(activity, 10), dp(activity, 3), dp(activity, 10), dp(activity, 3));
        view.setClickable(true);
        view.setOnClickListener(new ActionClickListener2(onClick, 5));
        return view;
    }

    public static TextView createTitleText(Activity activity, String text, int color, int mask) {
        // Mask bit 2 replaces the color argument with colorText. The text is bold 14sp and limited
        // to one line.
        int textColor = (mask & 2) != 0 ? colorText : color;
        Intrinsics.checkNotNullParameter(activity, "<this>");
        Intrinsics.checkNotNullParameter(text, "text");
        TextView view = styledText(activity, text, 14.0F, true, textColor);
        view.setMaxLines(1);
        return view;
    }

    /**
     * Builds a full-width "add" row with a plus icon and label, drawn with a dashed primary
     * outline on a soft fill.
     */
    public static final LinearLayout addButton(Activity activity, String label, kotlin.jvm.functions.Function0 onClick) {
        Intrinsics.checkNotNullParameter(activity, "<this>");
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(dp(activity, 12), dp(activity, 11), dp(activity, 12), dp(activity, 11));
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(dp(activity, 16));
        drawable.setColor(colorPrimarySoft);
        // Dashed outline
        drawable.setStroke(dp(activity, 1), colorPrimary, dp(activity, 5), dp(activity, 4));
        layout.setBackground(ripple(activity, drawable, 335544320));
        layout.setClickable(true);
        layout.setOnClickListener(new ActionClickListener2(onClick, 10));
        // The icon comes first, and the label takes the remaining width with weight 1 and 10dp of
        // space before it.
        layout.addView(icon(activity, R.drawable.ic_add, colorPrimary, 20));
        TextView view = styledText(activity, label, 13.5F, true, colorPrimary);
        view.setPadding(dp(activity, 10), 0, 0, 0);
        layout.addView(view, new LinearLayout.LayoutParams(0, -2, 1.0F));
        ViewGroup.MarginLayoutParams params = new LinearLayout.LayoutParams(-1, -2);
        // Top margin is 2dp and bottom margin 8dp, so the row sits close to the content above and
        // leaves a gap below.
        params.setMargins(0, dp(activity, 2), 0, dp(activity, 8));
        layout.setLayoutParams(params);
        return layout;
    }

    /**
     * Shows a label, an optional sub text and a value on one line, above a 6dp track whose filled
     * part is sized by fraction.
     */
    public static final LinearLayout progressRow(Activity activity, String label, String value, float fraction,
            String sub, int barColor) {
        Intrinsics.checkNotNullParameter(label, "label");
        Intrinsics.checkNotNullParameter(value, "value");
        Intrinsics.checkNotNullParameter(sub, "sub");
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(0, dp(activity, 7), 0, dp(activity, 7));
        LinearLayout header = new LinearLayout(activity);
        header.setOrientation(LinearLayout.HORIZONTAL);
        header.setGravity(Gravity.CENTER_VERTICAL);
        // The label takes the remaining width and is cut with an ellipsis, so the sub text and
        // value keep their full width.
        TextView labelView = styledTextDefault(activity, label, 13.0F, true, 0, 8);
        labelView.setMaxLines(1);
        labelView.setEllipsize(TextUtils.TruncateAt.END);
        header.addView(labelView, new LinearLayout.LayoutParams(0, -2, 1.0F));
        // Sub text is added only when it is non-empty. It sits between the label and the value in
        // regular weight and muted color.
        if (sub.length() > 0) {
            TextView subView = styledTextDefault(activity, sub, 11.5F, false, colorTextMuted, 4);
            subView.setPadding(dp(activity, 6), 0, dp(activity, 6), 0);
            header.addView(subView);
        }
        header.addView(styledTextDefault(activity, value, 13.0F, true, 0, 8));
        layout.addView(header);
        LinearLayout track = new LinearLayout(activity);
        track.setOrientation(LinearLayout.HORIZONTAL);
        track.setBackground(roundedRectDefault(activity, colorPrimarySoft, 4, null, 12));
        float clamped = InvoiceKt.coerceInFraction(fraction, 0.0F);
        View bar = new View(activity);
        bar.setBackground(roundedRectDefault(activity, barColor, 4, null, 12));
        // The bar and a filler view share the track by weight. For clamped 0.3, the weights are
        // 0.3 and 0.7, so the bar fills 30%. For clamped 0, the weights are 0.02 and 1.0, so a
        // sliver of about 2% still shows.
        track.addView(bar, new LinearLayout.LayoutParams(0, dp(activity, 6), InvoiceKt.maxFloat(clamped, 0.02F)));
        track.addView(new View(activity),
                new LinearLayout.LayoutParams(0, dp(activity, 6), InvoiceKt.maxFloat(1.0F - clamped, 0.0F)));
        // The track has a fixed 6dp height and sits 4dp below the header row.
        ViewGroup.MarginLayoutParams params = new LinearLayout.LayoutParams(-1, dp(activity, 6));
        params.setMargins(0, dp(activity, 4), 0, 0);
        layout.addView(track, params);
        return layout;
    }

    /**
     * Builds a full-width rounded button. Primary buttons have white text on a primary fill;
     * others have colorText on a card fill with a border.
     */
    public static final TextView button(Activity activity, String text, boolean primary, kotlin.jvm.functions.Function0 onClick) {
        Intrinsics.checkNotNullParameter(activity, "<this>");
        Intrinsics.checkNotNullParameter(text, "text");
        TextView textView = new TextView(activity);
        textView.setText(text);
        textView.setTextSize(2, 15.0F);
        Context context = textView.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
        Typeface typeface = InvoiceKt.getFont(context, true);
        // Falls back to Typeface.DEFAULT_BOLD when the app font is unavailable.
        textView.setTypeface(typeface == null ? Typeface.DEFAULT_BOLD : typeface);
        textView.setGravity(Gravity.CENTER);
        textView.setIncludeFontPadding(false);
        // Labels may wrap to two lines. The 46dp minimum height keeps a usable touch target even
        // for short text.
        textView.setMaxLines(2);
        textView.setTextColor(primary ? colorWhite : colorText);
        textView.setBackground(ripple(activity,
                roundedRectDefault(activity, primary ? colorPrimary : colorCard, 11, primary ? colorPrimary : colorBorder, 8),
                335544320));
        textView.setPadding(dp(activity, 12), dp(activity, 11), dp(activity, 12), dp(activity, 11));
        textView.setMinHeight(dp(activity, 46));
        textView.setClickable(true);
        textView.setFocusable(true);
        textView.setOnClickListener(new ActionClickListener2(onClick, 6));
        // Margins of 5dp above and below separate stacked buttons. The params are LinearLayout
        // params, so the button expects a LinearLayout parent.
        ViewGroup.MarginLayoutParams params = new LinearLayout.LayoutParams(-1, -2);
        params.setMargins(0, dp(activity, 5), 0, dp(activity, 5));
        textView.setLayoutParams(params);
        return textView;
    }

    /**
     * Wraps the given views, in argument order, in a vertical rounded card with a border. With no
     * arguments it returns an empty card for the caller to fill, as createStack does.
     */
    public static final LinearLayout createCard(Activity activity, View... views) {
        Intrinsics.checkNotNullParameter(activity, "<this>");
        Intrinsics.checkNotNullParameter(views, "views");
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(dp(activity, 14), dp(activity, 12), dp(activity, 14), dp(activity, 12));
        layout.setBackground(roundedRectDefault(activity, colorCard, 14, colorBorder, 8));
        ViewGroup.MarginLayoutParams params = new LinearLayout.LayoutParams(-1, -2);
        params.setMargins(0, dp(activity, 5), 0, dp(activity, 5));
        layout.setLayoutParams(params);
        for (View view : views) {
            layout.addView(view);
        }
        return layout;
    }

    /**
     * Builds a selectable pill whose look follows selected. Changing the selection means building
     * a new chip.
     */
    public static final TextView chip(Activity activity, String text, boolean selected, kotlin.jvm.functions.Function0 onClick) {
        Intrinsics.checkNotNullParameter(activity, "<this>");
        Intrinsics.checkNotNullParameter(text, "text");
        TextView textView = new TextView(activity);
        textView.setText(text);
        textView.setTextSize(2, 13.0F);
        Context context = textView.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
        // The font weight follows selected, so the selected chip is bold and others are regular.
        Typeface typeface = InvoiceKt.getFont(context, selected);
        textView.setTypeface(typeface == null ? Typeface.create(Typeface.DEFAULT, selected ? 1 : 0) : typeface);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(selected ? colorWhite : colorText);
        textView.setIncludeFontPadding(false);
        textView.setMaxLines(1);
        // When selected, the fill and stroke are both primary, so the border blends into the fill.
        // Unselected chips show a card fill with a colorBorder outline. The 20dp radius makes a
        // pill.
        textView.setBackground(ripple(activity,
                roundedRectDefault(activity, selected ? colorPrimary : colorCard, 20, selected ? colorPrimary : colorBorder, 8),
                335544320));
        textView.setPadding(dp(activity, 13), dp(activity, 7), dp(activity, 13), dp(activity, 7));
        textView.setClickable(true);
        textView.setOnClickListener(new ActionClickListener2(onClick, 7));
        return textView;
    }

    /**
     * Puts the chips in one horizontal row that scrolls sideways when they overflow.
     */
    public static final HorizontalScrollView chipRow(Activity activity, View... chips) {
        Intrinsics.checkNotNullParameter(activity, "<this>");
        Intrinsics.checkNotNullParameter(chips, "chips");
        HorizontalScrollView scrollView = new HorizontalScrollView(activity);
        scrollView.setHorizontalScrollBarEnabled(false);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        int index = 0;
        for (View chipView : chips) {
            int next = index + 1;
            ViewGroup.MarginLayoutParams params = new LinearLayout.LayoutParams(-2, -2);
            // Every chip except the first gets a 6dp left margin.
            if (index > 0) {
                params.setMargins(dp(activity, 6), 0, 0, 0);
            }
            layout.addView(chipView, params);
            index = next;
        }
        // The scroll view holds exactly one child, the row, which is what HorizontalScrollView
        // requires.
        scrollView.addView(layout);
        ViewGroup.MarginLayoutParams params = new LinearLayout.LayoutParams(-1, -2);
        params.setMargins(0, 0, 0, dp(activity, 8));
        scrollView.setLayoutParams(params);
        return scrollView;
    }

    /**
     * Asks a yes/no question in a dialog. onYes is wrapped in ConfirmClickListener for the
     * positive button, and the negative button only dismisses.
     */
    public static final void showConfirmDialog(MainActivity activity, String title, String message, String yesLabel,
            kotlin.jvm.functions.Function0 onYes) {
        Intrinsics.checkNotNullParameter(activity, "<this>");
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(message, "message");
        Intrinsics.checkNotNullParameter(yesLabel, "yesLabel");
        AlertDialog dialog = new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
                .setPositiveButton(yesLabel, new ConfirmClickListener(onYes, 1))
                .setNegativeButton("\u0644\u0623", null).create();
        dialog.setOnShowListener(new DialogShowListener2(activity, dialog, 21));
        dialog.show();
    }

    public static void showConfirmDialogOk(MainActivity activity, String title, String message, kotlin.jvm.functions.Function0 onYes) {
        // Same as showConfirmDialog, with a fixed positive label.
        showConfirmDialog(activity, title, message, "\u0623\u064a\u0648\u0647", onYes);
    }

    // Turns a dialog into a bottom sheet with a drag handle and restyles its title, message and buttons.
    public static final void styleDialog(Activity activity, Dialog dialog) {
        // The sheet styling needs a window. The AlertDialog restyling further down runs even when
        // the window is null.
        Intrinsics.checkNotNullParameter(activity, "<this>");
        Intrinsics.checkNotNullParameter(dialog, "d");
        Window window = dialog.getWindow();
        if (window != null) {
            float radius = dp(activity, 24);
            GradientDrawable sheet = new GradientDrawable();
            sheet.setColor(colorCard);
            // Radii go in pairs per corner: top-left, top-right, bottom-right, bottom-left. The
            // first four values round the top corners and the zeros keep the bottom square, so the
            // sheet sits flush on the screen's bottom edge.
            sheet.setCornerRadii(new float[]{radius, radius, radius, radius, 0.0F, 0.0F, 0.0F, 0.0F});
            GradientDrawable handle = new GradientDrawable();
            handle.setColor(colorBorder);
            handle.setCornerRadius(dp(activity, 2));
            // Layer 1, the handle, is drawn over layer 0, the sheet.
            LayerDrawable background = new LayerDrawable(new GradientDrawable[]{sheet, handle});
            // Gravity 49 is TOP with CENTER_HORIZONTAL. With the 40 by 4dp size and 8dp top inset,
            // the handle is a small bar centered near the top of the sheet.
            background.setLayerGravity(1, 49);
            background.setLayerSize(1, dp(activity, 40), dp(activity, 4));
            background.setLayerInsetTop(1, dp(activity, 8));
            window.setBackgroundDrawable(background);
            // The window is full width (-1) and wraps its content height (-2). Gravity 80 anchors
            // it to the bottom of the screen.
            window.setLayout(-1, -2);
            window.setGravity(Gravity.BOTTOM);
            // The platform input method animation makes the sheet slide in from the bottom.
            window.setWindowAnimations(android.R.style.Animation_InputMethod);
            dialog.setCanceledOnTouchOutside(true);
            View decorView = window.getDecorView();
            Intrinsics.checkNotNullExpressionValue(decorView, "getDecorView(...)");
            // The tag guard installs the touch listener only once per decor view. Styling the same
            // dialog again keeps the existing listener and its tracking objects instead of
            // replacing them.
            if (decorView.getTag(R.id.swipe_installed) == null) {
                decorView.setTag(R.id.swipe_installed, Boolean.TRUE);
                kotlin.jvm.internal.Ref.FloatRef startY = new kotlin.jvm.internal.Ref.FloatRef();
                kotlin.jvm.internal.Ref.BooleanRef swiping = new kotlin.jvm.internal.Ref.BooleanRef();
                kotlin.jvm.internal.Ref.ObjectRef tracker = new kotlin.jvm.internal.Ref.ObjectRef();
                // The device's scaled touch slop is read here and passed in with three fresh
                // holder objects, the activity and the dialog.
                int scaledTouchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
                decorView.setOnTouchListener(new SwipeDismissTouchListener(decorView, startY, swiping, tracker,
                        scaledTouchSlop, activity, dialog));
            }
        }
        // Everything below applies only to AlertDialog. Other dialogs get only the sheet styling.
        AlertDialog alertDialog = dialog instanceof AlertDialog ? (AlertDialog) dialog : null;
        if (alertDialog == null) {
            return;
        }
        // getIdentifier finds the platform's alertTitle id by name and returns 0 when it does not
        // exist, in which case that lookup is skipped.
        int identifier = activity.getResources().getIdentifier("alertTitle", "id", "android");
        if (identifier != 0) {
            TextView alertTitle = (TextView) alertDialog.findViewById(identifier);
            if (alertTitle != null) {
                alertTitle.setTextColor(colorText);
            }
        }
        // The standard title and message ids are also recolored. Every lookup is null-checked, so
        // a dialog without these views is left unchanged.
        TextView titleView = (TextView) alertDialog.findViewById(android.R.id.title);
        if (titleView != null) {
            titleView.setTextColor(colorText);
        }
        TextView messageView = (TextView) alertDialog.findViewById(android.R.id.message);
        if (messageView != null) {
            messageView.setTextColor(colorText);
        }
        // button1 is the positive button. The bar is its parent, and only when that parent is a
        // LinearLayout. A dialog with no positive button keeps its default bar.
        View positiveButton = (TextView) alertDialog.findViewById(android.R.id.button1);
        ViewParent parent = positiveButton != null ? positiveButton.getParent() : null;
        LinearLayout buttonBar = parent instanceof LinearLayout ? (LinearLayout) parent : null;
        if (buttonBar != null) {
            buttonBar.setPadding(dp(activity, 16), dp(activity, 4), dp(activity, 16), dp(activity, 16));
            int childCount = buttonBar.getChildCount();
            for (int index = 0; index < childCount; index++) {
                View childAt = buttonBar.getChildAt(index);
                // Non-TextView children such as spacers are set to GONE, so the weights below
                // divide the full bar width among the buttons.
                if (!(childAt instanceof TextView)) {
                    childAt.setVisibility(View.GONE);
                } else {
                    TextView buttonView = (TextView) childAt;
                    if (buttonView.getVisibility() == 0) {
                        CharSequence text = buttonView.getText();
                        // Only visible buttons whose text exists and is not flagged by StringsKt.isBlank
                        // are restyled. Hidden or empty buttons keep their defaults.
                        if (text != null && !StringsKt.isBlank(text)) {
                            boolean isPositive = buttonView.getId() == android.R.id.button1;
                            buttonView.setTextColor(isPositive ? colorWhite : colorText);
                            buttonView.setTextSize(2, 15.0F);
                            Typeface typeface = InvoiceKt.getFont(activity, true);
                            if (typeface == null) {
                                typeface = Typeface.DEFAULT_BOLD;
                            }
                            buttonView.setTypeface(typeface);
                            // Turning off all caps shows each label as written.
                            buttonView.setAllCaps(false);
                            buttonView.setBackground(ripple(activity,
                                    roundedRectDefault(activity, isPositive ? colorPrimary : colorCard, 14,
                                            isPositive ? colorPrimary : colorBorder, 8),
                                    335544320));
                            // Clearing the state list animator removes the pressed-state elevation
                            // change, so the buttons stay flat.
                            buttonView.setStateListAnimator(null);
                            buttonView.setMinHeight(dp(activity, 46));
                            // The positive button gets weight 1.4 and the others 1.0. With two
                            // buttons the positive takes 1.4 of 2.4, about 58% of the width. With
                            // three it takes 1.4 of 3.4, about 41%.
                            ViewGroup.MarginLayoutParams params = new LinearLayout.LayoutParams(0, -2,
                                    isPositive ? 1.4F : 1.0F);
                            // Margins of 4dp on each side leave an 8dp gap between neighboring
                            // buttons.
                            params.setMarginStart(dp(activity, 4));
                            params.setMarginEnd(dp(activity, 4));
                            buttonView.setLayoutParams(params);
                        }
                    }
                }
            }
        }
        // For list dialogs, ChildTextColorListener is attached as a hierarchy listener, so rows
        // added to the list after this point reach it. For dialogs without a list, getListView
        // returns null.
        ViewGroup listView = alertDialog.getListView();
        if (listView != null) {
            listView.setOnHierarchyChangeListener(new ChildTextColorListener());
        }
    }

    public static final int dp(Activity activity, int value) {
        Intrinsics.checkNotNullParameter(activity, "<this>");
        // Converts dp to pixels by multiplying by the screen density and truncating toward zero.
        // At density 2.75, 9dp is 24.75 and becomes 24 px; 0 stays 0.
        return (int) (value * activity.getResources().getDisplayMetrics().density);
    }

    /**
     * Handles both creating (product is null) and editing a product. Each field is prefilled from
     * the product first, then from the matching argument, then from a default.
     */
    public static final void showProductDialog(MainActivity activity, Product product, String name, String stock,
            String wholesale, String unitHint) {
        Intrinsics.checkNotNullParameter(activity, "<this>");
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(dp(activity, 20), dp(activity, 4), dp(activity, 20), dp(activity, 4));
        // baseName stays empty when neither product nor name supplies a name. It is used only to
        // guess a unit.
        String baseName = "";
        String nameValue;
        // The product's name wins. Otherwise the name argument is used, or an empty string.
        if (product == null || (nameValue = product.name) == null) {
            nameValue = name == null ? "" : name;
        }
        EditText nameField = inputField(activity, "\u0627\u0633\u0645 \u0627\u0644\u0635\u0646\u0641", nameValue, false);
        String sellValue;
        // The sell price has no argument fallback, so it is empty for new products and also
        // whenever formatMoney returns null.
        if (product != null) {
            sellValue = Formats.formatMoney(product.sellingPrice);
            if (sellValue == null) {
                sellValue = "";
            }
        } else {
            sellValue = "";
        }
        EditText sellField = inputField(activity, "\u0633\u0639\u0631 \u0627\u0644\u0628\u064a\u0639", sellValue, true);
        // The wholesale price comes from the product, else the wholesale argument, else empty.
        String wholesaleValue = product != null ? Formats.formatMoney(product.wholesalePrice) : null;
        if (wholesaleValue == null) {
            wholesaleValue = wholesale == null ? "" : wholesale;
        }
        EditText wholesaleField = inputField(activity, "\u0633\u0639\u0631 \u0627\u0644\u062c\u0645\u0644\u0629", wholesaleValue, true);
        String discountValue;
        // The discount defaults to "0" rather than empty, so a new product starts with no discount
        // filled in.
        if (product != null) {
            discountValue = Formats.formatQuantity(product.discount);
            if (discountValue == null) {
                discountValue = "0";
            }
        } else {
            discountValue = "0";
        }
        EditText discountField = inputField(activity, "\u062e\u0635\u0645 %", discountValue, true);
        // The stock comes from the product's formatted stock, else the stock argument, else empty.
        String stockValue = product != null ? Formats.formatQuantity(product.stock) : null;
        if (stockValue == null) {
            stockValue = stock == null ? "" : stock;
        }
        EditText stockField = inputField(activity, "\u0627\u0644\u0645\u062e\u0632\u0648\u0646", stockValue, true);
        // When editing while SyncManager reports no network, the stock field is disabled and its
        // hint is replaced. New products keep an editable stock field offline.
        if (product != null && !SyncManager.isNetworkAvailable(activity)) {
            stockField.setEnabled(false);
            stockField.setHint("\u0639\u062f\u0651 \u0627\u0644\u0645\u062e\u0632\u0648\u0646 \u0645\u062d\u062a\u0627\u062c \u0646\u062a");
        }
        // Unit: the product's own, else the given hint, else a guess from the name.
        String unit = product != null ? product.unit : null;
        // A unit flagged by StringsKt.isBlank counts as missing, so the next sources are tried.
        if (unit != null && StringsKt.isBlank(unit)) {
            unit = null;
        }
        if (unit == null) {
            if (unitHint != null && !StringsKt.isBlank(unitHint)) {
                unit = unitHint;
            } else {
                unit = null;
            }
            if (unit == null) {
                String productName;
                if (product != null && (productName = product.name) != null) {
                    baseName = productName;
                } else if (name != null) {
                    baseName = name;
                }
                // As a last resort, the unit is guessed from the product's name or the name
                // argument through UnitNames.lookupUnit.
                unit = UnitNames.lookupUnit(baseName);
            }
        }
        EditText unitField = inputField(activity,
                "\u0642\u0637\u0639\u0629\u060c \u0643\u064a\u0644\u0648\u060c \u0644\u062a\u0631\u060c \u0645\u062a\u0631\u060c \u062c\u0627\u0644\u0648\u0646\u060c \u0628\u0633\u062a\u0644\u0629\u2026",
                unit, false);
        layout.addView(fieldLabel(activity,
                "\u0627\u0644\u0627\u0633\u0645 \u0627\u0644\u0623\u0635\u0644\u064a \u0647\u0648 \u0627\u0644\u0645\u0631\u062c\u0639"));
        layout.addView(nameField);
        layout.addView(fieldLabel(activity, "\u0627\u0644\u0628\u064a\u0639"));
        layout.addView(sellField);
        layout.addView(fieldLabel(activity, "\u0627\u0644\u062c\u0645\u0644\u0629"));
        layout.addView(wholesaleField);
        layout.addView(fieldLabel(activity, "\u062e\u0635\u0645 % \u0639\u0644\u0649 \u0627\u0644\u0628\u064a\u0639"));
        layout.addView(discountField);
        layout.addView(fieldLabel(activity,
                "\u0627\u0644\u0643\u0645\u064a\u0629 \u0641\u064a \u0627\u0644\u0645\u062e\u0632\u0648\u0646"));
        layout.addView(stockField);
        layout.addView(fieldLabel(activity,
                "\u0648\u062d\u062f\u0629 \u0627\u0644\u0643\u0645\u064a\u0629 / \u062a\u0642\u0633\u064a\u0645 \u0627\u0644\u0643\u0645\u064a\u0629"));
        // The spinner list is built by m1.g_2.Q from a one-item custom entry and
        // UnitNames.unitList. The selection below assumes that entry sits at position 0, ahead of
        // the units.
        List customEntry = CollectionsKt.listOf("\u2014 \u0648\u062d\u062f\u0629 \u0645\u062e\u0635\u0635\u0629 \u2014");
        ArrayList units = UnitNames.unitList;
        Spinner spinner = createSpinner(activity, m1.g_2.Q(customEntry, units));
        int indexOf = units.indexOf(unit);
        // A known unit maps to its list index plus 1 because of that leading entry. For example,
        // index 2 in unitList selects spinner position 3. A unit not in the list selects the
        // custom entry at 0.
        spinner.setSelection(indexOf >= 0 ? indexOf + 1 : 0);
        // PresetSelectListener receives unitField, which is the unit field the save listener
        // reads.
        spinner.setOnItemSelectedListener(new PresetSelectListener(unitField));
        layout.addView(spinner);
        layout.addView(unitField);
        TextView note = styledTextDefault(activity,
                "\u0627\u062e\u062a\u0627\u0631 \u0645\u0646 \u0627\u0644\u0642\u0627\u0626\u0645\u0629 \u0623\u0648 \u0627\u0643\u062a\u0628 \u0648\u062d\u062f\u0629 \u0645\u062e\u0635\u0635\u0629. \u0627\u0644\u0643\u0645\u064a\u0629 \u0641\u064a \u0627\u0644\u0645\u062e\u0632\u0648\u0646 \u0648\u0627\u0644\u0641\u0627\u062a\u0648\u0631\u0629 \u0647\u062a\u062a\u0642\u0627\u0633 \u0628\u0627\u0644\u0648\u062d\u062f\u0629 \u062f\u064a.",
                11.0F, false, colorTextMuted, 4);
        note.setPadding(dp(activity, 2), dp(activity, 4), dp(activity, 2), 0);
        layout.addView(note);
        // The form is wrapped in a ScrollView because its many fields can be taller than a small
        // screen.
        ScrollView scrollView = new ScrollView(activity);
        scrollView.addView(layout);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(product == null ? "\u0635\u0646\u0641 \u062c\u062f\u064a\u062f"
                        : "\u062a\u0639\u062f\u064a\u0644 \u0627\u0644\u0635\u0646\u0641")
                .setView(scrollView);
        // The save listener receives all six fields and the product, which is null for a new item.
        EditProductClickListener saveListener = new EditProductClickListener(nameField, activity, sellField,
                wholesaleField, product, discountField, stockField, unitField);
        AlertDialog.Builder buttons = builder.setPositiveButton("\u062d\u0641\u0638", saveListener)
                .setNegativeButton("\u0625\u0644\u063a\u0627\u0621", null);
        if (product != null) {
            // The neutral delete button is added only when editing an existing product.
            buttons.setNeutralButton("\u062d\u0630\u0641", new DialogClickHandler(0, activity, product));
        }
        AlertDialog dialog = buttons.create();
        dialog.setOnShowListener(new DialogShowListener2(activity, dialog, 20));
        dialog.show();
    }

    public static void showProductDialogDefaults(MainActivity activity, Product product, String name, String stock,
            String wholesale, String unitHint, int mask) {
        // Each mask bit nulls one argument: 2 name, 4 stock, 8 wholesale, 0x10 unitHint. For
        // example, mask 6 drops name and stock, so those fields fall back to the product or empty.
        showProductDialog(activity, product, (mask & 2) != 0 ? null : name, (mask & 4) != 0 ? null : stock,
                (mask & 8) != 0 ? null : wholesale, (mask & 0x10) != 0 ? null : unitHint);
    }

    public static final void showExpenseDialog(MainActivity activity) {
        Intrinsics.checkNotNullParameter(activity, "<this>");
        // If FeatureDialogs.requireFeatureAccess returns false for "expenses", the method returns
        // without showing anything.
        if (!FeatureDialogs.requireFeatureAccess(activity, "expenses")) {
            return;
        }
        LinearLayout layout = Outlined.linearLayout(activity, 1);
        layout.setPadding(dp(activity, 20), dp(activity, 4), dp(activity, 20), dp(activity, 4));
        // Both fields start empty. The type field takes text and the amount field is numeric.
        EditText typeField = inputField(activity,
                "\u0627\u0644\u0645\u0635\u0631\u0648\u0641 (\u0646\u0642\u0644\u060c \u0643\u0647\u0631\u0628\u0627\u060c \u0625\u064a\u062c\u0627\u0631...)",
                "", false);
        EditText amountField = inputField(activity, "\u0627\u0644\u0645\u0628\u0644\u063a", "", true);
        layout.addView(fieldLabel(activity, "\u0646\u0648\u0639 \u0627\u0644\u0645\u0635\u0631\u0648\u0641"));
        layout.addView(typeField);
        layout.addView(fieldLabel(activity, "\u0627\u0644\u0645\u0628\u0644\u063a"));
        layout.addView(amountField);
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle("\u0645\u0635\u0631\u0648\u0641 \u062c\u062f\u064a\u062f").setView(layout)
                .setPositiveButton("\u062d\u0641\u0638", new DialogClickListener4(amountField, typeField, activity))
                .setNegativeButton("\u0625\u0644\u063a\u0627\u0621", null).create();
        dialog.setOnShowListener(new DialogShowListener2(activity, dialog, 19));
        dialog.show();
    }

    public static final TextView fieldLabel(MainActivity activity, String text) {
        Intrinsics.checkNotNullParameter(activity, "<this>");
        Intrinsics.checkNotNullParameter(text, "text");
        // Muted bold 12sp text with 10dp above and 4dp below, so each label sits close to the
        // field it names.
        TextView view = styledText(activity, text, 12.0F, true, colorTextMuted);
        view.setPadding(dp(activity, 2), dp(activity, 10), dp(activity, 2), dp(activity, 4));
        return view;
    }

    /**
     * Returns an empty vertical card with a dark top-to-bottom gradient, a 1dp colorStroke border
     * and a ripple. The caller adds the content.
     */
    public static final LinearLayout heroCard(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "<this>");
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(dp(activity, 16), dp(activity, 14), dp(activity, 16), dp(activity, 14));
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{colorGradientStart, Color.rgb(6, 30, 26)});
        drawable.setCornerRadius(dp(activity, 16));
        drawable.setStroke(dp(activity, 1), colorStroke);
        layout.setBackground(ripple(activity, drawable, 587202559));
        ViewGroup.MarginLayoutParams params = new LinearLayout.LayoutParams(-1, -2);
        params.setMargins(0, dp(activity, 6), 0, dp(activity, 8));
        layout.setLayoutParams(params);
        return layout;
    }

    public static final LinearLayout heroStat(Activity activity, String label, String value) {
        Intrinsics.checkNotNullParameter(activity, "<this>");
        Intrinsics.checkNotNullParameter(value, "value");
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        // The background is white at alpha 22 of 255, about 9%, a translucent lift meant to sit on
        // the dark hero gradient.
        layout.setBackground(roundedRectDefault(activity, Color.argb(22, 255, 255, 255), 10, null, 12));
        layout.setPadding(dp(activity, 10), dp(activity, 6), dp(activity, 10), dp(activity, 6));
        // Mask 4 keeps the label regular weight. Alpha 0.85 dims it slightly below the bold white
        // value.
        View labelView = styledTextDefault(activity, label, 11.5F, false, colorWhite, 4);
        labelView.setAlpha(0.85F);
        layout.addView(labelView);
        TextView valueView = styledText(activity, value, 15.0F, true, colorWhite);
        valueView.setMaxLines(1);
        layout.addView(valueView);
        return layout;
    }

    public static final View divider(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "<this>");
        View view = new View(activity);
        // The height is 1 raw pixel, not dp, so the line stays a hairline at every density.
        view.setLayoutParams(new LinearLayout.LayoutParams(-1, 1));
        view.setBackgroundColor(colorBorder);
        return view;
    }

    /**
     * Shares the row width equally among views. gapDp is split in half on each side of every inner
     * boundary, and the outer edges get no margin.
     */
    public static final LinearLayout equalRow(Activity activity, View[] views, int gapDp) {
        Intrinsics.checkNotNullParameter(activity, "<this>");
        Intrinsics.checkNotNullParameter(views, "views");
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        ViewGroup.MarginLayoutParams params = new LinearLayout.LayoutParams(-1, -2);
        params.setMargins(0, dp(activity, 5), 0, dp(activity, 5));
        layout.setLayoutParams(params);
        int index = 0;
        for (View view : views) {
            int next = index + 1;
            ViewGroup.MarginLayoutParams itemParams = new LinearLayout.LayoutParams(0, -2, 1.0F);
            // Integer halving: gapDp 10 gives 5dp per side, 10dp total, while gapDp 7 gives 3dp
            // per side, 6dp total. A single view gets no margins because it is both first and
            // last.
            itemParams.setMarginStart(index == 0 ? 0 : dp(activity, gapDp / 2));
            itemParams.setMarginEnd(index == views.length - 1 ? 0 : dp(activity, gapDp / 2));
            layout.addView(view, itemParams);
            index = next;
        }
        return layout;
    }

    public static final ImageView icon(Activity activity, int resId, int tint, int sizeDp) {
        Intrinsics.checkNotNullParameter(activity, "<this>");
        ImageView imageView = new ImageView(activity);
        imageView.setImageResource(resId);
        // setColorFilter with a single color tints the drawable's visible pixels, so monochrome
        // icons take any palette color.
        imageView.setColorFilter(tint);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // The icon is a square of sizeDp on each side, using LinearLayout params.
        imageView.setLayoutParams(new LinearLayout.LayoutParams(dp(activity, sizeDp), dp(activity, sizeDp)));
        return imageView;
    }

    /**
     * Asks for a single numeric value. The field starts empty and is handed to the positive
     * handler together with onDone.
     */
    public static final void showInputDialog(MainActivity activity, String title, String hint, kotlin.jvm.functions.Function1 onDone) {
        Intrinsics.checkNotNullParameter(activity, "<this>");
        EditText field = inputField(activity, hint, "", true);
        LinearLayout layout = Outlined.linearLayout(activity, 1);
        layout.setPadding(dp(activity, 20), dp(activity, 8), dp(activity, 20), dp(activity, 8));
        layout.addView(field);
        AlertDialog dialog = new AlertDialog.Builder(activity).setTitle(title).setView(layout)
                .setPositiveButton("\u062a\u0645\u0627\u0645", new DialogClickHandler(1, onDone, field))
                .setNegativeButton("\u0625\u0644\u063a\u0627\u0621", null).create();
        dialog.setOnShowListener(new DialogShowListener2(activity, dialog, 22));
        dialog.show();
    }

    public static LinearLayout listRow(Activity activity, String title, String sub, View[] trailing, int subColor,
            int titleColor, kotlin.jvm.functions.Function0 onClick, int mask) {
        // Mask bits replace arguments before the checks: 8 gives a muted sub color, 0x10 gives
        // colorText for the title, and 0x20 makes the row non-clickable.
        int subTextColor = (mask & 8) != 0 ? colorTextMuted : subColor;
        if ((mask & 0x10) != 0) {
            titleColor = colorText;
        }
        if ((mask & 0x20) != 0) {
            onClick = null;
        }
        Intrinsics.checkNotNullParameter(activity, "<this>");
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(sub, "sub");
        Intrinsics.checkNotNullParameter(trailing, "trailing");
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(0, dp(activity, 9), 0, dp(activity, 9));
        // The ripple, clickable state and listener are added only when onClick is non-null. The
        // fill color 0 is transparent, so only the ripple shows.
        if (onClick != null) {
            layout.setBackground(ripple(activity, roundedRectDefault(activity, 0, 8, null, 12), 335544320));
            layout.setClickable(true);
            layout.setOnClickListener(new ActionClickListener2(onClick, 11));
        }
        LinearLayout texts = new LinearLayout(activity);
        texts.setOrientation(LinearLayout.VERTICAL);
        // The title is limited to one line and ends with an ellipsis, so the trailing views keep
        // their space.
        TextView titleView = styledText(activity, title, 14.0F, true, titleColor);
        titleView.setMaxLines(1);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        texts.addView(titleView);
        // The sub line is added only when non-empty, in regular weight.
        if (sub.length() > 0) {
            texts.addView(styledTextDefault(activity, sub, 12.0F, false, subTextColor, 4));
        }
        layout.addView(texts, new LinearLayout.LayoutParams(0, -2, 1.0F));
        // Each trailing view keeps its natural size and gets a 6dp left margin.
        for (View view : trailing) {
            ViewGroup.MarginLayoutParams params = new LinearLayout.LayoutParams(-2, -2);
            params.setMargins(dp(activity, 6), 0, 0, 0);
            layout.addView(view, params);
        }
        return layout;
    }

    /**
     * A bordered card with a muted label and an icon in a 30dp framed square, then a large value
     * and an optional sub line.
     */
    public static final LinearLayout statCard(Activity activity, String label, String value, String sub, int iconRes,
            int tint) {
        Intrinsics.checkNotNullParameter(activity, "<this>");
        Intrinsics.checkNotNullParameter(value, "value");
        Intrinsics.checkNotNullParameter(sub, "sub");
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(dp(activity, 14), dp(activity, 12), dp(activity, 14), dp(activity, 12));
        layout.setBackground(roundedRectDefault(activity, colorCard, 14, colorBorder, 8));
        LinearLayout header = new LinearLayout(activity);
        header.setOrientation(LinearLayout.HORIZONTAL);
        header.setGravity(Gravity.CENTER_VERTICAL);
        header.addView(styledTextDefault(activity, label, 12.0F, false, colorTextMuted, 4),
                new LinearLayout.LayoutParams(0, -2, 1.0F));
        FrameLayout iconFrame = new FrameLayout(activity);
        iconFrame.setBackground(roundedRectDefault(activity, colorSurfaceAlt, 9, colorBorder, 8));
        // A colorPrimary tint is swapped for colorPrimaryDark on the icon. Other tints are used as
        // given.
        ImageView iconView = icon(activity, iconRes, tint == colorPrimary ? colorPrimaryDark : tint, 16);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(dp(activity, 16), dp(activity, 16));
        params.gravity = 17;
        iconFrame.addView(iconView, params);
        header.addView(iconFrame, new LinearLayout.LayoutParams(dp(activity, 30), dp(activity, 30)));
        layout.addView(header);
        // Mask 8 makes the 19sp bold value colorText.
        TextView valueView = styledTextDefault(activity, value, 19.0F, true, 0, 8);
        valueView.setPadding(0, dp(activity, 4), 0, 0);
        layout.addView(valueView);
        if (sub.length() > 0) {
            int warning = colorWarning;
            // The sub line turns warning-colored only when tint equals colorWarning. Otherwise it
            // is muted.
            TextView subView = styledTextDefault(activity, sub, 11.0F, false, tint != warning ? colorTextMuted : warning, 4);
            subView.setPadding(0, dp(activity, 1), 0, 0);
            layout.addView(subView);
        }
        return layout;
    }

    public static final LinearLayout createStack(Activity activity, List rows) {
        Intrinsics.checkNotNullParameter(activity, "<this>");
        int index = 0;
        // Starts from an empty card and reduces its vertical padding to 4dp, since the rows bring
        // their own padding.
        LinearLayout card = createCard(activity);
        card.setPadding(dp(activity, 14), dp(activity, 4), dp(activity, 14), dp(activity, 4));
        for (Object item : rows) {
            int next = index + 1;
            // This branch runs only if the counter wraps past Integer.MAX_VALUE.
            if (index < 0) {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }
            View row = (View) item;
            // A divider goes before every row except the first, so dividers fall only between
            // rows. An empty list gives an empty card, and non-View items throw
            // ClassCastException.
            if (index > 0) {
                card.addView(divider(activity));
            }
            card.addView(row);
            index = next;
        }
        return card;
    }

    public static final LinearLayout menuRow(Activity activity, int iconRes, String title, String sub, int subColor,
            kotlin.jvm.functions.Function0 onClick) {
        Intrinsics.checkNotNullParameter(activity, "<this>");
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(sub, "sub");
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(dp(activity, 14), dp(activity, 10), dp(activity, 14), dp(activity, 10));
        layout.setClickable(true);
        // The whole row is clickable, with a ripple over a bordered card background.
        layout.setBackground(ripple(activity, roundedRectDefault(activity, colorCard, 14, colorBorder, 8), 218103808));
        layout.setOnClickListener(new ActionClickListener2(onClick, 9));
        ViewGroup.MarginLayoutParams params = new LinearLayout.LayoutParams(-1, -2);
        params.setMargins(0, dp(activity, 3), 0, dp(activity, 3));
        layout.setLayoutParams(params);
        FrameLayout iconFrame = new FrameLayout(activity);
        iconFrame.setBackground(roundedRectDefault(activity, colorPrimarySoft, 12, null, 12));
        if (iconRes != 0) {
            ImageView iconView = icon(activity, iconRes, colorPrimary, 20);
            FrameLayout.LayoutParams iconParams = new FrameLayout.LayoutParams(dp(activity, 20), dp(activity, 20));
            iconParams.gravity = 17;
            iconFrame.addView(iconView, iconParams);
        } else {
            String initial = StringsKt.take(StringsKt.trim(title).toString(), 1);
            TextView initialView = new TextView(activity);
            initialView.setText(initial);
            initialView.setTextSize(2, 17.0F);
            initialView.setTypeface(Typeface.DEFAULT, 1);
            initialView.setTextColor(colorPrimary);
            initialView.setGravity(Gravity.CENTER);
            iconFrame.addView(initialView, new FrameLayout.LayoutParams(-1, -1));
        }
        iconFrame.setVisibility(View.GONE);
        LinearLayout texts = new LinearLayout(activity);
        texts.setOrientation(LinearLayout.VERTICAL);
        // Mask 8 makes the bold title colorText. The sub line uses regular weight in subColor and
        // is added only when non-empty.
        texts.addView(styledTextDefault(activity, title, 14.0F, true, 0, 8));
        if (sub.length() > 0) {
            texts.addView(styledTextDefault(activity, sub, 12.0F, false, subColor, 4));
        }
        layout.addView(texts, new LinearLayout.LayoutParams(0, -2, 1.0F));
        // A muted single-character chevron closes the row at its end.
        TextView chevron = styledTextDefault(activity, "\u2039", 20.0F, false, colorTextMuted, 4);
        chevron.setPadding(dp(activity, 6), 0, 0, 0);
        layout.addView(chevron);
        // The row is returned inside a vertical wrapper. Its margin params apply within that
        // wrapper, and callers receive the wrapper, not the row.
        LinearLayout wrapper = new LinearLayout(activity);
        wrapper.setOrientation(LinearLayout.VERTICAL);
        wrapper.addView(layout);
        return wrapper;
    }

    // The names the other files call these builders by.
    public static int dpToPx(Activity activity, int value) { return dp(activity, value); }
    public static TextView createTextView(Activity activity, CharSequence s, float sizeSp, boolean bold, int color) { return styledText(activity, s, sizeSp, bold, color); }
    public static TextView createTextView(Activity activity, CharSequence s, float sizeSp, boolean bold, int color, int mask) { return styledTextDefault(activity, s, sizeSp, bold, color, mask); }
    public static TextView createTextViewDefaults(Activity activity, CharSequence s, float sizeSp, boolean bold, int color, int mask) { return styledTextDefault(activity, s, sizeSp, bold, color, mask); }
    public static EditText createEditText(MainActivity activity, String hint, String value, boolean numeric) { return inputField(activity, hint, value, numeric); }
    public static TextView createFieldLabel(MainActivity activity, String text) { return fieldLabel(activity, text); }
    public static GradientDrawable createRoundedDrawableDefaults(Activity activity, int color, int radiusDp, Integer strokeColor, int mask) { return roundedRectDefault(activity, color, radiusDp, strokeColor, mask); }
    public static RippleDrawable withRipple(Activity activity, Drawable content, int rippleColor) { return ripple(activity, content, rippleColor); }
    public static ImageView createIcon(Activity activity, int resId, int tint, int sizeDp) { return icon(activity, resId, tint, sizeDp); }
    public static LinearLayout createCardContainer(Activity activity, View... views) { return createCard(activity, views); }
    public static LinearLayout createMemberRow(Activity activity, View... views) { return createCard(activity, views); }
    public static TextView createBadge(Activity activity, String text, int tone) { return makeBadge(activity, text, tone); }
    public static void showProductDetails(MainActivity activity, Product p) { showPriceDialog(activity, p); }
    public static GradientDrawable createRoundedDrawable(Activity activity, int color, int radiusDp, Integer strokeColor, int strokeDp) { return roundedRect(activity, color, radiusDp, strokeColor, strokeDp); }
    public static LinearLayout createStatCard(Activity activity, String label, String value, float fraction, String sub, int barColor) { return progressRow(activity, label, value, fraction, sub, barColor); }
    public static TextView createOptionButton(Activity activity, String text, boolean primary, kotlin.jvm.functions.Function0 onClick) { return button(activity, text, primary, onClick); }
    public static TextView createFilterChip(Activity activity, String text, boolean selected, kotlin.jvm.functions.Function0 onClick) { return chip(activity, text, selected, onClick); }
    public static View createSeparator(Activity activity) { return divider(activity); }
    public static LinearLayout createEvenRow(Activity activity, View[] views, int gapDp) { return equalRow(activity, views, gapDp); }
    public static LinearLayout createListRow(Activity activity, String title, String sub, View[] trailing, int subColor, int titleColor, kotlin.jvm.functions.Function0 onClick, int mask) { return listRow(activity, title, sub, trailing, subColor, titleColor, onClick, mask); }
    public static LinearLayout createMenuRow(Activity activity, int iconRes, String title, String sub, int subColor, kotlin.jvm.functions.Function0 onClick) { return menuRow(activity, iconRes, title, sub, subColor, onClick); }

    /**
     * Sets text on the view and counts its first number up from 0 over durationMs. Text without a
     * number is set as it is.
     */
    public static void animateNumberText(TextView view, String text, long durationMs) {
        view.setText(text);
        java.util.regex.Matcher matcher = java.util.regex.Pattern.compile("\\d+(?:\\.\\d+)?").matcher(text);
        if (!matcher.find()) {
            return;
        }
        String number = matcher.group();
        int dot = number.indexOf('.');
        android.animation.ValueAnimator animator = android.animation.ValueAnimator.ofFloat(0.0F, 1.0F);
        animator.setDuration(durationMs);
        animator.addUpdateListener(new AnimatedTextUpdater(Double.parseDouble(number), dot < 0 ? 0 : number.length() - dot - 1, view, text, new MatchState(matcher)));
        animator.start();
    }
}
