/*
 * Runs MainActivity's camera translation page with one back-facing camera registered in the shadow
 * camera manager and the camera permission granted. It uses TranslateFragmentTest's page, click,
 * pick and text helpers. The test checks the language pair and swap rules, that the first shutter
 * tap adds a TextureView preview to fl_camera, and that the flash button toggles its selected
 * state. The activity is destroyed through its controller at the end.
 */
package mobile.word.vfive.fragment;

import static mobile.word.vfive.fragment.TranslateFragmentTest.click;
import static mobile.word.vfive.fragment.TranslateFragmentTest.page;
import static mobile.word.vfive.fragment.TranslateFragmentTest.pick;
import static mobile.word.vfive.fragment.TranslateFragmentTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;

import mobile.word.vfive.MainActivity;
import mobile.word.vfive.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCameraCharacteristics;

@RunWith(RobolectricTestRunner.class)
public class PhotographFragmentTest {

    /** Swap refused from auto, languages picked and swapped, the shutter's first tap sets up the preview, flash toggles. */
    @Test
    public void languagesPreviewAndFlash() {
        Application app = RuntimeEnvironment.getApplication();
        // Camera 0 is registered with LENS_FACING_BACK, and CAMERA is granted, before the activity
        // is built.
        CameraCharacteristics back = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(back).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK);
        shadowOf((CameraManager) app.getSystemService(Context.CAMERA_SERVICE)).addCamera("0", back);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        View root = page(controller.get(), PhotographFragment.class);
        // A swap from the default pair 自动检测 and 英语 must change nothing.
        click(root, R.id.qib_change);
        assertEquals("自动检测 英语", text(root, R.id.qtv_language1) + " " + text(root, R.id.qtv_language2));
        // After 日语 is picked on the left and 中文 on the right, a swap gives 中文 日语.
        click(root, R.id.qtv_language1);
        pick("日语");
        click(root, R.id.qtv_language2);
        pick("中文");
        click(root, R.id.qib_change);
        assertEquals("中文 日语", text(root, R.id.qtv_language1) + " " + text(root, R.id.qtv_language2));
        FrameLayout camera = root.findViewById(R.id.fl_camera);
        // The first shutter tap must add exactly one child, a TextureView, to the camera frame.
        click(root, R.id.qib_photograph);
        assertEquals(1, camera.getChildCount());
        assertTrue(camera.getChildAt(0) instanceof TextureView);
        // Two flash taps select the button and then deselect it.
        click(root, R.id.qib_flash);
        assertTrue(root.findViewById(R.id.qib_flash).isSelected());
        click(root, R.id.qib_flash);
        assertEquals(false, root.findViewById(R.id.qib_flash).isSelected());
        controller.destroy();
    }
}
