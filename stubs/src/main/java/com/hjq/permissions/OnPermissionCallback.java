// Replacement for XXPermissions (com.hjq.permissions), not served by any registry: the callback of a permission request.
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {

    /**
     * 有权限被授予；all 为 true 表示申请的权限全部已授予
     */
    void onGranted(List<String> permissions, boolean all);

    /**
     * 有权限被拒绝；never 为 true 表示其中有被永久拒绝的
     */
    default void onDenied(List<String> permissions, boolean never) {
    }
}
