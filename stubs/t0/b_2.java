// Stand-in for Google Mobile Ads (its background executor, shortened name).
package t0;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class b_2 {
    public static final Executor b = Executors.newSingleThreadExecutor();
}
