/*
 * The passcode step of sign-in: it reads the typed code, checks it with Validator.isPasscode, and
 * passes it to the presenter, or shows an error on the input. The resend button asks the presenter
 * to send the code again. The presenter subscribes in onResume, which is when the message about
 * where the code went gets filled in. The binding is held only between onCreateView and
 * onDestroyView.
 */
package norravio.android.sdk.ui.login.passcodeauth

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import norravio.android.sdk.R
import norravio.android.sdk.databinding.NsFragmentPasscodeBinding
import norravio.android.sdk.ui.base.BaseFragment
import norravio.android.sdk.util.Validator

/**
 * The passcode step of sign-in (SMS, email or WeChat code).
 */
class PasscodeFragment : BaseFragment<PasscodeAuthContract.Presenter>(), PasscodeAuthContract.View {

    private var _binding: NsFragmentPasscodeBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = NsFragmentPasscodeBinding.inflate(inflater, container, false)
        _binding = binding
        binding.buttonSubmit.setOnClickListener {
            // A missing edit text or empty text becomes "", which is then judged by the same
            // validator.
            val passcode = binding.inputlayoutPasscode.editText?.text?.toString()?.trim() ?: ""
            if (Validator.isPasscode(passcode)) {
                // Clears an error left from an earlier invalid attempt before submitting.
                binding.inputlayoutPasscode.error = null
                mPresenter?.submitPasscode(passcode)
            } else {
                binding.inputlayoutPasscode.error = getString(R.string.verifyphone_invaild_passcode_message)
            }
        }
        binding.buttonResend.setOnClickListener {
            mPresenter?.resendPasscode()
        }
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        mPresenter?.subscribe()
    }

    override fun onPause() {
        super.onPause()
        mPresenter?.unsubscribe()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releasing the binding here makes later showMessage calls do nothing instead of touching
        // a destroyed view.
        _binding = null
    }

    override fun showMessage(message: String, target: String?) {
        // With no target the message shows alone, otherwise "message target", joined by one space.
        _binding?.textPasscodeMessage?.text =
            if (target.isNullOrEmpty()) message else "$message $target"
    }
}
