/*
 * Shows the settings page: a personalized-recommendation toggle plus entries for the privacy
 * policy, service agreement and feedback. init sets the title and draws the toggle icon from the
 * state stored in TTAdManagerHolder. viewClick flips that state or opens the matching screen. Both
 * methods pick the icon from getNoticeState at the moment of use, so the icon matches the stored
 * value.
 */
package mobile.word.vfive.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import mobile.word.vfive.R;
import mobile.word.vfive.activty.FeedbackActivity;
import mobile.word.vfive.activty.PrivacyActivity;
import mobile.word.vfive.ad.TTAdManagerHolder;
import mobile.word.vfive.base.BaseFragment;

public class SettingFragment extends BaseFragment {
    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;
    @BindView(R.id.qib_user_notice)
    ImageView qib_user_notice;

    @Override
    protected void init() {
        topBar.setTitle("我的");
        if (TTAdManagerHolder.getNoticeState()) {
            qib_user_notice.setImageResource(R.mipmap.icon_set_notice_open);
        } else {
            qib_user_notice.setImageResource(R.mipmap.icon_set_notice_close);
        }
        // The toggle is shown only when the channel string resource equals "vivo"; on any other
        // channel it is hidden, though its icon is still set above.
        if ("vivo".equals(getString(R.string.channel))) {
            qib_user_notice.setVisibility(View.VISIBLE);
        }else{
            qib_user_notice.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.policy, R.id.feedback, R.id.qib_user_notice, R.id.layoutPrivacy})
    public void viewClick(View view) {
        switch (view.getId()) {
            case R.id.qib_user_notice://个性化推荐

                // Reads the current state, then sets the icon, stores the opposite value and
                // confirms with a toast, so each tap inverts the setting.
                if (TTAdManagerHolder.getNoticeState()) {
                    qib_user_notice.setImageResource(R.mipmap.icon_set_notice_close);
                    TTAdManagerHolder.updateNotice(false);
                    Toast.makeText(getActivity(), "个性化推荐已关闭", Toast.LENGTH_SHORT).show();
                } else {
                    qib_user_notice.setImageResource(R.mipmap.icon_set_notice_open);
                    TTAdManagerHolder.updateNotice(true);
                    Toast.makeText(getActivity(), "个性化推荐已开启", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.layoutPrivacy: //隐私政策
                // Both rule entries open PrivacyActivity and differ only in the constant passed to
                // showRule.
                PrivacyActivity.showRule(getContext(),PrivacyActivity.ShowPolicy);
                break;
            case R.id.policy: //服务协议
                PrivacyActivity.showRule(getContext(),PrivacyActivity.ShowUserAgreement);

                break;
            case R.id.feedback:

                //反馈
                startActivity(new Intent(getActivity(), FeedbackActivity.class));
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_setting_ui;
    }
}
