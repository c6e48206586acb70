/*
 * Shows a password field and a submit button and passes the typed text to the host context through
 * OnPasswordListener. The listener is held only from onAttach to onDetach, so a click reaches the
 * host only while the fragment is attached.
 */
package norravio.android.sdk.ui.welcome.wechat

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import norravio.android.sdk.databinding.NsFragmentWechatPasswordBinding

/**
 * Asks for the password of the account a WeChat sign-in is bound to.
 */
class PasswordFragment : androidx.fragment.app.Fragment() {

    private var mOnPasswordListener: OnPasswordListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnPasswordListener) {
            mOnPasswordListener = context
        } else {
            // A host that does not implement OnPasswordListener fails at attach time, before any
            // view is built, with a ClassCastException that has no message.
            throw ClassCastException()
        }
    }

    override fun onDetach() {
        super.onDetach()
        mOnPasswordListener = null
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = NsFragmentWechatPasswordBinding.inflate(inflater, container, false)
        binding.btnWechatPasswordSubmit.setOnClickListener {
            // The field is read at click time. An empty field sends an empty string, which this
            // code does not check.
            mOnPasswordListener?.onPassword(binding.etWechatPassword.text.toString())
        }
        return binding.root
    }

    interface OnPasswordListener {
        fun onPassword(password: String)
    }
}
