/*
 * Wires the Mine tab's buttons: the top back button and the back-to-scan button both close the
 * hosting activity, and the schedule button asks LawyerActivity to switch to its calendar tab.
 */
package norravio.android.scanner.lawyer.ui.fragment

import android.os.Bundle
import android.view.View
import com.bytedance.applog.tracker.Tracker
import norravio.android.scanner.R
import norravio.android.scanner.databinding.FragmentMineLayoutBinding
import norravio.android.scanner.lawyer.ui.activity.LawyerActivity
import norravio.android.scanner.lawyer.ui.base.BaseFragment

/**
 * Mine tab: go to the schedule (calendar tab), or back to the scanner.
 */
class MineFragment : BaseFragment() {

    override fun getLayoutId() = R.layout.fragment_mine_layout

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = FragmentMineLayoutBinding.bind(view)
        binding.topBack.setOnClickListener {
            Tracker.onClick(it)
            requireActivity().finish()
        }
        binding.backToScan.setOnClickListener {
            Tracker.onClick(it)
            requireActivity().finish()
        }
        binding.schedule.setOnClickListener {
            Tracker.onClick(it)
            (requireActivity() as LawyerActivity).switchFragment(LawyerActivity.TAB_CALENDAR)
        }
    }
}
