/*
 * Decodes Base64 text into a Bitmap, and saves a Bitmap as a JPEG in the app's image folder so the
 * media library can pick it up.
 */
package mobile.word.vfive.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.util.Base64;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import mobile.word.vfive.App;

/**
 * 图片工具：Base64 转 Bitmap，Bitmap 存为 JPG
 */
public class ImageUtils {

    public static Bitmap toBitmap(String base64) {
        // Base64.decode throws IllegalArgumentException on malformed text, and decodeByteArray
        // returns null when the bytes are not an image.
        byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * 存入图片目录（文件名按时间），并通知媒体库扫描
     */
    public static void saveBitmapJPG(Context context, Bitmap bitmap) {
        File file = new File(App.getContext().getImgPath(), System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 100 is the highest setting and gives the largest files.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        // The scan lets gallery apps see the new file. It is skipped when the write failed,
        // because of the return above.
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, new String[]{"image/jpeg"}, null);
    }
}
