package mobile.word.vfive.util.baidu;

import android.util.Base64;

/**
 * Base64 text of the image bytes sent to the OCR service.
 */
public class Base64Util {
    public static String encode(byte[] data) {
        // NO_WRAP puts out a single line with no line breaks.
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
