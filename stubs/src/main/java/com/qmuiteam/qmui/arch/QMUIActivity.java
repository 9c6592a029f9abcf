// Replacement for QMUI arch's QMUIActivity (com.qmuiteam.qmui.arch), not served by any registry: an AppCompatActivity whose back press goes through doOnBackPressed().
package com.qmuiteam.qmui.arch;

import androidx.appcompat.app.AppCompatActivity;

public class QMUIActivity extends AppCompatActivity {

    @Override
    public void onBackPressed() {
        doOnBackPressed();
    }

    /**
     * 返回键处理，子类可拦截；默认走系统的返回
     */
    protected void doOnBackPressed() {
        super.onBackPressed();
    }
}
