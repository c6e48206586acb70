/*
 * Top-level expandable group holding Summon children; its item type 0 matches
 * CalendarAdapter.ITEM_TYPE_HEADER, and level 0 marks it as the outermost level.
 */
package norravio.android.scanner.lawyer.ui.categorylist

import com.chad.library.adapter.base.entity.AbstractExpandableItem
import com.chad.library.adapter.base.entity.MultiItemEntity

import norravio.android.scanner.lawyer.model.Summon

class CategoryListHeadItem(var date: String) : AbstractExpandableItem<Summon>(), MultiItemEntity {

    override fun getItemType(): Int {
        return 0
    }

    override fun getLevel(): Int {
        return 0
    }
}
