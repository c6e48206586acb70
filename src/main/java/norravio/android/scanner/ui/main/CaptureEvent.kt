/*
 * Holds a capture scenario type and a fix-mode flag as an immutable value, alongside a static XOR
 * string decoder that can also be called from Java.
 */
package norravio.android.scanner.ui.main

import norravio.android.scanner.ui.capture.ScenarioType

data class CaptureEvent(
    val scenarioType: ScenarioType,
    val fixMode: Boolean,
) {
    companion object {
        // Decodes a string whose characters were XOR-ed with alternating keys, starting from the end
        @JvmStatic
        fun decodeString(s: String): String {
            val length = s.length
            val chars = CharArray(length)
            var i = length - 1
            // For length 3: index 2 uses 0x1e, index 1 uses 0x38, and index 0 uses 0x1e. XOR is
            // its own inverse, so the same routine also encodes.
            while (i >= 0) {
                chars[i] = (s[i].code xor 0x1e).toChar()
                val prev = i - 1
                if (prev < 0) break
                i -= 2
                chars[prev] = (s[prev].code xor 0x38).toChar()
            }
            return String(chars)
        }
    }
}
