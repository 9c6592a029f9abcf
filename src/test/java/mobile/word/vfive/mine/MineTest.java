/*
 * Robolectric tests that drive the Mine screens: they switch MainActivity to its fifth tab and
 * click its rows, checking the intent each row starts, then submit feedback and close the about
 * screen. Clicks on MainActivity go through click(), which runs the tasks queued on the main
 * looper, so that work the click posted has finished before the assertions read its results.
 */
package mobile.word.vfive.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.qmuiteam.qmui.widget.tab.QMUITabSegment;

import mobile.word.vfive.MainActivity;
import mobile.word.vfive.R;
import mobile.word.vfive.activty.AboutActivity;
import mobile.word.vfive.activty.FeedbackActivity;
import mobile.word.vfive.activty.PrivacyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MineTest {

    /** On MainActivity's Mine tab each row opens its screen and the ads toggle is hidden for huawei. */
    @Test
    public void mineTabRowsOpenTheirScreens() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((QMUITabSegment) main.findViewById(R.id.tabs)).selectTab(4);
        idle();
        assertEquals(View.GONE, main.findViewById(R.id.qib_user_notice).getVisibility());
        click(main, R.id.layoutPrivacy);
        // getNextStartedActivity removes the oldest recorded intent from Robolectric's queue, so
        // each click is followed by exactly one read; an intent left unread would be returned to
        // the next read instead.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(PrivacyActivity.class.getName(), next.getComponent().getClassName());
        // The default -1 tells a missing extra apart from a real type 0.
        assertEquals(0, next.getIntExtra("type", -1));
        click(main, R.id.policy);
        assertEquals(1, shadowOf(main).getNextStartedActivity().getIntExtra("type", -1));
        click(main, R.id.feedback);
        assertEquals(FeedbackActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** Empty feedback is refused with its message; text gets thanks and closes the screen. */
    @Test
    public void feedbackRefusesEmptyThenThanksAndCloses() {
        Activity a = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.et_feedback)).setText("  ");
        a.findViewById(R.id.btn_submit).performClick();
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        // After a refusal the screen must stay open so the user can type again.
        assertFalse(a.isFinishing());
        ((EditText) a.findViewById(R.id.et_feedback)).setText("好用");
        a.findViewById(R.id.btn_submit).performClick();
        assertEquals("感谢您的反馈！", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
    }

    /** The about screen shows V1.1 and its back button closes it. */
    @Test
    public void aboutShowsVersionAndBackCloses() {
        Activity a = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("V1.1", ((TextView) a.findViewById(R.id.version)).getText().toString());
        a.findViewById(R.id.topbar_right_btn).performClick();
        assertTrue(a.isFinishing());
    }

    /**
     * Clicks a view by id and then drains the main looper, so the intent or view change the click
     * causes is in place when the next line looks.
     */
    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    /**
     * Runs every task that is due on the main looper right now, on the test thread; tasks posted
     * later need another call.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
