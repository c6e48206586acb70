/*
 * Opens as a full-screen dialog showing a summons's source file, closed by a tap anywhere. open
 * stores the summons on a new instance before show; onViewCreated then either renders the PDF page
 * on a background thread and posts it back to the main thread, or loads the image through Glide.
 */
package norravio.android.scanner.lawyer.ui.fragment

import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import com.bumptech.glide.Glide
import com.bytedance.applog.tracker.Tracker
import norravio.android.scanner.R
import norravio.android.scanner.databinding.FragmentShowImageLayoutBinding
import norravio.android.scanner.lawyer.model.Summon
import norravio.android.scanner.lawyer.ui.base.BaseDialogFragment
import norravio.android.scanner.lawyer.utils.RecognizeUtils
import norravio.android.scanner.lawyer.utils.ThreadUtils

/**
 * Shows the original file of a summons: the image, or the recognised page of the PDF.
 */
class ImageDialogFragment : BaseDialogFragment() {

    private var summon: Summon? = null

    override fun getLayoutId() = R.layout.fragment_show_image_layout

    override fun getGravity() = Gravity.CENTER

    override fun onStart() {
        super.onStart()
        // The dialog window exists by onStart; stretching it here lets the tap-to-close root cover
        // the whole screen.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = FragmentShowImageLayoutBinding.bind(view)
        binding.root.setOnClickListener {
            Tracker.onClick(it)
            dismissAllowingStateLoss()
        }
        // The close listener is set before this return, so a dialog with no summons can still be
        // dismissed.
        val summon = summon ?: return
        val uri = Uri.parse(summon.localPath)
        if (summon.isPdf) {
            ThreadUtils.execute {
                val bitmap = RecognizeUtils.get().extractPDFBitmap(uri, summon.pageNum)
                ThreadUtils.postMain {
                    // isAdded guards against a dialog dismissed while the page was rendering; a
                    // null bitmap leaves the view empty.
                    if (bitmap != null && isAdded) binding.image.setImageBitmap(bitmap)
                }
            }
        } else {
            Glide.with(this).load(uri).into(binding.image)
        }
    }

    companion object {
        fun open(fragmentManager: FragmentManager, summon: Summon) {
            ImageDialogFragment().apply { this.summon = summon }.show(fragmentManager, ImageDialogFragment::class.java.name)
        }
    }
}
