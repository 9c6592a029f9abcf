// Replacement for XXPermissions (com.hjq.permissions), not served by any registry: the permission names the app asks for.
package com.hjq.permissions;

public final class Permission {

    private Permission() {
    }

    /** 所有文件访问权限（Android 11 起为特殊权限，之前等同读写外部存储） */
    public static final String MANAGE_EXTERNAL_STORAGE = "android.permission.MANAGE_EXTERNAL_STORAGE";
    public static final String READ_EXTERNAL_STORAGE = "android.permission.READ_EXTERNAL_STORAGE";
    public static final String WRITE_EXTERNAL_STORAGE = "android.permission.WRITE_EXTERNAL_STORAGE";
}
