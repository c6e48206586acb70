/*
 * Holds a parsed OCR response and offers decodeString, which maps a string to one of equal length
 * by XORing each character with one of two alternating keys.
 */
package norravio.android.scanner.ui.ocr

data class BaiduOcrResult(val log_id: Long, val words_result: WordsResult, val words_result_num: Int) {
    companion object {
        @JvmStatic
        fun decodeString(s: String): String {
            val len = s.length
            var i = len - 1

            val charArray = CharArray(len)
            while (i >= 0) {
                // Keys alternate from the end: the last character uses 12, the one before it 101,
                // then 12 again, and so on.
                charArray[i] = s[i].code.xor(12).toChar()
                if (--i < 0) {
                    break
                }
                charArray[i] = s[i].code.xor(101).toChar()
                i--
            }
            return String(charArray)
        }
    }
}
