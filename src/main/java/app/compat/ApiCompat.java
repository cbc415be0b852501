package app.compat;

import android.app.NotificationChannel;
import android.app.NotificationManager;

/** Notification-channel calls of API 26 and later, kept apart from the receivers that use them. */
public final class ApiCompat {
    private ApiCompat() {
    }

    /** The debt reminders' channel (id tamnly_debts, as NotificationHelper builds it), or null. */
    public static NotificationChannel findDebtChannel(NotificationManager manager) {
        return manager.getNotificationChannel("tamnly_debts");
    }
}
