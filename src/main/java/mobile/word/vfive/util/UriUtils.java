/*
 * Turns a file path into a Uri suited to the running Android version.
 */
package mobile.word.vfive.util;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;

public class UriUtils {

    /**
     * 返回 Uri，文件不存在时返回 null
     */
    public static Uri getUriFromFile(Context context, String path) {
        File file = new File(path);
        if (!file.exists()) return null;
        Uri uri;
        if (Build.VERSION.SDK_INT < 24) {
            uri = Uri.fromFile(file);
        } else {
            // From API 24 on, a content Uri comes from the FileProvider whose authority is the
            // package name plus .fileprovider, which the manifest must declare.
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        }
        return uri;
    }
}
