/*
 * Looks up the R.id.sign view inside a given root view, assigns it to the adapter's sign field,
 * and clears that field again on unbind.
 */
package mobile.word.vfive.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;

import mobile.word.vfive.R;

public class Main1Adapter_ViewBinding implements Unbinder {
  private Main1Adapter target;

  public Main1Adapter_ViewBinding(Main1Adapter target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent from source, so the layout passed in
    // must contain R.id.sign.
    target.sign = Utils.findRequiredViewAsType(source, R.id.sign, "field 'sign'", QMUIAlphaImageButton.class);
  }

  @Override
  public void unbind() {
    Main1Adapter target = this.target;
    // target is nulled on the first call, so a second unbind throws instead of running silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sign = null;
  }
}
