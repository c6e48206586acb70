/*
 * Gives DSPage a DiffUtil callback and null-tolerant helpers: a scenario lookup that returns null
 * when no ordinal is set, and Boolean flags that treat null as false.
 */
@file:JvmName("DSPageKt")

package norravio.android.scanner.util

import androidx.recyclerview.widget.DiffUtil
import norravio.android.scanner.data.DSPage
import norravio.android.scanner.ui.capture.ScenarioType

val dsPageDiffCallback = object : DiffUtil.ItemCallback<DSPage>() {
    override fun areItemsTheSame(oldItem: DSPage, newItem: DSPage): Boolean {
        // Both id and path must agree, so a page whose image path changed is treated as a new item
        // rather than an update.
        return oldItem.id == newItem.id &&
            oldItem.path == newItem.path
    }

    override fun areContentsTheSame(oldItem: DSPage, newItem: DSPage): Boolean {
        return oldItem == newItem
    }
}

fun DSPage.scenarioTypeOrNull(): ScenarioType? {
    // scenarioType is read only when scenarioOrdinal is set, so a page without an ordinal yields
    // null before reaching it.
    return if (scenarioOrdinal == null) {
        null
    } else {
        scenarioType
    }
}

fun DSPage.isCombinedSafe(): Boolean {
    val combined = isCombined
    return if (combined == null) false else combined
}

fun DSPage.isCombinable(): Boolean {
    // A page with no scenario is never combinable.
    return scenarioTypeOrNull()?.isCombinable() ?: false
}

val DSPage.watermarkAddedSafe: Boolean
    get() {
        return watermarkAdded == true
    }
