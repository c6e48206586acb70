/*
 * Shows scenario cards in a BaseQuickAdapter list where each card is half the screen wide. Each
 * holder gets fixed-width layout params when it is created, and convert then fills its icon, title
 * and subtitle from a ScenarioCard.
 */
package norravio.android.scanner.ui.main

import android.view.ViewGroup
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import norravio.android.scanner.R
import norravio.android.scanner.service.DocumentService

class MainScenarioAdapter :
    BaseQuickAdapter<ScenarioCard, BaseViewHolder>(R.layout.item_scenario_card) {
    /**
     * Read once when the adapter is built, so a later change in screen width is not picked up; for
     * example, a 1080 px wide display gives 540 px cards.
     */
    private val cardWidth =
        DocumentService.context.resources.displayMetrics.widthPixels / 2

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return super.onCreateViewHolder(parent, viewType).apply {
            itemView.layoutParams =
                ViewGroup.LayoutParams(cardWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    override fun convert(helper: BaseViewHolder, item: ScenarioCard) {
        helper.setImageResource(R.id.ivCardIcon, item.cardIconResId)
            .setText(R.id.tvCardTitle, item.cardTitleTextResId)
            .setText(R.id.tvCardSubTitle, item.cardSubTitleTextResId)
    }
}
