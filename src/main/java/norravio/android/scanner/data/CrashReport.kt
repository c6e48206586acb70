/*
 * Holds crash details, which toString joins into one string; decryptString reverses a
 * per-character XOR on its input.
 */
package norravio.android.scanner.data

import norravio.android.scanner.event.BackPressedEvent
import norravio.android.scanner.ui.main.CaptureEvent

data class CrashReport(
        val versionName: String,
        val phoneModel: String,
        val androidVersion: String,
        val time: String,
        val thread: String,
        val stackTrace: String
) {

  companion object {
    /**
     * 解密字符串
     */
    @JvmStatic
    fun decryptString(str: String): String {
      // The output has the same length as the input, and an empty input skips the loop and yields
      // an empty string.
      val result = CharArray(str.length)
      var idx = str.length - 1
      var position: Int

      // 从末尾开始，两个字符一组，分别与 0x6F 和 0x01 异或
      while (idx >= 0) {
        val current = str[idx]
        position = idx - 1
        result[idx] = (current.toInt() xor 0x6F).toChar()
        // For length 3, indices 2 and 0 get xor 0x6F and index 1 gets xor 0x01; position -1 then
        // ends the loop.
        if (position < 0) {
          break
        }
        idx -= 2
        result[position] = (str[position].toInt() xor 0x01).toChar()
      }

      return String(result)
    }
  }

  /**
   * Fields go in declaration order between separator pieces and end with ')'.
   */
  override fun toString()
      = StringBuilder()
      .insert(0, CaptureEvent.decodeString(""))
      .append(versionName)
      .append(BackPressedEvent.decode(""))
      .append(phoneModel)
      .append(CaptureEvent.decodeString(""))
      .append(androidVersion)
      .append(BackPressedEvent.decode(""))
      .append(time)
      .append(CaptureEvent.decodeString(""))
      .append(thread)
      .append(BackPressedEvent.decode(""))
      .append(stackTrace)
      .append(')')
      .toString()

}
