/*
 * Runs text recognition on an image file against several OCR endpoints and hands a formatted
 * string to the caller. Each public method first fetches an access token. In that token's success
 * callback it posts the Base64-encoded image with the token to one endpoint, then turns the JSON
 * reply into text with one of the parsers. Failures at either step reach the caller's onFail, and
 * a null caller callback is accepted throughout.
 */
package mobile.word.vfive.util.baidu;

import androidx.lifecycle.LifecycleOwner;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rxjava.rxlife.RxLife;

import io.reactivex.rxjava3.observers.ResourceObserver;

import java.util.Iterator;

import mobile.word.vfive.entity.BusinessCardModel;
import mobile.word.vfive.util.FileUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import rxhttp.wrapper.param.RxHttp;

public class OcrUtils {

    /**
     * Plain text recognition: each recognized line of the reply becomes one output line.
     */
    public static void accurateBasic(LifecycleOwner owner, String filePath, Callback callback) {
        getAccessToken(owner, new Callback() {
            @Override
            public void onSuccess(String accessToken) {
                // The token request must finish before the image request, because the token is one
                // of its form fields. Nothing is cached, so every call makes two requests in
                // sequence.
                request(owner, new Callback() {
                    @Override
                    public void onSuccess(String result) {
                        // Each wrapper forwards only when the caller supplied a callback; with a
                        // null callback the whole chain runs without reporting anything.
                        if (callback != null) {
                            callback.onSuccess(analysisOnlyWords(result));
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        if (callback != null) {
                            callback.onFail(msg);
                        }
                    }
                }, "https://aip.baidubce.com/rest/2.0/ocr/v1/accurate_basic", accessToken, filePath);
            }

            // A token failure is passed straight through, so the image request is never sent.
            @Override
            public void onFail(String msg) {
                if (callback != null) {
                    callback.onFail(msg);
                }
            }
        });
    }

    /**
     * Reads the front side of an identity card, selected by the id_card_side query value, and
     * prints each recognized field with its name.
     */
    public static void idcard(LifecycleOwner owner, String filePath, Callback callback) {
        getAccessToken(owner, new Callback() {
            @Override
            public void onSuccess(String accessToken) {
                request(owner, new Callback() {
                    @Override
                    public void onSuccess(String result) {
                        if (callback != null) {
                            callback.onSuccess(analysis(result));
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        if (callback != null) {
                            callback.onFail(msg);
                        }
                    }
                }, "https://aip.baidubce.com/rest/2.0/ocr/v1/idcard?id_card_side=front", accessToken, filePath);
            }

            @Override
            public void onFail(String msg) {
                if (callback != null) {
                    callback.onFail(msg);
                }
            }
        });
    }

    /**
     * Formats the bank name, card number, valid date and card type on separate lines.
     */
    public static void bankCard(LifecycleOwner owner, String filePath, Callback callback) {
        getAccessToken(owner, new Callback() {
            @Override
            public void onSuccess(String accessToken) {
                request(owner, new Callback() {
                    @Override
                    public void onSuccess(String result) {
                        if (callback != null) {
                            StringBuilder sb = new StringBuilder();
                            // A missing field or a reply that is not JSON throws here. The caller
                            // then gets onFail("result error"), and the return skips onSuccess, so
                            // no partial text is delivered.
                            try {
                                JSONObject json = new JSONObject(result);
                                JSONObject jsonObject = json.getJSONObject("result");
                                String bank_name = jsonObject.getString("bank_name");
                                sb.append(bank_name).append("\n");
                                String bank_card_number = jsonObject.getString("bank_card_number");
                                sb.append("卡号：").append(bank_card_number).append("\n");
                                String valid_date = jsonObject.getString("valid_date");
                                sb.append("有限期：").append(valid_date).append("\n");
                                int bank_card_type = jsonObject.getInt("bank_card_type");
                                sb.append("类型：");
                                // Type codes 1 to 4 map to the debit, credit, semi-credit and
                                // prepaid labels, and any other value, such as 0, gives the
                                // not-recognized label. The type line has no trailing newline.
                                switch (bank_card_type) {
                                    case 1:
                                        sb.append("借记卡");
                                        break;
                                    case 2:
                                        sb.append("贷记卡");
                                        break;
                                    case 3:
                                        sb.append("准贷记卡");
                                        break;
                                    case 4:
                                        sb.append("预付费卡");
                                        break;
                                    default:
                                        sb.append("未识别到");
                                        break;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                callback.onFail("result error");
                                return;
                            }
                            callback.onSuccess(sb.toString());
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        if (callback != null) {
                            callback.onFail(msg);
                        }
                    }
                }, "https://aip.baidubce.com/rest/2.0/ocr/v1/bankcard", accessToken, filePath);
            }

            @Override
            public void onFail(String msg) {
                if (callback != null) {
                    callback.onFail(msg);
                }
            }
        });
    }

    /**
     * Maps the whole reply onto BusinessCardModel with Gson and passes along the text that its
     * showContent() builds.
     */
    public static void businessCard(LifecycleOwner owner, String filePath, Callback callback) {
        getAccessToken(owner, new Callback() {
            @Override
            public void onSuccess(String accessToken) {
                request(owner, new Callback() {
                    @Override
                    public void onSuccess(String result) {
                        if (callback != null) {
                            BusinessCardModel model = new Gson().fromJson(result, new TypeToken<BusinessCardModel>() {
                            }.getType());
                            callback.onSuccess(model.showContent());
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        if (callback != null) {
                            callback.onFail(msg);
                        }
                    }
                }, "https://aip.baidubce.com/rest/2.0/ocr/v1/business_card", accessToken, filePath);
            }

            @Override
            public void onFail(String msg) {
                if (callback != null) {
                    callback.onFail(msg);
                }
            }
        });
    }

    /**
     * Receipts reuse the plain-text parser, so the recognized lines come back in order without
     * field names.
     */
    public static void receipt(LifecycleOwner owner, String filePath, Callback callback) {
        getAccessToken(owner, new Callback() {
            @Override
            public void onSuccess(String accessToken) {
                request(owner, new Callback() {
                    @Override
                    public void onSuccess(String result) {
                        if (callback != null) {
                            callback.onSuccess(analysisOnlyWords(result));
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        if (callback != null) {
                            callback.onFail(msg);
                        }
                    }
                }, "https://aip.baidubce.com/rest/2.0/ocr/v1/receipt", accessToken, filePath);
            }

            @Override
            public void onFail(String msg) {
                if (callback != null) {
                    callback.onFail(msg);
                }
            }
        });
    }

    /**
     * Business licenses reuse the keyed parser, so each field is printed with its name.
     */
    public static void businessLicense(LifecycleOwner owner, String filePath, Callback callback) {
        getAccessToken(owner, new Callback() {
            @Override
            public void onSuccess(String accessToken) {
                request(owner, new Callback() {
                    @Override
                    public void onSuccess(String result) {
                        if (callback != null) {
                            callback.onSuccess(analysis(result));
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        if (callback != null) {
                            callback.onFail(msg);
                        }
                    }
                }, "https://aip.baidubce.com/rest/2.0/ocr/v1/business_license", accessToken, filePath);
            }

            @Override
            public void onFail(String msg) {
                if (callback != null) {
                    callback.onFail(msg);
                }
            }
        });
    }

    /**
     * Joins the words of every entry in the words_result array, one per line. For example,
     * {"words_result":[{"words":"A"},{"words":"B"}]} gives "A\nB\n".
     */
    private static String analysisOnlyWords(String result) {
        StringBuilder sb = new StringBuilder();
        try {
            JSONObject json = new JSONObject(result);
            JSONArray jsonArray = json.getJSONArray("words_result");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String words = jsonObject.getString("words");
                sb.append(words).append("\n");
            }
        } catch (Exception e) {
            // Parse errors are only printed and the text built so far is returned. It is empty
            // when the reply is not JSON or has no words_result array.
            e.printStackTrace();
        }
        return sb.toString();
    }

    /**
     * Reads words_result as an object whose values each hold a words field, and writes one
     * "key：words" line per entry in the order keys() yields them. For example,
     * {"words_result":{"Name":{"words":"X"}}} gives "Name：X\n". An error stops the loop, and the
     * partial text is returned.
     */
    private static String analysis(String result) {
        StringBuilder sb = new StringBuilder();
        try {
            JSONObject json = new JSONObject(result);
            JSONObject jsonObject = json.getJSONObject("words_result");
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                sb.append(key).append("：");
                JSONObject jo = jsonObject.getJSONObject(key);
                sb.append(jo.getString("words")).append("\n");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    /**
     * params holds, in order, the endpoint URL, the access token and the image file path. The
     * image is sent Base64-encoded in a form POST together with the token, and the raw reply goes
     * to onSuccess unparsed.
     */
    private static void request(LifecycleOwner owner, Callback callback, String... params) {
        try {
            byte[] bytes = FileUtils.readFileByBytes(params[2]);
            // An unreadable file fails at once with "File error", before any network call is made.
            if (bytes == null) {
                if (callback != null) {
                    callback.onFail("File error");
                }
                return;
            }
            RxHttp.postForm(params[0])
                    .add("access_token", params[1])
                    .add("image", Base64Util.encode(bytes))
                    .asString()
                    .to(RxLife.toMain(owner))
                    .subscribe(new ResourceObserver<String>() {
                        @Override
                        public void onNext(String s) {
                            if (callback != null) {
                                callback.onSuccess(s);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Network and HTTP errors are reduced to the fixed message "request
                            // error"; the throwable itself is only printed.
                            e.printStackTrace();
                            if (callback != null) {
                                callback.onFail("request error");
                            }
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        } catch (Exception e) {
            // An exception thrown while reading the file or building the request is only printed,
            // and the callback gets no call in that case.
            e.printStackTrace();
        }
    }

    /**
     * Requests a client-credentials token and passes the access_token field of the JSON reply to
     * onSuccess. A reply without that field, or one that is not JSON, reports "accessToken is
     * null" instead.
     */
    private static void getAccessToken(LifecycleOwner owner, Callback callback) {
        // RxLife.toMain delivers the reply on the main thread and disposes the subscription when
        // the owner is destroyed, so callbacks can update the UI directly.
        RxHttp.get("https://aip.baidubce.com/oauth/2.0/token")
                .add("grant_type", "client_credentials")
                .add("client_id", "YOUR_CLIENT_ID")
                .add("client_secret", "YOUR_CLIENT_SECRET")
                .asString()
                .to(RxLife.toMain(owner))
                .subscribe(new ResourceObserver<String>() {
                    @Override
                    public void onNext(String s) {
                        String accessToken;
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            accessToken = jsonObject.getString("access_token");
                            if (callback != null) {
                                callback.onSuccess(accessToken);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (callback != null) {
                                callback.onFail("accessToken is null");
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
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
