package norravio.android.scanner.ui.capture

import android.content.DialogInterface

import com.bytedance.applog.tracker.Tracker

internal object DismissDialogClickListener : DialogInterface.OnClickListener {

    /**
     * This method will be invoked when a button in the dialog is clicked.
     *
     * @param dialog The dialog that received the click.
     * @param which  The button that was clicked (e.g.
     *               [DialogInterface.BUTTON1]) or the position
     */
    override fun onClick(dialog: DialogInterface, which: Int) {
        Tracker.onClick(dialog, which)
        dialog.dismiss()
    }
}
