package receiver;

import android.content.BroadcastReceiver;

/** A receiver that NotificationHelper registers at runtime, not exported to other apps. */
public abstract class ActionReceiver extends BroadcastReceiver {
}
