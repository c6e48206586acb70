/*
 * Builds and shows a configurable alert-style dialog fragment with a title, a description, a
 * confirm button, an optional cancel button and an optional tips line. Callers create an instance,
 * chain bind calls that only store values in fields, then call startShow. When the view is
 * created, onViewCreated reads those fields to fill or hide each view and attach click handlers.
 * onStart applies the cancelable flag once the dialog exists, and onDismiss reports every
 * dismissal to the dismiss listener.
 */
package norravio.android.scanner.lawyer.ui.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.text.SpannableString
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.Gravity
import android.view.View
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.fragment.app.FragmentManager

import com.bytedance.applog.tracker.Tracker

import norravio.android.scanner.App
import norravio.android.scanner.R
import norravio.android.scanner.event.ScanButtonType
import norravio.android.scanner.lawyer.ui.base.BaseDialogFragment
import norravio.android.scanner.lawyer.utils.CommonUtils
import norravio.android.scanner.lawyer.utils.ocr.http.ICallBack

class CommonDialog : BaseDialogFragment() {

    private var title: String? = null
    private var descText: String? = null
    private var spannableDesc: SpannableString? = null
    private var confirmListener: View.OnClickListener? = null
    private var positiveText: String? = null
    private var negativeText: String? = null
    private var cancelListener: View.OnClickListener? = null
    /**
     * Defaults to false, so unless bindCancelable(true) is called, neither the back key nor a tap
     * outside closes the dialog.
     */
    private var cancelable: Boolean = false
    private var negativeEnabled: Boolean = true
    /**
     * -1 is a sentinel; only values above 0 are applied, so 0 also keeps the layout's own padding.
     */
    private var descPadding: Int = -1
    /**
     * -1 keeps the layout's background; any other value is passed to setBackgroundResource.
     */
    private var descBackground: Int = -1
    private var dismissListener: View.OnClickListener? = null
    /**
     * Only governs the confirm button; the cancel button always dismisses.
     */
    private var autoDismiss: Boolean = true
    private var tipsEnabled = false
    private var tipsText: String? = null
    private var tipsCallback: ICallBack<Dialog>? = null

    /**
     * A null fMgr makes the !! throw, which the catch prints, so nothing is shown but the builder
     * is still returned. The tag comes from ScanButtonType.decode.
     */
    fun startShow(fMgr: FragmentManager?): CommonDialog {
        try {
            show(
                fMgr!!,
                ScanButtonType.decode("")
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return this
    }

    /**
     * The string is resolved here through App.context, not when the view is built.
     */
    fun bindTitle(@StringRes titleId: Int): CommonDialog {
        title = App.context.getString(titleId)
        return this
    }

    fun bindDesc(@StringRes descId: Int): CommonDialog {
        descText = App.context.getString(descId)
        return this
    }

    /**
     * When set, this takes precedence over any text from bindDesc.
     */
    fun bindSpannableStringDesc(
        ss: SpannableString?
    ): CommonDialog {
        spannableDesc = ss
        return this
    }

    fun bindConfirmClick(clickListener: View.OnClickListener?): CommonDialog {
        confirmListener = clickListener
        return this
    }

    fun bindCancelClick(clickListener: View.OnClickListener?): CommonDialog {
        cancelListener = clickListener
        return this
    }

    fun bindPositiveText(@StringRes textId: Int): CommonDialog {
        positiveText = App.context.getString(textId)
        return this
    }

    fun bindNegativeText(@StringRes textId: Int): CommonDialog {
        negativeText = App.context.getString(textId)
        return this
    }

    fun bindCancelable(cancel: Boolean): CommonDialog {
        this.cancelable = cancel
        return this
    }

    fun bindEnableNegative(enable: Boolean): CommonDialog {
        negativeEnabled = enable
        return this
    }

    fun bindDescPadding(padding: Int): CommonDialog {
        descPadding = padding
        return this
    }

    fun bindDescBackground(@DrawableRes resId: Int): CommonDialog {
        descBackground = resId
        return this
    }

    fun bindOnDismissListener(listener: View.OnClickListener?): CommonDialog {
        dismissListener = listener
        return this
    }

    fun bindAutoDismiss(autoDismiss: Boolean): CommonDialog {
        this.autoDismiss = autoDismiss
        return this
    }

    fun bindTipsTxt(text: String?): CommonDialog {
        tipsText = text
        return this
    }

    fun bindEnableTips(enable: Boolean): CommonDialog {
        tipsEnabled = enable
        return this
    }

    fun bindTipsClick(listener: ICallBack<Dialog>?): CommonDialog {
        tipsCallback = listener
        return this
    }

    override fun getLayoutId() = R.layout.fragment_common_dialog_layout

    /**
     * 80% of the screen width, e.g. 1080 px gives 864.
     */
    override fun getWidth() = (CommonUtils.getScreenWidth() * 0.8).toInt()

    override fun getGravity() = Gravity.CENTER

    /**
     * Applied here rather than at bind time because the dialog object only exists from this point;
     * one flag controls both outside touches and the back key.
     */
    override fun onStart() {
        super.onStart()
        dialog?.let {
            it.setCanceledOnTouchOutside(cancelable)
            it.setCancelable(cancelable)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val titleView = view.findViewById<TextView>(R.id.title)
        // A null or empty title hides the view entirely instead of leaving a blank line.
        if (!TextUtils.isEmpty(title)) {
            titleView.text = title
        } else {
            titleView.visibility = View.GONE
        }
        val desc = view.findViewById<TextView>(R.id.desc)
        if (spannableDesc != null) {
            desc.text = spannableDesc
            // Needed for any ClickableSpan in the spannable text to react to taps.
            desc.movementMethod = LinkMovementMethod.getInstance()
        } else {
            desc.text = descText
        }

        if (descBackground != -1) {
            desc.setBackgroundResource(descBackground)
        }

        if (descPadding > 0) {
            desc.setPadding(descPadding, descPadding, descPadding, descPadding)
        }

        val confirm = view.findViewById<TextView>(R.id.confirm)
        confirm.text = positiveText
        // The order is tracking, then the caller's listener, then the optional dismiss, so the
        // listener runs while the dialog is still showing.
        confirm.setOnClickListener {
            Tracker.onClick(it)
            confirmListener?.onClick(it)
            if (autoDismiss) {
                dismissAllowingStateLoss()
            }
        }
        val cancel = view.findViewById<TextView>(R.id.cancel)
        // When disabled, cancelListener and negativeText are never used.
        if (!negativeEnabled) {
            cancel.visibility = View.GONE
        } else {
            cancel.text = negativeText
            cancel.setOnClickListener {
                Tracker.onClick(it)
                cancelListener?.onClick(it)
                dismissAllowingStateLoss()
            }
        }
        val tipTxt = view.findViewById<TextView>(R.id.tips)
        if (!tipsEnabled) {
            tipTxt.visibility = View.GONE
        } else {
            // Tapping the tips line does not dismiss; the callback gets the current dialog, which
            // may be null, and null as its second argument.
            tipTxt.setOnClickListener {
                Tracker.onClick(it)
                tipsCallback?.onResult(dialog, null)
            }
            tipTxt.text = tipsText
            tipTxt.visibility = View.VISIBLE
        }
    }

    /**
     * Runs for every way the dialog closes, including both buttons, so the dismiss listener fires
     * after confirmListener or cancelListener. It receives null instead of a view.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dismissListener?.onClick(null)
    }

    companion object {
        /**
         * Returns a fresh instance with defaults; all setup goes through bind calls before
         * startShow.
         */
        fun create() = CommonDialog()
    }
}
