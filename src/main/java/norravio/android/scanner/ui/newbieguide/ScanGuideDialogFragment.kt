/*
 * Shows a non-cancelable dialog that walks a new user through scanning with a prepared sample
 * page. When the activity is created, the page is built off the main thread from a bundled
 * drawable written to a temp file. Its id is saved through GuideManager so the resulting document
 * can be recognised later. On each resume the image, hint and button fade in one after another.
 * The button hands the page to the hosting CaptureActivity, and the background work is disposed
 * with the view.
 */
package norravio.android.scanner.ui.newbieguide

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.gallero.sdk.process.ImageFilterType

import java.io.File
import java.io.FileOutputStream

import norravio.android.scanner.R
import norravio.android.scanner.data.DSPage
import norravio.android.scanner.ui.capture.CaptureActivity
import norravio.android.scanner.ui.savedocument.PictureFormatConfig
import norravio.android.scanner.util.PageFactoryHelper
import norravio.android.scanner.util.decodeString

class ScanGuideDialogFragment : DialogFragment() {

    private var scannedPage: DSPage? = null
    private var subscription: Disposable? = null
    private var firstRun: Boolean = true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The dialog exists here when the fragment is shown as a dialog. A transparent window
        // background lets only the inflated layout be seen.
        val dialog = dialog!!
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setCancelable(false)
        return inflater.inflate(R.layout.fragment_scan_document_guide, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Because of defer, createGuidePage runs only on subscription and so on the io scheduler.
        // With a bare just, the bitmap decoding and file write would run on the calling main
        // thread.
        val observable: Observable<DSPage> = Observable.defer {
            Observable.just(createGuidePage())
        }

        // No observeOn is applied, so both callbacks run on the io thread. The error callback
        // therefore moves to the UI thread before showing the Toast.
        subscription = observable
            .subscribeOn(Schedulers.io())
            .subscribe(
                {
                    scannedPage = it
                    // Saving the id lets GuideManager.isGuideDocument match a document whose first
                    // page is this one.
                    GuideManager.saveGuidePageId(it.id)
                },
                {
                    // If the fragment has been detached, activity is null and the Toast is
                    // skipped.
                    activity?.runOnUiThread {
                        Toast.makeText(
                            requireActivity(),
                            R.string.module_documents_failed_to_create_document,
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                    it.printStackTrace()
                }
            )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Disposing stops delivery if the view goes away before the page has been built.
        subscription?.dispose()
    }

    override fun onResume() {
        super.onResume()
        // The animation runs on every resume and first resets all views to hidden, so each return
        // replays the full sequence.
        animateGuideViews()
    }

    private fun animateGuideViews(){
        requireView().findViewById<ImageView>(R.id.scanGuideImage).alpha = 0f
        requireView().findViewById<TextView>(R.id.scanGuideHint).alpha = 0f
        requireView().findViewById<Button>(R.id.scanGuideButton).alpha = 0f


        requireView().findViewById<ImageView>(R.id.scanGuideImage).alpha = 0f
        // The steps are chained through end listeners: the image starts after a 300 ms delay, the
        // hint starts when the image finishes, and the button gets its click listener and fades in
        // when the hint finishes.
        requireView().findViewById<ImageView>(R.id.scanGuideImage).let { image ->
            image.animate()
                .alpha(1f)
                .setStartDelay(300)
                .setListener(object : AnimatorListenerAdapter(){
                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)
                        requireView().findViewById<TextView>(R.id.scanGuideHint).let { hint ->
                            hint.animate()
                                .alpha(1f)
                                .setListener(object : AnimatorListenerAdapter(){
                                    override fun onAnimationEnd(animation: Animator) {
                                        super.onAnimationEnd(animation)
                                        requireView().findViewById<Button>(R.id.scanGuideButton).let { button ->
                                            button.setOnClickListener {
                                                // If the page is not built yet, or building it
                                                // failed, the click does nothing. The host must be a
                                                // CaptureActivity, or the cast throws
                                                // ClassCastException.
                                                scannedPage?.let {
                                                    (activity as CaptureActivity).onPagesPrepared(arrayListOf(it))
                                                }
                                                if(firstRun){
                                                    firstRun = false

                                                }
                                            }

                                            button.animate()
                                                .alpha(1f)
                                                .start()
                                        }
                                    }
                                }).start()
                        }
                    }
                }).start()
        }
    }

    /**
     * Runs on the io thread through the observable above. A failure here, including one from
     * compress, reaches the subscriber's error callback, and the stream is still closed in
     * finally.
     */
    internal fun createGuidePage(): DSPage {
        val bitmap = BitmapFactory.decodeResource(this.resources, R.drawable.pic)
        val outputFile = File.createTempFile(decodeString(""), "${PictureFormatConfig.currentPictureFormat}")
        var fileOutputStream: FileOutputStream? = null
        try {
            fileOutputStream = FileOutputStream(outputFile)
            // Quality 100 is the highest setting; lossless formats such as PNG ignore this value.
            bitmap.compress(PictureFormatConfig.currentCompressFormat, 100, fileOutputStream)

        } finally {
            fileOutputStream?.let { it.close() }
        }

        return PageFactoryHelper().buildDSPage(outputFile.absolutePath, ImageFilterType.getByCode(ImageFilterType.BINARIZED.code))
    }


    /**
     * commitAllowingStateLoss avoids an IllegalStateException when called after state is saved, at
     * the cost of the dialog possibly being lost if that state is restored.
     */
    fun show(manager: FragmentManager) {
        val ft = manager.beginTransaction()
        ft.add(this, SCAN_GUIDE_DIALOG_TAG )
        ft.commitAllowingStateLoss()
    }

    companion object {

        @JvmField val SCAN_GUIDE_DIALOG_TAG = decodeString("")

        /**
         * Shows the dialog only while GuideManager reports the guide as not completed. Once the
         * receiver handles OnLeaveCampaign and calls endGuide, the dialog is no longer shown.
         */
        fun safeShow(fragmentManager: FragmentManager){
            if (GuideManager.guideNotCompleted()) {
                ScanGuideDialogFragment().show(fragmentManager)
            }
        }
    }
}
