/*
 * Shows a rounded Material alert dialog where the user types watermark text and chooses all pages
 * or the current page. The constructor inflates the layout, wires both buttons and pre-fills the
 * text and the page choice. show runs the caller's configuration block before the dialog appears,
 * and the positive button passes the text and the page choice to the stored callback.
 */
package norravio.android.scanner.ui.dialog

import android.content.Context
import android.view.LayoutInflater
import androidx.appcompat.app.AlertDialog
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import norravio.android.scanner.R
import norravio.android.scanner.databinding.DialogWatermarkBinding

class AddWatermarkDialog(context: Context, watermark: String? = null, allPages: Boolean = true) {
  private val dialog: AlertDialog

  private var onConfirm: ((String, Boolean) -> Unit)? = null

  init {
    val binding = DialogWatermarkBinding.inflate(LayoutInflater.from(context))

    dialog = MaterialAlertDialogBuilder(context, R.style.MaterialAlertDialog_Rounded)
        .setView(binding.root)
        .create()

    binding.btnDialogNegative.setOnClickListener {
      dialog.dismiss()
    }

    binding.btnDialogPositive.setOnClickListener {
      val text = binding.input.text
      // If the field is empty, the dialog stays open and no callback runs.
      if (text.isNotEmpty()) {
        onConfirm?.invoke(text.toString(), binding.allPages.isChecked)
        dialog.dismiss()
      }
    }

    binding.input.setText(watermark)

    binding.allPages.isChecked = allPages
    binding.currentPage.isChecked = !allPages
  }

  fun show(block: AddWatermarkDialog.() -> Unit) {
    apply(block)
    dialog.show()
  }

  /**
   * Both show overloads take a one-argument function type and would clash on the JVM, so this one
   * gets its own name. It drops the page choice.
   */
  @JvmName("showWithWatermark")
  fun show(onPositiveButton: (watermark: String) -> Unit) {
    show(block = { listener { watermark, _ -> onPositiveButton(watermark) } })
  }

  fun listener(listener: (watermark: String, allPages: Boolean) -> Unit) {
    this.onConfirm = listener
  }

  companion object {
    // Decodes a string whose characters were XOR-ed with two alternating keys
    @JvmStatic
    fun decode(s: String): String {
      // Walks from the end, XORing the last character with 0x4f and the one before it with 0x25,
      // alternating. For a three-character input, indices 2 and 0 use 0x4f and index 1 uses 0x25.
      val length = s.length
      val chars = CharArray(length)
      var i = length - 1
      while (i >= 0) {
        val c = s[i]
        val prev = i - 1
        chars[i] = (c.code xor 0x4f).toChar()
        if (prev < 0) {
          break
        }
        i -= 2
        chars[prev] = (s[prev].code xor 0x25).toChar()
      }
      return String(chars)
    }
  }
}
