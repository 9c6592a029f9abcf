/*
 * Binds ArticleDetailActivity's top bar, web view and top ad container to views found by id and
 * nulls all three on unbind. By default it searches the decor view. unbind clears its target
 * reference first, so calling it twice throws IllegalStateException.
 */
package mobile.word.vfive.activty;

import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import mobile.word.vfive.R;
import mobile.word.vfive.view.ProgressWebView;

public class ArticleDetailActivity_ViewBinding implements Unbinder {
  private ArticleDetailActivity target;

  public ArticleDetailActivity_ViewBinding(ArticleDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ArticleDetailActivity_ViewBinding(ArticleDetailActivity target, View source) {
    this.target = target;

    target.topBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topBar'", QMUITopBarLayout.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", ProgressWebView.class);
    // The ad container is looked up as a plain ViewGroup, so any container type with this id in
    // the layout satisfies the cast.
    target.bannerView = Utils.findRequiredViewAsType(source, R.id.ad_top_container, "field 'bannerView'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    ArticleDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBar = null;
    target.webView = null;
    target.bannerView = null;
  }
}
