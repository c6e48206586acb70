package norravio.android.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.LocaleList;

import androidx.annotation.NonNull;

import java.util.Locale;

/**
 * Keeps the language the user chose for the app and applies it to a context's resources.
 * Without a choice the system language stays in force.
 */
public final class LanguageUtil {

    private static final String PREFS_NAME = "norravio_language";
    private static final String KEY_LANGUAGE_TAG = "key.LANGUAGE_TAG";

    private LanguageUtil() {
    }

    private static SharedPreferences prefs(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        return app.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * @return the language chosen by the user, or the one the context's resources use now
     */
    @NonNull
    public static Locale getLanguage(Context context) {
        String tag = prefs(context).getString(KEY_LANGUAGE_TAG, null);
        if (tag != null && !tag.isEmpty()) {
            return Locale.forLanguageTag(tag);
        }
        Configuration configuration = context.getResources().getConfiguration();
        if (!configuration.getLocales().isEmpty()) {
            return configuration.getLocales().get(0);
        }
        return Locale.getDefault();
    }

    /**
     * Stores the chosen language and applies it to the context and the application.
     */
    public static void setAppLanguage(Context context, Locale locale) {
        prefs(context).edit().putString(KEY_LANGUAGE_TAG, locale.toLanguageTag()).apply();
        applyLocale(context, locale);
        Context app = context.getApplicationContext();
        if (app != null && app != context) {
            applyLocale(app, locale);
        }
    }

    /**
     * Applies the language the user chose, if any, to the context's resources.
     */
    public static void applyAppLanguageConfiguration(Context context) {
        String tag = prefs(context).getString(KEY_LANGUAGE_TAG, null);
        if (tag == null || tag.isEmpty()) {
            return;
        }
        applyLocale(context, Locale.forLanguageTag(tag));
    }

    @SuppressWarnings("deprecation")
    private static void applyLocale(Context context, Locale locale) {
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        configuration.setLocales(new LocaleList(locale));
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
