/*
 * An AdFragment whose only specific behavior is inflating the fragment_empty layout.
 */
package mobile.word.vfive.fragment;

import mobile.word.vfive.R;
import mobile.word.vfive.ad.AdFragment;

public class EmptyFrament extends AdFragment {
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_empty;
    }
}
