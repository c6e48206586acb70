/*
 * Holds a text-recognition result as a list of recognized word entries, their count and a log id,
 * plus a static decoder that XORs characters with two alternating keys.
 */
package norravio.android.scanner.lawyer.model.ocr;

import java.util.List;

/**
 * desc: 传票ocr 结果实体
 */

public class ServerSummonsResult {
    /**
     * Each entry carries one recognized piece of text in words.
     */
    public List<ServerSummons> words_result;
    public Integer  words_result_num;
    public Long   log_id;

    /**
     * 字符串解码：从末尾开始，交替与两个密钥异或
     */
    public static String decode(String encoded) {
        int length = encoded.length();
        char[] chars = new char[length];
        // The same backward alternation as NorravioSummonResult.decode, with key 0x1f for the last
        // char and 0x77 for the one before it; because XOR undoes itself, the same call also
        // encodes.
        int i = length - 1;
        while (i >= 0) {
            chars[i] = (char) (encoded.charAt(i) ^ 0x1f);
            i--;
            if (i < 0) {
                break;
            }
            chars[i] = (char) (encoded.charAt(i) ^ 0x77);
            i--;
        }
        return new String(chars);
    }

    public static class ServerSummons {
        public String words;
    }
}
