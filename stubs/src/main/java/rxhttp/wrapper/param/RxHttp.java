// Replacement for RxHttp (rxhttp.wrapper.param), not served by any registry: GET and form POST requests through OkHttp as RxJava 3 Observables on the io scheduler.
package rxhttp.wrapper.param;

import android.util.Log;

import com.google.gson.Gson;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import mobile.word.vfive.entity.ApiConfig;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import rxhttp.RxHttpPlugins;

public class RxHttp {

    private static final String TAG = "RxHttp";
    private static OkHttpClient sClient = new OkHttpClient();
    private static boolean sDebug;
    private static boolean sSegmentPrint;

    private final boolean mPost;
    private final String mUrl;
    // {key, String or File}，按添加顺序
    private final List<Object[]> mParams = new ArrayList<>();

    private RxHttp(boolean post, String url) {
        mPost = post;
        // 不以 http 开头的地址拼在默认域名后
        mUrl = url.startsWith("http") ? url : ApiConfig.baseUrl + url;
    }

    public static void init(OkHttpClient okHttpClient) {
        sClient = okHttpClient;
    }

    /**
     * debug 为 true 时打印请求与响应；segmentPrint 为 true 时长日志分段打印（Logcat 单条有长度上限）
     */
    public static void setDebug(boolean debug, boolean segmentPrint) {
        sDebug = debug;
        sSegmentPrint = segmentPrint;
    }

    /**
     * GET 请求，参数拼在地址的查询串中
     */
    public static RxHttp get(String url) {
        return new RxHttp(false, url);
    }

    /**
     * 表单 POST；添加了文件时为 multipart/form-data
     */
    public static RxHttp postForm(String url) {
        return new RxHttp(true, url);
    }

    public RxHttp add(String key, String value) {
        mParams.add(new Object[]{key, value});
        return this;
    }

    public RxHttp addFile(String key, File file) {
        mParams.add(new Object[]{key, file});
        return this;
    }

    public Observable<String> asString() {
        return Observable.<String>create(emitter -> {
            try {
                emitter.onNext(execute(emitter));
                emitter.onComplete();
            } catch (IOException e) {
                // 已取消订阅（如页面已销毁）时不再回调错误
                emitter.tryOnError(e);
            }
        }).subscribeOn(Schedulers.io());
    }

    public <T> Observable<T> asClass(Class<T> type) {
        return asString().map(body -> new Gson().fromJson(body, type));
    }

    /**
     * Runs the request; a failure or a non-2xx answer is an error unless the cache holds an
     * answer for it. Disposing the subscription cancels the call.
     */
    private String execute(ObservableEmitter<String> emitter) throws IOException {
        HttpUrl url = HttpUrl.get(mUrl);
        // 设置了 stubs.server 时，请求改发到该地址（保留路径与查询串）
        String server = System.getProperty("stubs.server");
        // Real RxHttp has no such redirect; only this stub reads the stubs.server property.
        if (server != null && !server.isEmpty()) {
            HttpUrl target = HttpUrl.get(server);
            url = url.newBuilder().scheme(target.scheme()).host(target.host()).port(target.port()).build();
        }
        Request.Builder builder = new Request.Builder();
        if (mPost) {
            builder.url(url).post(body());
        } else {
            HttpUrl.Builder urlBuilder = url.newBuilder();
            for (Object[] param : mParams) {
                urlBuilder.addQueryParameter((String) param[0], (String) param[1]);
            }
            builder.url(urlBuilder.build()).get();
        }
        Request request = builder.build();
        log("--> " + request.method() + " " + request.url() + (mPost ? " " + paramsText() : ""));
        Call call = sClient.newCall(request);
        emitter.setCancellable(call::cancel);
        try (Response response = call.execute()) {
            String answer = response.body().string();
            log("<-- " + response.code() + " " + request.url() + "\n" + answer);
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code());
            }
            RxHttpPlugins.writeCache(mUrl, mParams, answer);
            return answer;
        } catch (IOException e) {
            String cached = RxHttpPlugins.readCache(mUrl, mParams);
            if (cached == null) {
                log("<-- " + e + " " + request.url());
                throw e;
            }
            log("<-- cache " + request.url() + "\n" + cached);
            return cached;
        }
    }

    private RequestBody body() {
        boolean multipart = false;
        for (Object[] param : mParams) {
            multipart |= param[1] instanceof File;
        }
        if (!multipart) {
            FormBody.Builder form = new FormBody.Builder();
            for (Object[] param : mParams) {
                form.add((String) param[0], (String) param[1]);
            }
            return form.build();
        }
        MultipartBody.Builder parts = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Object[] param : mParams) {
            if (param[1] instanceof File) {
                File file = (File) param[1];
                String type = URLConnection.guessContentTypeFromName(file.getName());
                parts.addFormDataPart((String) param[0], file.getName(),
                        RequestBody.create(file, MediaType.get(type != null ? type : "application/octet-stream")));
            } else {
                parts.addFormDataPart((String) param[0], (String) param[1]);
            }
        }
        return parts.build();
    }

    private String paramsText() {
        StringBuilder text = new StringBuilder();
        for (Object[] param : mParams) {
            text.append(text.length() == 0 ? "" : "&").append(param[0]).append('=').append(param[1]);
        }
        return text.toString();
    }

    private static void log(String message) {
        if (!sDebug) {
            return;
        }
        int step = sSegmentPrint ? 3000 : message.length() + 1;
        for (int i = 0; i < message.length(); i += step) {
            Log.d(TAG, message.substring(i, Math.min(message.length(), i + step)));
        }
    }
}
