/*
 * Loads the country calling codes from a bundled JSON asset and hands them out sorted by their
 * names in the current language. One process-wide instance, made by the first getInstance call,
 * holds the application context and the scheduler provider. getCountryCodes wraps readCountryCodes
 * in a Flowable, so the asset is read, parsed and sorted on the io scheduler each time that
 * Flowable is subscribed.
 */
package norravio.android.sdk.data;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import io.reactivex.Flowable;
import norravio.android.sdk.model.CountryCode;
import norravio.android.sdk.util.schedulers.BaseSchedulerProvider;

import org.apache.commons.io.IOUtils;

/**
 * Reads the calling codes from the asset {@value #ASSET_NAME}: a JSON array of
 * {"region": ISO 3166 code, "code": "+" and calling code}. The country names are the regions'
 * names in the current language.
 */
public class CountryCodeLocalDataSource {

    static final String ASSET_NAME = "country_codes.json";

    /**
     * Set by the first getInstance call; later calls return it and ignore their own context and
     * scheduler provider.
     */
    private static CountryCodeLocalDataSource INSTANCE;

    private final Context context;
    private final BaseSchedulerProvider schedulerProvider;

    private CountryCodeLocalDataSource(Context context, BaseSchedulerProvider schedulerProvider) {
        // The application context is kept rather than the caller's, since the static instance
        // holds it for the life of the process.
        this.context = context.getApplicationContext();
        this.schedulerProvider = schedulerProvider;
    }

    public static synchronized CountryCodeLocalDataSource getInstance(
            Context context, BaseSchedulerProvider schedulerProvider) {
        if (INSTANCE == null) {
            INSTANCE = new CountryCodeLocalDataSource(context, schedulerProvider);
        }
        return INSTANCE;
    }

    /**
     * All countries, ordered by name, read on the io scheduler.
     */
    public Flowable<List<CountryCode>> getCountryCodes() {
        // fromCallable delays the read until subscription, and an IOException or JSONException
        // thrown there reaches the subscriber as the Flowable's error.
        return Flowable.fromCallable(this::readCountryCodes)
                .subscribeOn(schedulerProvider.io());
    }

    List<CountryCode> readCountryCodes() throws IOException, JSONException {
        String json;
        // try-with-resources closes the asset stream even when reading it fails.
        try (InputStream in = context.getAssets().open(ASSET_NAME)) {
            json = IOUtils.toString(in, StandardCharsets.UTF_8);
        }
        JSONArray array = new JSONArray(json);
        List<CountryCode> codes = new ArrayList<>(array.length());
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.getJSONObject(i);
            String region = item.getString("region");
            // A locale with only a region gives that country's name in the default locale's
            // language, e.g. region "DE" becomes "Germany" on an English device.
            String name = new Locale("", region).getDisplayCountry();
            codes.add(new CountryCode(name, item.getString("code")));
        }
        // Collator compares by the default locale's rules rather than by raw char values, under
        // which lower-case or accented first letters would sort after "Z".
        Collator collator = Collator.getInstance();
        Collections.sort(codes, (a, b) -> collator.compare(a.getCountry(), b.getCountry()));
        return codes;
    }
}
