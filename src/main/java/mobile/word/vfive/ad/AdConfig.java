/*
 * Holds static, process-wide ad settings: the vacation mode and the adDisable flag that AdActivity
 * and AdFragment check before ad requests. It also holds ad app and slot ids, which change only
 * through the setters and are returned as last set.
 */
package mobile.word.vfive.ad;

public class AdConfig {
    public static String UmengId = "YOUR_UMENG_APP_KEY";
    public static boolean isShowAd=true;
    public static final int VACATION_WORKING = 0;
    public static final int VACATION_OFF_WORK = 1;
    public static final int VACATION_HOLIDAY = 2;
    public static final String AD_LOG_TAG="广告TAG";
    /**
     * The default, VACATION_WORKING, makes AdActivity skip dialog ads and the second banner. It
     * also makes showVideoAd call the close callback at once without playing a video.
     */
    public static int vacation=VACATION_WORKING;
    /**
     * When true, every ad-showing method in AdActivity and AdFragment returns early, and
     * showVideoAd still calls its close callback so a waiting page can continue.
     */
    public static boolean adDisable=false;
    private static String AD_APP_ID = "1";
    private static String VideoCodeId = "";
    private static String SplashCodeId = "";
    private static String DialogCodeId = "";
    private static String BannerCodeId = "";
    private static String FeedCodeId = "";
    private static String BannerCodeId_600x150 = "";

    public static String getAdAppId() {
        return AD_APP_ID;
    }

    public static String getSplashCodeId() {
        return SplashCodeId;
    }

    public static String getVideoCodeId() {
        return VideoCodeId;
    }

    public static String getDialogCodeId() {
        return DialogCodeId;
    }

    public static String getBannerCodeId() {
        return BannerCodeId;
    }

    public static void setAdAppId(String AD_APP_ID) {
        AdConfig.AD_APP_ID = AD_APP_ID;
    }

    public static void setSplashCodeId(String splashCodeId) {
        SplashCodeId = splashCodeId;
    }

    public static void setVideoCodeId(String videoCodeId) {
        VideoCodeId = videoCodeId;
    }

    public static void setDialogCodeId(String dialogCodeId) {
        DialogCodeId = dialogCodeId;
    }

    public static void setBannerCodeId(String bannerCodeId) {
        BannerCodeId = bannerCodeId;
    }

    public static String getBannerCodeId_600x150() {
        return BannerCodeId_600x150;
    }

    public static void setBannerCodeId_600x150(String bannerCodeId_600x150) {
        BannerCodeId_600x150 = bannerCodeId_600x150;
    }

    public static String getFeedCodeId() {
        return FeedCodeId;
    }

    public static void setFeedCodeId(String feedCodeId) {
        FeedCodeId = feedCodeId;
    }
}
