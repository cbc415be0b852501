/*
 * Turns pairs into an insertion-ordered map of first to second.
 */
package collect;

import java.util.LinkedHashMap;
import java.util.Map;

/** kotlin.collections.MapsKt as these files name it. */
public final class MapUtils {
    private MapUtils() {
    }

    public static Map toMap(app.model.Pair2[] pairs) {
        LinkedHashMap map = new LinkedHashMap(kotlin.collections.MapsKt.mapCapacity(pairs.length));
        for (app.model.Pair2 pair : pairs) {
            // A repeated key keeps its first position but takes the later value.
            map.put(pair.first, pair.second);
        }
        return map;
    }
}
