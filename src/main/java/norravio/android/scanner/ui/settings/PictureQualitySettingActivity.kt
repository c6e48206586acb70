/*
 * Lets the user choose one of four scan quality levels on a SectionProgress slider and keeps the
 * chosen position in the default SharedPreferences. The companion's saveScanQuality stores a
 * position, and getScanQualityValue turns a stored position into a quality percentage for
 * scanning. onCreate restores the slider from preferences. Each selection then goes through
 * updateQualityUi, which saves the position and swaps the quality, file-size and speed texts and
 * the preview image.
 */
package norravio.android.scanner.ui.settings

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.preference.PreferenceManager
import norravio.android.scanner.R
import norravio.android.scanner.databinding.ActivityPictureQualitySettingBinding
import norravio.android.scanner.ui.base.BaseActivity
import norravio.android.scanner.ui.dialog.RemoveWatermarkDialog
import norravio.android.scanner.ui.main.Event
import norravio.android.scanner.util.applySystemInsets
import norravio.android.scanner.widget.NavigationView
import norravio.android.scanner.widget.SectionProgress
import norravio.android.sdk.util.NorravioUtils

class PictureQualitySettingActivity : BaseActivity() {
  private lateinit var binding: ActivityPictureQualitySettingBinding

  companion object {
    /**
     * Slider position used when nothing is stored; getScanQualityValue turns it into
     * SCAN_QUALITY_HIGH (80).
     */
    private const val defaultQualityIndex = 2
    const val SCAN_QUALITY_BEST = 100
    const val SCAN_QUALITY_HIGH = 80
    const val SCAN_QUALITY_MEDIUM = 50
    const val SCAN_QUALITY_LOW = 30

    // Stores the slider position, not the JPEG quality itself
    fun saveScanQuality(index: Int) {
      PreferenceManager.getDefaultSharedPreferences(NorravioUtils.getApp()).edit()
        .putInt(RemoveWatermarkDialog.decode(""), index).apply()
    }

    /**
     * Positions 0 to 3 map to 30, 50, 80 and 100. Any other stored value, e.g. 7 or -1, also
     * yields 80, the same result as the default.
     */
    fun getScanQualityValue(): Int {
      val valueIndex =
        PreferenceManager.getDefaultSharedPreferences(NorravioUtils.getApp())
          .getInt(RemoveWatermarkDialog.decode(""), defaultQualityIndex)
      return when (valueIndex) {
        0 -> SCAN_QUALITY_LOW
        1 -> SCAN_QUALITY_MEDIUM
        2 -> SCAN_QUALITY_HIGH
        3 -> SCAN_QUALITY_BEST
        else -> SCAN_QUALITY_HIGH
      }
    }

    fun makeIntent(context: Context): Intent {
      return Intent(context, PictureQualitySettingActivity::class.java)
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    binding = ActivityPictureQualitySettingBinding.inflate(layoutInflater)
    setContentView(binding.root)
    val navigationView: NavigationView = binding.navigationView
    val sectionProgress: SectionProgress = binding.sectionProgress
    binding.root.applySystemInsets(applyLeft = true, applyRight = true, applyBottom = true)
    navigationView.applySystemInsets(applyTop = true)

    navigationView.setOnNavigationViewListener(object : NavigationView.OnNavigationViewListener {
      override fun onStartClicked(view: View) {
        finish()
      }

      override fun onEndClicked(view: View) {
      }
    })
    // Every selection is written to preferences at once, with no separate confirm step.
    sectionProgress.setValueSelectListener(object : SectionProgress.ValueSelectListener {
      override fun onValueSelected(value: Int) {
        updateQualityUi(value)
      }
    })
    // The stored position is read back here, falling back to defaultQualityIndex when the key is
    // absent.
    sectionProgress.setProgressValue(
      PreferenceManager.getDefaultSharedPreferences(NorravioUtils.getApp())
        .getInt(Event.J(""), defaultQualityIndex)
    )
  }

  private fun updateQualityUi(position: Int) {
    val scanQuality: TextView = binding.scanQuality
    val scanFileSize: TextView = binding.scanFileSize
    val dealSpeed: TextView = binding.dealSpeed
    val qualityPreview: ImageView = binding.qualityPreview
    // The save runs for any position, including one outside 0 to 3 that the branches below do not
    // handle.
    saveScanQuality(position)
    // A position outside 0 to 3 matches no branch, so the texts and the preview keep whatever they
    // showed before.
    when (position) {
      0 -> {
        scanQuality.setText(R.string.quality_low)
        scanFileSize.setText(R.string.file_size_small)
        dealSpeed.setText(R.string.file_deal_fastest)
        qualityPreview.setImageResource(R.drawable.quality_low)
      }
      1 -> {
        scanQuality.setText(R.string.quality_medium)
        scanFileSize.setText(R.string.file_size_medium)
        dealSpeed.setText(R.string.file_deal_fast)
        qualityPreview.setImageResource(R.drawable.quality_medium)
      }
      2 -> {
        scanQuality.setText(R.string.quality_high)
        scanFileSize.setText(R.string.file_size_big)
        dealSpeed.setText(R.string.file_deal_medium)
        qualityPreview.setImageResource(R.drawable.quality_high)
      }
      3 -> {
        scanQuality.setText(R.string.quality_best)
        scanFileSize.setText(R.string.file_size_max)
        dealSpeed.setText(R.string.file_deal_slow)
        qualityPreview.setImageResource(R.drawable.quality_best)
      }
    }
  }
}
