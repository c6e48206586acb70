/*
 * Loads the country list from the repository each time the view subscribes and hands the result or
 * the error message to the view on the ui scheduler. Disposables are kept in mDisposable from the
 * base presenter, which subscribe clears before starting a new load.
 */
package norravio.android.sdk.ui.countrycodes;

import norravio.android.sdk.data.CountryCodeRepository;
import norravio.android.sdk.ui.base.AbstractPresenter;
import norravio.android.sdk.util.Preconditions;
import norravio.android.sdk.util.schedulers.BaseSchedulerProvider;

/**
 * Loads the countries into the list when it starts.
 */
public class CountryCodesPresenter extends AbstractPresenter<CountryCodesContract.View>
        implements CountryCodesContract.Presenter {

    private final CountryCodeRepository repository;

    public CountryCodesPresenter(CountryCodeRepository repository, CountryCodesContract.View view,
                                 BaseSchedulerProvider schedulerProvider) {
        super(view, schedulerProvider);
        this.repository = Preconditions.checkNotNull(repository);
    }

    @Override
    public void subscribe() {
        // Drops any earlier load first, so repeated subscribe calls on each resume do not stack
        // subscriptions.
        mDisposable.clear();
        // An error with no message reaches the view as the text "null", via String.valueOf.
        mDisposable.add(repository.getCountryCodes()
                .observeOn(mSchedulerProvider.ui())
                .subscribe(mView::showCountryCodes,
                        throwable -> mView.showLoadError(String.valueOf(throwable.getMessage()))));
    }
}
