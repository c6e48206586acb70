/*
 * A dialog with one input for an authenticator code: OK trims the text and, if
 * Validator.isPasscode accepts it, posts it on EventBus as a PasscodeMsg for whatever screen
 * listens for sign-in passcodes. Cancel just closes the dialog.
 */
package norravio.android.sdk.ui.login.passcodeauth

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import norravio.android.sdk.R
import norravio.android.sdk.databinding.NsFragmentTwoFactorsAuthBinding
import norravio.android.sdk.util.Validator
import org.greenrobot.eventbus.EventBus

/**
 * Asks for the code of the user's authenticator app and posts it as a [PasscodeMsg].
 */
class TwoFactorsAuthDialogFragment : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val binding = NsFragmentTwoFactorsAuthBinding.inflate(layoutInflater)
        return AlertDialog.Builder(requireContext())
            .setView(binding.root)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                val passcode = binding.editTwoFactorsAuthPasscode.text.toString().trim()
                // An invalid code posts nothing, but the AlertDialog still closes, so the user
                // must open the dialog again to retry.
                if (Validator.isPasscode(passcode)) {
                    EventBus.getDefault().post(PasscodeMsg(passcode))
                }
            }
            .setNegativeButton(android.R.string.cancel, null)
            .create()
    }

    companion object {
        fun newInstance(): TwoFactorsAuthDialogFragment = TwoFactorsAuthDialogFragment()
    }
}
