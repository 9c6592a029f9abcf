/*
 * Robolectric test of OcrUtils.accurateBasic against a local StubServer whose address is handed
 * over in the stubs.server system property. Each call reports through one Callback that writes
 * into the got array, slot 0 for a success and slot 1 for a failure. Because the answer arrives
 * asynchronously, await polls the main looper until the slot it watches is filled. Calls run in
 * order: first against a stopped server, then against the live one, then with a file that does not
 * exist.
 */
package mobile.word.vfive.util.baidu;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.activity.ComponentActivity;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class OcrUtilsTest {
    /**
     * Slot 0 holds the last onSuccess text, slot 1 the last onFail message; null means nothing has
     * arrived yet.
     */
    private final String[] got = new String[2];
    private StubServer server;

    @Before
    public void setUp() {
        // Port 0 lets the system pick a free port, so url() is only known after the start.
        server = StubServer.start(0);
        System.setProperty("stubs.server", server.url());
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("stubs.server");
    }

    /** accurateBasic sends the image to the OCR service and hands its words to the callback; an unreadable file or a failed token request goes to onFail. */
    @Test
    public void accurateBasicReturnsWordsUnreadableFileFails() throws Exception {
        ComponentActivity owner = Robolectric.buildActivity(ComponentActivity.class).setup().get();
        byte[] image = {1, 2, 3, 4, 5};
        File file = new File(owner.getFilesDir(), "scan.jpg");
        Files.write(file.toPath(), image);
        Callback callback = new Callback() {
            @Override
            public void onSuccess(String result) {
                got[0] = result;
            }

            @Override
            public void onFail(String msg) {
                got[1] = msg;
            }
        };
        // Started and stopped at once, this server yields a URL on which nothing listens, so the
        // token request cannot connect.
        StubServer gone = StubServer.start(0);
        gone.stop();
        System.setProperty("stubs.server", gone.url());
        OcrUtils.accurateBasic(owner, file.getPath(), callback);
        await(1);
        assertEquals("request error", got[1]);
        System.setProperty("stubs.server", server.url());
        OcrUtils.accurateBasic(owner, file.getPath(), callback);
        // Slot 1 still holds "request error" from the first call, which is why it is cleared below
        // before a new failure is awaited.
        await(0);
        // The stub server answers with the image size and digest, so the expected text is built
        // from the same five bytes: 5 bytes and their MD5 computed by the app's own helper.
        assertEquals("图片 5 字节\nMD5 " + MD5.md5(new ByteArrayInputStream(image)) + "\n", got[0]);
        got[1] = null;
        OcrUtils.accurateBasic(owner, file.getPath() + ".gone", callback);
        await(1);
        assertEquals("File error", got[1]);
    }

    private void await(int i) throws InterruptedException {
        // Polls every 20 ms for up to 10 seconds; it does not fail on a timeout, so a missing
        // answer shows up as a null in the following assertion.
        for (long end = System.currentTimeMillis() + 10000; got[i] == null && System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
