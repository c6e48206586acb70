/*
 * Extension functions that turn another view's height into a top or bottom safe area inset, in two
 * identical pairs: one for FinderOverlayView and one for IFinderViewController. Each function
 * reads the height at once when the view is laid out with no layout pending. Otherwise it
 * registers a one-shot layout listener that removes itself and applies the height after the next
 * layout. The bottom variants use the peek height of a BottomSheetBehavior attached through
 * CoordinatorLayout parameters, and the view's full height in every other case.
 */
package io.gallero.sdk.ui.camera

import android.view.View
import android.view.ViewGroup

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat

import com.google.android.material.bottomsheet.BottomSheetBehavior

import io.gallero.sdk.ui.IFinderViewController

/**
 * Uses the height of [view] (or the peek height of its bottom sheet behavior) as bottom safe area inset.
 */
internal fun FinderOverlayView.setViewAsBottomSafeArea(view: View) {
    // A laid-out view with no pending layout already has its current height; before that, height
    // may still be 0 or out of date.
    if (ViewCompat.isLaidOut(view) && !view.isLayoutRequested) {
        view.layoutParams?.let {
            // For a bottom sheet, only the peek height is covered while collapsed, so that value
            // is used instead of the sheet's full height; return skips the height fallback.
            if (it is CoordinatorLayout.LayoutParams) {
                val behavior = it.behavior
                if (behavior is BottomSheetBehavior<*>) {
                    val peekHeight = behavior.peekHeight
                    setSafeAreaInset(bottom = peekHeight)
                    return
                }
            }
        }
        // Reached for parents other than CoordinatorLayout, for other behaviors, or when the
        // layout params are null.
        setSafeAreaInset(bottom = view.height)
    } else {
        // The listener keeps a reference to this overlay until the view is next laid out.
        view.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(
                v: View,
                left: Int,
                top: Int,
                right: Int,
                bottom: Int,
                oldLeft: Int,
                oldTop: Int,
                oldRight: Int,
                oldBottom: Int
            ) {
                // Removed before anything else, so the inset is set only once; later resizes of
                // the view do not update it.
                v.removeOnLayoutChangeListener(this)
                v.layoutParams?.let {
                    if (it is CoordinatorLayout.LayoutParams) {
                        val behavior = it.behavior
                        if (behavior is BottomSheetBehavior<*>) {
                            val peekHeight = behavior.peekHeight
                            setSafeAreaInset(bottom = peekHeight)
                            // let is inline, so this return leaves onLayoutChange and the height
                            // fallback below is skipped.
                            return
                        }
                    }
                }
                setSafeAreaInset(bottom = v.height)
            }
        })
    }
}

/**
 * Uses the height of [view] as top safe area inset.
 */
internal fun FinderOverlayView.setViewAsTopSafeArea(view: View) {
    if (ViewCompat.isLaidOut(view) && !view.isLayoutRequested) {
        setSafeAreaInset(top = view.height)
    } else {
        view.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(
                v: View,
                left: Int,
                top: Int,
                right: Int,
                bottom: Int,
                oldLeft: Int,
                oldTop: Int,
                oldRight: Int,
                oldBottom: Int
            ) {
                v.removeOnLayoutChangeListener(this)
                setSafeAreaInset(top = v.height)
            }
        })
    }
}

/**
 * Same logic as the overlay version, with the inset applied through the controller interface.
 */
internal fun IFinderViewController.setViewAsTopSafeArea(view: View) {
    if (ViewCompat.isLaidOut(view) && !view.isLayoutRequested) {
        setSafeAreaInset(top = view.height)
    } else {
        view.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(
                v: View,
                left: Int,
                top: Int,
                right: Int,
                bottom: Int,
                oldLeft: Int,
                oldTop: Int,
                oldRight: Int,
                oldBottom: Int
            ) {
                v.removeOnLayoutChangeListener(this)
                setSafeAreaInset(top = v.height)
            }
        })
    }
}

/**
 * Mirrors the overlay's bottom variant: peek height for a bottom sheet, full height otherwise,
 * deferred to the first layout when needed.
 */
internal fun IFinderViewController.setViewAsBottomSafeArea(view: View) {
    if (ViewCompat.isLaidOut(view) && !view.isLayoutRequested) {
        view.layoutParams?.let {
            if (it is CoordinatorLayout.LayoutParams) {
                val behavior = it.behavior
                if (behavior is BottomSheetBehavior<*>) {
                    val peekHeight = behavior.peekHeight
                    setSafeAreaInset(bottom = peekHeight)
                    return
                }
            }
        }
        setSafeAreaInset(bottom = view.height)
    } else {
        view.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(
                v: View,
                left: Int,
                top: Int,
                right: Int,
                bottom: Int,
                oldLeft: Int,
                oldTop: Int,
                oldRight: Int,
                oldBottom: Int
            ) {
                // One-shot as above: removing the listener first means later layout changes are
                // not followed.
                v.removeOnLayoutChangeListener(this)
                v.layoutParams?.let {
                    if (it is CoordinatorLayout.LayoutParams) {
                        val behavior = it.behavior
                        if (behavior is BottomSheetBehavior<*>) {
                            val peekHeight = behavior.peekHeight
                            setSafeAreaInset(bottom = peekHeight)
                            return
                        }
                    }
                }
                setSafeAreaInset(bottom = v.height)
            }
        })
    }
}
