/*
 * Plays one video from the title and url passed by playVideo, using a NiceVideoPlayer driven by a
 * TxVideoPlayerController. It also requests two banners and a dialog ad through AdActivity when
 * that class's hourly gate allows. onDestroy releases the player through NiceVideoPlayerManager,
 * and a back press in full screen only leaves full screen.
 */
package mobile.word.vfive.activty;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import butterknife.BindView;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.xiao.nicevideoplayer.NiceVideoPlayer;
import com.xiao.nicevideoplayer.NiceVideoPlayerManager;
import com.xiao.nicevideoplayer.TxVideoPlayerController;

import mobile.word.vfive.R;
import mobile.word.vfive.ad.AdActivity;

public class SimplePlayer extends AdActivity {
    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;
    @BindView(R.id.video_player)
    NiceVideoPlayer videoPlayer;
    @BindView(R.id.banner_ad_container)
    ViewGroup bannerView;

    /**
     * The url is handed directly to the player as its data source.
     */
    public static void playVideo(Context context,String title,String url) {
        Intent intent = new Intent(context, SimplePlayer.class);
        // The keys "title" and "url" are read back in initVideoPlayer, and a missing url reaches
        // setUp as null.
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_simple_play;
    }

    @Override
    protected void init() {
        initVideoPlayer();
    }

    private void initVideoPlayer(){
        String title = getIntent().getStringExtra("title");
        String url = getIntent().getStringExtra("url");
        topBar.setTitle(title);
        topBar.addLeftImageButton(R.mipmap.back_white_icon, R.id.topbar_right_btn)
                .setOnClickListener(view -> {
                    finish();
                });
        videoPlayer.setPlayerType(222);

        videoPlayer.setUp(url, null);
        TxVideoPlayerController controller = new TxVideoPlayerController(this);
        controller.setTitle(title);
        videoPlayer.setController(controller);
        // Playback starts as soon as the screen initializes, without any user action.
        videoPlayer.start();

        // The second container is not a bound field, so it is found by id here. In
        // VACATION_WORKING mode, AdActivity skips both this container and the dialog ad.
        showSecondPageAd_TwoBanner(bannerView,findViewById(R.id.second_banner_ad_container));
    }

    @Override
    protected void onDestroy() {
        // 结束播放器
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
        super.onDestroy();
    }

    @Override
    protected void doOnBackPressed() {
        // 判断是否在全屏下, 是则退出全屏
        if (videoPlayer != null && videoPlayer.isFullScreen()) {
            videoPlayer.exitFullScreen();
            return;
        }

        super.doOnBackPressed();
    }

}
