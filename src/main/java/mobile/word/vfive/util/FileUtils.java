/*
 * Static file helpers. Text reads and writes use UTF-8. A failed read returns null, while a failed
 * write is only printed. The share helpers open the system chooser with a file or a text.
 */
package mobile.word.vfive.util;

import android.content.Context;
import android.content.Intent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * File helpers: folders, reading and writing files, and sharing a file or a text.
 */
public class FileUtils {

    /**
     * 创建文件夹；返回文件夹是否存在
     */
    public static boolean createFolder(String path) {
        File dir = new File(path);
        // isDirectory is checked first because mkdirs returns false for a folder that already
        // exists, so an existing folder still reports true.
        return dir.isDirectory() || dir.mkdirs();
    }

    public static void delFile(String path) {
        // The delete result is ignored; a missing file causes no error.
        new File(path).delete();
    }

    /**
     * 写入文本（UTF-8），覆盖原内容
     */
    public static void writeFile(String content, String path) {
        // FileOutputStream empties the existing file first. If the parent folder is missing, the
        // exception is caught and nothing is written.
        try (OutputStream out = new FileOutputStream(path)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 读取文本（UTF-8）；读取失败时返回 null
     */
    public static String getString(String path) {
        byte[] bytes = readFile2BytesByStream(path);
        // A failed read is passed on as null instead of being decoded.
        return bytes == null ? null : new String(bytes, StandardCharsets.UTF_8);
    }

    /**
     * 读取文件字节；读取失败时返回 null
     */
    public static byte[] readFileByBytes(String path) {
        // Same result as readFile2BytesByStream, including null on failure.
        return readFile2BytesByStream(path);
    }

    public static byte[] readFile2BytesByStream(String path) {
        try (InputStream in = new FileInputStream(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Reads in 8192-byte chunks: a 20000-byte file takes reads of 8192, 8192 and 3616
            // bytes, then -1 ends the loop.
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 分享文件，通过 FileProvider 的 uri 授予读取权限
     */
    public static void shareFile(Context context, String path) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_STREAM, UriUtils.getUriFromFile(context, path));
        // Lets the chosen app read the content uri without holding a storage permission of its
        // own.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(intent, "分享"));
    }

    /**
     * 分享文本
     */
    public static void shareString(Context context, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        context.startActivity(Intent.createChooser(intent, "分享"));
    }
}
