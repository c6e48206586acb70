/*
 * Hosts a PhotoPickerFragment and returns the photos the user checks to the caller. Callers build
 * the launch intent with one of the makeIntent overloads, each of which puts six extras. onCreate
 * reads six extras, each with its own default, and passes them to PhotoPickerFragment.newInstance.
 * While the user picks, the fragment reports selection changes through onPhotosSelect, which
 * updates the navigation title. The end button reads the fragment's checked photos and finishes
 * with RESULT_OK, while the start button finishes without setting a result.
 */
package norravio.android.scanner.ui.photopicker

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import io.zalmedor.photopicker.PhotoPickerFragment
import norravio.android.scanner.R
import norravio.android.scanner.data.CrashReport
import norravio.android.scanner.databinding.ActivityMyPhotoPickerBinding
import norravio.android.scanner.event.BackPressedEvent
import norravio.android.scanner.ui.base.BaseActivity
import norravio.android.scanner.ui.dialog.AddWatermarkDialog
import norravio.android.scanner.ui.main.CaptureEvent
import norravio.android.scanner.util.applySystemInsets
import norravio.android.scanner.widget.NavigationView

class MyPhotoPickerActivity : BaseActivity(), PhotoPickerFragment.OnPhotoPickerListener {

  companion object {
    @JvmField
    val EXTRA_RESULT_SELECTION = BackPressedEvent.decode("")

    /**
     * Puts six fixed extras, including the ints 3 and -1, where the overload below puts
     * limitCount.
     */
    fun makeIntent(context: Context): Intent {
      val starter = Intent(context, MyPhotoPickerActivity::class.java)
      starter.putExtra(CrashReport.decryptString(""), true)
      starter.putExtra(CaptureEvent.decodeString(""), 3)
      starter.putExtra(CrashReport.decryptString(""), -1)
      starter.putExtra(CaptureEvent.decodeString(""), true)
      starter.putExtra(CrashReport.decryptString(""), false)
      starter.putExtra(CaptureEvent.decodeString(""), false)
      return starter
    }

    /**
     * limitCount is stored unchanged as an int extra, and no range check is done here.
     */
    fun makeIntent(context: Context, limitCount: Int): Intent {
      val intent = Intent(context, MyPhotoPickerActivity::class.java)
      intent.putExtra(CaptureEvent.decodeString(""), true)
      intent.putExtra(CrashReport.decryptString(""), 3)
      intent.putExtra(CaptureEvent.decodeString(""), limitCount)
      intent.putExtra(CrashReport.decryptString(""), true)
      intent.putExtra(CaptureEvent.decodeString(""), false)
      intent.putExtra(CrashReport.decryptString(""), false)
      return intent
    }
  }

  private lateinit var binding: ActivityMyPhotoPickerBinding

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    binding = ActivityMyPhotoPickerBinding.inflate(layoutInflater)
    setContentView(binding.root)

    binding.root.applySystemInsets(
      applyLeft = true,
      applyRight = true
    )

    binding.navigationView.applySystemInsets(
      applyTop = true
    )

    // A missing intent fails with IllegalStateException before any extra is read.
    if (intent == null) throw IllegalStateException(BackPressedEvent.decode(""))

    // After recreation the fragment manager restores the existing picker into contentFrame, so a
    // new one is added only when the container is empty; without this check a second picker would
    // be stacked on top.
    if (supportFragmentManager.findFragmentById(R.id.contentFrame) == null) {
      // Each read falls back to a default when its key is absent; in argument order the defaults
      // are true, 3, -1, false, true and false.
      val layerPicker = PhotoPickerFragment.newInstance(
        intent.getBooleanExtra(AddWatermarkDialog.decode(""), true),
        intent.getIntExtra(BackPressedEvent.decode(""), 3),
        intent.getIntExtra(AddWatermarkDialog.decode(""), -1),
        intent.getBooleanExtra(BackPressedEvent.decode(""), false),
        intent.getBooleanExtra(AddWatermarkDialog.decode(""), true),
        intent.getBooleanExtra(BackPressedEvent.decode(""), false)
      )
      supportFragmentManager.beginTransaction().add(R.id.contentFrame, layerPicker).commit()
    }

    binding.navigationView.setOnNavigationViewListener(object : NavigationView.OnNavigationViewListener {
      // Finishing without setResult leaves the caller with RESULT_CANCELED.
      override fun onStartClicked(view: View?) = finish()

      override fun onEndClicked(view: View?) {
        val fragment = supportFragmentManager.findFragmentById(R.id.contentFrame)
        // If the fragment is missing, not attached or not a PhotoPickerFragment, the tap does
        // nothing and the activity stays open.
        if (fragment != null && fragment.isAdded && fragment is PhotoPickerFragment) {
          finishWithSelection(fragment.allCheckedPhotos)
        }
      }
    })
  }

  override fun onPhotosSelect(photoPaths: ArrayList<String>) {
    // Called by the fragment on each selection change; with two checked paths, for example, the
    // selected-count string is formatted with 2.
    binding.navigationView.setTitle(getString(R.string.module_my_photo_picker_selected, photoPaths.size))
  }

  /**
   * The paths are put as a string array list extra and RESULT_OK is set before finish, so the
   * caller receives them in onActivityResult.
   */
  private fun finishWithSelection(photos: ArrayList<String>) {
    val resultIntent = Intent()
    resultIntent.putStringArrayListExtra(AddWatermarkDialog.decode(""), photos)
    setResult(RESULT_OK, resultIntent)
    finish()
  }
}
