/*
 * Builds an IDPictureHelper over the activity's current pages and returns its split or combine
 * result, as chosen by split.
 */
package norravio.android.scanner.ui.editcapture

import norravio.android.scanner.data.DSPage
import norravio.android.scanner.ui.feature.IDPictureHelper

internal suspend fun splitOrCombinePages(
    activity: EditCapturesActivity,
    split: Boolean
): List<DSPage> {
    return IDPictureHelper(activity.pages).splitOrCombine(split)
}
