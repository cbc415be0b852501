/*
 * Runs one of several deferred actions chosen by mode, casting target and payload to whatever
 * types that mode expects. Modes 0 to 2 count a number up inside a TextView, modes 3 and 5 delete
 * a debt or expense row and then notify the database and redraw the screen, and mode 4 shows a
 * sale's lines in a dialog. Any other mode builds a plain-text report and offers it through a
 * share chooser. If a target or payload does not match its mode, the cast throws a
 * ClassCastException.
 */
package app.ui2

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.view.KeyEvent
import android.view.animation.OvershootInterpolator
import android.widget.TextView
import app.ui2.ShopViewsKt.animateNumberText
import app.ui2.ShopViewsKt.showReplyDialog
import app.ui2.ShopViewsKt.showToast
import app.util.AppUtils as CurrencyFormatter
import com.cylenix.shop.DebtReceiver
import com.cylenix.shop.MainActivity
import kotlin.jvm.internal.Lambda

/** Deferred UI and data actions, selected by [mode]. */
class ActionTask3(val target: KeyEvent.Callback?, val payload: Any?, val mode: Int) : Lambda<Any>(0), Function0<Any> {
    /**
     * Mode 0 does nothing for a null view; otherwise the view shrinks to 55% scale and then
     * overshoots back to full size (120 ms delay, 550 ms run) while the metric counts up over 900
     * ms. In mode 3 the request code is id % Int.MAX_VALUE, so id 2147483650 gives 3; the alarm is
     * cancelled only if this PendingIntent matches the one that scheduled it. In mode 4 a unit is
     * added only when it is non-empty, and the note "return" adds a header line. The report uses a
     * fixed name when the stored store name is blank and lists at most five top products. If no
     * app can share it, a toast is shown.
     */
    override fun invoke(): Any { when (mode) { 0 -> { val textView = target as TextView?; if (textView != null) { textView.scaleX = 0.55f; textView.scaleY = 0.55f; textView.animate().scaleX(1f).scaleY(1f).setStartDelay(120).setDuration(550).setInterpolator(OvershootInterpolator(1.6f)).start(); val target2 = payload as Tip; animateNumberText(textView, target2.metric, 900L) } }; 1 -> { animateNumberText(target as TextView, payload as String, 900L) }; 2 -> { val target2 = (payload as Advice).forecastValue; animateNumberText(target as TextView, target2, 1100L) }; 3 -> { val item = payload as DebtItem; val activity = target as MainActivity
            // Cancel the debt's pending alarm before deleting it
            val alarmManager = activity.getSystemService(Context.ALARM_SERVICE) as AlarmManager; alarmManager.cancel(PendingIntent.getBroadcast(activity, (item.id % Int.MAX_VALUE).toInt(), Intent(activity, DebtReceiver::class.java), PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)); val dbQ = activity.getDatabase(); dbQ.writableDatabase.delete("debts", "id=?", arrayOf(item.id.toString())); dbQ.notifyChanged(); activity.renderScreen() }; 4 -> { val activity = target as MainActivity; val item = payload as SaleItem; val dbQ = activity.getDatabase(); val lines = ArrayList<Triple<String, Double, String>>(); dbQ.readableDatabase.rawQuery("SELECT p.name, s.qty, COALESCE(p.unit,'') FROM sale_items s JOIN products p ON p.id=s.product_id WHERE s.sale_id=?", arrayOf(item.id.toString())).use { c -> while (c.moveToNext()) { lines.add(Triple(c.getString(0), c.getDouble(1), c.getString(2))) } }; showReplyDialog(activity, (if (item.note == "return") "مرتجع\n" else "") + lines.joinToString("\n") { "• ${it.first} ×${it.second}${if (it.third.isNotEmpty()) " ${it.third}" else ""}" } + "\n\nالإجمالي ${CurrencyFormatter.formatBalance(activity, item.total)}") }; 5 -> { val activity = target as MainActivity; val item = payload as ExpenseItem; val dbQ = activity.getDatabase(); dbQ.writableDatabase.delete("expenses", "id=?", arrayOf(item.id.toString())); dbQ.notifyChanged(); activity.renderScreen() }; else -> { val report = payload as ReportData; val summary = report.summary; val activity = target as MainActivity; val textReport = buildString { val storeNameLocal = activity.getSharedPreferences("session", Context.MODE_PRIVATE).getString("store_name", "") ?: ""; appendLine("${if (storeNameLocal.isBlank()) "Storebook" else storeNameLocal} — تقرير ${report.window.label}"); appendLine("المبيعات: ${ArabicText.formatAmount(summary.revenue)} ج.م (${summary.count} عملية)"); appendLine("مجمل الربح: ${ArabicText.formatAmount(summary.grossProfit())} ج.م"); appendLine("المصروفات: ${ArabicText.formatAmount(summary.expenses)} ج.م"); appendLine("صافي المكسب: ${ArabicText.formatAmount(summary.netProfit())} ج.م"); val topProducts = report.top; if (topProducts.isNotEmpty()) { appendLine("أفضل الأصناف:"); topProducts.take(5).forEach { append("• ${it.name} — ${ArabicText.formatAmount(it.revenue)} ج.م\n") } } }; try { val intent = Intent(Intent.ACTION_SEND).apply { type = "text/plain"; putExtra(Intent.EXTRA_TEXT, textReport.trim().toString()) }; activity.startActivity(Intent.createChooser(intent, "شارك التقرير")) } catch (e: Exception) { showToast(activity, "مفيش تطبيق للمشاركة") } } }; return Unit }
}
