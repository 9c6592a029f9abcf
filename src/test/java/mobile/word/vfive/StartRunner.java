/*
 * Walks through the app's start on Robolectric with native graphics, without asserting anything.
 * It starts a StubServer and publishes its URL as the stubs.server property, then builds
 * StartActivity, captures the privacy dialog and agrees. After that it repeatedly builds whichever
 * activity the current one started, each from its Intent, until no activity is started. Each
 * screen's name is printed, and the screen is drawn into a numbered PNG under target/screens. The
 * server is stopped in finally, so an exception midway does not leave it running.
 */
package mobile.word.vfive;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import mobile.word.vfive.activty.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/**
 * The app's start here: launches the launcher activity, agrees in the privacy dialog and follows
 * each started activity as the system would, printing each screen and writing a PNG of it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartRunner {

    @Test
    public void start() throws Exception {
        StubServer server = StubServer.start(0);
        // Set before any activity is built, so code that reads this property sees the server.
        System.setProperty("stubs.server", server.url());
        try {
            Activity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
            idle();
            System.out.println("screen: " + activity.getClass().getSimpleName());
            Dialog dialog = ShadowDialog.getLatestDialog();
            png(activity, dialog, "1-StartActivity-privacy");
            dialog.findViewById(R.id.privacy_agree).performClick();
            idle();
            // The privacy screen is number 1, so the screens followed after it are numbered from
            // 2.
            int n = 2;
            Intent next;
            // getNextStartedActivity removes the intent it returns, so each started screen is
            // followed once. The loop ends when the newest activity has started nothing.
            while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
                // asSubclass throws ClassCastException if the started component is not an
                // Activity.
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                activity = Robolectric.buildActivity(type, next).setup().get();
                idle();
                System.out.println("screen: " + type.getSimpleName());
                png(activity, null, n++ + "-" + type.getSimpleName());
            }
        } finally {
            server.stop();
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Draws the activity's window, and the dialog over it when one is given, into target/screens. */
    private static void png(Activity activity, Dialog dialog, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // The size comes from the layout done by setup(); a width or height of 0 would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        if (dialog != null) {
            View top = dialog.getWindow().getDecorView();
            // Translucent black dims the activity the way a dialog's backdrop does. The dialog is
            // then drawn centred: for example, a 1080-wide root and a 900-wide dialog shift it by
            // 90.
            canvas.drawColor(0x99000000);
            canvas.translate((root.getWidth() - top.getWidth()) / 2f, (root.getHeight() - top.getHeight()) / 2f);
            top.draw(canvas);
        }
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        // Android's packed ARGB ints are copied row by row, with stride w, into an AWT image of
        // the same pixel layout, so that ImageIO can encode them as PNG.
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        image.setRGB(0, 0, w, h, pixels, 0, w);
        File file = new File("target/screens/" + name + ".png");
        // Creates target/screens when it is missing; the result is ignored.
        file.getParentFile().mkdirs();
        ImageIO.write(image, "png", file);
        System.out.println("  wrote " + file);
    }
}
