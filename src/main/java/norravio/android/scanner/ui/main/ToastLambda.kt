/*
 * Shows a toast for the string resource id it receives.
 */
package norravio.android.scanner.ui.main

import norravio.android.sdk.util.UiUtils

private object ToastLambda : (Int) -> Unit {
    override fun invoke(resId: Int) {
        UiUtils.showToast(resId)
    }

}
