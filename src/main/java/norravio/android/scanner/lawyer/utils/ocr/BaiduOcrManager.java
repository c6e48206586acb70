/*
 * Sends a photographed page to a remote OCR endpoint and turns the recognised text lines into a
 * Summon. beginImageOcr Base64-encodes the bitmap into a JSON body with a timestamp, signs that
 * exact body with getHmac (hex-encoded through bytesToHexStr) and posts it synchronously with
 * OkHttp, returning the raw response text. computeSummon takes the parsed ServerSummonsResult,
 * merges split fragments, walks the lines matching label strings to fill the Summon fields, then
 * rewrites the date text and converts it to a timestamp. A lazily created singleton holds
 * labelWords, which computeSummon uses to tell a label from the value after it.
 */
package norravio.android.scanner.lawyer.utils.ocr;

import android.graphics.Bitmap;
import android.text.TextUtils;

import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import norravio.android.scanner.Constants;
import norravio.android.scanner.lawyer.model.Summon;
import norravio.android.scanner.lawyer.model.ocr.ServerSummonsResult;
import norravio.android.scanner.lawyer.utils.CommonUtils;
import norravio.android.scanner.lawyer.utils.ToastUtil;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONObject;

public class BaiduOcrManager {
    /**
     * Strings treated as labels: when the entry after a recognised label is in this list, it is
     * not taken as that label's value, so an empty field doesn't swallow the next label. Built
     * once per instance from eight strings produced at run time.
     */
    private final ArrayList<String> labelWords = new ArrayList<>(Arrays.asList(
            decode(""), ToastUtil.xorString(""), decode(""),
            ToastUtil.xorString(""), decode(""), ToastUtil.xorString(""), decode(""), ToastUtil.xorString("")
    ));

    private static BaiduOcrManager instance;


    /**
     * The second null check inside the class lock stops two threads that both saw null from each
     * creating an instance.
     */
    public static BaiduOcrManager get() {
        if (null == instance) {
            synchronized (BaiduOcrManager.class) {
                if (null == instance) {
                    instance = new BaiduOcrManager();
                }
            }
        }

        return instance;
    }

    private BaiduOcrManager() {
    }

    /**
     * The same algorithm name keys the SecretKeySpec and selects the Mac, and the key is the UTF-8
     * bytes of secretKey. On an unknown algorithm or a rejected key the stack trace is printed and
     * the empty string is returned instead of throwing.
     */
    public static String getHmac(String text, String secretKey, String hmacSHA){
        String hmac = "";
        try{
            byte[] keyBytes = secretKey.getBytes(StandardCharsets.UTF_8);
            SecretKeySpec secretKeySpec = new SecretKeySpec(keyBytes, hmacSHA);
            Mac mac = Mac.getInstance(hmacSHA);
            mac.init(secretKeySpec);
            byte[] bytes = mac.doFinal(text.getBytes(StandardCharsets.UTF_8));
            hmac = bytesToHexStr(bytes);
        } catch (NoSuchAlgorithmException | InvalidKeyException e){
            e.printStackTrace();
        }
        return hmac;
    }


    /**
     * Each byte is masked with 0xFF so negative bytes map to 0..255 instead of sign-extending,
     * e.g. byte -1 gives "ff" rather than "ffffffff".
     */
    public static String bytesToHexStr(byte[] bytes){
        StringBuilder stringBuilder = new StringBuilder();
        String temp = null;
        for (byte aByte : bytes) {
            temp = Integer.toHexString(aByte & 0xFF);
            if (temp.length() == 1) {
                stringBuilder.append("");
            }
            stringBuilder.append(temp);
        }
        return stringBuilder.toString();
    }

