/*
 * Loads pages in three steps, so that view work runs on Main and the page splitting or combining
 * runs on IO.
 */
package norravio.android.scanner.ui.editcapture

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 先在主线程处理，再在 IO 线程取得页面列表，最后回到主线程应用结果
 */
suspend fun loadPages(
    hasWatermark: Boolean,
    activity: EditCapturesActivity,
    updateView: Boolean
) {
    withContext(Dispatchers.Main) { applyActivityFlag(hasWatermark, activity) }
    val result = withContext(Dispatchers.IO) { splitOrCombinePages(activity, updateView) }
    // This runs only after the IO block returns, because each withContext suspends until its block
    // finishes and hands back its value.
    withContext(Dispatchers.Main) { applyPagesCoroutine(result, activity, hasWatermark, updateView) }
}
