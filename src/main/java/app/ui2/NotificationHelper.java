/*
 * Static helpers around the Android notification and broadcast APIs: building notifications on a
 * fixed channel, creating and looking up two channels, setting channel options, and registering
 * receivers. The channel id given to the builder must equal the id in createDebtChannel for those
 * notifications to land on that channel.
 */
package app.ui2;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.IntentFilter;

import com.google.android.gms.internal.ads.Kv;

import receiver.ActionReceiver;

public abstract class NotificationHelper {
    public static Notification.Builder newDebtNotificationBuilder(Context context) {
        return new Notification.Builder(context, "tamnly_debts");
    }

    public static NotificationChannel createDebtChannel() {
        // Builds the channel with importance 3 and a fixed user-visible name. It takes effect only
        // once passed to NotificationManager.createNotificationChannel.
        return new NotificationChannel("tamnly_debts", "\u062a\u0630\u0643\u064a\u0631 \u0627\u0644\u062f\u064a\u0648\u0646", 3);
    }

    public static NotificationChannel createOfflineChannel(int importance) {
        return new NotificationChannel("offline_notification_channel", "AdMob Offline Notifications", importance);
    }

    public static NotificationChannel findOfflineChannel(NotificationManager manager) {
        // Returns null when no channel with this id has been created.
        return manager.getNotificationChannel("offline_notification_channel");
    }

    public static void ensureChannels() {
    }

    public static void setDebtChannelDescription(NotificationChannel channel) {
        channel.setDescription("\u062a\u0630\u0643\u064a\u0631 \u0628\u0627\u0644\u062f\u064a\u0648\u0646 \u0627\u0644\u0645\u0633\u062a\u062d\u0642\u0629");
    }

    public static void registerDebtReceiver(Context context, ActionReceiver receiver, IntentFilter filter) {
        // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out of this receiver; the three
        // register methods below pass the same flag.
        context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }

    public static void registerAdReceiver(Context context, Kv receiver, IntentFilter filter) {
        context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }

    public static void hideChannelBadge(NotificationChannel channel) {
        channel.setShowBadge(false);
    }

    public static void registerSaleReceiver(Context context, ActionReceiver receiver, IntentFilter filter) {
        context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }

    public static void registerSyncReceiver(Context context, ActionReceiver receiver, IntentFilter filter) {
        context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }
}
