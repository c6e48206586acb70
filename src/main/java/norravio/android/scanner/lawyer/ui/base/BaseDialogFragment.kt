/*
 * Base for dialog fragments that inflate a layout supplied by a subclass and restyle the dialog
 * window on every start. The window gets a transparent background and no decor padding, with
 * bottom gravity and full width by default and a height that wraps content.
 */
package norravio.android.scanner.lawyer.ui.base

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.LayoutRes
import androidx.fragment.app.DialogFragment

abstract class BaseDialogFragment : DialogFragment() {

    override fun onStart() {
        super.onStart()
        // dialog is null when the fragment is not shown as a dialog, so window setup is skipped.
        val dialog = dialog ?: return
        dialog.setCancelable(configCancelable())
        dialog.window!!.apply {
            setGravity(getGravity())
            setBackgroundDrawable(ColorDrawable(0))
            decorView.setPadding(0, 0, 0, 0)
            setLayout(computeWidth(), -2)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(getLayoutId(), container, false)
    }

    @LayoutRes
    protected abstract fun getLayoutId(): Int

    protected open fun configCancelable() = true

    protected open fun getWidth() = ViewGroup.LayoutParams.MATCH_PARENT

    protected open fun getGravity() = Gravity.BOTTOM

    /**
     * Subclasses can override this to derive a width, or override only getWidth to set a fixed
     * value.
     */
    protected open fun computeWidth() = getWidth()

}
