package mobile.word.vfive.activty;

import android.content.Intent;

import mobile.word.vfive.MainActivity;
import mobile.word.vfive.R;
import mobile.word.vfive.ad.TTAdManagerHolder;
import mobile.word.vfive.base.BaseActivity;

/**
 * Opened by StartActivity once consent is given: starts the ad network, then hands over to
 * MainActivity and closes itself.
 */
public class LauncherActivity extends BaseActivity {
    @Override
    protected int getContentViewId() {
        return R.layout.activity_start_ui;
    }

    @Override
    protected void init() {
        // The ad SDK starts before MainActivity, so screens opened from it can already request
        // ads.
        TTAdManagerHolder.init(this);
        startActivity(new Intent(this, MainActivity.class));
        // Closed so that Back from MainActivity does not return here.
        finish();
    }
}
