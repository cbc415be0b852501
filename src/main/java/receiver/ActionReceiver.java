package receiver;

import android.content.BroadcastReceiver;

/**
 * A receiver the app registers at runtime (NotificationHelper's register* methods take it): a
 * plain BroadcastReceiver whose subclasses handle the broadcast.
 */
public abstract class ActionReceiver extends BroadcastReceiver {
}
