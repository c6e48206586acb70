/*
 * Wires each import button of the lawyer home tab to its source. The camera opens in the summons
 * scenario, the album and document picker are launched with FileManager's request codes, the three
 * folder buttons go through FileManager's permission check with this fragment passed in, and the
 * example button adds the built-in sample summons. Every click is first reported to Tracker, and a
 * guide overlay covers the screen until the user dismisses it once.
 */
package norravio.android.scanner.lawyer.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.bytedance.applog.tracker.Tracker
import norravio.android.scanner.R
import norravio.android.scanner.databinding.FragmentHomeLayoutBinding
import norravio.android.scanner.lawyer.model.ChannelType
import norravio.android.scanner.lawyer.model.Operator
import norravio.android.scanner.lawyer.ui.activity.SummonActivity
import norravio.android.scanner.lawyer.ui.base.BaseFragment
import norravio.android.scanner.lawyer.utils.FileManager
import norravio.android.scanner.lawyer.utils.RecognizeUtils
import norravio.android.scanner.ui.capture.CaptureActivity
import norravio.android.scanner.ui.capture.ScenarioType
import norravio.android.scanner.ui.dialog.AddWatermarkDialog
import norravio.android.scanner.ui.newbieguide.GuideHelper
import norravio.android.scanner.ui.newbieguide.GuideManager
import norravio.android.scanner.ui.photopicker.MyPhotoPickerActivity

/**
 * Lawyer home tab: import a summons (shoot, album, WeChat/Documents/Download folders, any file) or open the example.
 * Album and file results come back to the hosting activity, which hands them to FileManager.onResult.
 */
class HomeFragment : BaseFragment() {

    override fun getLayoutId() = R.layout.fragment_home_layout

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = FragmentHomeLayoutBinding.bind(view)
        // Closes the whole hosting activity, not just this tab.
        binding.topBack.setOnClickListener {
            Tracker.onClick(it)
            requireActivity().finish()
        }
        binding.shooting.setOnClickListener {
            Tracker.onClick(it)
            // SUMMON is the scenario that ScenarioType gives a one-page limit and a grayscale
            // filter.
            startActivity(CaptureActivity.makeIntent(requireActivity())
                .putExtra(GuideHelper.decodeText(""), ScenarioType.SUMMON))
        }
        binding.album.setOnClickListener {
            Tracker.onClick(it)
            requireActivity().startActivityForResult(MyPhotoPickerActivity.makeIntent(requireActivity(), 1),
                FileManager.REQ_GET_ALBUM)
        }
        binding.wechat.setOnClickListener { openChannel(it, ChannelType.Wechat) }
        binding.doc.setOnClickListener { openChannel(it, ChannelType.Documents) }
        binding.download.setOnClickListener { openChannel(it, ChannelType.Download) }
        binding.moreFile.setOnClickListener {
            Tracker.onClick(it)
            val intent = Intent(Intent.ACTION_OPEN_DOCUMENT).apply {
                addCategory(Intent.CATEGORY_OPENABLE)
                type = "*/*"
                putExtra(Intent.EXTRA_MIME_TYPES, arrayOf("image/*", "application/pdf"))
            }
            requireActivity().startActivityForResult(intent, FileManager.REQ_GET_FILE)
        }
        binding.example.setOnClickListener {
            Tracker.onClick(it)
            // Operator.ADD opens the sample as a new summons, the same mode a recognised file uses
            // in FileExploreFragment.
            SummonActivity.start(requireActivity(), Operator.ADD, RecognizeUtils.getSummonExample())
        }
        // The overlay shows only until the guide is saved as complete; tapping it hides it and
        // saves that, so later visits skip it.
        if (!GuideManager.hasCompleteLawyerGuide(AddWatermarkDialog.decode(""))) {
            binding.guideControl1.visibility = View.VISIBLE
            binding.guideControl1.setOnClickListener {
                Tracker.onClick(it)
                binding.guideControl1.visibility = View.GONE
                GuideManager.saveLawyerGuide(AddWatermarkDialog.decode(""))
            }
        }
    }

    private fun openChannel(view: View, channel: String) {
        Tracker.onClick(view)
        FileManager.get().openFileWithPermission(requireActivity(), this, channel)
    }
}
