/*
 * Feeds a ViewPager with one view per captured page plus, while room remains, a trailing view
 * whose button starts another capture. Each page view loads its image into a PhotoView through
 * Glide. When Glide finishes, whether it succeeds or fails, a coroutine renders the page on the IO
 * dispatcher. It then puts the result into the SubsamplingScaleImageView of the same view.
 * Returning POSITION_NONE from getItemPosition makes each data-change notification rebuild every
 * view.
 */
package norravio.android.scanner.ui.editcapture

import android.graphics.drawable.Drawable
import android.util.Log
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.core.view.GestureDetectorCompat
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.PagerAdapter

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.davemorrissey.labs.subscaleview.ImageSource
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import com.github.chrisbanes.photoview.PhotoView

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import norravio.android.scanner.R
import norravio.android.scanner.data.DSPage
import norravio.android.scanner.event.EditType
import norravio.android.scanner.task.ImageLoader
import norravio.android.scanner.task.Ops
import norravio.android.scanner.ui.capture.ScenarioType
import norravio.android.scanner.ui.feature.IDPictureHelper
import norravio.android.scanner.util.decodeString
import norravio.android.scanner.util.isCombinedSafe
import norravio.android.scanner.util.scenarioTypeOrNull

// host supplies the pages and listeners; activity is used for views, image loading and the lifecycle
internal class EditPagerAdapter(
    private val host: EditCapturesActivity,
    private val activity: EditCapturesActivity
) : PagerAdapter() {
    /**
     * onSingleTapConfirmed fires only after the double-tap timeout passes, so a double tap on the
     * image does not toggle navigation.
     */
    private val gestureDetector = GestureDetectorCompat(activity, object : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            activity.toggleNavigationView()
            return true
        }
    })

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view == obj
    }

    /**
     * With no scenario there is no page limit: the page count plus one add-page view.
     */
    override fun getCount(): Int {
        val scenarioType = host.scenarioType
        if (scenarioType == null) {
            return host.pages.size + 1
        }
        // A combined page is shown as one view with no add-page view, whatever the page count.
        if (host.isPageCombined) {
            return 1
        }
        // A positive limit drops the add-page view once it is reached: with limit 2, one page
        // gives 2 items and two pages also give 2. A limit of zero or less means unlimited.
        return if (scenarioType.limit > 0) {
            if (host.pages.size < scenarioType.limit) host.pages.size + 1 else host.pages.size
        } else {
            host.pages.size + 1
        }
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view: View
        // Positions below the page count show pages; the position equal to the page count is the
        // add-page view.
        if (position < host.pages.size) {
            view = LayoutInflater.from(activity).inflate(R.layout.pager_item_edit_capture, container, false)
            val page = activity.getItem(position)
            val photoView: PhotoView = view.findViewById(R.id.photoView)
            photoView.setOnPhotoTapListener { _, _, _ -> activity.toggleNavigationView() }
            val imageView: SubsamplingScaleImageView = view.findViewById<SubsamplingScaleImageView>(R.id.ssiv)
            // The listener returns the detector's result, which decides whether the touch counts
            // as consumed.
            imageView.setOnTouchListener { _, event ->
                gestureDetector.onTouchEvent(event)
            }
            loadImage(page, view)
        } else {
            view = LayoutInflater.from(activity).inflate(R.layout.pager_item_document_details, container, false)
            view.findViewById<View>(R.id.addPage).setOnClickListener { _ ->
                host.startCapture()
            }
        }
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    private fun loadImage(page: DSPage, view: View) {
        Log.d(EditType.decode(""), decodeString(""))
        val epAdapter = host
        val origin = File(page.path)
        var loadFile = origin
        var isIDPic = false
        // A combined ID page shows its separate ID image file instead of page.path.
        if (page.scenarioTypeOrNull() == ScenarioType.ID && page.isCombinedSafe()) {
            loadFile = IDPictureHelper.getIdFile(page)
            isIDPic = true
        }
        // skip the memory cache for watermarked pages and combined ID pictures
        val isRemove = (page.watermarkAdded != null && page.watermarkAdded!!) || isIDPic
        // The same Ops instance feeds both Glide's FillSpace transform and the later render.
        val errorBuilder = Ops(page, isIDPic)
        // Disk caching is off, so each load reads the file from storage again.
        Glide.with(activity).load(loadFile)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(isRemove)
                .transform(ImageLoader.FillSpace(errorBuilder))
                .listener(object : RequestListener<Drawable> {
                    // Both outcomes start the render, so the ssiv gets an image even when Glide
                    // fails. The host's glideListener still supplies the return value, which
                    // decides whether Glide goes on to update the target.
                    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
                        launchPageCoroutine(page, view, errorBuilder)
                        return epAdapter.glideListener.onLoadFailed(e, model, target, isFirstResource)
                    }

                    override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                        launchPageCoroutine(page, view, errorBuilder)
                        return epAdapter.glideListener.onResourceReady(resource, model, target, dataSource, isFirstResource)
                    }
                })
                .into(view.findViewById<ImageView>(R.id.photoView))
    }

    /**
     * Decodes and writes the page off the main thread, then sets the written file into the ssiv
     * back on the main dispatcher. The job belongs to the activity's lifecycleScope, so it is
     * cancelled when the activity is destroyed.
     */
    private fun launchPageCoroutine(page: DSPage, view: View, builder: Ops) {
        Log.d(EditType.decode(""), decodeString(""))
        val epAdapter = host
        activity.lifecycleScope.launch {
            // Only the file is used; the returned size is dropped.
            val (file, _) = withContext(Dispatchers.IO) {
                renderPageCoroutine(page, builder, epAdapter)
            }
            val imageView: SubsamplingScaleImageView = view.findViewById(R.id.ssiv)
            imageView.setImage(ImageSource.uri(file.absolutePath))
        }
    }

    /**
     * POSITION_NONE makes notifyDataSetChanged destroy and recreate every item, so added, removed
     * or reordered pages are redrawn.
     */
    override fun getItemPosition(`object`: Any): Int {
        return POSITION_NONE
    }
}
