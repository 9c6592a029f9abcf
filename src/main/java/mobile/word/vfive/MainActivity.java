/*
 * Main screen, an AdActivity with a five-tab bottom bar tied to a pager that cannot be swiped, so
 * pages change only through tab clicks. The middle tab is an empty placeholder whose taps are
 * consumed. The add button plays a rewarded video, and adCloseCallBack then opens
 * DocEditorActivity. Ads are set up by showDialogAd at the end of init. Tab index i selects page
 * i, so the tab and page lists must keep the same order and length.
 */
package mobile.word.vfive;

import android.content.Intent;
import android.graphics.Typeface;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import butterknife.BindView;

import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.QMUIViewPager;
import com.qmuiteam.qmui.widget.tab.QMUIBasicTabSegment;
import com.qmuiteam.qmui.widget.tab.QMUITab;
import com.qmuiteam.qmui.widget.tab.QMUITabBuilder;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;
import com.qmuiteam.qmui.widget.tab.QMUITabView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mobile.word.vfive.activty.DocEditorActivity;
import mobile.word.vfive.ad.AdActivity;
import mobile.word.vfive.ad.AdConfig;
import mobile.word.vfive.ad.AdManager;
import mobile.word.vfive.base.BaseFragment;
import mobile.word.vfive.fragment.EmptyFrament;
import mobile.word.vfive.fragment.Main1Fragment;
import mobile.word.vfive.fragment.PhotographFragment;
import mobile.word.vfive.fragment.SettingFragment;
import mobile.word.vfive.fragment.TranslateFragment;

public class MainActivity extends AdActivity {
    @BindView(R.id.pager)
    QMUIViewPager viewPager;
    @BindView(R.id.tabs)
    QMUITabSegment tabSegment;
    @BindView(R.id.ibAdd)
    QMUIAlphaImageButton ibAdd;
    private ArrayList<BaseFragment> mPages;
    private Map<String, Boolean> dialogMap = new HashMap<>();
    @BindView(R.id.bannerView)
    FrameLayout bannerView;


    @Override
    protected void init() {
        // Fade animation used when this activity is entered.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        // initTabs must run before initPages because setupWithViewPager is called with false. The
        // segment therefore keeps the five tabs already added instead of taking titles from the
        // adapter.
        initTabs();
        initPages();
        showDialogAd();
        //观看激励视频后才可创建文档
        ibAdd.setOnClickListener(v -> showVideoAd());
    }

    /**
     * 第二页添加广告
     */
    private void showDialogAd() {
        // Returns early when ads are disabled. Otherwise a full-screen video is loaded only in
        // holiday mode, and the two banners are requested into bannerView and the split_007 view.
        if (AdConfig.adDisable) return;
        if (AdConfig.vacation == AdConfig.VACATION_HOLIDAY) {
            AdManager.getInstance().setActivity(this).loadFullVideoAd(false);
        }
        ViewGroup splitView = findViewById(R.id.split_007);
        showSecondPageAd_TwoBanner(bannerView, splitView);
    }

    @Override
    protected void adCloseCallBack() {
        super.adCloseCallBack();
        //跳转到文档编辑页面
        ibAdd.post(() -> startActivity(new Intent(activity, DocEditorActivity.class)));
    }

    private void initTabs() {
        // One builder is reused, so the typeface, text size and icon settings made here carry into
        // every tab built from it.
        QMUITabBuilder builder = tabSegment.tabBuilder();
        builder.setTypeface(null, Typeface.DEFAULT_BOLD);
        builder.setSelectedIconScale(1f)
                .setTextSize(QMUIDisplayHelper.sp2px(this, 11), QMUIDisplayHelper.sp2px(this, 11))
                .setDynamicChangeIconColor(false);

        QMUITab tab1 =
                builder.setNormalDrawable(ContextCompat.getDrawable(this, R.mipmap.tab1_nor))
                        .setSelectedDrawable(ContextCompat.getDrawable(this, R.mipmap.tab1_sel))
                        .setText("首页")
                        .setDynamicChangeIconColor(false)
                        .skinChangeWithTintColor(false)
                        .build(this);

        QMUITab tab2 =
                builder.setNormalDrawable(ContextCompat.getDrawable(this, R.mipmap.tab4_nor))
                        .setSelectedDrawable(ContextCompat.getDrawable(this, R.mipmap.tab4_sel))
                        .setText("文字提取")
                        .setDynamicChangeIconColor(false)
                        .skinChangeWithTintColor(false)
                        .build(this);
        // Placeholder tab at index 2 with empty text, and its taps are swallowed in initPages.
        QMUITab tab3 =
                builder.setText("")
                        .setDynamicChangeIconColor(false)
                        .skinChangeWithTintColor(false)
                        .build(this);

        QMUITab tab4 =
                builder.setNormalDrawable(ContextCompat.getDrawable(this, R.mipmap.tab2_nor))
                        .setSelectedDrawable(ContextCompat.getDrawable(this, R.mipmap.tab2_sel))
                        .setText("文档编辑")
                        .setDynamicChangeIconColor(false)
                        .skinChangeWithTintColor(false)
                        .build(this);

        QMUITab tab5 =
                builder.setNormalDrawable(ContextCompat.getDrawable(this, R.mipmap.tab5_nor))
                        .setSelectedDrawable(ContextCompat.getDrawable(this, R.mipmap.tab5_sel))
                        .setText("我的")
                        .setDynamicChangeIconColor(false)
                        .skinChangeWithTintColor(false)
                        .build(this);


        // Tab order must match the page order in initPages.
        tabSegment.addTab(tab1);
        tabSegment.addTab(tab2);
        tabSegment.addTab(tab3);
        tabSegment.addTab(tab4);
        tabSegment.addTab(tab5);

        tabSegment.notifyDataChanged();
    }

    private void initPages() {

        // For example, index 3 holds Main1Fragment and is shown by the fourth tab.
        mPages = new ArrayList<>();
        mPages.add(new TranslateFragment());
        mPages.add(new PhotographFragment(this));
        mPages.add(new EmptyFrament());
        mPages.add(new Main1Fragment());
        mPages.add(new SettingFragment());

        viewPager.setAdapter(new PageAdapter(getSupportFragmentManager(), mPages));
        viewPager.setSwipeable(false);
        tabSegment.setupWithViewPager(viewPager, false);
        tabSegment.setOnTabClickListener(new QMUIBasicTabSegment.OnTabClickListener() {
            @Override
            public boolean onTabClick(QMUITabView tabView, int index) {
                // Returning true consumes the tap, so the segment and pager stay where they were.
                // Any other index returns false, so tapping index 4, for example, shows
                // SettingFragment.
                if (index == 2) {
                    return true;//事件被拦截
                }
                return false;
            }
        });
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_main;
    }

    /**
     * Serves the prebuilt fragment instances from the given list instead of creating new ones, and
     * getCount is the list size, which is five here.
     */
    private class PageAdapter extends FragmentPagerAdapter {
        private List<BaseFragment> list;

        public PageAdapter(FragmentManager fm, List<BaseFragment> viewPageInfoList) {
            super(fm);
            list = viewPageInfoList;
        }

        @Override
        public Fragment getItem(int position) {
            return list.get(position);
        }

        @Override
        public int getCount() {
            return list.size();
        }

    }

}
