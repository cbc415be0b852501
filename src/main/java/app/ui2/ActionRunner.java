/*
 * Dispatches a menu action as a zero-argument Kotlin function: each call to invoke switches on the
 * action number fixed at construction and acts on the single activity it holds. Most branches
 * navigate, open dialogs, or start other apps through intents, and a few change activity fields
 * and re-render. The backup branch writes a JSON export into the cache directory and offers it
 * through a share chooser. Every branch returns Unit, and any throwable raised inside is passed on
 * unchanged to the caller.
 */
package app.ui2;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.cylenix.shop.MainActivity;

import app.util.AppUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import kotlin.jvm.internal.Lambda;
import kotlin.text.Charsets;
import app.invoice.InvoiceKt;
import kotlin.ResultKt;
import kotlin.io.CloseableKt;
import support.Outlined;
import android.content.Context;
import android.text.InputType;
import kotlin.jvm.functions.Function0;

/** Runs one of the activity's menu actions, chosen by {@code actionId}. */
public final class ActionRunner
    extends Lambda
    implements Function0 {
    /**
     * Selects the branch in invoke; values 0 to 22 have their own cases and any other value,
     * negative ones included, runs the default branch.
     */
    public final int actionId;
    /**
     * The activity that every branch reads and changes; it is set once here and never replaced.
     */
    public final MainActivity activity;

    public ActionRunner(MainActivity activity, int actionId) {
        // Arity 0 matches Function0, since invoke takes no arguments.
        super(0);
        this.actionId = actionId;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        // The whole switch sits in one try so that checked exceptions, such as an IOException
        // while writing the backup, can leave invoke even though its signature declares none.
        try {
            switch (this.actionId) {
                case 0:
                    // Opens the product dialog with every optional value left null; the trailing
                    // 30 is passed through as given.
                    ShopViewsKt.showProductDialogDefaults(this.activity, null, null, null, null, null, 30);
                    return Unit.INSTANCE;
                case 1:
                    MainActivity mainActivity = this.activity;
                    AppUtils.promptPinUnlock(mainActivity, HighlightRules.modeNone);
                    return Unit.INSTANCE;
                case 2:
                    MainActivity mainActivity2 = this.activity;
                    // Clearing finalText before renderScreen makes the redraw show it empty.
                    mainActivity2.finalText = "";
                    mainActivity2.renderScreen();
                    return Unit.INSTANCE;
                case 3:
                    MainActivity mainActivity3 = this.activity;
                    Intrinsics.checkNotNullParameter(mainActivity3, "<this>");
                    boolean canCreateInvoices = ReportViews.canCreateInvoices(mainActivity3);
                    Unit unit = Unit.INSTANCE;
                    // Returns need permission to create invoices; without it only a toast is
                    // shown. Sales in case 4 skip this check and test only isActionBlocked.
                    if (!canCreateInvoices) {
                        ShopViewsKt.showToast(mainActivity3, "مفيش صلاحية للمرتجعات");
                        return unit;
                    }
                    // Tested after the permission check, so a user who lacks permission sees the
                    // toast even when actions are blocked.
                    if (mainActivity3.isActionBlocked()) {
                        return unit;
                    }
                    // A return builds its panel with mode 1; case 4 builds a sale's panel with
                    // mode 2. Apart from that and the prompt texts handed to SaleDialogTask, the
                    // two flows make the same calls.
                    SaleReportPanel saleReportPanel = new SaleReportPanel(mainActivity3, 1);
                    ReportViews.showCategoryPickerSimple(mainActivity3, "مرتجع — اختار الصنف", null, new SaleDialogTask(mainActivity3, "سعر الوحدة اللي هيرجع للعميل", "تسجيل مرتجع", "سجّل المرتجع", saleReportPanel), 22);
                    return unit;
                case 4:
                    MainActivity mainActivity4 = this.activity;
                    Intrinsics.checkNotNullParameter(mainActivity4, "<this>");
                    if (mainActivity4.isActionBlocked()) {
                        return Unit.INSTANCE;
                    }
                    SaleReportPanel saleReportPanel2 = new SaleReportPanel(mainActivity4, 2);
                    ReportViews.showCategoryPickerSimple(mainActivity4, "بيعة — اختار الصنف", null, new SaleDialogTask(mainActivity4, "سعر البيع للوحدة", "تسجيل بيعة", "سجّل البيعة", saleReportPanel2), 22);
                    return Unit.INSTANCE;
                case 5:
                    MainActivity mainActivity5 = this.activity;
                    Screen pricesScreen = Screen.PRICES;
                    mainActivity5.navigateTo(pricesScreen);
                    return Unit.INSTANCE;
                case 6:
                    MainActivity mainActivity6 = this.activity;
                    Screen screen = Screen.DEBTS;
                    mainActivity6.navigateTo(screen);
                    return Unit.INSTANCE;
                case 7:
                    MainActivity mainActivity7 = this.activity;
                    Screen screen2 = Screen.EXPENSES;
                    mainActivity7.navigateTo(screen2);
                    return Unit.INSTANCE;
                case 8:
                    this.activity.pickDocument();
                    return Unit.INSTANCE;
                case 9:
                    MainActivity mainActivity8 = this.activity;
                    SalesDatabase database = mainActivity8.getDatabase();
                    // Backups go in a receipts folder inside the cache directory; mkdirs simply
                    // returns false when the folder already exists.
                    File file = new File(mainActivity8.getCacheDir(), "receipts");
                    file.mkdirs();
                    // The name carries the current time to the minute with US digits, so two
                    // backups in the same minute share a name and the second overwrites the first.
                    File file2 = new File(file, Outlined.concat("shopbook-backup-", new SimpleDateFormat("yyyyMMdd-HHmm", Locale.US).format(new Date()), ".json"));
                    FileOutputStream out = new FileOutputStream(file2);
                    // If building or writing the export throws, the stream is closed with that
                    // failure attached and the throwable is rethrown, so nothing is shared; on
                    // success the stream is closed just below.
                    try {
                        String store = AppUtils.buildExportJson(mainActivity8, database);
                        Charset UTF_8 = Charsets.UTF_8;
                        byte[] bytes = store.getBytes(UTF_8);
                        Intrinsics.checkNotNullExpressionValue(bytes, "getBytes(...)");
                        out.write(bytes);
                    } catch (Throwable th) {
                        try {
                            throw th;
                        } finally {
                            CloseableKt.closeFinally(out, th);
                        }
                    }
                    CloseableKt.closeFinally(out, null);
                    // The URI is built from the package name and the file name only, so the file
                    // has to stay under that name in the receipts folder until the receiving app
                    // reads it.
                    Uri parse = Uri.parse("content://" + mainActivity8.getPackageName() + ".receipts/" + file2.getName());
                    // A table missing from the counts prints as 0, so the summary text always
                    // lists all three numbers.
                    LinkedHashMap counts = database.countRows();
                    StringBuilder sb = new StringBuilder("نسخة احتياطية من ShopBook\nأصناف: ");
                    Integer num = (Integer) counts.get("products");
                    StringBuilder sbAppend = sb.append(num != null ? num.intValue() : 0).append(" • فواتير: ");
                    Integer num2 = (Integer) counts.get("invoices");
                    StringBuilder sbAppend2 = sbAppend.append(num2 != null ? num2.intValue() : 0).append(" • ديون: ");
                    Integer num3 = (Integer) counts.get("debts");
                    String string = sbAppend2.append(num3 != null ? num3.intValue() : 0).append("\nاحتفظ بالملف في مكان آمن.").toString();
                    Intrinsics.checkNotNullExpressionValue(string, "toString(...)");
                    Intent intent = new Intent("android.intent.action.SEND");
                    intent.setType("application/json");
                    intent.putExtra("android.intent.extra.STREAM", parse);
                    intent.putExtra("android.intent.extra.TEXT", string);
                    // Flag 1 is FLAG_GRANT_READ_URI_PERMISSION; setting the URI as ClipData as
                    // well brings it under that read grant for the chosen app.
                    intent.addFlags(1);
                    intent.setClipData(ClipData.newRawUri("ShopBook backup", parse));
                    mainActivity8.startActivity(Intent.createChooser(intent, "حفظ أو مشاركة النسخة الاحتياطية"));
                    return Unit.INSTANCE;
                case 10:
                    MainActivity mainActivity9 = this.activity;
                    // Opens the system document picker for any type, narrowed by the MIME list to
                    // JSON, plain text and binary streams; the picked document comes back to the
                    // activity under request code 1006.
                    Intent intent2 = new Intent("android.intent.action.OPEN_DOCUMENT");
                    intent2.addCategory("android.intent.category.OPENABLE");
                    intent2.setType("*/*");
                    intent2.putExtra("android.intent.extra.MIME_TYPES", new String[]{"application/json", "text/plain", "application/octet-stream"});
                    // When no app can handle the picker, startActivityForResult throws and a toast
                    // is shown instead.
                    try {
                        mainActivity9.startActivityForResult(intent2, 1006);
                        return Unit.INSTANCE;
                    } catch (Exception unused) {
                        ShopViewsKt.showToast(mainActivity9, "مفيش تطبيق ملفات");
                        return Unit.INSTANCE;
                    }
                case 11:
                    MainActivity mainActivity10 = this.activity;
                    View view = mainActivity10.helperPanel;
                    // A visible helper panel (visibility 0) has its voice input cancelled first,
                    // because the layout that holds it is replaced below.
                    if (view != null && view.getVisibility() == 0) {
                        mainActivity10.cancelVoiceInput();
                    }
                    // The toggled flag is saved in the settings preferences under dark and given
                    // to InvoiceKt.applyTheme before any view is rebuilt.
                    mainActivity10.darkTheme = !mainActivity10.darkTheme;
                    mainActivity10.getSharedPreferences("settings", Context.MODE_PRIVATE).edit().putBoolean("dark", mainActivity10.darkTheme).apply();
                    InvoiceKt.applyTheme(mainActivity10.darkTheme);
                    // One of two style resources is chosen by the new flag and forced over the
                    // current theme. The content view is then rebuilt, views are bound again and
                    // the screen held in screen is shown again, so the rebuilt layout is drawn
                    // under the new theme.
                    mainActivity10.getTheme().applyStyle(mainActivity10.darkTheme ? 2131492865 : 2131492866, true);
                    mainActivity10.setContentView(mainActivity10.buildScreen());
                    mainActivity10.bindViews();
                    mainActivity10.navigateTo(mainActivity10.screen);
                    return Unit.INSTANCE;
                case 12:
                    MainActivity mainActivity11 = this.activity;
                    Screen screen3 = Screen.HELP;
                    mainActivity11.navigateTo(screen3);
                    return Unit.INSTANCE;
                case 13:
                    MainActivity mainActivity12 = this.activity;
                    Screen helpScreen = Screen.HELP;
                    mainActivity12.navigateTo(helpScreen);
                    return Unit.INSTANCE;
                case 14:
                    Map features = FeatureDialogs.features;
                    MainActivity mainActivity18 = this.activity;
                    Intrinsics.checkNotNullParameter(mainActivity18, "<this>");
                    // Shows a full-screen dialog whose content is a SaleReportPanel built from the
                    // activity alone.
                    FeatureDialogs.showFullScreenDialog(mainActivity18, new SaleReportPanel(mainActivity18));
                    return Unit.INSTANCE;
                case 15:
                    MainActivity mainActivity13 = this.activity;
                    try {
                        // Any failure to open the page, such as no browser, goes to ResultKt.createFailure, and
                        // the action still returns normally.
                        mainActivity13.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://shopbook.example/privacy")));
                        return Unit.INSTANCE;
                    } catch (Throwable th3) {
                        ResultKt.createFailure(th3);
                        return Unit.INSTANCE;
                    }
                case 16:
                    MainActivity mainActivity14 = this.activity;
                    // getClass is called only to fail fast with a NullPointerException if the
                    // activity is null.
                    mainActivity14.getClass();
                    // Logging out first asks for confirmation; ScreenActions mode 0 is handed to
                    // the dialog as its confirm action.
                    ShopViewsKt.showConfirmDialog(mainActivity14, "تسجيل الخروج", "هتتمسح بيانات المحل من الجهاز. النسخة اللي على السيرفر هتفضل زي ما هي.", "تسجيل الخروج", new ScreenActions(mainActivity14, 0));
                    return Unit.INSTANCE;
                case 17:
                    MainActivity mainActivity15 = this.activity;
                    Intrinsics.checkNotNullParameter(mainActivity15, "<this>");
                    SharedPreferences prefs3 = mainActivity15.getSharedPreferences("session", Context.MODE_PRIVATE);
                    // A missing is_owner key counts as owner, so an account with no stored role
                    // sees the owner's wider deletion warning.
                    boolean isOwner = prefs3.contains("is_owner") ? prefs3.getBoolean("is_owner", true) : true;
                    LinearLayout layout = Outlined.linearLayout(mainActivity15, 1);
                    layout.setPadding(ShopViewsKt.dpToPx(mainActivity15, 20), ShopViewsKt.dpToPx(mainActivity15, 4), ShopViewsKt.dpToPx(mainActivity15, 20), ShopViewsKt.dpToPx(mainActivity15, 4));
                    layout.addView(ShopViewsKt.createTextView(mainActivity15, (isOwner ? "هيتمسح نهائي: الحساب، المحل، الأصناف، المبيعات، الفواتير، المصروفات، الديون، والموظفين هيخرجوا من المحل." : "هيتمسح حسابك وهتخرج من المحل. بيانات المحل نفسها مش هتتمسح.") + "\nمش هينفع ترجّعها تاني. لو عندك اشتراك، الغيه من Google Play ← الاشتراكات.", 13.5f, false, ShopViewsKt.colorTextMuted, 4));
                    // The password field starts empty and is passed to the positive button's
                    // listener, DialogClickListener2 mode 1, so that listener receives this exact
                    // field.
                    EditText passwordInput = ShopViewsKt.createEditText(mainActivity15, "كلمة السر (لو دخلت بجوجل سيبها فاضية)", "", false);
                    // TYPE_CLASS_TEXT | TYPE_TEXT_VARIATION_PASSWORD
                    passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    layout.addView(ShopViewsKt.createFieldLabel(mainActivity15, "اكتب كلمة السر للتأكيد"));
                    layout.addView(passwordInput);
                    // A null negative listener lets the cancel button simply dismiss the dialog.
                    AlertDialog deleteDialog = new AlertDialog.Builder(mainActivity15).setTitle("حذف الحساب نهائي؟").setView(layout).setPositiveButton("احذف نهائي", new DialogClickListener2(mainActivity15, passwordInput, 1)).setNegativeButton("إلغاء", null).create();
                    // The dialog's buttons exist only after it is shown, which is when this
                    // listener runs; it receives the dialog itself along with mode 11.
                    deleteDialog.setOnShowListener(new DialogShowListener2(mainActivity15, deleteDialog, 11));
                    deleteDialog.show();
                    return Unit.INSTANCE;
                case 18:
                    MainActivity mainActivity16 = this.activity;
                    // Nothing more happens here when requireFeatureAccess returns false.
                    if (FeatureDialogs.requireFeatureAccess(mainActivity16, "staff")) {
                        SharedPreferences prefs4 = mainActivity16.getSharedPreferences("session", Context.MODE_PRIVATE);
                        // Only the owner gets the staff list.
                        if (prefs4.contains("is_owner") ? prefs4.getBoolean("is_owner", true) : true) {
                            LinearLayout staffList = Outlined.linearLayout(mainActivity16, 1);
                            staffList.setPadding(ShopViewsKt.dpToPx(mainActivity16, 20), ShopViewsKt.dpToPx(mainActivity16, 4), ShopViewsKt.dpToPx(mainActivity16, 20), ShopViewsKt.dpToPx(mainActivity16, 8));
                            AlertDialog.Builder staffBuilder = new AlertDialog.Builder(mainActivity16).setTitle("الموظفون");
                            ScrollView scrollView = new ScrollView(mainActivity16);
                            scrollView.addView(staffList);
                            // The add button gets no listener here. The dialog and the still empty
                            // list are handed to DialogShowListener3, which gets them when the
                            // dialog is shown.
                            AlertDialog staffDialog = staffBuilder.setView(scrollView).setPositiveButton("إضافة موظف", null).setNegativeButton("إغلاق", null).create();
                            staffDialog.setOnShowListener(new DialogShowListener3(mainActivity16, staffDialog, staffList, 2));
                            staffDialog.show();
                        }
                    }
                    return Unit.INSTANCE;
                case 19:
                    AppUtils.showLockSetupDialog(this.activity);
                    return Unit.INSTANCE;
                case 20:
                    ReportViews.openPricing(this.activity);
                    return Unit.INSTANCE;
                case 21:
                    MainActivity context = this.activity;
                    Intrinsics.checkNotNullParameter(context, "ctx");
                    // Clears every pin_lock preference and turns off isRecording before the same
                    // logout confirmation as case 16, so these stay reset even if the user
                    // cancels.
                    context.getSharedPreferences("pin_lock", Context.MODE_PRIVATE).edit().clear().apply();
                    context.isRecording = false;
                    ShopViewsKt.showConfirmDialog(context, "تسجيل الخروج", "هتتمسح بيانات المحل من الجهاز. النسخة اللي على السيرفر هتفضل زي ما هي.", "تسجيل الخروج", new ScreenActions(context, 0));
                    return Unit.INSTANCE;
                case 22:
                    MainActivity context2 = this.activity;
                    Intrinsics.checkNotNullParameter(context2, "ctx");
                    // Performs the same reset as case 21, but instead of asking to log out it
                    // redraws the screen and shows a toast.
                    context2.getSharedPreferences("pin_lock", Context.MODE_PRIVATE).edit().clear().apply();
                    context2.isRecording = false;
                    context2.renderScreen();
                    ShopViewsKt.showToast(context2, "اتلغى قفل التحليلات");
                    return Unit.INSTANCE;
                default:
                    // Any action number outside 0 to 22 lands here: the filter and customer name
                    // are cleared and the screen is redrawn.
                    MainActivity mainActivity17 = this.activity;
                    mainActivity17.getClass();
                    mainActivity17.filter = "";
                    mainActivity17.customerName = "";
                    mainActivity17.renderScreen();
                    return Unit.INSTANCE;
            }
        } catch (Throwable thrown) {
            // sneakyThrow never returns; the throw keyword only satisfies the compiler, and the
            // original throwable propagates with its own type.
            throw sneakyThrow(thrown);
        }
    }

    /** Rethrows a checked exception without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked, so no cast happens at run time and the throwable is thrown
        // as it is; at the call site T is inferred as RuntimeException, which needs no throws
        // clause.
        throw (T) thrown;
    }
}
