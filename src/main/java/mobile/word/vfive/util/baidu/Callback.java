/*
 * Delivers an asynchronous string result; failure handling is optional and does nothing by
 * default.
 */
package mobile.word.vfive.util.baidu;

public interface Callback {

    void onSuccess(String result);

    default void onFail(String msg) {
    }

}
