package mobile.word.vfive.view.doc;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

/**
 * Registered on the web view as "MRichEditor". The page calls these methods on the bridge thread;
 * the results are handed on on the main thread.
 */
public abstract class RichEditorCallback {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnGetHtmlListener mOnGetHtmlListener;

    public interface OnGetHtmlListener {
        void getHtml(String html);
    }

    /**
     * Package-private: this is set through RichEditorAction.refreshHtml.
     */
    void setOnGetHtmlListener(OnGetHtmlListener listener) {
        mOnGetHtmlListener = listener;
    }

    // 页面返回当前 HTML
    @JavascriptInterface
    public void returnHtml(String html) {
        // The listener may touch views, so it runs on the main thread, not the bridge thread.
        runOnMain(() -> {
            if (mOnGetHtmlListener != null) mOnGetHtmlListener.getHtml(html);
        });
    }

    // 页面报告光标处的样式：type 为 ActionType 名称，value 为 "true"/"false" 或取值
    @JavascriptInterface
    public void updateStyle(String type, String value) {
        // valueOf throws for null or for a name that is not an ActionType, and that throw happens
        // inside the posted runnable on the main thread.
        runOnMain(() -> notifyFontStyleChange(ActionType.valueOf(type), value));
    }

    public abstract void notifyFontStyleChange(ActionType actionType, String value);

    private void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mHandler.post(runnable);
        }
    }
}
