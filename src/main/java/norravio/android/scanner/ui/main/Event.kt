package norravio.android.scanner.ui.main

open class Event<out T>(private val content: T) {

    var hasBeenHandled = false
        private set // Allow external read but not write

    /**
     * Returns the content and prevents its use again.
     */
    fun getContentIfNotHandled(): T? {
        return if (hasBeenHandled) {
            null
        } else {
            hasBeenHandled = true
            content
        }
    }

    /**
     * Returns the content, even if it's already been handled.
     */
    fun peekContent(): T = content

    companion object {
        /**
         * Removes the XOR mask from an encoded string, walking it from the end
         * with alternating keys.
         */
        @JvmStatic
        fun J(s: String): String {
            val length = s.length
            val chars = CharArray(length)
            var index = length - 1
            while (index >= 0) {
                val current = s[index]
                val previous = index - 1
                chars[index] = (current.code xor 0x4f).toChar()
                if (previous < 0) {
                    break
                }
                index -= 2
                chars[previous] = (s[previous].code xor 0x51).toChar()
            }
            return String(chars)
        }
    }
}
