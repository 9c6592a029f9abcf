/*
 * Wraps one named, private SharedPreferences file behind typed put and get overloads, chosen by
 * the type of the value or default passed. Every call looks the file up again by name through the
 * stored context. Every write commits with apply, so the in-memory value changes at once and the
 * disk write happens in the background.
 */
package mobile.word.vfive.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import java.util.Map;
import java.util.Set;

public class SharedPreferencesUtils {

    public static final String SP = "sp";
    public static final String TIME = "time";
    public static final String TIMES = "times";
    private final Context mContext;
    private final String mName;

    /**
     * name picks the preferences file, so two instances with the same name read and write the same
     * data.
     */
    public SharedPreferencesUtils(Context context, String name) {
        mContext = context;
        mName = name;
    }

    public void putValue(String key, String value) {
        getEditor().putString(key, value).apply();
    }

    /**
     * Shows a short toast saying the network is busy. It uses the stored context and touches no
     * preferences.
     */
    public void showError() {
        Toast.makeText(mContext, "网络繁忙，请稍后再试", Toast.LENGTH_SHORT).show();
    }

    public String getValue(String key, String defValue) {
        return getSharedPreferences().getString(key, defValue);
    }

    public void putValue(String key, int value) {
        getEditor().putInt(key, value).apply();
    }

    /**
     * Overloads resolve at compile time: getValue(key, 0) reaches this int version, while
     * getValue(key, 0L) reaches the long one. Reading a key stored under another type throws
     * ClassCastException.
     */
    public int getValue(String key, int defValue) {
        return getSharedPreferences().getInt(key, defValue);
    }

    public void putValue(String key, boolean value) {
        getEditor().putBoolean(key, value).apply();
    }

    public boolean getValue(String key, boolean defValue) {
        return getSharedPreferences().getBoolean(key, defValue);
    }

    public void putValue(String key, float value) {
        getEditor().putFloat(key, value).apply();
    }

    public float getValue(String key, float defValue) {
        return getSharedPreferences().getFloat(key, defValue);
    }

    public long getValue(String key, long defValue) {
        return getSharedPreferences().getLong(key, defValue);
    }

    public void putValue(String key, long value) {
        final SharedPreferences.Editor editor = getEditor();
        editor.putLong(key, value);
        editor.apply();
    }

    public void putValue(String key, Set<String> value) {
        final SharedPreferences.Editor editor = getEditor();
        editor.putStringSet(key, value);
        editor.apply();
    }

    /**
     * The returned set must not be modified; copy it, change the copy, and store that instead.
     */
    public Set<String> getValue(String key, Set<String> defValue) {
        return getSharedPreferences().getStringSet(key, defValue);
    }

    public void remove(String key) {
        getEditor().remove(key).apply();
    }

    public void clear() {
        getEditor().clear().apply();
    }

    public boolean contains(String key) {
        return getSharedPreferences().contains(key);
    }

    public Map<String, ?> getAll() {
        return getSharedPreferences().getAll();
    }

    private SharedPreferences getSharedPreferences() {
        return mContext.getSharedPreferences(mName, Context.MODE_PRIVATE);
    }

    private SharedPreferences.Editor getEditor() {
        return getSharedPreferences().edit();
    }
}
