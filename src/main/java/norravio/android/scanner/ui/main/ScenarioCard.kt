/*
 * Holds one scenario card's type, icon drawable, and title and subtitle string resources, all
 * mutable. The companion adds a static function that XORs characters in alternating pairs.
 */
package norravio.android.scanner.ui.main

import androidx.annotation.StringRes
import norravio.android.scanner.ui.capture.ScenarioType

class ScenarioCard(
    var type: ScenarioType,
    var cardIconResId: Int,
    @StringRes
    var cardTitleTextResId: Int,
    @StringRes
    var cardSubTitleTextResId: Int,
) {
    companion object {
        // Decodes an obfuscated string by XOR-ing characters, walking from the end in pairs.
        @JvmStatic
        fun decodeString(s: String): String {
            val length = s.length
            val chars = CharArray(length)
            // Parity is counted from the end: the last, third-last and so on use 0x10, the rest
            // 0x32. For length 4, indices 3 and 1 use 0x10; an empty string skips the loop.
            var index = length - 1
            while (index >= 0) {
                chars[index] = (s[index].code xor 0x10).toChar()
                val previous = index - 1
                if (previous < 0) {
                    break
                }
                index -= 2
                chars[previous] = (s[previous].code xor 0x32).toChar()
            }
            return String(chars)
        }
    }
}
