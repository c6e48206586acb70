/*
 * Shows a rounded alert dialog that offers PDF or JPG export of all pages or the current page.
 * Each format button passes the page scope and the format to the stored listener and closes the
 * dialog at once. The JPG button is enabled only while the current-page option is checked.
 */
package norravio.android.scanner.ui.dialog

import android.content.Context
import android.view.LayoutInflater
import androidx.appcompat.app.AlertDialog
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import norravio.android.scanner.R
import norravio.android.scanner.databinding.DialogShareDocumentBinding
import norravio.android.scanner.ui.savedocument.SaveDocumentFormat

class ShareDocumentDialog(context: Context, allPages: Boolean) {
  private val dialog: AlertDialog

  private var exportListener: ((allPages: Boolean, format: SaveDocumentFormat) -> Unit)? = null

  init {
    val binding = DialogShareDocumentBinding.inflate(LayoutInflater.from(context))
    dialog = MaterialAlertDialogBuilder(context,
      R.style.MaterialAlertDialog_Rounded).setView(binding.root).create()

    binding.pdf.setOnClickListener {
      exportListener?.invoke(binding.allPages.isChecked, SaveDocumentFormat.PDF)
      dialog.dismiss()
    }

    binding.jpg.setOnClickListener {
      exportListener?.invoke(binding.allPages.isChecked, SaveDocumentFormat.JPG)
      dialog.dismiss()
    }

    binding.cancelButton.setOnClickListener {
      dialog.dismiss()
    }

    // These listeners are registered before the initial isChecked assignments. When those
    // assignments change a button's state, the JPG button is enabled or disabled to match.
    binding.allPages.setOnCheckedChangeListener { _, checked ->
      binding.jpg.isEnabled = !checked
    }

    binding.currentPage.setOnCheckedChangeListener { _, checked ->
      binding.jpg.isEnabled = checked
    }

    binding.allPages.isChecked = allPages
    binding.currentPage.isChecked = !allPages
  }

  fun show(block: ShareDocumentDialog.() -> Unit) {
    apply(block)
    dialog.show()
  }

  /** The caller's action shares the current page as a picture: it answers the JPG choice. */
  fun show(onSaveToNorravio: () -> Unit) {
    // A PDF choice and the page scope are ignored, and the dialog closes on either format button.
    show(block = {
      setListener { _, format -> if (format == SaveDocumentFormat.JPG) onSaveToNorravio() }
    })
  }

  fun setListener(listener: (allPages: Boolean, format: SaveDocumentFormat) -> Unit) {
    this.exportListener = listener
  }

  companion object {
    // Decodes a string whose characters were XOR-ed with two alternating keys
    @JvmStatic
    fun decode(s: String): String {
      val length = s.length
      val chars = CharArray(length)
      var i = length - 1
      // Walks from the last character, using 9 on it and 0x63 on the one before, alternating. An
      // empty input returns an empty string.
      while (i >= 0) {
        val c = s[i]
        val prev = i - 1
        chars[i] = (c.code xor 9).toChar()
        if (prev < 0) {
          break
        }
        i -= 2
        chars[prev] = (s[prev].code xor 0x63).toChar()
      }
      return String(chars)
    }
  }
}
