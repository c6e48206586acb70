/*
 * Shows the device's images in a grid and keeps a selection of file paths. After the view is
 * created, loadPhotos checks the read permission, queries the media store on a shared background
 * thread and posts the found paths back to the main thread. There onPhotosLoaded refreshes the
 * grid through the inner adapter. Taps go to toggle, which applies the single-select and count
 * limits, and the selection survives recreation through the saved state.
 */
package io.zalmedor.photopicker

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.Button
import android.widget.GridView
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import java.io.File
import java.util.concurrent.Executors

/**
 * Grid of the device's photos (newest first) from which the user picks one or several; the host activity
 * implements [OnPhotoPickerListener] and is told of each change of the selection, and [allCheckedPhotos]
 * holds the chosen file paths in the order they were picked.
 */
class PhotoPickerFragment : Fragment() {

    interface OnPhotoPickerListener {
        fun onPhotosSelect(photoPaths: ArrayList<String>)
    }

    /** The paths of the photos checked now, in the order they were checked. */
    val allCheckedPhotos = ArrayList<String>()

    private val photos = ArrayList<String>()
    private var multiSelect = true
    private var columnCount = DEFAULT_COLUMNS
    private var maxCount = NO_LIMIT
    private var listener: OnPhotoPickerListener? = null
    private val adapter = PhotoAdapter()
    private val mainHandler = Handler(Looper.getMainLooper())

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity is tried first, then the parent fragment; with neither, selection
        // changes are not reported.
        listener = context as? OnPhotoPickerListener ?: parentFragment as? OnPhotoPickerListener
    }

    override fun onDetach() {
        // Cleared so the listener is not called after the fragment leaves its host.
        listener = null
        super.onDetach()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            multiSelect = it.getBoolean(ARG_MULTI_SELECT, true)
            // A column count of zero or less falls back to three, so neither the grid nor the
            // thumbnail size division in the adapter uses zero.
            columnCount = it.getInt(ARG_COLUMNS, DEFAULT_COLUMNS).takeIf { c -> c > 0 } ?: DEFAULT_COLUMNS
            maxCount = it.getInt(ARG_MAX_COUNT, NO_LIMIT)
        }
        // Checks restored here may name photos no longer on the device; onPhotosLoaded trims them.
        savedInstanceState?.getStringArrayList(STATE_CHECKED)?.let { allCheckedPhotos.addAll(it) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_photo_picker, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val grid = view.requireViewById<GridView>(R.id.gridView)
        grid.numColumns = columnCount
        grid.adapter = adapter
        grid.setOnItemClickListener { _, _, position, _ -> toggle(photos[position]) }
        view.requireViewById<Button>(R.id.requestPermissionBtn).apply {
            setText(R.string.module_photo_picker_request_permission)
            setOnClickListener { requestPermissions(arrayOf(readPermission()), REQUEST_READ_PHOTOS) }
        }
        loadPhotos()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putStringArrayList(STATE_CHECKED, ArrayList(allCheckedPhotos))
    }

    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Reloads whatever the user answered; loadPhotos checks the permission again and shows the
        // rationale and button when it is still missing.
        if (requestCode == REQUEST_READ_PHOTOS) loadPhotos()
    }

    private fun readPermission(): String =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) Manifest.permission.READ_MEDIA_IMAGES
        else Manifest.permission.READ_EXTERNAL_STORAGE

    private fun loadPhotos() {
        // Can be called back after the view is gone, and then returns without doing anything.
        val root = view ?: return
        val status = root.requireViewById<TextView>(R.id.statusIndicator)
        val permissionButton = root.requireViewById<Button>(R.id.requestPermissionBtn)
        val loading = root.requireViewById<ProgressBar>(R.id.loadingIndicator)
        if (ContextCompat.checkSelfPermission(requireContext(), readPermission()) != PackageManager.PERMISSION_GRANTED) {
            loading.isVisible = false
            status.setText(R.string.module_photo_picker_read_external_storage_rationale)
            status.isVisible = true
            permissionButton.isVisible = true
            return
        }
        permissionButton.isVisible = false
        status.isVisible = false
        loading.isVisible = true
        // The resolver is taken here on the main thread because requireContext throws once the
        // fragment is detached, which could happen before the background task runs.
        val resolver = requireContext().applicationContext.contentResolver
        // LOADER is one thread shared by every picker, so queries from several fragments run one
        // after another.
        LOADER.execute {
            val found = ArrayList<String>()
            try {
                resolver.query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    arrayOf(MediaStore.Images.Media.DATA),
                    null, null,
                    MediaStore.Images.Media.DATE_ADDED + " DESC"
                )?.use { cursor ->
                    val column = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
                    while (cursor.moveToNext()) {
                        val path = cursor.getString(column) ?: continue
                        // Rows whose path is null or no longer names a file are left out, so the
                        // grid only shows files that exist.
                        if (File(path).isFile) found.add(path)
                    }
                }
            } catch (e: RuntimeException) {
                // No media provider or no access: show no photos
            }
            // Posted even after a failed query, with whatever was found, so the loading indicator
            // is always hidden; the hop to the main thread is needed because views may only be
            // touched there.
            mainHandler.post { onPhotosLoaded(found) }
        }
    }

    private fun onPhotosLoaded(found: List<String>) {
        // Returns when the view was destroyed while the query ran.
        val root = view ?: return
        photos.clear()
        photos.addAll(found)
        // Drops checks, such as restored ones, whose file was not found this time.
        allCheckedPhotos.retainAll(found.toSet())
        root.requireViewById<ProgressBar>(R.id.loadingIndicator).isVisible = false
        root.requireViewById<TextView>(R.id.statusIndicator).apply {
            setText(R.string.module_photo_picker_select_no_images)
            isVisible = photos.isEmpty()
        }
        adapter.notifyDataSetChanged()
    }

    private fun toggle(path: String) {
        // remove returns true when the path was checked, so a tap on a checked photo unchecks it
        // in either mode.
        if (allCheckedPhotos.remove(path)) {
            // unchecked
        } else if (!multiSelect) {
            // Single select: the new photo replaces the previous one.
            allCheckedPhotos.clear()
            allCheckedPhotos.add(path)
        } else if (maxCount > 0 && allCheckedPhotos.size >= maxCount) {
            // With a limit, e.g. maxCount 3 and three photos checked, the tap only shows a toast,
            // and neither the grid nor the listener is updated.
            Toast.makeText(requireContext(), getString(R.string.module_photo_picker_max_limit, maxCount), Toast.LENGTH_SHORT).show()
            return
        } else {
            allCheckedPhotos.add(path)
        }
        adapter.notifyDataSetChanged()
        // The listener gets a copy, so keeping or changing it leaves allCheckedPhotos untouched.
        listener?.onPhotosSelect(ArrayList(allCheckedPhotos))
    }

    private inner class PhotoAdapter : BaseAdapter() {
        override fun getCount(): Int = photos.size

        override fun getItem(position: Int): String = photos[position]

        /**
         * Ids are positions, so they change whenever the photo list is reloaded.
         */
        override fun getItemId(position: Int): Long = position.toLong()

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            // Reuses the recycled cell when the grid offers one.
            val item = convertView ?: LayoutInflater.from(parent.context).inflate(R.layout.grid_item_photo, parent, false)
            val path = photos[position]
            val thumb = item.requireViewById<ImageView>(R.id.iv_photo_picker_photo_thumb)
            // Thumbnails are requested square at one column's width, e.g. 360 px in a 1080 px wide
            // grid with three columns.
            val size = parent.width / columnCount
            PhotoPicker.photoLoader?.loadPhoto(thumb, path, size, size)
            // Membership is a linear scan of the checked list for each cell drawn.
            item.requireViewById<ImageView>(R.id.iv_photo_picker_photo_checkbox).setImageResource(
                if (path in allCheckedPhotos) R.drawable.ic_badge_checked_24dp else R.drawable.ic_badge_unchecked_24dp
            )
            return item
        }
    }

    companion object {
        private const val ARG_MULTI_SELECT = "multi_select"
        private const val ARG_COLUMNS = "columns"
        private const val ARG_MAX_COUNT = "max_count"
        private const val ARG_PREVIEW = "preview"
        private const val ARG_SHOW_ALBUMS = "show_albums"
        private const val ARG_ORDERED = "ordered"
        private const val STATE_CHECKED = "checked_photos"
        private const val REQUEST_READ_PHOTOS = 1
        private const val DEFAULT_COLUMNS = 3
        private const val NO_LIMIT = -1
        /**
         * Created once per process and shared by all picker instances.
         */
        private val LOADER = Executors.newSingleThreadExecutor()

        /**
         * @param multiSelect several photos may be checked (else a new check replaces the old one)
         * @param columnCount columns of the grid
         * @param maxCount most photos that may be checked; -1 for no limit
         * @param previewEnabled, showAlbums, orderedBadges: the library's preview/album/order options, kept in the
         * arguments; this grid has no preview screen, album list or order badges
         */
        @JvmStatic
        fun newInstance(
            multiSelect: Boolean,
            columnCount: Int,
            maxCount: Int,
            previewEnabled: Boolean,
            showAlbums: Boolean,
            orderedBadges: Boolean
        ): PhotoPickerFragment = PhotoPickerFragment().apply {
            // Settings travel in the arguments so they survive the system recreating the fragment;
            // onCreate reads them back.
            arguments = Bundle().apply {
                putBoolean(ARG_MULTI_SELECT, multiSelect)
                putInt(ARG_COLUMNS, columnCount)
                putInt(ARG_MAX_COUNT, maxCount)
                putBoolean(ARG_PREVIEW, previewEnabled)
                putBoolean(ARG_SHOW_ALBUMS, showAlbums)
                putBoolean(ARG_ORDERED, orderedBadges)
            }
        }
    }
}
