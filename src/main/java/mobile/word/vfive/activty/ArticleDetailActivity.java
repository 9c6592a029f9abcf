/*
 * Shows one article in a web view. showDetail passes the ArticleModel as a serializable extra, and
 * init reads it back and starts getArticle. getArticle downloads the page with Jsoup on a plain
 * background thread, strips inline image styles, link targets and reply-read blocks, and keeps
 * only the single-content elements' HTML. The result, or an error tip, is posted to the UI thread
 * through the top bar, and the loading indicator is hidden in either case.
 */
package mobile.word.vfive.activty;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.io.IOException;

import mobile.word.vfive.R;
import mobile.word.vfive.ad.AdActivity;
import mobile.word.vfive.entity.ArticleModel;
import mobile.word.vfive.view.ProgressWebView;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class ArticleDetailActivity extends AdActivity {
    @BindView(R.id.topbar)
     QMUITopBarLayout topBar;
    @BindView(R.id.webView)
    ProgressWebView webView;
    @BindView(R.id.ad_top_container)
    ViewGroup bannerView;

    /**
     * Callers must pass a non-null model with a url, because init casts the extra back and
     * dereferences it without a check.
     */
    public static void showDetail(Context context, ArticleModel articleModel){
        Intent intent=new Intent(context,ArticleDetailActivity.class);
        intent.putExtra("model",articleModel);
        context.startActivity(intent);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.web_ui;
    }

    @Override
    protected void init() {
        topBar.addLeftImageButton(R.mipmap.back_white_icon, R.id.topbar_right_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ArticleModel articleModel=(ArticleModel)getIntent().getSerializableExtra("model");
        topBar.setTitle("详情");
        getArticle(articleModel.url);
        showSecondPageAd_TwoBanner(bannerView,findViewById(R.id.banner_container));
    }


    private void getArticle(String url) {
        showLoading("加载中...");
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    // Jsoup.connect(...).get() blocks on the network, which is why this runs off
                    // the UI thread; any IOException goes to the error branch.
                    Document doc = Jsoup.connect(url).get();
                    Elements elements = doc.getElementsByClass("single-content");
                    Elements elementImgs = doc.getElementsByTag("img");
                    for (Element element : elementImgs) {
                        // Dropping the inline style and forcing width 100% with auto height makes
                        // images scale to the web view's width.
                        element.removeAttr("style");
                        element.attr("width","100%").attr("height","auto");
                    }
                    Elements elementHref = doc.getElementsByTag("a");
                    for (Element element : elementHref) {
                        // Removing href leaves the link text in place but makes it inert inside
                        // the web view.
                        element.removeAttr("href");
                    }
                    Elements elementHost=doc.getElementsByClass("reply-read");
                    if(elementHost!=null){
                        elementHost.remove();
                    }
                    // elements.html() joins the inner HTML of every matched single-content
                    // element; when nothing matches, the page loads blank.
                    String finalResult = elements.html();
                    // View.post moves the web view update onto the UI thread, since views must not
                    // be touched from this worker thread.
                    topBar.post(new Runnable() {
                        @Override
                        public void run() {
                            hideLoading();
                            // The article's URL is the base, so relative images in the fragment
                            // resolve against its site.
                            webView.loadDataWithBaseURL(url, finalResult, "text/html", "utf-8", null);
                        }
                    });
                } catch (IOException e) {
                    topBar.post(new Runnable() {
                        @Override
                        public void run() {
                            hideLoading();
                            showErrorTip(topBar, "加载失败，请重试！");
                        }
                    });
                }
            }
        }.start();
    }
}
