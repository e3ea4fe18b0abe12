package collection;

import java.util.Map;

import kotlin.Pair;
import kotlin.collections.MapsKt;

/**
 * The two map helpers ElevationTokens uses, on Kotlin's own: a map built from key/value pairs (in
 * their order), and a lookup that throws when the key is absent (MapsKt.getValue), key first.
 */
public final class MapUtils {
    private MapUtils() {
    }

    public static Map mapOf(Pair[] pairs) {
        return MapsKt.mapOf(pairs);
    }

    public static Object getValue(Object key, Map map) {
        return MapsKt.getValue(map, key);
    }
}
