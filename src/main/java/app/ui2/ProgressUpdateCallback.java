/*
 * Receives two numeric values from any thread and forwards them as floats to a SeekUpdateRunnable
 * on the UI thread, tagged with the request id captured at creation.
 */
package app.ui2;

import com.cylenix.shop.MainActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class ProgressUpdateCallback extends Lambda implements Function2 {
    public final MainActivity activity;
    public final int id;

    public ProgressUpdateCallback(MainActivity activity, int id) {
        super(2);
        this.activity = activity;
        this.id = id;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // Any Number is accepted, for example Integer 3 becomes 3.0f; anything else throws
        // ClassCastException.
        float x = ((Number) p1).floatValue();
        float y = ((Number) p2).floatValue();
        MainActivity activity = this.activity;
        activity.runOnUiThread(new SeekUpdateRunnable(id, activity, x, y));
        return Unit.INSTANCE;
    }
}
