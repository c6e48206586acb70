/*
 * Shows scenario cards through a list adapter that diffs submitted lists and binds each card's
 * icon and title resources. Taps on a card are passed to the supplied callback with the card at
 * that position.
 */
package norravio.android.scanner.ui.main

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter

class ScenarioCardsAdapter(private val scenarioCardClicked: (ScenarioCard) -> Unit) : ListAdapter<ScenarioCard, ScenarioCardViewHolder>(object : DiffUtil.ItemCallback<ScenarioCard>() {

    override fun areItemsTheSame(oldItem: ScenarioCard, newItem: ScenarioCard): Boolean {
        // Identity is the icon resource id, so two cards sharing an icon count as the same item
        // and only their contents are compared.
        return oldItem.cardIconResId == newItem.cardIconResId
    }

    override fun areContentsTheSame(oldItem: ScenarioCard, newItem: ScenarioCard): Boolean {
        // Relies on ScenarioCard's own equals.
        return oldItem == newItem
    }
}) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ScenarioCardViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return ScenarioCardViewHolder(inflater, parent).apply {
            // Set once per holder and reads adapterPosition at click time, so a reused holder
            // reports the card it currently shows.
            itemView.setOnClickListener {
                scenarioCardClicked(getItem(adapterPosition))
            }
        }
    }

    override fun onBindViewHolder(holder: ScenarioCardViewHolder, position: Int) {
        val scenarioCard = getItem(position)
        holder.binding.ivCardIcon.setImageResource(scenarioCard.cardIconResId)
        holder.binding.tvCardTitle.setText(scenarioCard.cardTitleTextResId)
    }
}
