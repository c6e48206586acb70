package io.zalmedor.photopicker

import android.widget.ImageView

/**
 * Loads a picked photo's thumbnail into an image view; the app supplies it (see [PhotoPicker.photoLoader]).
 */
interface PhotoLoader {
    fun loadPhoto(iv: ImageView, imageUrl: String, width: Int, height: Int)
}
