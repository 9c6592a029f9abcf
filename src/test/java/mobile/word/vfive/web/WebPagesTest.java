/*
 * Robolectric tests of the two web screens, PrivacyActivity and ArticleDetailActivity, each opened
 * through its own static launcher from a throwaway host activity. Network answers come from a
 * StubServer, from a small JDK HttpServer serving one fixed body, or from a port on which nothing
 * listens. The tests never load real pages: they read what each WebView was given through
 * ShadowWebView, either a URL or HTML data with a base URL. The screens load asynchronously, so
 * each check first waits in await, which keeps draining the main looper until its condition holds
 * or 15 seconds have passed.
 */
package mobile.word.vfive.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import mobile.word.vfive.R;
import mobile.word.vfive.activty.ArticleDetailActivity;
import mobile.word.vfive.activty.PrivacyActivity;
import mobile.word.vfive.entity.ArticleModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {
    /**
     * The bundled policy page that the privacy screen loads when it cannot use the server's
     * answer.
     */
    private static final String POLICY_PAGE = "file:///android_asset/privacy_policy.html";
    private StubServer stub;
    private HttpServer server;

    /**
     * Either server may be null, because each test starts only the one it needs; the property is
     * cleared so that no test inherits another test's address.
     */
    @After
    public void tearDown() {
        if (stub != null) stub.stop();
        if (server != null) server.stop(0);
        System.clearProperty("stubs.server");
    }

    /** The policy is fetched from the stand-in server, unescaped and loaded as HTML. */
    @Test
    public void policyComesFromServer() throws Exception {
        stub = StubServer.start(0);
        System.setProperty("stubs.server", stub.url());
        ShadowWebView web = shadowOf(privacy(0));
        await(() -> web.getLastLoadDataWithBaseURL() != null);
        assertTrue(web.getLastLoadDataWithBaseURL().data.contains("<h3>隐私政策</h3>"));
        // No URL was loaded, which shows the fallback to the bundled page was not taken.
        assertNull(web.getLastLoadedUrl());
    }

    /** An unreachable server, then an answer with another code, fall back to the bundled page. */
    @Test
    public void policyFallsBackToBundledPage() throws Exception {
        // A closed port makes the request fail to connect, which is the first fallback case.
        System.setProperty("stubs.server", "http://127.0.0.1:" + closedPort());
        ShadowWebView failed = shadowOf(privacy(0));
        await(() -> failed.getLastLoadedUrl() != null);
        assertEquals(POLICY_PAGE, failed.getLastLoadedUrl());
        server = serve("application/json", "{\"code\":0}");
        System.setProperty("stubs.server", "http://127.0.0.1:" + server.getAddress().getPort());
        ShadowWebView refused = shadowOf(privacy(0));
        await(() -> refused.getLastLoadedUrl() != null);
        assertEquals(POLICY_PAGE, refused.getLastLoadedUrl());
        // The refused answer must not have been loaded as data as well as through the fallback
        // URL.
        assertNull(refused.getLastLoadDataWithBaseURL());
    }

    /** The agreement is the bundled page, and the names are set into it once it has loaded. */
    @Test
    public void agreementPageGetsNames() {
        WebView view = privacy(1);
        ShadowWebView web = shadowOf(view);
        assertEquals("file:///android_asset/user_agreement.html", web.getLastLoadedUrl());
        // Robolectric's WebView never finishes loading on its own, so the page-finished callback
        // is called by hand to trigger the script that sets the names.
        web.getWebViewClient().onPageFinished(view, web.getLastLoadedUrl());
        assertEquals("textModify('文档翻译助手')", web.getLastEvaluatedJavascript());
    }

    /** Only the single-content part is shown, without hrefs; a failed fetch shows the error tip. */
    @Test
    public void articleShowsContentOrErrorTip() throws Exception {
        // The page has a menu before the content and a reply block inside it, so the assertions
        // can check that only the content part survives and that its link loses its href.
        server = serve("text/html; charset=utf-8", "<html><body><div>菜单</div><div class=\"single-content\">"
                + "<p>正文</p><a href=\"/next\">下一篇</a><div class=\"reply-read\">回复</div></div></body></html>");
        WebView view = article(server.getAddress().getPort()).findViewById(R.id.webView);
        await(() -> shadowOf(view).getLastLoadDataWithBaseURL() != null);
        String data = shadowOf(view).getLastLoadDataWithBaseURL().data;
        // The page data is the assertion message, so a failure prints what was actually loaded.
        assertTrue(data, data.contains("<p>正文</p>") && data.contains("<a>下一篇</a>"));
        assertFalse(data, data.contains("菜单") || data.contains("回复"));
        // A second article screen aimed at a port with no listener, whose failed fetch must raise
        // the error tip.
        article(closedPort());
        await(() -> ShadowDialog.getLatestDialog() instanceof QMUITipDialog && hasText(ShadowDialog.getLatestDialog()
                .getWindow().getDecorView(), "加载失败，请重试！"));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Opens PrivacyActivity from the intent that showRule actually started, so the screen gets
     * exactly the extras its launcher puts in; mode 0 is the policy, 1 the agreement.
     */
    private static WebView privacy(int mode) {
        Activity host = Robolectric.setupActivity(Activity.class);
        PrivacyActivity.showRule(host, mode);
        return Robolectric.buildActivity(PrivacyActivity.class, shadowOf(host).getNextStartedActivity())
                .setup().get().findViewById(R.id.webView);
    }

    private static Activity article(int port) {
        Activity host = Robolectric.setupActivity(Activity.class);
        // Only the URL points somewhere real: the local server on the given port, or a closed one.
        ArticleDetailActivity.showDetail(host, new ArticleModel("t", "", "http://127.0.0.1:" + port + "/a.html"));
        return Robolectric.buildActivity(ArticleDetailActivity.class, shadowOf(host).getNextStartedActivity())
                .setup().get();
    }

    /**
     * Answers every path with status 200 and the given body and type. The length sent is the UTF-8
     * byte count, not the character count: "菜单" is 2 characters but 6 bytes.
     */
    private static HttpServer serve(String type, String body) throws Exception {
        HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        s.createContext("/", ex -> {
            byte[] out = body.getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(200, out.length);
            ex.getResponseBody().write(out);
            ex.close();
        });
        s.start();
        return s;
    }

    /**
     * Binds a free loopback port and closes the socket when the try block ends, so the returned
     * port is free but nothing listens on it; another process could take it in the meantime.
     */
    private static int closedPort() throws Exception {
        try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            return s.getLocalPort();
        }
    }

    /**
     * Searches the view tree depth first. contentEquals compares the characters, so styled text
     * also matches.
     */
    private static boolean hasText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return true;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (hasText(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }

    /**
     * Checks the condition before each pass, so it returns at once if the condition already holds.
     * The sleep lets background threads make progress between drains of the looper, and the
     * assertion ends the test after 15 seconds.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
