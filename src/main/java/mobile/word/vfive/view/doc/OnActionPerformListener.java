/*
 * For plain commands, args may be empty; value-taking actions put their value first.
 */
package mobile.word.vfive.view.doc;

/**
 * 编辑菜单的点击回调；取值类操作（字号、行高、字体、颜色）把值作为第一个参数传出。
 */
public interface OnActionPerformListener {
    void onActionPerform(ActionType actionType, Object... args);
}
