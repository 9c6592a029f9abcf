// Replacement for RxHttp's CacheMode (rxhttp.wrapper.cahce), not served by any registry: the cache mode the app sets.
package rxhttp.wrapper.cahce;

/**
 * Only one of RxHttp's cache modes exists here.
 */
public enum CacheMode {
    /** 先请求网络，失败时读缓存 */
    REQUEST_NETWORK_FAILED_READ_CACHE
}
