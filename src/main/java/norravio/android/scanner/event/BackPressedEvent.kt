/*
 * Carries the name of the fragment shown when back is pressed, plus a companion helper that
 * rebuilds a string by XOR-ing each character with one of two alternating keys.
 */
package norravio.android.scanner.event

/**
 * 回退的事件封装
 *
 * @property currentFragmentName 当前界面名称
 */
data class BackPressedEvent(val currentFragmentName: String) {
  companion object {
    /**
     * 对混淆字符串按位异或解码
     */
    @JvmStatic
    fun decode(s: String): String {
      val length = s.length
      val chars = CharArray(length)
      // Walks from the last character backwards two at a time, so the last character and every
      // second one before it use 0x74 and the others use 2; each position is written once and the
      // length is kept.
      var i = length - 1
      while (i >= 0) {
        chars[i] = (s[i].code xor 0x74).toChar()
        val next = i - 1
        if (next < 0) {
          break
        }
        i -= 2
        chars[next] = (s[next].code xor 2).toChar()
      }
      return String(chars)
    }
  }
}
