// GsonUtils of the common library norravio.androidx: only the member the
// summons recognition calls. Reads JSON into the given class with Gson; null for null or unreadable input.
package norravio.androidx.common.utils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

public final class GsonUtils {
    private static final Gson GSON = new Gson();

    private GsonUtils() {
    }

    public static <T> T fromJson(String json, Class<T> type) {
        if (json == null) return null;
        try {
            return GSON.fromJson(json, type);
        } catch (JsonParseException e) {
            e.printStackTrace();
            return null;
        }
    }
}
