/*
 * Drives the start sequence on Robolectric's paused main looper. StartActivity shows the privacy
 * dialog. Agreeing leads to LauncherActivity and then MainActivity, while declining finishes
 * without starting anything. Each step idles the looper first, so that posted starts and finishes
 * run before the assertions. The main-screen test sets the AdConfig and AdActivity statics before
 * building MainActivity, because its banner and add button depend on them.
 */
package mobile.word.vfive;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.time.Duration;

import mobile.word.vfive.activty.DocEditorActivity;
import mobile.word.vfive.activty.LauncherActivity;
import mobile.word.vfive.activty.StartActivity;
import mobile.word.vfive.ad.AdActivity;
import mobile.word.vfive.ad.AdConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StartFlowTest {

    /** The first start asks; agree opens LauncherActivity, which opens MainActivity; the next start skips the dialog. */
    @Test
    public void agreeThenLaterStartSkipsDialog() {
        StartActivity start = start();
        // With no consent stored yet, the first start shows the dialog.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.privacy_agree).performClick();
        Intent next = next(start, LauncherActivity.class);
        assertTrue(start.isFinishing());
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class, next).setup().get();
        // MainActivity is only checked as the intent's target; it is not built.
        next(launcher, MainActivity.class);
        assertTrue(launcher.isFinishing());
        start = start();
        // The count stays at 1 because agreement was stored, so the second start showed no new
        // dialog and went straight on.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        next(start, LauncherActivity.class);
    }

    /** Declining closes the app without opening anything, and the next start asks again. */
    @Test
    public void declineCloses() {
        StartActivity start = start();
        ShadowDialog.getLatestDialog().findViewById(R.id.privacy_disagree).performClick();
        // Idles so that any posted finish runs before the checks.
        idle(Duration.ZERO);
        assertTrue(start.isFinishing());
        assertNull(shadowOf(start).getNextStartedActivity());
        start();
        // Two dialogs were shown: declining stored nothing, so the second start asked again.
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Five tabs, a tap on the centre tab is refused, the banner gets the stand-in ad and, in working mode, the add button opens the editor at once. */
    @Test
    public void mainScreen() {
        // Working mode with ads enabled and the dialog timestamp at 0, all set before MainActivity
        // is built.
        AdConfig.vacation = AdConfig.VACATION_WORKING;
        AdConfig.adDisable = false;
        AdActivity.lastShowDialog = 0;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(5, main.tabSegment.getTabCount());
        ViewGroup tabs = (ViewGroup) main.tabSegment.getChildAt(0);
        // Index 2 is the centre of the five tabs; the pager staying at 0 shows that the tap was
        // refused.
        tap(tabs.getChildAt(2));
        assertEquals(0, main.viewPager.getCurrentItem());
        tap(tabs.getChildAt(3));
        assertEquals(3, main.viewPager.getCurrentItem());
        assertEquals(1, main.bannerView.getChildCount());
        // The bannerView holds one child while split_007 stays empty.
        assertEquals(0, ((ViewGroup) main.findViewById(R.id.split_007)).getChildCount());
        main.ibAdd.performClick();
        // In working mode the editor is started straight from the click, with no ad in between.
        next(main, DocEditorActivity.class);
    }

    private static StartActivity start() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        idle(Duration.ZERO);
        return start;
    }

    /**
     * Fails the test if nothing was started, because next is then null, or if a different class
     * was started.
     */
    private static Intent next(Activity from, Class<?> expected) {
        idle(Duration.ZERO);
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    private static void tap(View view) {
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart, form a tap. The two seconds of idling
        // then run any delayed work it scheduled.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        idle(Duration.ofSeconds(2));
    }

    private static void idle(Duration time) {
        // idleFor advances the paused clock by the given time and runs what falls due; ZERO runs
        // only what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }
}
