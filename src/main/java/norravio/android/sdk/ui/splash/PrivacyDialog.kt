/*
 * Shows a privacy consent dialog that the user cannot dismiss by back press or outside touch, with
 * its texts filled in from a string passed to newInstance. newInstance stores that string in the
 * arguments, onCreate reads it into replace, and onViewCreated uses it to format the paragraph and
 * the HTML terms line. Confirm records the consent through SPManager, dismisses, then calls the
 * agree callback. Cancel dismisses and calls the cancel callback. Both callbacks live only in
 * fields set through the chained setters, not in the arguments.
 */
package norravio.android.sdk.ui.splash

import android.os.Bundle
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.fragment.app.DialogFragment
import norravio.android.sdk.R
import norravio.android.sdk.databinding.DialogPrivacyBinding
import norravio.android.sdk.ui.web.H5ClickableSpan
import norravio.android.sdk.util.SPManager

class PrivacyDialog : DialogFragment() {

    /**
     * Non-null only between onCreateView and onDestroyView; the binding getter throws outside that
     * window.
     */
    private var _binding: DialogPrivacyBinding? = null

    /**
     * 取消回调
     */
    private var onCancelCallback: View.OnClickListener? = null

    /**
     * 同意回调
     */
    private var onAgreeCallback: View.OnClickListener? = null

    /**
     * Format argument for both strings; it is assigned in onCreate, which runs before
     * onViewCreated reads it.
     */
    lateinit var replace: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The buttons are the only way to close the dialog.
        isCancelable = false
        // Throws if the fragment was not created through newInstance.
        replace = arguments?.getString(KEY_REPLACE)!!
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = DialogPrivacyBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.run {
            setReplaceString(tvParagraph, R.string.splash_privacy_paragraph)
            
            tvClickable.run {
                // The replacement is inserted before HTML parsing, so any markup it contains is
                // parsed too.
                val privacyAndTermsString = getString(R.string.splash_privacy_and_terms_of_service, replace)
                val privacyAndTermsSpanned = Html.fromHtml(privacyAndTermsString, Html.FROM_HTML_MODE_COMPACT)
                text = privacyAndTermsSpanned
                // Without LinkMovementMethod, the parsed link spans would not react to taps.
                movementMethod = LinkMovementMethod.getInstance()
                // Runs after the text is set, so it receives the TextView with its parsed spans
                // already in place.
                H5ClickableSpan.replaceClickSpan(this)
            }
            
            tvConfim.setOnClickListener {
                // Consent is recorded before dismissing, and the callback runs last with the
                // tapped view.
                SPManager.recordShowSplashPrivacy()
                dismiss()
                onAgreeCallback?.onClick(it)
            }
            tvCancel.setOnClickListener {
                dismiss()
                onCancelCallback?.onClick(it)
            }
        }
    }

    /**
     * Formats the string resource with replace and sets it as an editable spannable copy.
     */
    private fun setReplaceString(tv: TextView, @StringRes id: Int) {
        val spanString = getString(id, replace)
        val spannable = SpannableStringBuilder(spanString)
        tv.text = spannable
    }
    
    override fun onDestroyView() {
        super.onDestroyView()
        // Drops view references so the fragment does not keep the destroyed view alive.
        _binding = null
    }

    override fun onStart() {
        super.onStart()
        // 去掉dialog宽高的限制
        dialog?.run {
            // The window exists only once the dialog is started. Removing the decor padding and
            // the background and using wrap content lets the layout define its own size and look,
            // centered on screen.
            window?.run {
                decorView.setPadding(0, 0, 0, 0)
                setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                setBackgroundDrawable(null)
                val attributes = attributes
                attributes.gravity = Gravity.CENTER
                setAttributes(attributes)
            }
        }
    }

    private val binding
        get() = _binding!!

    /**
     * Returns this so calls can chain, e.g.
     * newInstance(name).setOnAgreeClick(a).setOnCancelClick(c).
     */
    fun setOnCancelClick(onCancelCallback: View.OnClickListener): PrivacyDialog {
        this.onCancelCallback = onCancelCallback
        return this
    }

    fun setOnAgreeClick(onAgreeCallback: View.OnClickListener): PrivacyDialog {
        this.onAgreeCallback = onAgreeCallback
        return this
    }

    companion object {
        private const val KEY_REPLACE = "key.REPLACE"

        fun newInstance(replace: String): PrivacyDialog {
            val args = Bundle().apply {
                putString(KEY_REPLACE, replace)
            }
            val fragment = PrivacyDialog()
            fragment.arguments = args
            return fragment
        }
    }
}
