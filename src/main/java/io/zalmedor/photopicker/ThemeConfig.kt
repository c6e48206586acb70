/*
 * Holds four colour ints for the picker's screens. Each setter stores its value through apply and
 * returns the same instance, so calls chain, while outside code can only read the properties.
 */
package io.zalmedor.photopicker

import androidx.annotation.ColorInt

/**
 * Colours of the photo picker's screens; each setter returns this config so calls chain.
 */
class ThemeConfig {
    @ColorInt
    var arrowDropColor: Int = 0
        private set

    @ColorInt
    var bottomBarTextColor: Int = 0
        private set

    @ColorInt
    var bottomBarBackgroundColor: Int = 0
        private set

    @ColorInt
    var radioCheckedColor: Int = 0
        private set

    /**
     * Shares its name with the property; a call with an argument resolves to this function rather
     * than the property.
     */
    fun arrowDropColor(@ColorInt color: Int): ThemeConfig = apply { arrowDropColor = color }

    fun bottomBarTextColor(@ColorInt color: Int): ThemeConfig = apply { bottomBarTextColor = color }

    fun bottomBarBackgroundColor(@ColorInt color: Int): ThemeConfig = apply { bottomBarBackgroundColor = color }

    fun radioCheckedColor(@ColorInt color: Int): ThemeConfig = apply { radioCheckedColor = color }
}
