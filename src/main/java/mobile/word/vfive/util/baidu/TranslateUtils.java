/*
 * Calls the text and picture translation APIs and signs each request with an MD5 built from the
 * app id, the content, a salt and the secret key. The salt is the current time in milliseconds, so
 * each call produces a different signature. Text replies are reduced to the first translated
 * segment, while picture replies are passed on raw. Transport errors become onFail("request
 * error").
 */
package mobile.word.vfive.util.baidu;

import androidx.lifecycle.LifecycleOwner;

import com.rxjava.rxlife.RxLife;

import io.reactivex.rxjava3.observers.ResourceObserver;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;

import rxhttp.wrapper.param.RxHttp;

public class TranslateUtils {

    // 在平台申请的appid
    public static final String appid = "YOUR_APP_ID";
    // 在平台申请的密钥 securityKey
    public static final String securityKey = "YOUR_SECURITY_KEY";

    /**
     * Signs appid + text + salt + securityKey in that order. For example, app id "1", text "hi",
     * salt "100" and key "k" are hashed as the string "1hi100k".
     */
    public static void getTransResult(LifecycleOwner owner, String text, String from, String to, Callback callback) {
        String salt = String.valueOf(System.currentTimeMillis());
        RxHttp.postForm("https://api.fanyi.baidu.com/api/trans/vip/translate")
                .add("q", text)
                .add("from", from)
                .add("to", to)
                .add("appid", appid)
                .add("salt", salt)
                .add("sign", MD5.md5(appid + text + salt + securityKey))
                .asString()
                .to(RxLife.toMain(owner))
                .subscribe(new ResourceObserver<String>() {
                    @Override
                    public void onNext(String s) {
                        if (callback != null) {
                            try {
                                JSONObject json = new JSONObject(s);
                                // A service error is printed and reported as a success with an
                                // empty string, so callers see an empty translation rather than
                                // onFail.
                                if (json.has("error_code")) {
                                    String string = json.getString("error_msg");
                                    System.out.println(string);
                                    callback.onSuccess("");
                                }
                                if (json.has("trans_result")) {
                                    JSONArray array = json.getJSONArray("trans_result");
                                    // Only the first trans_result entry is used, so when the reply
                                    // holds several segments the rest are dropped.
                                    JSONObject object = array.getJSONObject(0);
                                    callback.onSuccess(object.getString("dst"));
                                }
                            } catch (Exception e) {
                                // A reply that cannot be parsed is also reported as an empty
                                // success.
                                e.printStackTrace();
                                callback.onSuccess("");
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callback != null) {
                            callback.onFail("request error");
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * The sign hashes the image file's MD5 in place of the text. "APICUIDmac" is the cuid value
     * "APICUID" followed by the mac value "mac", and both are also sent as form fields.
     */
    public static void getPicResult(LifecycleOwner owner, String filePath, String from, String to, Callback callback) {
        String salt = String.valueOf(System.currentTimeMillis());
        File file = new File(filePath);
        RxHttp.postForm("https://fanyi-api.baidu.com/api/trans/sdk/picture")
                .addFile("image", file)
                .add("from", from)
                .add("to", to)
                .add("appid", appid)
                .add("salt", salt)
                .add("sign", MD5.md5(appid + MD5.md5(file) + salt + "APICUIDmac" + securityKey).toLowerCase())
                .add("cuid", "APICUID")
                .add("mac", "mac")
                .add("version", "3")
                .add("paste", "1")
                .asString()
                .to(RxLife.toMain(owner))
                .subscribe(new ResourceObserver<String>() {
                    @Override
                    public void onNext(String s) {
                        // The reply JSON is passed through unparsed, so callers must read it
                        // themselves.
                        if (callback != null) {
                            callback.onSuccess(s);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callback != null) {
                            callback.onFail("request error");
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
