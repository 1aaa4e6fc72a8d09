package androidx.compose.animation;

import java.util.HashMap;
import java.util.Map;

public final class g_2 {
    /** A map holding the one entry key → value. */
    public static Map<String, String> c(String key, String value) {
        HashMap<String, String> map = new HashMap<>();
        map.put(key, value);
        return map;
    }
}
