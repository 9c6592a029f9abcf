/*
 * Shows either the privacy policy or the user agreement in a WebView, picked by an int extra that
 * showRule writes and init reads. The agreement comes from a bundled asset page, while getPolicy
 * requests the policy from the server and falls back to the bundled policy page when the reply
 * fails, is not a success or has no text. After any page finishes loading, the WebViewClient calls
 * JavaScript functions in it to fill in the company name, the app name and, for one channel, an
 * extra notice.
 */
package mobile.word.vfive.activty;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.rxjava.rxlife.RxLife;

import io.reactivex.rxjava3.observers.ResourceObserver;

import mobile.word.vfive.R;
import mobile.word.vfive.base.BaseActivity;
import mobile.word.vfive.entity.ApiConfig;
import mobile.word.vfive.entity.PolicyModel;

import rxhttp.wrapper.param.RxHttp;

public class PrivacyActivity extends BaseActivity {
    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;
    @BindView(R.id.webView)
    WebView webView;

    final static public int ShowPolicy=0;
    final static public int ShowUserAgreement=1;

    /**
     * Opens this screen; ShowPolicy shows the privacy policy and any other value shows the user
     * agreement, matching the check in init.
     */
    static public void showRule(Context context, int mode)
    {
        Intent intent = new Intent(context, PrivacyActivity.class);
        // The key "type" must match the one read by getIntExtra in init, or the default there
        // takes effect.
        intent.putExtra("type",mode);
        context.startActivity(intent);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.privacy_ui;
    }

    @Override
    protected void init() {
        // A missing extra defaults to ShowPolicy, so the privacy policy is shown.
        int type = getIntent().getIntExtra("type", ShowPolicy);

        WebSettings webSettings = webView.getSettings();
        // JavaScript has to be on for the evaluateJavascript calls in onPageFinished to run the
        // page's setCompany, textModify and setNotice functions.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultTextEncodingName("UTF-8");
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                webView.evaluateJavascript("setCompany('" + getString(R.string.companyname) + "')", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {

                    }
                });
                webView.evaluateJavascript("textModify('" + getString(R.string.app_name) + "')", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {

                    }
                });
                String channel = getString(R.string.channel);
                // Only this one channel value gets the extra notice, and every other channel
                // leaves the page without it.
                if("vivo".equals(channel)){
                    webView.evaluateJavascript("setNotice('为向您提供更便携、更准确的信息展示、搜索及推送服务，我们会根据您的设备信息和您的浏览使用信息，提取您的偏好特征，并基于特征标签产出间接人群画像，用于展示、推送信息和可能的商业广告。穿山甲有可能会启用定向推送向用户推送广告，用户可以在我的-个性化推荐-关闭个性化推荐。')",
                            new ValueCallback<String>() {
                                @Override
                                public void onReceiveValue(String value) {

                                }
                            });
                }
            }
        });
        // Any value other than ShowPolicy, not just ShowUserAgreement, lands in the agreement
        // branch.
        if(type==ShowPolicy) {
            topBar.setTitle("隐私政策");
            getPolicy();
        }else {
            topBar.setTitle("用户协议");
            webView.loadUrl("file:///android_asset/user_agreement.html");
        }
        topBar.addLeftBackImageButton().setOnClickListener(v -> finish());
    }

    private void getPolicy(){
        showLoading("加载中...");
        RxHttp.postForm(ApiConfig.getPolicy)
                .add("umengid", "mobile.word.vfive")
                .asClass(PolicyModel.class)
                .to(RxLife.toMain(this))//请求过程关联Activity/Fragment生命周期
                .subscribe(new ResourceObserver<PolicyModel>() {
                    @Override
                    public void onNext(PolicyModel policyModel) {
                        hideLoading();
                        // Three checks fall back to the bundled privacy_policy.html: a code other
                        // than SUCCESSCODE, a null obj, or an empty privContent. For example, a
                        // success reply whose privContent is "" still shows the asset page.
                        if(policyModel.code==PolicyModel.SUCCESSCODE) {
                            if(policyModel.obj!=null) {
                                String content = policyModel.obj.privContent;
                                if(!TextUtils.isEmpty(content)) {
                                    String contentString = Html.fromHtml(content).toString();
                                    webView.loadDataWithBaseURL(null, contentString, "text/html", "UTF-8", null);
                                }else {
                                    webView.loadUrl("file:///android_asset/privacy_policy.html");
                                }
                            }else {
                                webView.loadUrl("file:///android_asset/privacy_policy.html");
                            }
                        }else{
                            webView.loadUrl("file:///android_asset/privacy_policy.html");
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        // A network or parse error also hides the indicator, so a failed request
                        // still ends on the bundled policy.
                        hideLoading();
                        webView.loadUrl("file:///android_asset/privacy_policy.html");
                    }

                    @Override
                    public void onComplete() {
                        // onNext has already hidden the indicator on a normal reply; this call
                        // covers a stream that completes without emitting.
                        hideLoading();
                    }
                });
    }
}
