// Replacement for QMUI arch's QMUISwipeBackActivityManager (com.qmuiteam.qmui.arch), not served by any registry: keeps the stack of live activities for the app.
package com.qmuiteam.qmui.arch;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;

/**
 * This stub keeps the stack but nothing reads it: unlike QMUI's manager, it offers no way to get
 * the activity below the current one.
 */
public final class QMUISwipeBackActivityManager implements Application.ActivityLifecycleCallbacks {

    private static QMUISwipeBackActivityManager sInstance;
    // 存活的 Activity，栈顶在末尾
    private final ArrayList<Activity> mActivities = new ArrayList<>();

    /**
     * 在 Application.onCreate 中调用，开始记录 Activity 栈
     */
    public static void init(Application application) {
        if (sInstance != null) {
            application.unregisterActivityLifecycleCallbacks(sInstance);
        }
        sInstance = new QMUISwipeBackActivityManager();
        application.registerActivityLifecycleCallbacks(sInstance);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        mActivities.add(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        mActivities.remove(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
