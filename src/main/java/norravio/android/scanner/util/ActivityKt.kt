/*
 * Activity extensions that return app bar heights in pixels, plus a character-by-character XOR
 * transform of strings.
 */
package norravio.android.scanner.util

import android.app.Activity
import android.util.TypedValue
import norravio.android.scanner.R

/**
 * Tries the app's own actionBarSize theme attribute first, then the platform attribute, and
 * finally falls back to 56 dp scaled by the screen density, for example 168 px at density 3.0.
 */
val Activity.actionBarSize: Int
    get() {
        val actionBarSize: Int
        val oldTypeValue = TypedValue()
        actionBarSize = if (getTheme().resolveAttribute(R.attr.actionBarSize, oldTypeValue, true)) {
            TypedValue.complexToDimensionPixelSize(
                oldTypeValue.data,
                getResources().displayMetrics
            )
        } else {
            val typeValue = TypedValue()

            if (getTheme().resolveAttribute(android.R.attr.actionBarSize, typeValue, true)) {
                TypedValue.complexToDimensionPixelSize(
                    typeValue.data, getResources().displayMetrics
                )
            } else {
                (56 * getResources().displayMetrics.density).toInt()
            }
        }
        return actionBarSize
    }

val Activity.notchAppBarSize: Int
    get() {
        // getDimensionPixelOffset truncates the dimension to whole pixels.
        return resources.getDimensionPixelOffset(R.dimen.notch_appbar_height)
    }

/**
 * 解码混淆后的字符串: 从末尾起交替以 0x3e 与 0x17 异或每个字符
 */
fun decodeString(s: String): String {
    // The output always has the same length as the input.
    val length = s.length
    val chars = CharArray(length)
    var index = length - 1
    // Walks from the last index two at a time: for 5 characters, indices 4, 2 and 0 use 0x3e and
    // indices 3 and 1 use 0x17; an odd length stops at index 0 through the break.
    while (index >= 0) {
        val current = s[index]
        val previous = index - 1
        chars[index] = (current.code xor 0x3e).toChar()
        if (previous < 0) {
            break
        }
        index -= 2
        chars[previous] = (s[previous].code xor 0x17).toChar()
    }
    return String(chars)
}
