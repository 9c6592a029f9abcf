/*
 * Base for QMUI activities that host fragments. onCreate plays the entry animation, sets the
 * layout from getContentViewId, binds ButterKnife and then calls init, in that order. finish plays
 * the back animation, and onDestroy cancels the tracked dialogs. The helpers build QMUI tip
 * dialogs, and each tip closes after BaseActivity.TIP_DURATION. Each show method replaces its
 * field directly without closing the dialog the field held.
 */
package mobile.word.vfive.base;

import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;

import com.qmuiteam.qmui.arch.QMUIFragmentActivity;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import mobile.word.vfive.R;

public abstract class BaseFragmentActivity extends QMUIFragmentActivity {

    /**
     * Each field holds only the most recent dialog of its kind.
     */
    private QMUITipDialog tipDialog;
    private QMUITipDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

        setContentView(getContentViewId());

        // Binding needs setContentView to have run, and init comes after so bound views are ready.
        ButterKnife.bind(this);

        init();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels whatever dialog is still open so it does not outlive the window. Nulling makes
        // any pending dismissTip call do nothing.
        if (tipDialog != null) {
            tipDialog.cancel();
            tipDialog = null;
        }

        if (loadingDialog != null) {
            loadingDialog.cancel();
            loadingDialog = null;
        }
    }

    /**
     * 关闭时使用返回动画
     */
    @Override
    public void finish() {
        super.finish();
        // Set after super.finish so the back animation replaces the default exit.
        overridePendingTransition(R.anim.back_enter, R.anim.back_exit);
    }

    /**
     * 获取布局Id
     */
    protected abstract int getContentViewId();

    /**
     * 初始化
     */
    protected abstract void init();


    //////////////////////////////////////////////////////////////////////////////////////
    ///////////////////////// loading /////////////////////////
    //////////////////////////////////////////////////////////////////////////////////////


    /**
     * 显示等待提示框
     */
    public void showLoading(String content) {
        // The field is reassigned directly. If an earlier loading dialog is still showing,
        // hideLoading and onDestroy reach only this newer one.
        loadingDialog = new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord(content)
                .create();
        loadingDialog.show();
    }


    /**
     * 关闭等待提示框
     */
    public void hideLoading() {
        // Dismisses without clearing the field. Dismissing a closed dialog again does nothing.
        if (loadingDialog != null)
            loadingDialog.dismiss();
    }


    //////////////////////////////////////////////////////////////////////////////////////
    ///////////////////////// tip /////////////////////////
    //////////////////////////////////////////////////////////////////////////////////////


    /**
     * 显示错误提示框
     */
    public void showErrorTip(View view, String content) {
        tipDialog = new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_FAIL)
                .setTipWord(content)
                .create();
        tipDialog.show();

        // Runs on the view's message queue after BaseActivity.TIP_DURATION milliseconds. It closes
        // the tip current at that moment, which can be a newer one shown in between.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissTip();
            }
        }, BaseActivity.TIP_DURATION);
    }

    /**
     * 显示成功提示框
     */
    public void showSuccessTip(View view, String content) {
        tipDialog = new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_SUCCESS)
                .setTipWord(content)
                .create();
        tipDialog.show();

        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissTip();
            }
        }, BaseActivity.TIP_DURATION);
    }

    /**
     * 显示普通提示框
     */
    public void showNormalTip(View view, String content) {
        tipDialog = new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_INFO)
                .setTipWord(content)
                .create();
        tipDialog.show();

        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissTip();
            }
        }, BaseActivity.TIP_DURATION);
    }

    /**
     * 关闭提示框
     */
    private void dismissTip() {
        // The null check handles callbacks that run after onDestroy has nulled tipDialog. The
        // isShowing check skips a tip that is already closed.
        if (tipDialog != null && tipDialog.isShowing()) {
            tipDialog.dismiss();
        }
    }
}
