/*
 * Shows a settings screen that lists every DSImageFilter entry with a check mark, and stores the
 * user's choice. onCreate inflates the binding, applies the system insets, wires the navigation
 * start button to close the screen, and then calls setupFilters to install the adapter. The chosen
 * filter is held both in the activity's selectedFilter and in the adapter's own copy. A tap saves
 * the choice through UserInfoRepository and then updates both, so the check mark and the stored
 * value stay in step.
 */
package norravio.android.scanner.ui.settings

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import io.gallero.sdk.process.ImageFilterType

import norravio.android.scanner.R
import norravio.android.scanner.data.DSImageFilter
import norravio.android.scanner.data.UserInfoRepository
import norravio.android.scanner.databinding.ActivityFilterSettingsBinding
import norravio.android.scanner.ui.base.BaseActivity
import norravio.android.scanner.util.applySystemInsets
import norravio.android.scanner.widget.NavigationView

class FilterSettingsActivity : BaseActivity() {
    private var selectedFilter: ImageFilterType = ImageFilterType.NONE
    private lateinit var filterAdapter: FilterRadioListAdapter
    private lateinit var binding: ActivityFilterSettingsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityFilterSettingsBinding.inflate(layoutInflater)

        setContentView(binding.root)

        val navigationView = binding.navigationView
        val rvSelectFilter: RecyclerView = binding.rvSelectFilter

        // The root takes the side and bottom insets while the navigation bar takes the top one, so
        // content clears the status bar.
        binding.root.applySystemInsets(
            applyLeft = true,
            applyRight = true,
            applyBottom = true
        )

        navigationView.applySystemInsets(applyTop = true)

        navigationView.setOnNavigationViewListener(object : NavigationView.OnNavigationViewListener {
            override fun onStartClicked(view: View) {
                finish()
            }

            override fun onEndClicked(view: View) {
            }
        })

        rvSelectFilter.layoutManager = LinearLayoutManager(this)
        rvSelectFilter.setHasFixedSize(true)

        setupFilters()
    }

    private fun setupFilters() {
        // Builds one row per DSImageFilter entry, pairing its localized label with the filter type
        // it applies.
        val filters: List<FilterObject> = DSImageFilter.values()
            .map { value -> FilterObject(getString(value.textId), value.type) }
        selectedFilter = UserInfoRepository.getInstance(this).imageFilter
        filterAdapter = FilterRadioListAdapter(filters, selectedFilter)
        filterAdapter.setOnItemClickListener { adapter, _, position ->
            val item = adapter.data[position] as FilterObject

            // Tapping the row that is already checked does nothing, so no repeated save or full
            // redraw happens.
            if (selectedFilter == item.filter) {
                return@setOnItemClickListener
            }

            // Saves first, then redraws with the new check mark, and updates selectedFilter last
            // so the next tap compares against the new choice.
            UserInfoRepository.getInstance(this).saveImageFilter(item.filter)
            filterAdapter.updateSelected(item.filter)
            selectedFilter = item.filter
        }
        binding.rvSelectFilter.adapter = filterAdapter
    }

    data class FilterObject(var name: String, var filter: ImageFilterType)

    class FilterRadioListAdapter(filterData: List<FilterObject>, filter: ImageFilterType) :
        BaseQuickAdapter<FilterObject, BaseViewHolder>(R.layout.item_single_selected, null) {
        /**
         * The adapter's copy of the chosen filter, read by convert to decide which row shows the
         * check icon.
         */
        private var selectedFilter: ImageFilterType = filter

        init {
            replaceData(filterData)
        }

        override fun convert(helper: BaseViewHolder, item: FilterObject) {
            helper.setText(R.id.itemName, item.name)
            helper.setVisible(R.id.imgChecked, selectedFilter == item.filter)
        }

        fun updateSelected(filter: ImageFilterType) {
            selectedFilter = filter
            // Redraws every row, because both the previously checked row and the newly checked row
            // change.
            notifyDataSetChanged()
        }
    }

    companion object {
        /**
         * Builds the explicit intent that callers use to open this screen.
         */
        fun makeIntent(context: Context): Intent {
            return Intent(context, FilterSettingsActivity::class.java)
        }
    }
}
