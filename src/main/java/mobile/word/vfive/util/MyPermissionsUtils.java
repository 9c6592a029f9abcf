/*
 * Requests runtime permissions through XXPermissions from an Activity or a Fragment, and calls
 * back a listener only when every requested permission is granted. A partial grant or a denial
 * instead shows a QMUI confirmation dialog, whose positive button opens the system permission
 * settings page for the listed permissions. The Activity and Fragment overloads run the same flow
 * and differ only in the host passed to the library and the dialog.
 */
package mobile.word.vfive.util;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

import java.util.List;

public class MyPermissionsUtils {

    /**
     * The listener may be null, in which case a full grant does nothing visible. The permission
     * strings go to XXPermissions unchanged.
     */
    public static void requestPermissionsTurn(Activity activity, HavePermissionListener listener, String... permissions) {
        XXPermissions.with(activity)
                .permission(permissions)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        if (all) {
                            if (listener != null) {
                                listener.havePermission();
                            }
                        } else {
                            // all is false when only some of the requested permissions were
                            // granted, so the user still gets the settings prompt.
                            turnSystemPermission(activity, permissions);
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        // Shown on every denial, whether or not the never flag marks the
                        // permission as permanently refused.
                        turnSystemPermission(activity, permissions);
                    }
                });
    }

    public static void requestPermissionsTurn(Fragment fragment, HavePermissionListener listener, String... permissions) {
        XXPermissions.with(fragment)
                .permission(permissions)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        if (all) {
                            if (listener != null) {
                                listener.havePermission();
                            }
                        } else {
                            turnSystemPermission(fragment, permissions);
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        turnSystemPermission(fragment, permissions);
                    }
                });
    }

    /**
     * The dialog asks whether to go and grant the missing permissions. The negative button only
     * closes it, and the positive button closes it and then opens the settings page for the given
     * list.
     */
    private static void turnSystemPermission(Activity activity, List<String> permissions) {
        new QMUIDialog.MessageDialogBuilder(activity)
                .setMessage("未授予相关权限，功能无法正常使用，是否去授权？")
                .addAction("否", (dialog, index) -> {
                    dialog.dismiss();
                })
                .addAction("是", (dialog, index) -> {
                    dialog.dismiss();
                    XXPermissions.startPermissionActivity(activity, permissions);
                })
                .show();
    }

    private static void turnSystemPermission(Fragment fragment, List<String> permissions) {
        // The dialog uses the fragment's context, so the fragment must still be attached when the
        // result arrives.
        new QMUIDialog.MessageDialogBuilder(fragment.getContext())
                .setMessage("未授予相关权限，功能无法正常使用，是否去授权？")
                .addAction("否", (dialog, index) -> {
                    dialog.dismiss();
                })
                .addAction("是", (dialog, index) -> {
                    dialog.dismiss();
                    XXPermissions.startPermissionActivity(fragment, permissions);
                })
                .show();
    }

    public interface HavePermissionListener {
        void havePermission();
    }
}
