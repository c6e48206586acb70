/*
 * Clears the busy flag and appends the page to the current pages list, then writes that same list
 * back to pages.
 */
package norravio.android.scanner.ui.capture

import android.util.Log
import norravio.android.scanner.data.DSPage
import norravio.android.scanner.event.BackPressedEvent
import norravio.android.scanner.ui.main.CaptureEvent

internal suspend fun CaptureViewModel.addPage(page: DSPage) {
    isBusy.value = false
    // When pages holds null, nothing is added and null is written back, so the page is lost.
    pages.value = pages.value?.apply {
        add(page)
    }
    Log.d(BackPressedEvent.decode(""), CaptureEvent.decodeString(""))
}
