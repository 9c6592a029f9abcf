/*
 * Single shared object that forwards ad requests to AdSdk, taking each ad's code from AdConfig.
 * Banner and feed ads only need a container. Full-screen ads use the activity stored by the last
 * setActivity call. When a full-screen ad closes, the page learns of it through an EventBus event
 * and continues in its subscriber.
 */
package mobile.word.vfive.ad;

import android.app.Activity;
import android.view.ViewGroup;

import com.adnetwork.AdSdk;

import org.greenrobot.eventbus.EventBus;

/**
 * 广告管理：每次调用前用 setActivity 传入当前页面，广告关闭后通过 EventBus 通知页面。
 */
public class AdManager {
    private static final AdManager instance = new AdManager();
    /**
     * One activity is shared by all callers. A page that skips setActivity shows its ad over the
     * last page that set one.
     */
    private Activity activity;

    public static AdManager getInstance() {
        return instance;
    }

    /**
     * Returns this so calls can chain, e.g. getInstance().setActivity(this).showVideoAdOnce().
     */
    public AdManager setActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    //底部横幅广告
    public void showBannerBottom(ViewGroup container) {
        AdSdk.showBanner(AdConfig.getBannerCodeId(), container);
    }

    //信息流广告
    public void loadExpressAd(ViewGroup container) {
        // Same SDK call as the banner; only the code id differs.
        AdSdk.showBanner(AdConfig.getFeedCodeId(), container);
    }

    //插屏广告，关闭后发送 ADDialogCloseEvent
    public void loadDialogAdNew() {
        AdSdk.showFullScreen(activity, AdConfig.getDialogCodeId(), () -> EventBus.getDefault().post(new ADDialogCloseEvent()));
    }

    /**
     * 激励视频：onlyOneVideo 时本进程看过一次后不再展示；关闭或跳过都发送 ADCloseEvent，页面据此继续。
     */
    public void showVideoAdOnce() {
        // lastWatchVideo is set only in the close callback below. When a video has already been
        // seen, the event is posted at once without showing anything, so the page continues as if
        // it had been watched.
        if (AdActivity.onlyOneVideo && AdActivity.lastWatchVideo > 0) {
            EventBus.getDefault().post(new ADCloseEvent());
            return;
        }
        AdSdk.showFullScreen(activity, AdConfig.getVideoCodeId(), () -> {
            // The time is stored before the event is posted, so a subscriber that calls again
            // straight away already sees the video as watched.
            AdActivity.lastWatchVideo = System.currentTimeMillis();
            EventBus.getDefault().post(new ADCloseEvent());
        });
    }

    /**
     * 全屏视频广告
     * @param notifyClose 为 true 时关闭后也发送 ADCloseEvent
     */
    public void loadFullVideoAd(boolean notifyClose) {
        AdSdk.showFullScreen(activity, AdConfig.getVideoCodeId(), () -> {
            if (notifyClose) {
                EventBus.getDefault().post(new ADCloseEvent());
            }
        });
    }
}
