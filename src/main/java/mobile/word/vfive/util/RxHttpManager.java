/*
 * Configures RxHttp once at application start: a shared OkHttp client with file-backed cookies and
 * 10-second timeouts, debug logging, and a disk cache under the app's external cache directory.
 */
package mobile.word.vfive.util;

import android.app.Application;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import rxhttp.RxHttpPlugins;
import rxhttp.wrapper.cahce.CacheMode;
import rxhttp.wrapper.cookie.CookieStore;
import rxhttp.wrapper.param.RxHttp;

/**
 * 全局初始化配置
 */
public class RxHttpManager {

    /**
     * A default OkHttp client built apart from init, so it carries none of the cookie, timeout or
     * cache settings.
     */
    public static OkHttpClient simpleClient = new OkHttpClient.Builder().build();

    public static void init(Application app) {
        // Cookies are kept in the RxHttpCookie file, so they persist across restarts.
        File cookieStore = new File(app.getExternalCacheDir(), "RxHttpCookie");
        RxHttp.init(new OkHttpClient.Builder()
                .cookieJar(new CookieStore(cookieStore))
                .connectTimeout(10, TimeUnit.SECONDS) //连接超时
                .readTimeout(10, TimeUnit.SECONDS) //读取超时
                .writeTimeout(10, TimeUnit.SECONDS) //写入超时
                .build());
        RxHttp.setDebug(true, true);
        //开启缓存
        RxHttpPlugins.setCache(new File(app.getExternalCacheDir(), "RxHttpCache"),
                100000L,
                CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE);
        //设置要排除的缓存Key 时间戳
        RxHttpPlugins.setExcludeCacheKeys("time");
    }

}
