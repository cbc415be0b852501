/*
 * Map helpers that forward to Kotlin's MapsKt, plus two builders that put pair keys and values
 * into a LinkedHashMap in iteration order.
 */
package m1;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * kotlin.collections.MapsKt under its shortened names: e0 = getValue, f0 = mapCapacity,
 * g0 = mapOf(pairs), h0 = toMap(pairs).
 */
public final class r_2 {
    private r_2() {
    }

    public static Object e0(Object key, Map map) {
        // Throws NoSuchElementException when the key is absent instead of returning null.
        return kotlin.collections.MapsKt.getValue(map, key);
    }

    public static int f0(int expectedSize) {
        return kotlin.collections.MapsKt.mapCapacity(expectedSize);
    }

    public static Map g0(l1.a_2[] pairs) {
        // Sizing the map from the pair count avoids rehashing while it fills.
        LinkedHashMap map = new LinkedHashMap(f0(pairs.length));
        for (l1.a_2 pair : pairs) {
            // A repeated key keeps its first position but takes the later value.
            map.put(pair.i, pair.j);
        }
        return map;
    }

    public static Map h0(Iterable pairs) {
        LinkedHashMap map = new LinkedHashMap();
        for (Object element : pairs) {
            // Each element must be an app.model.Pair2, or the cast throws ClassCastException.
            app.model.Pair2 pair = (app.model.Pair2) element;
            map.put(pair.first, pair.second);
        }
        return map;
    }
}
