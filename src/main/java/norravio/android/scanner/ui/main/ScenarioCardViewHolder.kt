/*
 * Holds one linear scenario card row, inflating its layout without attaching it to the parent,
 * since RecyclerView attaches item views itself, and exposes a view binding over that itemView.
 */
package norravio.android.scanner.ui.main

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import norravio.android.scanner.R
import norravio.android.scanner.databinding.RecyclerLinearItemScenarioCardBinding

class ScenarioCardViewHolder constructor(
    inflater: LayoutInflater,
    parent: ViewGroup
) : RecyclerView.ViewHolder(
    inflater.inflate(R.layout.recycler_linear_item_scenario_card, parent, false)
) {
    val binding = RecyclerLinearItemScenarioCardBinding.bind(itemView)
}
