/*
 * Starts SimplePlayer through playVideo from a plain Activity. Using NiceVideoPlayer's views and
 * Robolectric's ShadowVideoView, it checks that the title is shown, the URL is set and playback
 * has started. It also checks that the first back press leaves full screen and the second one
 * finishes the activity.
 */
package mobile.word.vfive.activty;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.xiao.nicevideoplayer.NiceVideoPlayer;

import java.util.ArrayList;

import mobile.word.vfive.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class SimplePlayerTest {

    /** playVideo opens the player with its title and plays the URL; back leaves full screen first, then closes. */
    @Test
    public void playAndBack() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // The URL is only recorded by ShadowVideoView; no connection is made.
        SimplePlayer.playVideo(caller, "演示视频", "http://127.0.0.1:9/v.mp4");
        SimplePlayer player = Robolectric.buildActivity(SimplePlayer.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        NiceVideoPlayer view = player.findViewById(R.id.video_player);
        ArrayList<View> found = new ArrayList<>();
        view.findViewsWithText(found, "演示视频", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
        // The VideoView is taken as the first child of the player's first child.
        ShadowVideoView video = shadowOf((VideoView) ((ViewGroup) view.getChildAt(0)).getChildAt(0));
        assertEquals("http://127.0.0.1:9/v.mp4", video.getVideoURIString());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        view.findViewsWithText(found, "全屏", View.FIND_VIEWS_WITH_TEXT);
        // found keeps the title at index 0, so the first match for "全屏" (full screen) is at index
        // 1.
        found.get(1).performClick();
        assertTrue(view.isFullScreen());
        player.onBackPressed();
        // One back press only leaves full screen: the view is no longer full screen and the
        // activity is not finishing.
        assertFalse(view.isFullScreen() || player.isFinishing());
        player.onBackPressed();
        assertTrue(player.isFinishing());
    }
}
