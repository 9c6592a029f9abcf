// Stand-in for the ad network SDK: no network; banners and feed ads are placeholder views, full-screen ads close at once.
package com.adnetwork;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

public class AdSdk {
    private static final String TAG = "AdSdk";

    /**
     * 全屏广告（激励视频、全屏视频、插屏）关闭回调
     */
    public interface OnAdCloseListener {
        void onAdClose();
    }

    public static void init(Context context, String appId, boolean personalised) {
        Log.d(TAG, "init appId=" + appId + " personalised=" + personalised);
    }

    public static void setPersonalised(boolean personalised) {
        Log.d(TAG, "personalised=" + personalised);
    }

    /**
     * Banner or feed ad: a plain view labelled 广告 replaces the container's content.
     */
    public static void showBanner(String codeId, ViewGroup container) {
        Log.d(TAG, "banner codeId=" + codeId);
        TextView view = new TextView(container.getContext());
        view.setText("广告");
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.DKGRAY);
        view.setBackgroundColor(Color.LTGRAY);
        int height = (int) (50 * container.getResources().getDisplayMetrics().density);
        container.removeAllViews();
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
    }

    /**
     * Video or dialog ad: nothing is shown, it reports closed at once on the UI thread.
     */
    public static void showFullScreen(Activity activity, String codeId, OnAdCloseListener listener) {
        Log.d(TAG, "full screen codeId=" + codeId);
        activity.runOnUiThread(listener::onAdClose);
    }
}
