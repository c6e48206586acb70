/*
 * Adds system-bar insets to chosen padding sides, measured from the padding the view had when this
 * was called.
 */
@file:JvmName("ViewKt")

package norravio.android.scanner.util

import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

fun View.applySystemInsets(
    applyLeft: Boolean = false,
    applyTop: Boolean = false,
    applyRight: Boolean = false,
    applyBottom: Boolean = false
) {
    // These are captured once, outside the listener, so repeated inset dispatches don't pile up;
    // for example, top padding 16 with a 24 status bar stays 40 each time rather than growing.
    val initialPaddingLeft = paddingLeft
    val initialPaddingTop = paddingTop
    val initialPaddingRight = paddingRight
    val initialPaddingBottom = paddingBottom
    ViewCompat.setOnApplyWindowInsetsListener(this) { v, insets ->
        val systemBarsInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())

        v.setPadding(
            if (applyLeft) initialPaddingLeft + systemBarsInsets.left else initialPaddingLeft,
            if (applyTop) initialPaddingTop + systemBarsInsets.top else initialPaddingTop,
            if (applyRight) initialPaddingRight + systemBarsInsets.right else initialPaddingRight,
            if (applyBottom) initialPaddingBottom + systemBarsInsets.bottom else initialPaddingBottom
        )
        // Returned unconsumed, so child views still receive the insets.
        insets
    }
}
