/*
 * Shows the watermark dialog layout with a removal title and the text input hidden, so the user
 * only chooses all pages or the current page. The positive button passes that choice to the stored
 * callback and closes the dialog; the negative button just closes it.
 */
package norravio.android.scanner.ui.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import norravio.android.scanner.R
import norravio.android.scanner.databinding.DialogWatermarkBinding

class RemoveWatermarkDialog(context: Context, allPages: Boolean = true) {
  private val dialog: AlertDialog

  private var confirmListener: ((Boolean) -> Unit)? = null

  init {
    val binding = DialogWatermarkBinding.inflate(LayoutInflater.from(context))

    dialog = MaterialAlertDialogBuilder(context, R.style.MaterialAlertDialog_Rounded)
        .setView(binding.root)
        .create()

    binding.btnDialogNegative.setOnClickListener {
      dialog.dismiss()
    }

    binding.btnDialogPositive.setOnClickListener {
      // There is no input check here: the callback fires on every positive click.
      confirmListener?.invoke(binding.allPages.isChecked)
      dialog.dismiss()
    }

    binding.tvTitle.setText(R.string.dialog_watermark_title_remove)
    binding.inputLayout.visibility = View.GONE

    binding.allPages.isChecked = allPages
    binding.currentPage.isChecked = !allPages
  }

  fun show(block: RemoveWatermarkDialog.() -> Unit) {
    apply(block)
    dialog.show()
  }

  /**
   * Needed because both show overloads erase to the same one-argument function type on the JVM.
   */
  @JvmName("showWithPages")
  fun show(onPositiveButtonClickListener: (allPages: Boolean) -> Unit) {
    show(block = { listener(onPositiveButtonClickListener) })
  }

  fun listener(listener: (allPages: Boolean) -> Unit) {
    this.confirmListener = listener
  }

  companion object {
    // Decodes a string whose characters were XOR-ed with two alternating keys
    @JvmStatic
    fun decode(s: String): String {
      val length = s.length
      val chars = CharArray(length)
      var i = length - 1
      // The last character is XORed with 0x67 and the one before it with 0x15, alternating toward
      // the start.
      while (i >= 0) {
        val c = s[i]
        val prev = i - 1
        chars[i] = (c.code xor 0x67).toChar()
        if (prev < 0) {
          break
        }
        i -= 2
        chars[prev] = (s[prev].code xor 0x15).toChar()
      }
      return String(chars)
    }
  }
}
