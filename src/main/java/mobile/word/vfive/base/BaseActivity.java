/*
 * Base for QMUI activities. onCreate sets the status bar mode from isStatusTextBlack, stores this
 * in mContext and activity, and plays the entry animation. It then runs setContentViewBefore,
 * setContentView(getContentViewId()), ButterKnife.bind and init, strictly in that order.
 * Subclasses get one tracked loading dialog and one tracked tip dialog that auto-closes after
 * TIP_DURATION; onDestroy cancels both. finish plays the back animation, and any result for
 * request code 1025 calls turnSystemPermissionBack.
 */
package mobile.word.vfive.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;

import com.qmuiteam.qmui.arch.QMUIActivity;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import mobile.word.vfive.R;

public abstract class BaseActivity extends QMUIActivity {

    /**
     * The tip and loading dialogs are tracked separately, so one of each can be open and each is
     * closed on its own.
     */
    private QMUITipDialog tipDialog;
    private QMUITipDialog loadingDialog;
    public Context mContext;
    public Activity activity;

    /**
     * Milliseconds. BaseFragment and BaseFragmentActivity use the same value.
     */
    public static final int TIP_DURATION = 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 沉浸式状态栏
        if (isStatusTextBlack()) {
            QMUIStatusBarHelper.setStatusBarLightMode(this);//白底黑字的状态栏
        } else {
            QMUIStatusBarHelper.setStatusBarDarkMode(this);  //黑底白字的状态栏
        }

        mContext = this;
        activity = this;

        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

        // A hook for work that has to happen before the layout is set, such as requesting window
        // features, which Android rejects after setContentView.
        setContentViewBefore();

        setContentView(getContentViewId());


        // Binding needs the content view already set, and init runs last so bound fields are ready
        // inside it.
        ButterKnife.bind(this);

        init();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling here keeps a still-showing dialog from staying attached to the destroyed
        // window. Nulling the field makes later dismissTip and hideLoading calls do nothing.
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
        // Set after super.finish, so the back animation replaces the default exit transition.
        overridePendingTransition(R.anim.back_enter, R.anim.back_exit);
    }


    /**
     * 设置显示内容之前需要做的东西
     */
    protected void setContentViewBefore() {

    }

    /**
     * 获取布局Id
     */
    protected abstract int getContentViewId();

    /**
     * 初始化
     */
    protected abstract void init();


    //状态栏文字是否为黑色
    protected boolean isStatusTextBlack() {
        return true;
    }

    //////////////////////////////////////////////////////////////////////////////////////
    ///////////////////////// loading /////////////////////////
    //////////////////////////////////////////////////////////////////////////////////////


    /**
     * 显示等待提示框
     */
    public void showLoading(String content) {
        // Only the newest loading dialog is tracked, so a still-showing earlier one is dismissed
        // first.
        hideLoading();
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
        // The reference is kept after dismiss. A repeat call only dismisses an already closed
        // dialog, which Android ignores.
        if (loadingDialog != null)
            loadingDialog.dismiss();
    }

    /**
     * 显示不可取消的等待提示框
     */
    public void showLoadingC(String content) {
        hideLoading();
        // create(false) makes the dialog non-cancelable, so back presses and outside touches leave
        // it open until hideLoading is called.
        loadingDialog = new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord(content)
                .create(false);
        loadingDialog.show();
    }

    //////////////////////////////////////////////////////////////////////////////////////
    ///////////////////////// tip /////////////////////////
    //////////////////////////////////////////////////////////////////////////////////////


    /**
     * 显示错误提示框
     */
    public void showErrorTip(View view, String content) {
        dismissTip();
        tipDialog = new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_FAIL)
                .setTipWord(content)
                .create();
        tipDialog.show();
        // Auto-dismiss runs through the given view's message queue after TIP_DURATION
        // milliseconds; it dismisses whatever tip is current then, which may be a newer one, and a
        // new tip dismisses the one before it.
        view.postDelayed(this::dismissTip, TIP_DURATION);
    }

    /**
     * 显示成功提示框
     */
    public void showSuccessTip(View view, String content) {
        dismissTip();
        tipDialog = new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_SUCCESS)
                .setTipWord(content)
                .create();
        tipDialog.show();
        view.postDelayed(this::dismissTip, TIP_DURATION);
    }

    /**
     * 显示普通提示框
     */
    public void showNormalTip(View view, String content) {
        dismissTip();
        tipDialog = new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_INFO)
                .setTipWord(content)
                .create();
        tipDialog.show();
        view.postDelayed(this::dismissTip, TIP_DURATION);
    }

    /**
     * 显示无ICON提示框
     */
    public void showNoIconTip(View view, String content) {
        // ICON_TYPE_NOTHING shows only the text, and it auto-closes on the same timer as the other
        // tips.
        dismissTip();
        tipDialog = new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_NOTHING)
                .setTipWord(content)
                .create();
        tipDialog.show();
        view.postDelayed(this::dismissTip, TIP_DURATION);
    }

    /**
     * 关闭提示框
     */
    private void dismissTip() {
        // The null check covers delayed callbacks that fire after onDestroy has cleared the field.
        // The isShowing check skips a tip that is already closed.
        if (tipDialog != null && tipDialog.isShowing()) {
            tipDialog.dismiss();
        }
    }

    //////////////////////////////////////////////////////////////////////////////////////
    ///////////////////////// 系统权限 /////////////////////////
    //////////////////////////////////////////////////////////////////////////////////////

    protected void turnSystemPermissionBack() {
        // The default only prints a line. Subclasses override it to react to request code 1025.
        System.out.println("BaseActivity-turnSystemPermissionBack");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode and data are ignored, so any result for 1025, including a cancelled one,
        // triggers the hook.
        if (requestCode == 1025) {
            this.turnSystemPermissionBack();
        }
    }

}
