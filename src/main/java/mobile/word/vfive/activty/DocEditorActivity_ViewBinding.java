/*
 * Wires DocEditorActivity's view fields and toolbar click handlers to views found under a source
 * view, and undoes that wiring in unbind. The constructor looks up five views and stores them
 * straight into the target's fields. It then finds nine clickable views and gives each a listener
 * that forwards to one target method. Each clickable view is also kept in this object so unbind
 * can later detach its listener. Butter Knife's required lookups throw when an id is missing or
 * has the wrong view type, so a layout mismatch fails while binding rather than on a later click.
 */
package mobile.word.vfive.activty;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import mobile.word.vfive.R;

/**
 * Binds the editor's views and its click methods; every id is required in activity_doc_editor.
 */
public class DocEditorActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields and methods are bound; unbind sets this to null, and the null value
   * marks the binding as spent.
   */
  private DocEditorActivity target;

  /**
   * The clickable views are kept here only so unbind can remove their listeners, because each
   * listener holds a reference to the target activity.
   */
  private View moreView;
  private View actionImageView;
  private View actionHyperlinkView;
  private View actionTableView;
  private View actionRedoView;
  private View actionUndoView;
  private View textColorActionIconView;
  private View textColorHighlightView;
  private View lineHeightView;

  public DocEditorActivity_ViewBinding(DocEditorActivity target) {
    // Uses the window's decor view as the root, so the whole activity layout is searched; the
    // content view must already be set or every required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  public DocEditorActivity_ViewBinding(final DocEditorActivity target, View source) {
    this.target = target;

    View view;
    // Assigns the target's fields directly, so those fields must be visible to this class (not
    // private).
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.wv_container, "field 'mWebView'", WebView.class);
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'mTopBar'", QMUITopBarLayout.class);
    target.llActionBarContainer = Utils.findRequiredViewAsType(source, R.id.ll_action_bar_container, "field 'llActionBarContainer'", LinearLayout.class);
    target.flAction = Utils.findRequiredViewAsType(source, R.id.fl_action, "field 'flAction'", FrameLayout.class);
    target.bannerView = Utils.findRequiredViewAsType(source, R.id.ad_bottom_container, "field 'bannerView'", FrameLayout.class);
    // The quoted text only names the method in the error raised when the id is missing.
    view = Utils.findRequiredView(source, R.id.more, "method 'onClickAction'");
    moreView = view;
    // Butter Knife's debouncing listener ignores clicks that follow too closely on an accepted
    // one, so a fast double tap calls onClickAction once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickAction();
      }
    });
    view = Utils.findRequiredView(source, R.id.action_image, "method 'onClickInsertImage'");
    actionImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickInsertImage();
      }
    });
    view = Utils.findRequiredView(source, R.id.action_hyperlink, "method 'onClickInsertLink'");
    actionHyperlinkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickInsertLink();
      }
    });
    view = Utils.findRequiredView(source, R.id.action_table, "method 'onClickInsertTable'");
    actionTableView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickInsertTable();
      }
    });
    view = Utils.findRequiredView(source, R.id.action_redo, "method 'onClickRedo'");
    actionRedoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickRedo();
      }
    });
    view = Utils.findRequiredView(source, R.id.action_undo, "method 'onClickUndo'");
    actionUndoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickUndo();
      }
    });
    view = Utils.findRequiredView(source, R.id.text_color_action_icon, "method 'onClickTextColor'");
    textColorActionIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickTextColor();
      }
    });
    view = Utils.findRequiredView(source, R.id.text_color_highlight, "method 'onClickHighlight'");
    textColorHighlightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickHighlight();
      }
    });
    view = Utils.findRequiredView(source, R.id.line_height, "method 'onClickLineHeight'");
    lineHeightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickLineHeight();
      }
    });
  }

  @Override
  public void unbind() {
    // Keeps a local copy because the field is nulled before the activity's fields are cleared.
    DocEditorActivity target = this.target;
    // A second unbind throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing first means a repeated unbind finds null and throws.
    this.target = null;

    // Dropping these references stops the activity's fields from keeping the views alive after
    // unbinding.
    target.mWebView = null;
    target.mTopBar = null;
    target.llActionBarContainer = null;
    target.flAction = null;
    target.bannerView = null;

    // The listener is removed before the field is cleared, so the view no longer reaches the
    // activity through its anonymous listener.
    moreView.setOnClickListener(null);
    moreView = null;
    actionImageView.setOnClickListener(null);
    actionImageView = null;
    actionHyperlinkView.setOnClickListener(null);
    actionHyperlinkView = null;
    actionTableView.setOnClickListener(null);
    actionTableView = null;
    actionRedoView.setOnClickListener(null);
    actionRedoView = null;
    actionUndoView.setOnClickListener(null);
    actionUndoView = null;
    textColorActionIconView.setOnClickListener(null);
    textColorActionIconView = null;
    textColorHighlightView.setOnClickListener(null);
    textColorHighlightView = null;
    lineHeightView.setOnClickListener(null);
    lineHeightView = null;
  }
}
