/*
 * Models an OCR response with a code, a message and a ServerSummonsResult payload, and adds a
 * static string decoder that XORs characters with two alternating keys.
 */
package norravio.android.scanner.lawyer.model.ocr;

public class NorravioSummonResult {
    public String code;
    public ServerSummonsResult payload;
    public String msg;

    /**
     * 字符串解码：从末尾开始，交替与两个密钥异或
     */
    public static String decode(String encoded) {
        int length = encoded.length();
        char[] chars = new char[length];
        // Walks backwards from the last index, so the last char uses 0x63, the one before it 0x75,
        // and so on; a length of 3 gives keys 0x75, 0x63... no: index 2 gets 0x63, index 1 gets
        // 0x75, index 0 gets 0x63.
        int i = length - 1;
        while (i >= 0) {
            chars[i] = (char) (encoded.charAt(i) ^ 0x63);
            i--;
            if (i < 0) {
                break;
            }
            chars[i] = (char) (encoded.charAt(i) ^ 0x75);
            i--;
        }
        return new String(chars);
    }
}
