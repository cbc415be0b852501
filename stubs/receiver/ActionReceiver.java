// Stand-in for outside code: a broadcast receiver type of the ads library (Google Mobile Ads)
// that app.ui2.NotificationHelper's register helpers take. Nothing in the app makes one.
package receiver;

import android.content.BroadcastReceiver;

public abstract class ActionReceiver extends BroadcastReceiver {
}
