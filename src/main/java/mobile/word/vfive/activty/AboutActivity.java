/*
 * Shows a static about screen: getContentViewId names the layout, and init titles the top bar,
 * adds a back button that finishes the activity and sets a fixed version label.
 */
package mobile.word.vfive.activty;

import android.widget.TextView;

import butterknife.BindView;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import mobile.word.vfive.R;
import mobile.word.vfive.base.BaseActivity;

public class AboutActivity  extends BaseActivity {
    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;
    @BindView(R.id.version)
    TextView version;

    @Override
    protected int getContentViewId() {
        return R.layout.about_ui;
    }

    @Override
    protected void init() {
        topBar.setTitle("关于我们");
        topBar.addLeftImageButton(R.mipmap.back_white_icon, R.id.topbar_right_btn).setOnClickListener(view -> finish());
        version.setText("V1.1");
    }
}
