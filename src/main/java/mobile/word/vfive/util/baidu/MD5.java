/*
 * Computes lowercase hex MD5 digests of a string's UTF-8 bytes, of a file or of a stream. The file
 * form checks the path and hands off to the stream form, and all three share one hex encoder. Any
 * failure prints a stack trace and returns null instead of throwing.
 */
package mobile.word.vfive.util.baidu;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class MD5 {
    private static final char[] hexDigits = {
            '0', '1', '2', '3', '4', '5', '6', '7',
            '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    public static String md5(String s) {
        if (s == null) {
            return null;
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(s.getBytes(StandardCharsets.UTF_8));
            byte[] bytes = digest.digest();
            return byteArrayToHex(bytes);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String md5(File file) {
        try {
            // A missing path or a directory prints a message and returns null without opening
            // anything.
            if (!file.isFile()) {
                System.err.println("文件" + file.getAbsolutePath() + "不存在或者不是文件");
                return null;
            }
            FileInputStream in = new FileInputStream(file);
            String result = md5(in);
            in.close();
            return result;
        } catch (Exception e) {
            e.printStackTrace();

            return null;
        }
    }

    /**
     * Hashes in 1024-byte chunks, so input of any size is processed without being held in memory.
     * The stream is closed here on success.
     */
    public static String md5(InputStream in) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[1024];
            int len;
            while ((len = in.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
            in.close();
            return byteArrayToHex(digest.digest());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String byteArrayToHex(byte[] data) {
        char[] out = new char[data.length << 1];
        for (int i = 0, j = 0; i < data.length; i++) {
            // The masks stop sign extension: byte 0xAB is -85, 0xF0 & -85 is 0xA0, and shifting
            // right by 4 gives 10 ('a'); 0x0F & -85 is 11 ('b'), so the pair is "ab".
            out[j++] = hexDigits[(0xF0 & data[i]) >>> 4];
            out[j++] = hexDigits[0x0F & data[i]];
        }
        return new String(out);
    }
}
