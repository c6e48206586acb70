/*
 * Puts an in-memory cache in front of the local data source. The first getCountryCodes call
 * subscribes to the asset read and stores the list it emits, and calls made after that get the
 * stored list at once. There is one instance per process, made by the first getInstance call.
 */
package norravio.android.sdk.data;

import java.util.List;

import io.reactivex.Flowable;
import norravio.android.sdk.model.CountryCode;

/**
 * The countries the sign-up phone step offers; kept in memory after the first read.
 */
public class CountryCodeRepository {

    private static CountryCodeRepository INSTANCE;

    private final CountryCodeLocalDataSource localDataSource;
    /**
     * Null until a read emits; after that, every caller gets this same list object.
     */
    private List<CountryCode> cached;

    private CountryCodeRepository(CountryCodeLocalDataSource localDataSource) {
        this.localDataSource = localDataSource;
    }

    public static synchronized CountryCodeRepository getInstance(
            CountryCodeLocalDataSource localDataSource) {
        if (INSTANCE == null) {
            INSTANCE = new CountryCodeRepository(localDataSource);
        }
        return INSTANCE;
    }

    public Flowable<List<CountryCode>> getCountryCodes() {
        if (cached != null) {
            return Flowable.just(cached);
        }
        // Calls made before the first read emits each start their own read, and whichever emits
        // last leaves its list here.
        return localDataSource.getCountryCodes().doOnNext(codes -> cached = codes);
    }
}
