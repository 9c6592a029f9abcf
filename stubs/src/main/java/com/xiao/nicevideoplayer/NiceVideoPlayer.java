// Replacement for NiceVideoPlayer (com.xiao.nicevideoplayer), not served by any registry: a player view that hands playback to Android's VideoView and can fill the screen.
package com.xiao.nicevideoplayer;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.VideoView;

import java.util.Map;

public class NiceVideoPlayer extends FrameLayout {

    // 播放区（视频与控制器），全屏时整体移到 Activity 的内容区
    private final FrameLayout mContainer;
    private final VideoView mVideoView;
    private TxVideoPlayerController mController;
    private String mUrl;
    private Map<String, String> mHeaders;
    private boolean mFullScreen;

    public NiceVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContainer = new FrameLayout(context);
        mContainer.setBackgroundColor(Color.BLACK);
        mVideoView = new VideoView(context);
        mContainer.addView(mVideoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        addView(mContainer, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    /**
     * 播放内核类型。这里只有系统自带的播放器（VideoView / MediaPlayer），各类型都由它播放
     */
    public void setPlayerType(int playerType) {
    }

    /**
     * 视频地址（网络地址或本地路径）及请求头，start() 时开始播放
     */
    public void setUp(String url, Map<String, String> headers) {
        mUrl = url;
        mHeaders = headers;
    }

    public void setController(TxVideoPlayerController controller) {
        if (mController != null) {
            mContainer.removeView(mController);
        }
        mController = controller;
        controller.mPlayer = this;
        mContainer.addView(controller, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public void start() {
        NiceVideoPlayerManager.instance().setCurrentNiceVideoPlayer(this);
        Uri uri = Uri.parse(mUrl);
        if (mHeaders == null) {
            mVideoView.setVideoURI(uri);
        } else {
            mVideoView.setVideoURI(uri, mHeaders);
        }
        mVideoView.start();
    }

    public boolean isFullScreen() {
        return mFullScreen;
    }

    // 控制器的全屏按钮调用
    void enterFullScreen() {
        if (mFullScreen) {
            return;
        }
        // Only the container moves and the window goes full screen here, unlike NiceVideoPlayer,
        // which also turns the activity to landscape and hides the action bar.
        Activity activity = activity();
        removeView(mContainer);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(mContainer, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mFullScreen = true;
    }

    public void exitFullScreen() {
        if (!mFullScreen) {
            return;
        }
        ((ViewGroup) mContainer.getParent()).removeView(mContainer);
        addView(mContainer, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        activity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mFullScreen = false;
    }

    void release() {
        mVideoView.stopPlayback();
    }

    private Activity activity() {
        Context context = getContext();
        while (!(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return (Activity) context;
    }
}
