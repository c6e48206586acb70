/*
 * Lets a view grow its padding by the system bar insets on chosen sides. The padding it had when
 * this was called stays the base.
 */
package norravio.android.sdk.util

import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

fun View.applySystemInsets(
    applyLeft:Boolean = false,
    applyTop:Boolean = false,
    applyRight:Boolean = false,
    applyBottom:Boolean = false
){
    // Captured once so that each inset dispatch adds to the base instead of stacking: top 16 with
    // a 24px status bar gives 40 on every pass, not 64 on the second.
    val initialLeftPadding = this.paddingLeft
    val initialTopPadding = this.paddingTop
    val initialRightPadding = this.paddingRight
    val initialBottomPadding = this.paddingBottom
    ViewCompat.setOnApplyWindowInsetsListener(this) { view, windowInsets ->
        val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
        view.setPadding(
            if (applyLeft) initialLeftPadding + insets.left else initialLeftPadding,
            if (applyTop) initialTopPadding + insets.top else initialTopPadding,
            if (applyRight) initialRightPadding + insets.right else initialRightPadding,
            if (applyBottom) initialBottomPadding + insets.bottom else initialBottomPadding,
        )
        // Returned unconsumed so child views still receive the insets.
        windowInsets
    }
}
