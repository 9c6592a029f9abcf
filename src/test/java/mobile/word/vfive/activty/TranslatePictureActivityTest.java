/*
 * Tests TranslatePictureActivity against a StubServer whose URL is set as the stubs.server
 * property before each test and cleared after it. Pictures are written into the host's cache
 * folder, either as a 48x32 JPG or as an empty file, and opened through show with "auto" and "en".
 * Results arrive asynchronously, so the checks wait with TranslateFragmentTest.await on the shown
 * drawable or on the latest toast.
 */
package mobile.word.vfive.activty;

import static mobile.word.vfive.fragment.TranslateFragmentTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import mobile.word.vfive.App;
import mobile.word.vfive.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class TranslatePictureActivityTest {
    private StubServer server;
    private Activity host;

    @Before
    public void setUp() {
        server = StubServer.start(0);
        // Must be set before the screen is opened, so that its requests go to this server.
        System.setProperty("stubs.server", server.url());
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
        // Cleared so that later tests do not pick up the address of a stopped server.
        System.clearProperty("stubs.server");
    }

    private Activity open(File picture) {
        TranslatePictureActivity.show(host, picture.getPath(), "auto", "en");
        return Robolectric.buildActivity(TranslatePictureActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    private File picture(String name, boolean empty) throws Exception {
        File file = new File(host.getCacheDir(), name);
        // createNewFile leaves a zero-byte file when empty is true; otherwise ImageIO overwrites
        // it with a black 48x32 JPG.
        file.createNewFile();
        if (!empty) {
            ImageIO.write(new BufferedImage(48, 32, BufferedImage.TYPE_INT_RGB), "jpg", file);
        }
        return file;
    }

    /** The stand-in service's picture is shown, and export writes it as a JPG into the pictures folder. */
    @Test
    public void translatesAndExports() throws Exception {
        Activity a = open(picture("a.jpg", false));
        ImageView photo = a.findViewById(R.id.photo_view_translate);
        await(() -> photo.getDrawable() != null);
        Bitmap shown = ((BitmapDrawable) photo.getDrawable()).getBitmap();
        // The shown picture keeps the source's size, 48x32.
        assertEquals("48x32", shown.getWidth() + "x" + shown.getHeight());
        View export = a.findViewById(R.id.qib_export);
        assertEquals(View.VISIBLE, export.getVisibility());
        export.performClick();
        await(() -> "图片导出成功~".equals(ShadowToast.getTextOfLatestToast()));
        // Counts only names ending in .jpg in the pictures folder, and expects exactly one after
        // this single export.
        String[] jpgs = new File(App.getContext().getImgPath()).list((d, n) -> n.endsWith(".jpg"));
        assertEquals(1, jpgs.length);
    }

    /** Missing extras, and an error code from the service (an empty picture), close the screen with their message. */
    @Test
    public void closesOnMissingExtrasAndServiceError() throws Exception {
        Activity a = Robolectric.buildActivity(TranslatePictureActivity.class).setup().get();
        // Built without an intent and so without extras: the screen shows "翻译参数错误！" (translation
        // parameters wrong) and finishes.
        assertEquals("翻译参数错误！", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
        Activity b = open(picture("empty.jpg", true));
        // For the empty picture, the server's error message is shown as a toast and the screen
        // closes.
        await(() -> "Missing image".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(b.isFinishing());
    }

    /** A failed request shows its message and the screen stays; the use after the fifth is refused. */
    @Test
    public void failureStaysAndUseLimit() throws Exception {
        // Stopping the server first makes this test's request fail.
        server.stop();
        // A stored use count of 4 in the "sp" preferences makes the first open here the fifth use,
        // which is allowed. The second open is refused with "网络繁忙，请稍后再试" (network busy, try again
        // later).
        host.getSharedPreferences("sp", 0).edit().putInt("times", 4).commit();
        Activity a = open(picture("a.jpg", false));
        await(() -> "request error".equals(ShadowToast.getTextOfLatestToast()));
        // A failed request shows its message but does not close the screen.
        assertFalse(a.isFinishing());
        open(picture("a.jpg", false));
        assertEquals("网络繁忙，请稍后再试", ShadowToast.getTextOfLatestToast());
    }
}
