/*
 * Base for QMUI fragments. Each onCreateView inflates getLayoutId, binds ButterKnife to that root
 * and runs init. initKotlinWidget runs only after the first view this instance creates. It offers
 * loading and tip dialogs built on the host activity, opt-in EventBus registration that onDestroy
 * undoes, and the same hook for request code 1025 as BaseActivity.
 */
package mobile.word.vfive.base;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.ButterKnife;

import com.qmuiteam.qmui.arch.QMUIFragment;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseFragment extends QMUIFragment {

    public Context mContext;
    /**
     * Lives on the fragment instance rather than its view. When the view is recreated, init runs
     * again but initKotlinWidget does not.
     */
    private boolean isFirst = true;
    private QMUITipDialog tipDialog;
    private QMUITipDialog loadingDialog;


    @Override
    protected View onCreateView() {
        mContext = getContext();
        // With a null parent, the layout_* attributes on the layout's root element are not applied
        // during inflation.
        View root = LayoutInflater.from(getActivity()).inflate(getLayoutId(), null);
        // Views are bound to this root before init, so init can use them. The view must be bound
        // again whenever it is recreated.
        ButterKnife.bind(this, root);
        init();
        return root;
    }

    @Override
    protected void onViewCreated(View rootView) {
        super.onViewCreated(rootView);
        if (isFirst) {
            initKotlinWidget();
            isFirst = false;
        }
    }

    /**
     * 获取布局Id
     */
    protected abstract int getLayoutId();

    /**
     * 初始化
     */
    protected void init() {

    }


    protected void initKotlinWidget() {

    }
    //状态栏文字是否为黑色
    protected boolean isStatusTextBlack() {
        return true;
    }

    //////////////////////////////////////////////////////////////////////////////////////
    ///////////////////////// 系统权限 /////////////////////////
    //////////////////////////////////////////////////////////////////////////////////////

    protected void turnSystemPermissionBack() {
        System.out.println("BaseFragment-turnSystemPermissionBack");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1025) {
            this.turnSystemPermissionBack();
        }
    }

    //////////////////////////////////////////////////////////////////////////////////////
    ///////////////////////// eventBus /////////////////////////
    //////////////////////////////////////////////////////////////////////////////////////

    protected void registerEventBus() {
        // EventBus throws when an object registers twice, and the guard makes repeat calls
        // harmless. The subclass still needs at least one @Subscribe method, or register throws.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering first stops event delivery before the rest of the teardown runs.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
        if (tipDialog != null) {
            tipDialog.cancel();
            tipDialog = null;
        }

        if (loadingDialog != null) {
            loadingDialog.cancel();
            loadingDialog = null;
        }
    }


    //////////////////////////////////////////////////////////////////////////////////////
    ///////////////////////// loading /////////////////////////
    //////////////////////////////////////////////////////////////////////////////////////


    /**
     * 显示等待提示框
     */
    protected void showLoading(String content) {
        hideLoading();
        // The builder uses getActivity(), so these helpers are only meant for use while the
        // fragment is attached.
        loadingDialog = new QMUITipDialog.Builder(getActivity())
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord(content)
                .create();
        loadingDialog.show();
    }

    /**
     * 显示不可取消的等待提示框
     */
    protected void showLoadingC(String content) {
        hideLoading();
        // create(false) makes the dialog non-cancelable, so only hideLoading closes it.
        loadingDialog = new QMUITipDialog.Builder(getActivity())
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord(content)
                .create(false);
        loadingDialog.show();
    }


    /**
     * 关闭等待提示框
     */
    protected void hideLoading() {
        // Only the dialog created last is reachable here, because showLoading and showLoadingC
        // dismiss the previous one before replacing it.
        if (loadingDialog != null)
            loadingDialog.dismiss();
    }


    //////////////////////////////////////////////////////////////////////////////////////
    ///////////////////////// tip /////////////////////////
    //////////////////////////////////////////////////////////////////////////////////////


    /**
     * 显示错误提示框
     */
    protected void showErrorTip(View view, String content) {
        dismissTip();
        tipDialog = new QMUITipDialog.Builder(getActivity())
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_FAIL)
                .setTipWord(content)
                .create();
        tipDialog.show();
        // Posted to the given view's queue after BaseActivity.TIP_DURATION milliseconds. It closes
        // whichever tip is current when it runs.
        view.postDelayed(this::dismissTip, BaseActivity.TIP_DURATION);
    }

    /**
     * 显示成功提示框
     */
    protected void showSuccessTip(View view, String content) {
        dismissTip();
        tipDialog = new QMUITipDialog.Builder(getActivity())
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_SUCCESS)
                .setTipWord(content)
                .create();
        tipDialog.show();

        view.postDelayed(this::dismissTip, BaseActivity.TIP_DURATION);
    }

    /**
     * 显示普通提示框
     */
    protected void showNormalTip(View view, String content) {
        dismissTip();
        tipDialog = new QMUITipDialog.Builder(getActivity())
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_INFO)
                .setTipWord(content)
                .create();
        tipDialog.show();

        view.postDelayed(this::dismissTip, BaseActivity.TIP_DURATION);
    }

    /**
     * 关闭提示框
     */
    private void dismissTip() {
        // The null check covers callbacks that arrive after onDestroy has cleared tipDialog.
        if (tipDialog != null && tipDialog.isShowing()) {
            tipDialog.dismiss();
        }
    }


}
