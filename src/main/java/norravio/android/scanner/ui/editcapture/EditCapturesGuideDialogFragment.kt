/*
 * A full-screen transparent guide dialog with a single acknowledge button; tapping it notifies the
 * host and dismisses the dialog. The host context must implement OnEditCapturesGuideListener, or
 * attaching throws ClassCastException. The reference is held only between onAttach and onDetach,
 * so a click after detaching only dismisses.
 */
package norravio.android.scanner.ui.editcapture

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import io.zalmedor.photopicker.findViewById
import norravio.android.scanner.R

class EditCapturesGuideDialogFragment : DialogFragment() {

    interface OnEditCapturesGuideListener {
        fun onEditCapturesGuide()
    }

    private var listener: OnEditCapturesGuideListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context !is OnEditCapturesGuideListener) {
            throw ClassCastException()
        }
        listener = context
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_edit_captures_guide, container, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // If the lookup returns null, the !! on the next line throws a NullPointerException.
        val button: View? = findViewById(R.id.btn_edit_captures_guide_i_know)
        button!!.setOnClickListener {
            listener?.onEditCapturesGuide()
            dismiss()
        }
    }

    override fun onStart() {
        super.onStart()
        // The window exists by onStart. Making it full screen and transparent leaves only the
        // layout's own background visible.
        dialog!!.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        dialog!!.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

}
