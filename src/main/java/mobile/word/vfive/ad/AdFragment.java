/*
 * Fragment counterpart of AdActivity's rewarded-video flow, registered with EventBus from onCreate
 * to onDestroy. It calls fragmentAdClose at once when ads are disabled or the mode is not
 * VACATION_HOLIDAY, and otherwise when an ADCloseEvent arrives for its class name.
 */
package mobile.word.vfive.ad;

import android.os.Bundle;

import mobile.word.vfive.base.BaseFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class AdFragment extends BaseFragment {
    private boolean isShowDialog = false;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 激励广告
     */
    protected void showVideoAd(){
        if(AdConfig.adDisable){
            fragmentAdClose();
            return;
        }
        // Writing AdActivity's static field means activities and fragments share one pending-video
        // slot, and only the class name stored last receives the close callback.
        AdActivity.curVideoClass = getClass().getName();
        if(AdConfig.vacation == AdConfig.VACATION_HOLIDAY) {
            AdManager.getInstance().setActivity(requireActivity()).showVideoAdOnce();
        }else{
            fragmentAdClose();
        }
    }

    @Subscribe (threadMode = ThreadMode.MAIN)
    public void adClose(ADCloseEvent event){
        if(getClass().getName().equals(AdActivity.curVideoClass)) {
            AdActivity.curVideoClass = null;
            fragmentAdClose();
        }
    }

    @Subscribe (threadMode = ThreadMode.MAIN)
    public void adDialogClose(ADDialogCloseEvent event){
        if(isShowDialog) {
            isShowDialog = false;
        }
    }

    protected void fragmentAdClose(){

    }
}
