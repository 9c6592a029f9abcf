/*
 * Holds a static reference to the Application, runs library setup in onCreate, and offers
 * clipboard and folder-path helpers. The public-directory helpers append the app_name string to a
 * shared external directory, ask FileUtils to create that folder, and return the path without a
 * trailing slash. getAlbumDir and getAudioPath use app-specific directories instead and end in a
 * slash. Static access works only after onCreate has stored the instance.
 */
package mobile.word.vfive;

import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Environment;
import android.widget.Toast;

import androidx.multidex.MultiDex;

import com.hjq.permissions.XXPermissions;
import com.qmuiteam.qmui.arch.QMUISwipeBackActivityManager;
import com.umeng.commonsdk.UMConfigure;

import java.io.File;

import mobile.word.vfive.ad.AdConfig;
import mobile.word.vfive.util.FileUtils;
import mobile.word.vfive.util.RxHttpManager;

import org.litepal.LitePal;

public class App extends Application {
    /**
     * Null until onCreate runs, and getAlbumDir dereferences it.
     */
    private static App context;

    public static App getContext() {
        return context;
    }


    /**
     * Replaces the primary clip with a plain-text clip labelled "text", and the toast needs a
     * thread with a Looper.
     */
    public void copyText(String text) {
        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // 将文本内容放到系统剪贴板里。
        cm.setPrimaryClip(ClipData.newPlainText("text", text));
        Toast.makeText(this, "复制成功~", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Stored before the library setup calls so that any of them reaching getContext sees the
        // instance.
        context = this;
        //适配分区存储
        XXPermissions.setScopedStorage(true);
        LitePal.initialize(this);
        QMUISwipeBackActivityManager.init(this);
        RxHttpManager.init(this);
        UMConfigure.preInit(this, AdConfig.UmengId, getString(R.string.channel));
    }


    public String getDocPath() {
        // For example, this yields <public Documents>/<app_name> with no trailing slash, and the
        // path is returned whatever createFolder reports.
        String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).getAbsolutePath() + "/" + getText(R.string.app_name);
        FileUtils.createFolder(path);
        return path;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex needs the base context attached, so it runs after super.
        MultiDex.install(this);
    }

    public static String getAlbumDir() {
        String DIR = context.getFilesDir() + "/album/";
        File dir = new File(DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return DIR;
    }

    public String getImgPath() {
        String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/" + getText(R.string.app_name);
        System.out.println(FileUtils.createFolder(path));
        return path;
    }

    public String getVideoPath() {
        String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).getAbsolutePath() + "/" + getText(R.string.app_name);
        System.out.println(FileUtils.createFolder(path));
        return path;
    }

    public String getDownloadPath() {
        String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + "/" + getText(R.string.app_name);
        System.out.println(FileUtils.createFolder(path));
        return path;
    }

    public String getSystemScreenshotPath(int sysVersionCode) {
        // 1 时使用 DCIM/Screenshots，否则使用 Pictures/Screenshots
        String path = Environment.getExternalStoragePublicDirectory(sysVersionCode == 1 ? Environment.DIRECTORY_DCIM : Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/Screenshots";
        System.out.println("getSystemScreenshotPath: " + path);
        FileUtils.createFolder(path);
        return path;
    }

    public String getAudioPath() {
        // This is an app-specific external folder that is not created here, and
        // getExternalFilesDir may return null when external storage is unavailable.
        String path = getExternalFilesDir("ringtones").getPath() + "/";
        return path;
    }

}
