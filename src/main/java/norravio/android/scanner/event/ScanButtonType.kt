/*
 * Two fixed scan-trigger kinds, main and header, each with a name set once at creation, plus a
 * companion helper that XOR-transforms strings.
 */
package norravio.android.scanner.event

import norravio.android.scanner.util.ShareUtils
import norravio.android.scanner.util.decodeString

/**
 * 按钮扫描事件类型
 */
sealed class ScanButtonType(val name: String) {

  /**
   * 主按钮触发[ScanButtonType]
   */
  object Main : ScanButtonType(decodeString(""))

  /**
   * 头部按钮触发[ScanButtonType]
   */
  object Header : ScanButtonType(ShareUtils.decodeString(""))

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
        // Works backwards from the end, XOR-ing the last character and every second one before it
        // with 0x22 and the ones between with 7. A one-character input stops after its first step
        // via the break.
        chars[i] = (s[i].code xor 0x22).toChar()
        val next = i - 1
        if (next < 0) {
          break
        }
        i -= 2
        chars[next] = (s[next].code xor 7).toChar()
      }
      return String(chars)
    }
  }
}