    /**
     * Blocks on network I/O, so callers must run it off the Android main thread. Returns the
     * response body text, or null when there is no body or any exception occurs.
     */
    public static String beginImageOcr(Bitmap bitmap) {
        String url = ToastUtil.xorString("");
        try {
            String base64String = CommonUtils.bitmapToBase64(bitmap);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(decode(""), base64String);
            // The current time goes into the signed body, so two uploads of the same image produce
            // different signatures.
            jsonObject.put(ToastUtil.xorString(""), System.currentTimeMillis());
            String reqContent = jsonObject.toString();

            // The signature is computed over reqContent itself, the same string sent as the body
            // below; serialising the JSON again could reorder keys and break the match.
            String authToken = getHmac(reqContent, decode(""), ToastUtil.xorString(""));
            // A fixed prefix is put in front of the hex digest to form the header value.
            authToken = decode("") + authToken;

            OkHttpClient okHttpClient = new OkHttpClient();

            String type = ToastUtil.xorString("");
            MediaType mediaType = MediaType.get(type);
            RequestBody requestBody = RequestBody.create(mediaType, reqContent);
            Request request = new Request.Builder()
                    .addHeader(decode(""), Constants.REQUEST_USER_AGENT)
                    .addHeader(ToastUtil.xorString(""), authToken)
                    .url(url)
                    .post(requestBody)
                    .build();

            // execute() is synchronous and the HTTP status is not checked here, so an error page's
            // body is returned like a normal result.
            ResponseBody responseBody = okHttpClient.newCall(request).execute().body();
            if(null == responseBody) {
                return null;
            }

            return responseBody.string();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Mutates summonsResult.words_result in place. Returns an empty Summon when words_result is
     * null (skipping the available() check), and null when the filled Summon fails available().
     */
    public Summon computeSummon(ServerSummonsResult summonsResult){

        Summon summon = new Summon();
        List<ServerSummonsResult.ServerSummons> words_result = summonsResult.words_result;
        if (null == words_result){
            return summon;
        }

        // Merge runs of consecutive single-character entries into one entry
        List<ServerSummonsResult.ServerSummons> linearResult = new ArrayList<>();
        int idx, linearIdx;
        for (idx = 0; idx < words_result.size(); idx++){
            ServerSummonsResult.ServerSummons summons = words_result.get(idx);
            String words = summons.words;
            // Each entry's words must be non-null; a null would throw here.
            if (words.length() != 1){
                linearResult.add(summons);
                continue;
            }

            // Example: lengths [1,1,1,3] at idx 0 move linearIdx to 2, so diff is 2 and entries
            // 0..2 are joined into entry 0; an isolated single character has diff 0 and is kept as
            // is.
            linearIdx = idx;
            for (int nextIdx = idx + 1; nextIdx < words_result.size()
                    && words_result.get(nextIdx).words.length() == 1; nextIdx++){
                linearIdx = nextIdx;
            }
            int diff = linearIdx - idx;
            if (diff > 0){
                StringBuilder builder = new StringBuilder();
                for (; idx <= linearIdx; idx++){
                    builder.append(words_result.get(idx).words);
                }
                // The first object of the run is reused, so every other field it has stays that of
                // the first fragment.
                summons.words = builder.toString();
                linearResult.add(summons);
                // The inner loop left idx at linearIdx+1; stepping back stops the outer increment
                // from skipping the entry after the run.
                idx = linearIdx;
            } else {
                linearResult.add(summons);
            }
        }

        // Replacing contents rather than the list lets the caller's summonsResult see the merged
        // lines.
        words_result.clear();
        words_result.addAll(linearResult);

        // Each flag stops its label from being matched again once handled, even when no value was
        // taken.
        boolean nameRecognized = false,
                userNameRecognized = false,
                fileNumberRecognized = false,
                locationRecognized = false,
                reasonRecognized = false,
                dateRecognized = false;
        String words;
        int length;
        ServerSummonsResult.ServerSummons summons;
        // The recurring idx--, remove(idx+1) pattern drops the current entry while leaving idx one
        // before it, so idx+1 addresses the following entry and the loop increment lands on
        // whatever is next. Example: at idx 3, idx becomes 2, entry 3 is removed, and the former
        // entry 4 is now read as idx+1.
        for (idx = 0; idx < words_result.size(); idx++){
            words = words_result.get(idx).words;
            length = words.length();

            // The whole matching entry becomes summon.name and is removed from the list.
            if (!nameRecognized && words.contains(decode(""))){
                idx--;
                summon.name = words;
                words_result.remove(idx+1);
                nameRecognized = true;
                continue;
            }

            if (!userNameRecognized && words.startsWith(ToastUtil.xorString(""))){
                if (decode("").equals(words) || ToastUtil.xorString("").equals(words)){
                    idx--;
                    words_result.remove(idx+1);
                    // A value is taken only if an entry follows and it is not itself a label.
                    if (idx+1 < words_result.size()
                            && !labelWords.contains(words_result.get(idx+1).words)){
                        String nextWords = words_result.get(idx+1).words;
                        // A following entry containing either marker is discarded rather than
                        // stored, but it is still removed.
                        if (!nextWords.contains(decode("")) && !nextWords.contains(ToastUtil.xorString(""))){
                            summon.userName = words_result.get(idx+1).words;
                        }
                        words_result.remove(idx+1);
                    }
                    userNameRecognized = true;
                }
                // A prefixed entry longer than five characters closes the user-name search without
                // setting userName.
                if (length > 5){
                    userNameRecognized = true;
                }

                // A short prefixed fragment is joined with the next entry while the total stays
                // within four characters, e.g. lengths 2 and 2 give 4; idx-- plus continue
                // re-examines the joined entry at the same index.
                if (length < 4 && idx+1 < words_result.size()
                        && words_result.get(idx+1).words.length() + length <= 4){
                    summons = words_result.get(idx);
                    summons.words = summons.words + words_result.get(idx+1).words;
                    words_result.remove(idx+1);
                    idx--;
                    continue;
                }

            } else {
                // Reached when the user-name check at the top did not apply; the other fields are
                // tried if userNameRecognized is set or the entry lacks this prefix, otherwise the
                // fallback further down handles it.
                if (userNameRecognized || !words.startsWith(decode(""))){
                    // The entry after an exact file-number label becomes summon.num.
                    if (!fileNumberRecognized && words.startsWith(decode(""))){
                        if (ToastUtil.xorString("").equals(words) || decode("").equals(words)){
                            idx--;
                            words_result.remove(idx+1);
                            if (idx+1 < words_result.size()
                                    && !labelWords.contains(words_result.get(idx+1).words)){
                                summon.num = words_result.get(idx+1).words;
                                words_result.remove(idx+1);
                            }
                            fileNumberRecognized = true;
                            continue;
                        }

                        // Joins fragments up to three characters; with no continue, the checks
                        // below still run on the words read before the join.
                        if (!ToastUtil.xorString("").equals(words) && length < 3 && idx+1 < words_result.size()
                                && words_result.get(idx+1).words.length() + length <= 3){
                            summons = words_result.get(idx);
                            summons.words = summons.words + words_result.get(idx+1).words;
                            words_result.remove(idx+1);
                            idx--;
                        }
                    }

                    // An exact label takes the next entry as summon.reason. Entries shorter than
                    // two characters or equal to two other strings are skipped without closing the
                    // search; any other prefixed entry closes it with no reason set.
                    if (!reasonRecognized && words.startsWith(decode(""))){
                        if (ToastUtil.xorString("").equals(words)){
                            idx--;
                            words_result.remove(idx+1);
                            if (idx+1 < words_result.size()
                                    && !labelWords.contains(words_result.get(idx+1).words)){
                                summon.reason = words_result.get(idx+1).words;
                                words_result.remove(idx+1);
                            }
                        } else if (length < 2 || decode("").equals(words)
                                || ToastUtil.xorString("").equals(words)){
                            continue;
                        }
                        reasonRecognized = true;
                    } else {
                        // Location is tried only when the reason branch above was not entered for
                        // this entry.
                        if (!locationRecognized && words.startsWith(decode(""))){
                            if (ToastUtil.xorString("").equals(words) || decode("").equals(words)
                                    || ToastUtil.xorString("").equals(words)){
                                idx--;
                                words_result.remove(idx+1);
                                // A location label with no usable following entry still closes the
                                // location search.
                                if (idx+1 >= words_result.size()
                                        || labelWords.contains(words_result.get(idx+1).words)){
                                    locationRecognized = true;
                                    continue;
                                }
                                summon.location = words_result.get(idx+1).words;
                                words_result.remove(idx+1);
                                locationRecognized = true;
                            }

                            // Same joining rule as above, capped at four characters.
                            if (length < 4 && idx+1 < words_result.size()
                                    && words_result.get(idx+1).words.length() + length <= 4){
                                summons = words_result.get(idx);
                                summons.words = summons.words + words_result.get(idx+1).words;
                                words_result.remove(idx+1);
                                idx--;
                            }
                        }

                        // The entry after the exact date label becomes summon.date for the
                        // rewriting below.
                        if (!dateRecognized && words.startsWith(decode(""))){
                            if (ToastUtil.xorString("").equals(words)){
                                idx--;
                                words_result.remove(idx+1);
                                if (idx+1 < words_result.size()
                                        && !labelWords.contains(words_result.get(idx+1).words)){
                                    summon.date = words_result.get(idx+1).words;
                                    words_result.remove(idx+1);
                                }
                                dateRecognized = true;
                                continue;
                            }

                            if (length < 4 && idx+1 < words_result.size()
                                    && words_result.get(idx+1).words.length() + length <= 4){
                                summons = words_result.get(idx);
                                summons.words = summons.words + words_result.get(idx+1).words;
                                words_result.remove(idx+1);
                                idx--;
                            }
                        }

                        // Stops scanning once these five flags are set; reasonRecognized is not
                        // required for the early exit.
                        if (nameRecognized && userNameRecognized && fileNumberRecognized && locationRecognized && dateRecognized){
                            break;
                        }
                    }
                    continue;
                }

                // Fallback for a prefixed entry while userName is still open: an exact label takes
                // the next non-label entry, unless it contains either marker.
                if (ToastUtil.xorString("").equals(words)){
                    idx--;
                    words_result.remove(idx+1);
                    if (idx+1 >= words_result.size()
                            || labelWords.contains(words_result.get(idx+1).words)){
                        userNameRecognized = true;
                        continue;
                    }
                    String nextWords = words_result.get(idx+1).words;
                    if (!nextWords.contains(decode("")) && !nextWords.contains(ToastUtil.xorString(""))){
                        summon.userName = words_result.get(idx+1).words;
                    }
                    words_result.remove(idx+1);
                    userNameRecognized = true;
                }
                if (length > 5){
                    userNameRecognized = true;
                }

                // Joins fragments up to five characters, a wider limit than the branches above.
                if (length < 5 && idx+1 < words_result.size()
                        && words_result.get(idx+1).words.length() + length <= 5){
                    summons = words_result.get(idx);
                    summons.words = summons.words + words_result.get(idx+1).words;
                    words_result.remove(idx+1);
                    idx--;
                    continue;
                }
            }
        }

        // A location containing neither marker gets the name joined in through a format template
        // with two placeholders.
        if (!TextUtils.isEmpty(summon.location) && !summon.location.contains(decode("")) && !summon.location.contains(ToastUtil.xorString(""))){
            if (!TextUtils.isEmpty(summon.name)) {
                summon.location = String.format(decode(""), summon.name, summon.location);
            }
        }
        // Successive replacements rewrite the date text into a form CommonUtils.parseDate can
        // read; order matters because each replacement sees the output of the earlier ones.
        if (!TextUtils.isEmpty(summon.date)){
            summon.date = summon.date.replace(ToastUtil.xorString(""), decode(""));
            summon.date = summon.date.replace(ToastUtil.xorString(""), decode(""));
            summon.date = summon.date.replace(ToastUtil.xorString(""), decode(""));
            summon.date = summon.date.replace(ToastUtil.xorString(""), decode(""));
            summon.date = summon.date.replace(ToastUtil.xorString(""), decode(""));
            summon.date = summon.date.replace(ToastUtil.xorString(""), decode(""));
            summon.date = summon.date.replace(ToastUtil.xorString(""), "");
            summon.date = summon.date.replace(decode(""), "");

            summon.date = summon.date.replace(ToastUtil.xorString(""), decode(""));
            if (summon.date.endsWith(ToastUtil.xorString(""))){
                summon.date += decode("");
            }
            // countColons stops at two, so 1 here means exactly one colon, and a fixed suffix is
            // appended.
            if (countColons(summon.date) == 1){
                summon.date += ToastUtil.xorString("");
            }
            // Moves an afternoon hour to 24-hour form: if index is 10 and the marker sits at 14,
            // substring(12, 14) such as "03" becomes 15.
            if (summon.date.contains(decode(""))){
                int index = summon.date.indexOf(ToastUtil.xorString(""));
                int afternoonIdx = summon.date.indexOf(decode(""));
                // A gap above 2 ensures at least one character lies between the marker and
                // index+2.
                if (afternoonIdx - index > 2){
                    String afternoonHour = summon.date.substring(index+2, afternoonIdx);
                    try{
                        int hour = Integer.parseInt(afternoonHour);
                        hour += 12;
                        summon.date = summon.date.substring(0, index) + hour + summon.date.substring(afternoonIdx);
                    } catch (NumberFormatException e){
                        e.printStackTrace();
                    }
                }
            }

            int index = summon.date.lastIndexOf(ToastUtil.xorString(""));
            int type = summon.date.indexOf(decode(""));
            // An 18-character date whose two markers are five apart is rebuilt around index;
            // otherwise the date part before type-2 goes through normalizeDate and the last two
            // characters before the marker stay with the time part.
            if (summon.date.length() == 18 && type - index == 5){
                summon.date = summon.date.substring(0, index+3) + ToastUtil.xorString("") + summon.date.substring(type-2);
            } else if (type > 0){
                summon.date = normalizeDate(summon.date.substring(0, type-2)) + decode("") + summon.date.substring(type-2);
            }

            try{
                // A parse failure or null result leaves summon.timestamp unset instead of failing
                // the whole result.
                Date date = CommonUtils.parseDate(summon.date);
                if(null != date){
                    summon.timestamp = date.getTime();
                }
            } catch (Exception e){
                e.printStackTrace();
            }
        }

        // available() decides whether the recognised fields are enough; otherwise the caller gets
        // null.
        if (!summon.available()){
            return null;
        }

        return summon;
    }

    // Counts ':' from the end of the string, stopping once two have been found
    private int countColons(String src){
        // The scan runs from the end and stops at two, so only 0, 1 or 2 are returned; callers
        // cannot tell two colons from more.
        if (TextUtils.isEmpty(src)){
            return 0;
        }
        char[] chars = src.toCharArray();

        int count = 0;
        int idx = chars.length - 1;
        while (idx > -1){
            if (chars[idx] == ':'){
                count++;
            }
            if (count >= 2){
                return count;
            }
            idx--;
        }
        return count;
    }

    // Rebuilds a short three-part date, zero-padding single-digit parts
    private String normalizeDate(String date){
        if (TextUtils.isEmpty(date)){
            return date;
        }
        // Only inputs under ten characters are rebuilt; anything that does not split into exactly
        // three parts is returned unchanged.
        if (date.length() < 10){
            String[] dateInfo = date.split(ToastUtil.xorString(""));
            if (dateInfo.length != 3){
                return date;
            }
            StringBuilder builder = new StringBuilder();
            builder.append(dateInfo[0]).append(decode(""));
            if (dateInfo[1].length() == 1){
                builder.append(ToastUtil.xorString(""));
            }
            builder.append(dateInfo[1]).append(decode(""));
            if (dateInfo[2].length() == 1){
                builder.append(ToastUtil.xorString(""));
            }
            builder.append(dateInfo[2]);
            return builder.toString();
        }
        return date;
    }

    // Reverses the alternating per-character XOR masking of an encoded string
    public static String decode(String s) {
        // Works from the last character backwards in pairs: the last character is XORed with 0x13,
        // the one before it with 0x4c, and so on, so the mask depends on the position counted from
        // the end. For length 3, index 2 and index 0 use 0x13 and index 1 uses 0x4c.
        int length = s.length();
        char[] chars = new char[length];
        int idx = length - 1;
        while (idx >= 0) {
            char charAt = s.charAt(idx);
            int prevIdx = idx - 1;
            chars[idx] = (char) (charAt ^ 0x13);
            // With an odd length the first character is handled alone here and the loop ends.
            if (prevIdx < 0) {
                break;
            }
            idx = prevIdx - 1;
            chars[prevIdx] = (char) (s.charAt(prevIdx) ^ 0x4c);
        }
        return new String(chars);
    }

}
