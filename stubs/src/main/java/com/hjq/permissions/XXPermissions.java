// Replacement for XXPermissions (com.hjq.permissions), not served by any registry: checks permissions, asks the system for the missing ones and opens the app's settings page.
package com.hjq.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class XXPermissions {

    /** 打开应用详情页的请求码，BaseActivity / BaseFragment 据此回调 turnSystemPermissionBack */
    private static final int REQUEST_CODE_SETTINGS = 1025;
    private static int sRequestSeq;

    private final ComponentActivity mActivity;
    private final List<String> mPermissions = new ArrayList<>();

    private XXPermissions(Activity activity) {
        // The cast throws ClassCastException for an activity that is not a ComponentActivity,
        // whereas XXPermissions.with accepts any activity.
        mActivity = (ComponentActivity) activity;
    }

    public static XXPermissions with(Activity activity) {
        return new XXPermissions(activity);
    }

    public static XXPermissions with(Fragment fragment) {
        return new XXPermissions(fragment.requireActivity());
    }

    /**
     * 声明应用已适配分区存储。这里的申请本就按分区存储的规则进行
     * （Android 11 起存储走 MANAGE_EXTERNAL_STORAGE），所以无需再改变什么。
     */
    public static void setScopedStorage(boolean scopedStorage) {
    }

    public XXPermissions permission(String... permissions) {
        Collections.addAll(mPermissions, permissions);
        return this;
    }

    /**
     * 已有的权限立即回调；缺少的先向系统申请（所有文件访问权限在设置页开启），再按结果回调
     */
    public void request(OnPermissionCallback callback) {
        ArrayList<String> runtime = new ArrayList<>();
        boolean manage = false;
        for (String permission : mPermissions) {
            if (isGranted(mActivity, permission)) {
                continue;
            }
            if (!Permission.MANAGE_EXTERNAL_STORAGE.equals(permission)) {
                runtime.add(permission);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                manage = true;
            } else {
                // Android 11 之前没有该权限，读写外部存储即可
                runtime.add(Permission.READ_EXTERNAL_STORAGE);
                runtime.add(Permission.WRITE_EXTERNAL_STORAGE);
            }
        }
        Runnable report = () -> report(callback);
        Runnable next = report;
        if (manage) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
                    Uri.parse("package:" + mActivity.getPackageName()));
            next = () -> launch(new ActivityResultContracts.StartActivityForResult(), intent, report);
        }
        if (runtime.isEmpty()) {
            next.run();
        } else {
            launch(new ActivityResultContracts.RequestMultiplePermissions(), runtime.toArray(new String[0]), next);
        }
    }

    public static boolean isGranted(Context context, String... permissions) {
        for (String permission : permissions) {
            boolean granted;
            if (!Permission.MANAGE_EXTERNAL_STORAGE.equals(permission)) {
                granted = ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                granted = Environment.isExternalStorageManager(Environment.getExternalStorageDirectory());
            } else {
                granted = isGranted(context, Permission.READ_EXTERNAL_STORAGE, Permission.WRITE_EXTERNAL_STORAGE);
            }
            if (!granted) {
                return false;
            }
        }
        return true;
    }

    /**
     * 打开应用详情页（系统设置），返回时以请求码 1025 回到 onActivityResult
     */
    public static void startPermissionActivity(Activity activity, List<String> permissions) {
        // The permissions argument is ignored and the app details page opens whatever was asked
        // for, while XXPermissions chooses a settings page that fits the permissions, such as the
        // all-files access page.
        activity.startActivityForResult(settingsIntent(activity), REQUEST_CODE_SETTINGS);
    }

    public static void startPermissionActivity(Activity activity, String[] permissions) {
        startPermissionActivity(activity, Arrays.asList(permissions));
    }

    public static void startPermissionActivity(Fragment fragment, List<String> permissions) {
        fragment.startActivityForResult(settingsIntent(fragment.requireContext()), REQUEST_CODE_SETTINGS);
    }

    private static Intent settingsIntent(Context context) {
        return new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.getPackageName()));
    }

    /**
     * Registers straight on the activity's result registry, which works at any point of its life,
     * and unregisters once the answer arrived.
     */
    private <I, O> void launch(ActivityResultContract<I, O> contract, I input, Runnable then) {
        List<ActivityResultLauncher<I>> launcher = new ArrayList<>(1);
        launcher.add(mActivity.getActivityResultRegistry().register("XXPermissions#" + (++sRequestSeq), contract, result -> {
            launcher.get(0).unregister();
            then.run();
        }));
        launcher.get(0).launch(input);
    }

    /**
     * 授予的经 onGranted 回调（all 表示全部授予），被拒的经 onDenied 回调
     */
    private void report(OnPermissionCallback callback) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        boolean never = false;
        for (String permission : mPermissions) {
            if (isGranted(mActivity, permission)) {
                granted.add(permission);
            } else {
                denied.add(permission);
                // 被拒且系统不再给出说明，即为永久拒绝
                never |= !ActivityCompat.shouldShowRequestPermissionRationale(mActivity, permission);
            }
        }
        if (!granted.isEmpty()) {
            callback.onGranted(granted, denied.isEmpty());
        }
        if (!denied.isEmpty()) {
            callback.onDenied(denied, never);
        }
    }
}
