/*
 * Shows the country calling codes in a RecyclerView and reports a tapped row to the host activity,
 * which must implement OnSelectedCountryCodeListener. The presenter is subscribed in onResume and
 * unsubscribed in onPause, and it pushes rows through showCountryCodes or a toast through
 * showLoadError. The adapter is kept in a field, so rows it holds survive a rebuild of the view.
 */
package norravio.android.sdk.ui.countrycodes;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import norravio.android.sdk.databinding.NsFragmentCountryCodesBinding;
import norravio.android.sdk.databinding.NsItemCountryCodeBinding;
import norravio.android.sdk.model.CountryCode;
import norravio.android.sdk.ui.base.BaseFragment;
import norravio.android.sdk.util.UiUtils;

/**
 * The list of countries and their calling codes; a tap hands the country to the host activity.
 */
public class CountryCodesFragment extends BaseFragment<CountryCodesContract.Presenter>
        implements CountryCodesContract.View {

    public interface OnSelectedCountryCodeListener {
        void onSelectedCountryCode(CountryCode countryCode);
    }

    /**
     * Created with the fragment, not the view, so onCreateView reattaches the same adapter and its
     * current items.
     */
    private final CountryCodesAdapter adapter = new CountryCodesAdapter();
    private OnSelectedCountryCodeListener listener;

    public static CountryCodesFragment newInstance() {
        return new CountryCodesFragment();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // A host that does not implement the listener fails at attach time with a
        // ClassCastException, not later on a tap.
        if (context instanceof OnSelectedCountryCodeListener) {
            listener = (OnSelectedCountryCodeListener) context;
        } else {
            throw new ClassCastException(context + " must implement OnSelectedCountryCodeListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach, so a tap reaching the click handler afterwards is ignored by the null
        // check in onBindViewHolder.
        listener = null;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        NsFragmentCountryCodesBinding binding =
                NsFragmentCountryCodesBinding.inflate(inflater, container, false);
        binding.listviewCountrycodes.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.listviewCountrycodes.setAdapter(adapter);
        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        // mPresenter is null until a presenter calls setPresenter; in that case nothing loads.
        if (mPresenter != null) {
            mPresenter.subscribe();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mPresenter != null) {
            mPresenter.unsubscribe();
        }
    }

    @Override
    public void showCountryCodes(List<CountryCode> countryCodes) {
        adapter.setItems(countryCodes);
    }

    @Override
    public void showLoadError(String message) {
        UiUtils.showToast(message);
    }

    private class CountryCodesAdapter extends RecyclerView.Adapter<CountryCodesAdapter.Holder> {

        private final List<CountryCode> items = new ArrayList<>();

        /**
         * Copies the given list into the adapter's own list, so later changes to the caller's list
         * do not show up. The full redraw replaces every row.
         */
        void setItems(List<CountryCode> codes) {
            items.clear();
            items.addAll(codes);
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(NsItemCountryCodeBinding.inflate(
                    LayoutInflater.from(parent.getContext()), parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            CountryCode code = items.get(position);
            // A country "Chile" with code "+56" shows as "Chile +56".
            holder.binding.textviewCountrycodesCountry.setText(
                    code.getCountry() + " " + code.getCode());
            // Each bind sets a new listener holding this row's country, so a recycled row reports
            // the country it currently shows.
            holder.itemView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onSelectedCountryCode(code);
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        class Holder extends RecyclerView.ViewHolder {
            final NsItemCountryCodeBinding binding;

            Holder(NsItemCountryCodeBinding binding) {
                super(binding.getRoot());
                this.binding = binding;
            }
        }
    }
}
