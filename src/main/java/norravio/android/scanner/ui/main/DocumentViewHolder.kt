/*
 * Holds one document row of a RecyclerView list, inflated from its layout and exposed through view
 * binding.
 */
package norravio.android.scanner.ui.main

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import norravio.android.scanner.R
import norravio.android.scanner.databinding.RecyclerLinearItemDocumentBinding

class DocumentViewHolder(inflater: LayoutInflater, parent: ViewGroup) :
    RecyclerView.ViewHolder(inflater.inflate(R.layout.recycler_linear_item_document, parent, false)) {
    /**
     * Binds to the already-inflated itemView instead of inflating a second time.
     */
    val binding: RecyclerLinearItemDocumentBinding = RecyclerLinearItemDocumentBinding.bind(itemView)
}
