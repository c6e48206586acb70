/*
 * Carries one snapshot of the stored settings from the presenter's background read to the view,
 * and provides J, a string transform used across the settings screens.
 */
package norravio.android.scanner.ui.settings

class UserInfoInternal(
    val username: String?,
    val autoUpload: Boolean,
    val onlyWiFi: Boolean,
    val autoSavePhoto: Boolean,
    val syncPath: String
) {

    companion object {

        // Decodes an encoded string by XOR-ing alternating characters with two keys.
        @JvmStatic
        fun J(s: String): String {
            val length = s.length
            val cs = CharArray(length)
            // Walks from the last character backward, two at a time: index i is XORed with 0x16
            // and i-1 with 0x2a, so a character's mask depends on its distance from the end.
            var i = length - 1
            while (i >= 0) {
                val charAt = s[i]
                val previous = i - 1
                cs[i] = (charAt.code xor 0x16).toChar()
                // For odd lengths the first character is handled alone with 0x16, and the loop
                // stops here.
                if (previous < 0) {
                    break
                }
                i -= 2
                cs[previous] = (s[previous].code xor 0x2a).toChar()
            }
            return String(cs)
        }
    }
}
