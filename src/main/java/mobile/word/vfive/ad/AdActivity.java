/*
 * Base activity that gates ads. The showSecondPage methods show dialog and banner ads at most once
 * per AdDelay across all subclasses, and rewarded video plays only in VACATION_HOLIDAY mode.
 * adCloseCallBack runs either when a matching ADCloseEvent arrives or at once when no video plays.
 * The static fields are shared by every subclass and by AdFragment, and each instance stays
 * registered with EventBus from onCreate to onDestroy.
 */
package mobile.word.vfive.ad;

import android.os.Bundle;
import android.view.ViewGroup;

import mobile.word.vfive.base.BaseActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class AdActivity extends BaseActivity {
    /**
     * 3600*1000 ms is one hour. Because lastShowDialog starts at 0, the first gate check in a
     * process passes.
     */
    static public long AdDelay=3600*1000; //广告弹出间隔（毫秒）
    static public long lastWatchVideo=0;
    static public long lastShowDialog=0;
    static public String curVideoClass=null;
    static public boolean onlyOneVideo = true; /*只看一次激励视频*/

    protected boolean isShowDialog = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    protected void showVideoAd(){
        if(AdConfig.adDisable){
            adCloseCallBack();
            return;
        }
        curVideoClass = getClass().getName();
        if(AdConfig.vacation == AdConfig.VACATION_HOLIDAY) {
            AdManager.getInstance().setActivity(this).showVideoAdOnce();
        }else{
            adCloseCallBack();
        }
    }

    private void loadDialogAd(){
        if(AdConfig.vacation == AdConfig.VACATION_WORKING) {
            return;
        }
        isShowDialog = true;
        AdManager.getInstance().setActivity(this).loadDialogAdNew();
    }

    private void showBannerAd(ViewGroup viewGroup){
        AdManager.getInstance().setActivity(this).showBannerBottom(viewGroup);
    }

    protected void showSecondPageAd_TwoBanner(ViewGroup banner_ad_container,ViewGroup second_banner_ad_container){
        if(AdConfig.adDisable) return;
        // For example, if lastShowDialog was set 30 minutes ago, the gap is 1,800,000 ms, which is
        // below AdDelay, so nothing is requested. The timestamp is updated before loading, so a
        // failed load still waits the full interval.
        if((System.currentTimeMillis() - lastShowDialog) >= AdDelay){
            lastShowDialog=System.currentTimeMillis();
            loadDialogAd();
            if(AdConfig.vacation != AdConfig.VACATION_WORKING) {
                showBannerAd(second_banner_ad_container);
            }
            showBannerAd(banner_ad_container);
        }
    }

    protected void showSecondPage_OneBanner(ViewGroup banner_ad_container){
        if(AdConfig.adDisable) return;
        if((System.currentTimeMillis() - lastShowDialog) >= AdDelay){
            lastShowDialog=System.currentTimeMillis();
            loadDialogAd();
            showBannerAd(banner_ad_container);
        }
    }

    protected void showFeedAd(ViewGroup feed_ad_container){
        if(AdConfig.adDisable) return;
        AdManager.getInstance().setActivity(this).loadExpressAd(feed_ad_container);
    }

    /**
     * 激励广告关闭后，回调发起观看的页面
     * @param event
     */
    @Subscribe (threadMode = ThreadMode.MAIN)
    public void adClose(ADCloseEvent event){
        // Matching on the class name lets only the page that started the video react. Clearing
        // curVideoClass first stops a later subscriber of the same class from firing as well.
        if(getClass().getName().equals(curVideoClass)) {
            curVideoClass = null;
            adCloseCallBack();
        }
    }

    @Subscribe (threadMode = ThreadMode.MAIN)
    public void adDialogClose(ADDialogCloseEvent event){
        if(isShowDialog) {
            isShowDialog = false;
        }
    }

    protected void adCloseCallBack(){

    }
}
