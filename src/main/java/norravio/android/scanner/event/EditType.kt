/*
 * Two fixed edit kinds, add and remove, whose display names are set once when each object is
 * created, plus a companion helper that XOR-transforms strings.
 */
package norravio.android.scanner.event

import norravio.android.scanner.ui.settings.UserInfoInternal
import norravio.android.scanner.util.decodeString

/**
 * 添加/删除[EditType]
 *
 * @property name 名称
 */
sealed class EditType(val name: String) {
  /**
   * 添加操作
   */
  object Add : EditType(UserInfoInternal.J(""))

  /**
   * 删除操作
   */
  object Remove : EditType(decodeString(""))

  companion object {
    /**
     * 对混淆字符串按位异或解码
     */
    @JvmStatic
    fun decode(s: String): String {
      val length = s.length
      val chars = CharArray(length)
      var i = length - 1
      while (i >= 0) {
        // The last character, and every second one counting back from it, is XOR-ed with 0x47, the
        // rest with 0x20; for "abc", positions 2 and 0 use 0x47 and position 1 uses 0x20. XOR-ing
        // with the same keys again restores the input.
        chars[i] = (s[i].code xor 0x47).toChar()
        val next = i - 1
        if (next < 0) {
          break
        }
        i -= 2
        chars[next] = (s[next].code xor 0x20).toChar()
      }
      return String(chars)
    }
  }
}
