/*
 * Turns a debt reminder broadcast into a notification. It reads the debt id, name and amount from
 * the intent extras and ignores intents whose debt_id is missing or 0. On Android O and later it
 * creates the debt channel when findDebtChannel finds none. It then posts a notification whose tap
 * opens MainActivity on the debts screen.
 */
package com.cylenix.shop

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import app.compat.ApiCompat
import app.ui2.ArabicText
import app.ui2.NotificationHelper

/** Posts a notification for a due debt reminder. */
class DebtReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val debtId = intent.getLongExtra("debt_id", 0)
        val name = intent.getStringExtra("debt_name") ?: ""
        val total = intent.getLongExtra("debt_amount", 0)
        if (debtId == 0L) return

        // Ensure notification channel exists
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val mgr = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            if (ApiCompat.findDebtChannel(mgr) == null) {
                NotificationHelper.ensureChannels()
                val ch = NotificationHelper.createDebtChannel()
                NotificationHelper.setDebtChannelDescription(ch)
                mgr.createNotificationChannel(ch)
            }
        }

        val nm = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val tapIntent = Intent(context, MainActivity::class.java).apply {
            putExtra("screen", "debts")
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }
        // Example: id 2147483650 % 2147483647 = 3. The same number is both the PendingIntent
        // request code and the notification id, so a repeat reminder for one debt replaces the
        // earlier notification and its intent.
        val nid = (debtId % Int.MAX_VALUE).toInt()
        val pi = PendingIntent.getActivity(context, nid, tapIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

        // Before O the plain builder is used, because notification channels only exist from O on.
        val notif = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            NotificationHelper.newDebtNotificationBuilder(context)
        else
            Notification.Builder(context)
        notif
            .setSmallIcon(R.drawable.ic_stat)
            .setContentTitle("تذكير بدين")
            .setContentText("$name — ${ArabicText.formatAmount(total)} ج.م مستحقة")
            .setContentIntent(pi)
            .setAutoCancel(true)

        nm.notify(nid, notif.build())
    }
}
