package mobile.word.vfive.ad;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import java.lang.reflect.Field;

import mobile.word.vfive.MainActivity;
import mobile.word.vfive.R;
import mobile.word.vfive.activty.DocEditorActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdFlowTest {
    private int dialogs;

    @Before
    public void reset() throws Exception {
        // Clears EventBus's default singleton so subscribers registered by earlier tests get
        // nothing; getDefault then builds a new bus.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        EventBus.getDefault().register(this);
        // These statics keep their values across tests, so each one is reset before every test.
        AdConfig.vacation = AdConfig.VACATION_HOLIDAY;
        AdConfig.adDisable = false;
        AdActivity.lastShowDialog = AdActivity.lastWatchVideo = 0;
        AdActivity.curVideoClass = null;
        AdActivity.onlyOneVideo = true;
    }

    @Subscribe
    public void onDialogClose(ADDialogCloseEvent event) {
        dialogs++;
    }

    /** In holiday mode the add button's video shows and its close opens the editor; with onlyOneVideo a second one shows none yet goes on; a fragment's video closes to the fragment alone. */
    @Test
    public void holidayVideoGate() {
        MainActivity main = main();
        // add returns the started class name, or null when nothing started.
        assertEquals(DocEditorActivity.class.getName(), add(main));
        assertTrue(AdActivity.lastWatchVideo > 0);
        // A nonzero time counts as a watched video. The next tap must show no video (the value
        // stays 1) yet still open the editor.
        AdActivity.lastWatchVideo = 1;
        assertEquals(DocEditorActivity.class.getName(), add(main));
        assertEquals(1, AdActivity.lastWatchVideo);
        // Cleared so the fragment's video may show.
        AdActivity.lastWatchVideo = 0;
        ((AdFragment) main.getSupportFragmentManager().getFragments().get(0)).showVideoAd();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AdActivity.lastWatchVideo > 0);
        assertNull(AdActivity.curVideoClass);
        // The fragment's video starts nothing when it closes.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /** With ads disabled nothing loads, even in holiday mode, and the add button still opens the editor. */
    @Test
    public void adsDisabled() {
        AdConfig.adDisable = true;
        MainActivity main = main();
        // One sum checks the banner children, the closed-dialog events and the last dialog time
        // together.
        assertEquals(0, banners(main) + dialogs + AdActivity.lastShowDialog);
        assertEquals(DocEditorActivity.class.getName(), add(main));
        assertEquals(0, AdActivity.lastWatchVideo);
    }

    /** The dialog ad and both banners come at most once an hour. */
    @Test
    public void dialogAndBannersHourly() {
        // The first MainActivity gets both banners and one dialog. A second one within the hour
        // gets neither.
        assertEquals(2, banners(main()));
        assertEquals(1, dialogs);
        assertEquals(0, banners(main()));
        assertEquals(1, dialogs);
    }

    /** The personalised-ads setting is on by default and kept as set. */
    @Test
    public void noticeSetting() {
        assertTrue(TTAdManagerHolder.getNoticeState());
        TTAdManagerHolder.updateNotice(false);
        assertFalse(TTAdManagerHolder.getNoticeState());
    }

    private static MainActivity main() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Counts the children of both banner containers.
     */
    private static int banners(MainActivity main) {
        return ((ViewGroup) main.findViewById(R.id.bannerView)).getChildCount()
                + ((ViewGroup) main.findViewById(R.id.split_007)).getChildCount();
    }

    private static String add(MainActivity main) {
        main.findViewById(R.id.ibAdd).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // null when the click started nothing.
        Intent next = shadowOf(main).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }
}
