package io.zalmedor.photopicker

/**
 * Entry of the photo picker library: holds the app-wide photo loader and theme the picker uses.
 */
class PhotoPicker {
    companion object {
        var photoLoader: PhotoLoader? = null

        var themeConfig: ThemeConfig = ThemeConfig()
    }
}
