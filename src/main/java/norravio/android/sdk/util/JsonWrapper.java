package norravio.android.sdk.util;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * One shared Gson for the SDK and the app.
 */
public final class JsonWrapper {

    private static final Gson GSON = new Gson();

    private JsonWrapper() {
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    /**
     * @return the parsed object, or null when the text is null, empty or not valid JSON for the type
     */
    @Nullable
    public static <T> T fromJson(@Nullable String json, Class<T> classOfT) {
        if (json == null) {
            return null;
        }
        try {
            return GSON.fromJson(json, classOfT);
        } catch (JsonParseException | IllegalStateException e) {
            return null;
        }
    }
}
