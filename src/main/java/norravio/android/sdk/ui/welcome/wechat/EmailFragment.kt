/*
 * Fragment that collects an email address and hands it to its host. The host must implement
 * OnEmailListener, which is held from onAttach until onDetach; each submit click passes the
 * field's text as typed, empty included.
 */
package norravio.android.sdk.ui.welcome.wechat

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import androidx.fragment.app.Fragment
import norravio.android.sdk.R

class EmailFragment : Fragment() {
    private var mOnEmailListener: OnEmailListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnEmailListener) {
            mOnEmailListener = context
        } else {
            // A host without OnEmailListener fails here at attach time rather than on the first
            // click.
            throw ClassCastException()
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Cleared so the fragment keeps no reference to a detached host; the ?. at the click then
        // does nothing.
        mOnEmailListener = null
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.ns_fragment_wechat_email, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val showPasscode = view.requireViewById<Button>(R.id.btn_wechat_email_submit)
        val editText = view.requireViewById<EditText>(R.id.et_wechat_email)
        showPasscode.setOnClickListener {
            mOnEmailListener?.onEmail(editText.text.toString())
        }
    }

    interface OnEmailListener {
        fun onEmail(email: String)
    }

    companion object {
        fun newInstance(): EmailFragment {
            val fragment = EmailFragment()
            return fragment
        }
    }
}
