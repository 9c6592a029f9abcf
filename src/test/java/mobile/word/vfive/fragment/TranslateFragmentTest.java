/*
 * Drives MainActivity's text translation page, and supplies the page, click, text, pick and await
 * helpers that PhotographFragmentTest also uses. setUp starts StubServer and publishes its url as
 * the stubs.server system property before building the activity, and tearDown stops the server and
 * clears the property. The tests pick languages in the QMUI dialog by item title, translate, and
 * check toasts, the clipboard and the share chooser.
 */
package mobile.word.vfive.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.qmuiteam.qmui.widget.dialog.QMUIDialogMenuItemView;

import java.util.function.BooleanSupplier;

import mobile.word.vfive.MainActivity;
import mobile.word.vfive.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class TranslateFragmentTest {
    private StubServer server;
    private MainActivity main;
    private View root;

    @Before
    public void setUp() {
        // The property is set before MainActivity is built, so anything the app reads at start-up
        // already sees it.
        server = StubServer.start(0);
        System.setProperty("stubs.server", server.url());
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        root = page(main, TranslateFragment.class);
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("stubs.server");
    }

    /** Picks both languages, swaps them, translates through the stand-in service, copies and shares the result. */
    @Test
    public void translateCopyAndShare() throws Exception {
        click(root, R.id.qtv_language1);
        pick("中文");
        click(root, R.id.qtv_language2);
        pick("日语");
        click(root, R.id.qib_change);
        // After 中文 and 日语 are picked and swapped, both the title views and the label views must
        // show 日语 then 中文.
        assertEquals("日语 日语 中文 中文", text(root, R.id.qtv_language1) + " " + text(root, R.id.tv_language1)
                + " " + text(root, R.id.qtv_language2) + " " + text(root, R.id.tv_language2));
        ((TextView) root.findViewById(R.id.et_translate)).setText("hello");
        click(root, R.id.qtv_trans);
        // The result appears after asynchronous work, so await polls until tv_translate holds [zh]
        // hello.
        await(() -> "[zh] hello".equals(text(root, R.id.tv_translate)));
        click(root, R.id.qib_copy);
        ClipboardManager cm = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("[zh] hello", cm.getPrimaryClip().getItemAt(0).getText().toString());
        // Share must start a chooser that wraps an ACTION_SEND intent whose text is the
        // translation.
        click(root, R.id.qib_share);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER + " " + Intent.ACTION_SEND + " [zh] hello",
                chooser.getAction() + " " + send.getAction() + " " + send.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** Refuses a language equal to the other side and a swap from auto; empty input clears; the sixth use is refused. */
    @Test
    public void refusalsAndUseLimit() {
        click(root, R.id.qib_change);
        assertEquals("自动检测 英语", text(root, R.id.qtv_language1) + " " + text(root, R.id.qtv_language2));
        click(root, R.id.qtv_language1);
        // Picking 英语 on the left while the right side is 英语 toasts the refusal and keeps the
        // dialog open, and picking 中文 is then accepted and closes it.
        pick("英语");
        assertEquals("请选择不同语言进行翻译！", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        pick("中文");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Reset so the next refusal check cannot pass on the earlier toast.
        ShadowToast.reset();
        click(root, R.id.qtv_language2);
        // 中文 on the right equals the left side and is refused. That dialog stays open, so it is
        // dismissed by hand, and the pair stays 中文 英语.
        pick("中文");
        assertEquals("请选择不同语言进行翻译！", ShadowToast.getTextOfLatestToast());
        ShadowDialog.getLatestDialog().dismiss();
        assertEquals("中文 英语", text(root, R.id.qtv_language1) + " " + text(root, R.id.qtv_language2));
        ((TextView) root.findViewById(R.id.tv_translate)).setText("old");
        for (int i = 0; i < 5; i++) {
            click(root, R.id.qtv_trans);
        }
        assertEquals("", text(root, R.id.tv_translate));
        ((TextView) root.findViewById(R.id.et_translate)).setText("hi");
        click(root, R.id.qtv_trans);
        assertEquals("网络繁忙，请稍后再试", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Returns the view of the first fragment of the given type. It throws an AssertionError naming
     * the type when there is none, and requireView throws if the fragment has no view.
     */
    public static View page(MainActivity main, Class<? extends Fragment> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.requireView();
            }
        }
        throw new AssertionError(type);
    }

    public static void click(View root, int id) {
        root.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Taps the item with this title in the open language dialog. */
    public static void pick(String title) {
        // The title's TextView sits inside the menu item, so the loop climbs parents up to the
        // QMUIDialogMenuItemView and clicks that. A missing title leaves v null and fails here.
        View v = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), title);
        while (!(v instanceof QMUIDialogMenuItemView)) {
            v = (View) v.getParent();
        }
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View find(View v, String title) {
        // contentEquals compares the CharSequence itself, so styled text matches as long as its
        // characters are equal.
        if (v instanceof TextView && title.contentEquals(((TextView) v).getText())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), title);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public static void await(BooleanSupplier done) throws InterruptedException {
        // Polls for up to 10000 ms, idling the main looper and then sleeping 20 ms each round, and
        // asserts once more so that a timeout fails the test.
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }
}
