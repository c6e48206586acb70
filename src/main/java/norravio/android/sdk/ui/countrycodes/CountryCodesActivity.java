/*
 * Hosts the country-code picker screen and returns the user's choice to whoever started it. A
 * caller starts it with startForResult and passes both a request code and the result code it wants
 * back. The activity shows a toolbar with an up arrow, adds CountryCodesFragment once and wires a
 * CountryCodesPresenter to it, backed by a repository over local data. When the fragment reports a
 * selection, the code goes into the result Intent under KEY_COUNTRY_CODE and the activity
 * finishes.
 */
package norravio.android.sdk.ui.countrycodes;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import norravio.android.sdk.R;
import norravio.android.sdk.data.CountryCodeLocalDataSource;
import norravio.android.sdk.data.CountryCodeRepository;
import norravio.android.sdk.databinding.NsFramelayoutContainerBinding;
import norravio.android.sdk.model.CountryCode;
import norravio.android.sdk.ui.base.BaseActivity;
import norravio.android.sdk.util.ViewKt;
import norravio.android.sdk.util.schedulers.SchedulerProvider;

public class CountryCodesActivity extends BaseActivity
        implements CountryCodesFragment.OnSelectedCountryCodeListener {

    public static final String KEY_COUNTRY_CODE = "key_country_code";
    /**
     * Carries the result code the caller chose, so the caller decides which resultCode marks a
     * selection.
     */
    private static final String KEY_RESULT_CODE = "key_result_code";

    private CountryCodesPresenter mCountryCodesPresenter;
    private NsFramelayoutContainerBinding binding;

    public static void startForResult(Activity activity, int requestCode, int resultCode) {
        Intent i = new Intent(activity, CountryCodesActivity.class);
        i.putExtra(KEY_RESULT_CODE, resultCode);
        activity.startActivityForResult(i, requestCode);
    }

    public static void startForResult(Fragment fragment, int requestCode, int resultCode) {
        // This variant sends the result to the fragment's onActivityResult; the fragment must be
        // attached so that getContext is not null.
        Intent i = new Intent(fragment.getContext(), CountryCodesActivity.class);
        i.putExtra(KEY_RESULT_CODE, resultCode);
        fragment.startActivityForResult(i, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = NsFramelayoutContainerBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        ViewKt.applySystemInsets(binding.getRoot(), true, false, true, false);

        Toolbar toolbar = binding.toolbar;
        setSupportActionBar(toolbar);
        ViewKt.applySystemInsets(toolbar, false, true, false, false);

        final ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setTitle(R.string.verifyphone_country_or_region);
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }

        // After recreation the fragment manager has already restored the fragment, so look it up
        // first to avoid adding a second copy.
        CountryCodesFragment countryCodesFragment =
                (CountryCodesFragment) getSupportFragmentManager()
                        .findFragmentById(R.id.frameLayout);
        if (countryCodesFragment == null) {
            countryCodesFragment =
                    CountryCodesFragment.newInstance();
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.frameLayout, countryCodesFragment)
                    .commit();
        }
        // Create presenter
        mCountryCodesPresenter = new CountryCodesPresenter(
                CountryCodeRepository.getInstance(
                        CountryCodeLocalDataSource.getInstance(this, SchedulerProvider.instance())
                ),
                countryCodesFragment,
                SchedulerProvider.instance()
        );
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up arrow acts like back and sets no result, so the caller gets RESULT_CANCELED.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSelectedCountryCode(CountryCode countryCode) {
        final Intent i = new Intent();
        i.putExtra(KEY_COUNTRY_CODE, countryCode);
        // If started with resultCode 5, setResult(5, i) is called. Without the extra, the default
        // -1 equals Activity.RESULT_OK.
        setResult(getIntent().getIntExtra(KEY_RESULT_CODE, -1), i);
        finish();
    }
}
