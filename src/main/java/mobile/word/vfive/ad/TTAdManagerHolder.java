/*
 * Starts the ad SDK with the stored personalisation choice, and saves and applies changes to that
 * choice. updateNotice saves the value and also passes it to the running SDK, so a change takes
 * effect without calling init again.
 */
package mobile.word.vfive.ad;

import android.content.Context;

import com.adnetwork.AdSdk;

import mobile.word.vfive.App;
import mobile.word.vfive.util.SharedPreferencesUtils;

/**
 * 广告SDK初始化与个性化推荐设置（保存在 "sp" 文件，默认开启）
 */
public class TTAdManagerHolder {
    private static final String NOTICE = "notice";

    public static void init(Context context) {
        AdSdk.init(context, AdConfig.getAdAppId(), getNoticeState());
    }

    public static boolean getNoticeState() {
        // Returns true until a value has been saved under NOTICE.
        return sp().getValue(NOTICE, true);
    }

    public static void updateNotice(boolean open) {
        sp().putValue(NOTICE, open);
        AdSdk.setPersonalised(open);
    }

    private static SharedPreferencesUtils sp() {
        // A new helper is built on every call, always for the same file, so no cached value can go
        // stale.
        return new SharedPreferencesUtils(App.getContext(), SharedPreferencesUtils.SP);
    }
}
