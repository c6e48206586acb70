/*
 * Ties the country list screen to its presenter: the view shows a loaded list or a load error
 * message, and the presenter adds nothing beyond subscribe and unsubscribe.
 */
package norravio.android.sdk.ui.countrycodes;

import java.util.List;

import norravio.android.sdk.model.CountryCode;
import norravio.android.sdk.ui.base.BasePresenter;
import norravio.android.sdk.ui.base.BaseView;

/**
 * Contract between the country list and its presenter.
 */
public interface CountryCodesContract {

    interface View extends BaseView<Presenter> {
        void showCountryCodes(List<CountryCode> countryCodes);

        void showLoadError(String message);
    }

    interface Presenter extends BasePresenter {
    }
}
