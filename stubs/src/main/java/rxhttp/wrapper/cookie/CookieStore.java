// Replacement for RxHttp's CookieStore (rxhttp.wrapper.cookie), not served by any registry: an OkHttp CookieJar that keeps cookies in a file.
package rxhttp.wrapper.cookie;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

public class CookieStore implements CookieJar {

    private final File mFile;
    private final List<Cookie> mCookies = new ArrayList<>();

    /**
     * 读入文件中保存的 Cookie；文件每行为 "地址\tSet-Cookie 值"
     */
    public CookieStore(File file) {
        mFile = file;
        if (!file.exists()) {
            return;
        }
        try (BufferedSource source = Okio.buffer(Okio.source(file))) {
            for (String line; (line = source.readUtf8Line()) != null; ) {
                int tab = line.indexOf('\t');
                Cookie cookie = Cookie.parse(HttpUrl.get(line.substring(0, tab)), line.substring(tab + 1));
                if (cookie != null) {
                    mCookies.add(cookie);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        for (Cookie cookie : cookies) {
            // 同名、同域、同路径的旧 Cookie 被新的替换
            for (Iterator<Cookie> it = mCookies.iterator(); it.hasNext(); ) {
                Cookie old = it.next();
                if (old.name().equals(cookie.name()) && old.domain().equals(cookie.domain()) && old.path().equals(cookie.path())) {
                    it.remove();
                }
            }
            mCookies.add(cookie);
        }
        // 只有持久 Cookie 写入文件，会话 Cookie 只留在内存
        try (BufferedSink sink = Okio.buffer(Okio.sink(mFile))) {
            for (Cookie cookie : mCookies) {
                if (cookie.persistent()) {
                    sink.writeUtf8("http://" + cookie.domain() + cookie.path() + "\t" + cookie + "\n");
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> result = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (Iterator<Cookie> it = mCookies.iterator(); it.hasNext(); ) {
            Cookie cookie = it.next();
            if (cookie.expiresAt() < now) {
                it.remove();
            } else if (cookie.matches(url)) {
                result.add(cookie);
            }
        }
        return result;
    }
}
