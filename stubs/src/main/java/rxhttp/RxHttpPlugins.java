// Replacement for RxHttp's RxHttpPlugins (rxhttp), not served by any registry: the answer cache RxHttp keeps in a folder and reads when the network fails.
package rxhttp;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import okio.BufferedSource;
import okio.ByteString;
import okio.Okio;

import rxhttp.wrapper.cahce.CacheMode;

public class RxHttpPlugins {

    private static File sCacheDir;
    private static long sMaxSize;
    private static CacheMode sCacheMode;
    private static List<String> sExcludeKeys = Collections.emptyList();

    /**
     * 开启缓存：成功的响应存入 dir，总大小不超过 maxSize 字节
     */
    public static void setCache(File dir, long maxSize, CacheMode cacheMode) {
        sCacheDir = dir;
        sMaxSize = maxSize;
        sCacheMode = cacheMode;
    }

    /**
     * 这些参数不参与缓存 Key（如时间戳）
     */
    public static void setExcludeCacheKeys(String... keys) {
        sExcludeKeys = Arrays.asList(keys);
    }

    /**
     * RxHttp's use: the answer kept for this URL and these parameters ({key, value} pairs), or null.
     */
    public static synchronized String readCache(String url, List<Object[]> params) {
        File file = cacheFile(url, params);
        if (file == null || sCacheMode != CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE || !file.exists()) {
            return null;
        }
        try (BufferedSource source = Okio.buffer(Okio.source(file))) {
            return source.readUtf8();
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * RxHttp's use: keeps a successful answer, then drops the oldest answers beyond the size limit.
     */
    public static synchronized void writeCache(String url, List<Object[]> params, String answer) {
        File file = cacheFile(url, params);
        if (file == null) {
            return;
        }
        try {
            sCacheDir.mkdirs();
            Okio.buffer(Okio.sink(file)).writeUtf8(answer).close();
        } catch (IOException e) {
            return;
        }
        File[] files = sCacheDir.listFiles();
        long total = 0;
        for (File f : files) {
            total += f.length();
        }
        Arrays.sort(files, (a, b) -> Long.compare(a.lastModified(), b.lastModified()));
        for (int i = 0; total > sMaxSize && i < files.length - 1; i++) {
            total -= files[i].length();
            files[i].delete();
        }
    }

    // Key: URL and parameters, less the excluded keys
    private static File cacheFile(String url, List<Object[]> params) {
        if (sCacheDir == null) {
            return null;
        }
        StringBuilder key = new StringBuilder(url);
        for (Object[] param : params) {
            if (!sExcludeKeys.contains(param[0])) {
                key.append('&').append(param[0]).append('=').append(param[1]);
            }
        }
        return new File(sCacheDir, ByteString.encodeUtf8(key.toString()).md5().hex());
    }
}
