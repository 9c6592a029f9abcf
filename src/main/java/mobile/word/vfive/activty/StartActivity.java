/*
 * Entry screen that asks PrivacyDialog for the privacy prompt. Accepting opens LauncherActivity
 * and declining just finishes, while a false return from showPrivacy skips the prompt and opens
 * LauncherActivity at once.
 */
package mobile.word.vfive.activty;

import android.content.Intent;

import mobile.word.vfive.R;
import mobile.word.vfive.base.BaseActivity;
import mobile.word.vfive.view.PrivacyDialog;

public class StartActivity extends BaseActivity {
    @Override
    protected int getContentViewId() {
        return R.layout.activity_start_ui;
    }

    @Override
    protected void init() {
        if(!PrivacyDialog.showPrivacy(this, new PrivacyDialog.OnClickBottomListener() {
            @Override
            public void onPositiveClick() {
                startActivity(new Intent(StartActivity.this,LauncherActivity.class));
                finish();
            }

            @Override
            public void onNegtiveClick() {
                finish();
            }
        })) {
            // finish removes this screen, so going back from the launcher does not return here.
            startActivity(new Intent(StartActivity.this,LauncherActivity.class));
            finish();
        }
    }
}
