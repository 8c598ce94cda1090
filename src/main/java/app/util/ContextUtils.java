package app.util;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

public final class ContextUtils {

    private ContextUtils() {
    }

    /**
     * Reads a string-array whose entries are "key|value" into a map, in array order. The entry is
     * split at its first '|'; an entry without one is skipped, and a later duplicate key wins.
     */
    public static Map<String, String> getStringMap(Context context, int resId) {
        Map<String, String> map = new LinkedHashMap<>();
        for (String entry : context.getResources().getStringArray(resId)) {
            // indexOf finds the first bar, so "a|b|c" gives key "a" and value "b|c".
            int bar = entry.indexOf('|');
            if (bar >= 0) {
                // An entry starting with a bar, such as "|x", gives the empty key "".
                map.put(entry.substring(0, bar), entry.substring(bar + 1));
            }
        }
        return map;
    }
}
