/*
 * Builds the calendar tab's list from the saved summonses, in the order findAllSort returns, with
 * a day header before each run of summonses that share a day. The list is rebuilt from scratch on
 * every resume and every time the hidden tab is shown again.
 */
package norravio.android.scanner.lawyer.ui.fragment

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import norravio.android.scanner.R
import norravio.android.scanner.lawyer.ui.adapter.CalendarAdapter
import norravio.android.scanner.lawyer.ui.base.BaseListFragment
import norravio.android.scanner.lawyer.ui.categorylist.CategoryListHeadItem
import norravio.android.scanner.lawyer.utils.SummonUtils
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Calendar tab: the saved summonses, latest first, under a header for each day.
 */
class CalendarFragment : BaseListFragment<MultiItemEntity>() {

    override fun getAdapter(): BaseQuickAdapter<MultiItemEntity, BaseViewHolder> =
        CalendarAdapter(requireActivity(), R.layout.item_calendar_layout, mDataSet)

    override fun enableBack() = false

    override fun onResume() {
        super.onResume()
        load()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Showing a hidden fragment does not call onResume, so tab switches reload the list here.
        if (!hidden) load()
    }

    private fun load() {
        val format = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        val items = ArrayList<MultiItemEntity>()
        var day: String? = null
        for (summon in SummonUtils.get().findAllSort()) {
            val summonDay = format.format(Date(summon.timestamp))
            // A header is added whenever the day differs from the previous summons's day; e.g. two
            // summonses on one day and one on the next give header, summons, summons, header,
            // summons.
            if (summonDay != day) {
                day = summonDay
                items.add(CategoryListHeadItem(summonDay))
            }
            items.add(summon)
        }
        addAll(items)
    }
}
