/*
 * Robolectric tests of App helpers. copyText must both fill the clipboard and show its toast. Each
 * folder getter must return a path that ends with its expected suffix and exists as a directory
 * after the call.
 */
package mobile.word.vfive;

import static org.junit.Assert.*;

import android.content.ClipboardManager;
import android.os.Environment;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    /** copyText puts the text on the clipboard with its message. */
    @Test
    public void copyTextToClipboard() {
        App.getContext().copyText("译文");
        ClipboardManager clipboard = App.getContext().getSystemService(ClipboardManager.class);
        // Item 0 of the primary clip holds the copied text, and the toast text "复制成功~" means
        // "copied successfully".
        assertEquals("译文", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功~", ShadowToast.getTextOfLatestToast());
    }

    /** Each folder getter makes its folder in its place and returns it. */
    @Test
    public void folderGettersMakeTheirFolders() {
        App app = App.getContext();
        // The app-name suffix, with its leading slash, is appended under each public folder, for
        // example Documents/<app name>.
        String name = "/" + app.getString(R.string.app_name);
        // Each row pairs a getter's result with the suffix it must end with. Arguments 1 and 0
        // expect the DCIM and Pictures screenshot folders respectively.
        String[][] folders = {
                {app.getDocPath(), Environment.DIRECTORY_DOCUMENTS + name},
                {app.getImgPath(), Environment.DIRECTORY_PICTURES + name},
                {app.getVideoPath(), Environment.DIRECTORY_MOVIES + name},
                {app.getDownloadPath(), Environment.DIRECTORY_DOWNLOADS + name},
                {app.getSystemScreenshotPath(1), Environment.DIRECTORY_DCIM + "/Screenshots"},
                {app.getSystemScreenshotPath(0), Environment.DIRECTORY_PICTURES + "/Screenshots"},
                {app.getAudioPath(), "/ringtones/"},
                {App.getAlbumDir(), app.getFilesDir() + "/album/"}};
        for (String[] folder : folders) {
            // The path serves as the assertion message, so a failing row names its folder.
            // endsWith checks where the folder is, and isDirectory checks that the getter created
            // it.
            assertTrue(folder[0], folder[0].endsWith(folder[1]) && new File(folder[0]).isDirectory());
        }
    }
}
