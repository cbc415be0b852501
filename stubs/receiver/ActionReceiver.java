// Stand-in for a library's runtime-registered broadcast receiver type (renamed); only the type is used (NotificationHelper's register helpers).
package receiver;

import android.content.BroadcastReceiver;

public abstract class ActionReceiver extends BroadcastReceiver {
}
