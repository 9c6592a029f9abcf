/*
 * Builds one JavaScript call string per editor operation and evaluates it in the wrapped WebView,
 * always on the main thread. Text arguments go through JSONObject.quote, so quotes and line breaks
 * stay inside one string literal. Numbers are concatenated directly. refreshHtml is the only round
 * trip: it registers the listener on the callback, then asks the page for its HTML.
 */
package mobile.word.vfive.view.doc;

import android.os.Looper;
import android.webkit.WebView;

import org.json.JSONObject;

/**
 * Runs the editor page's script functions (the RE object in assets/doc/richEditor.html) in the
 * web view. Strings are passed as quoted JSON strings.
 */
public class RichEditorAction {
    private final WebView mWebView;

    public RichEditorAction(WebView webView) {
        mWebView = webView;
    }

    /**
     * 按类型执行格式命令（加粗、标题、对齐、列表等）
     */
    public void command(ActionType actionType) {
        // The enum name is placed between single quotes; for example, H1 gives RE.command('H1').
        exec("RE.command('" + actionType.name() + "')");
    }

    public void undo() {
        exec("RE.undo()");
    }

    public void redo() {
        exec("RE.redo()");
    }

    public void foreColor(String color) {
        exec("RE.foreColor(" + JSONObject.quote(color) + ")");
    }

    public void backColor(String color) {
        exec("RE.backColor(" + JSONObject.quote(color) + ")");
    }

    // 行高，单位 px
    public void lineHeight(double height) {
        // Plain double concatenation: 1.5 gives RE.lineHeight(1.5) and 24 gives
        // RE.lineHeight(24.0).
        exec("RE.lineHeight(" + height + ")");
    }

    public void fontName(String name) {
        exec("RE.fontName(" + JSONObject.quote(name) + ")");
    }

    // 字号，单位 px
    public void fontSize(double size) {
        exec("RE.fontSize(" + size + ")");
    }

    public void insertHtml(String html) {
        exec("RE.insertHtml(" + JSONObject.quote(html) + ")");
    }

    public void insertImageData(String name, String base64) {
        exec("RE.insertImageData(" + JSONObject.quote(name) + "," + JSONObject.quote(base64) + ")");
    }

    public void createLink(String text, String address) {
        exec("RE.createLink(" + JSONObject.quote(text) + "," + JSONObject.quote(address) + ")");
    }

    public void insertTable(int rows, int cols) {
        exec("RE.insertTable(" + rows + "," + cols + ")");
    }

    /**
     * The page answers through MRichEditor.returnHtml, which hands the HTML to the listener.
     */
    public void refreshHtml(RichEditorCallback callback, RichEditorCallback.OnGetHtmlListener listener) {
        // Set first so that the page's reply finds the listener. A later call replaces it, and
        // only the latest listener receives HTML.
        callback.setOnGetHtmlListener(listener);
        exec("RE.getHtml()");
    }

    // WebView 只能在 UI 线程调用
    private void exec(String script) {
        // Off the main thread the script is posted to the view's queue, so it runs after work
        // posted earlier. A result callback of null discards any value the script returns.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            mWebView.evaluateJavascript(script, null);
        } else {
            mWebView.post(() -> mWebView.evaluateJavascript(script, null));
        }
    }
}
