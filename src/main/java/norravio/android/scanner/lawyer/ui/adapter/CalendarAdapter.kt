/*
 * Binds a mixed list of date headers and Summon rows into a RecyclerView, mapping view type 0 to a
 * fixed header layout and type 1 to the layout passed in. Headers are expandable groups whose
 * Summon children appear as body rows. Binding a header expands every group, and tapping a body
 * row opens SummonActivity for that summon.
 */
package norravio.android.scanner.lawyer.ui.adapter

import android.app.Activity
import android.text.TextUtils

import com.bytedance.applog.tracker.Tracker
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity

import norravio.android.scanner.R
import norravio.android.scanner.lawyer.model.Summon
import norravio.android.scanner.lawyer.ui.activity.SummonActivity
import norravio.android.scanner.lawyer.ui.categorylist.CategoryListHeadItem
import norravio.android.scanner.lawyer.utils.CommonUtils
import norravio.android.scanner.ui.dialog.PageSortDialog

/**
 * ctx is kept to launch SummonActivity from row clicks, and layoutResId is used only for body
 * rows.
 */
class CalendarAdapter(val ctx: Activity, layoutResId: Int, data: List<MultiItemEntity>) :
        BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(data) {

    companion object {
        const val ITEM_TYPE_BODY = 1
        const val ITEM_TYPE_HEADER = 0
    }

    init {
        addItemType(ITEM_TYPE_HEADER, R.layout.item_categoty_head)
        addItemType(ITEM_TYPE_BODY, layoutResId)
    }

    override fun convert(helper: BaseViewHolder, item: MultiItemEntity) {
        // Dispatch is on the registered view type, so an item whose getItemType returns 0 must be
        // a CategoryListHeadItem and one returning 1 must be a Summon, or the casts below throw
        // ClassCastException.
        when (helper.itemViewType) {
            ITEM_TYPE_HEADER -> {
                val category = item as CategoryListHeadItem
                helper.setText(R.id.date, category.date)
                expandAll()
            }
            ITEM_TYPE_BODY -> {
                val summon = item as Summon
                // Rows for which isPassedToday returns false are drawn at 40% opacity.
                if (CommonUtils.isPassedToday(summon.timestamp)) {
                    helper.itemView.alpha = 1f
                } else {
                    helper.itemView.alpha = 0.4f
                }
                helper.setText(R.id.summon_reason, summon.reason)
                helper.setText(R.id.time, CommonUtils.formatHour(summon.timestamp))
                helper.setGone(R.id.remark, !TextUtils.isEmpty(summon.remark))
                helper.setText(R.id.remark, summon.remark)
                // The department field falls back to userName when no alias is set.
                if (TextUtils.isEmpty(summon.alias)) {
                    helper.setText(R.id.department, summon.userName)
                } else {
                    helper.setText(R.id.department, summon.alias)
                }
                helper.itemView.setOnClickListener {
                    Tracker.onClick(it)
                    SummonActivity.start(ctx, PageSortDialog.decode(""), summon)
                }
            }
        }
    }
}
