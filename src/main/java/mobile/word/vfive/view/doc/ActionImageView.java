/*
 * An editor toolbar image tied to one ActionType. command() forwards that type to the
 * RichEditorAction. notifyFontStyleChange turns the page's style reports for the same type into
 * the activated state, and each state change re-applies the tint. Both setActionType and
 * setRichEditorAction must be called before command().
 */
package mobile.word.vfive.view.doc;

import android.content.Context;

import androidx.annotation.ColorRes;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

/**
 * Toolbar button of the editor: runs its ActionType's command and shows the page's style at the
 * cursor in the activated or deactivated colour.
 */
public class ActionImageView extends AppCompatImageView {
    private ActionType mActionType;
    private RichEditorAction mRichEditorAction;
    /**
     * These hold colour resource ids, not colour values; 0 means unset.
     */
    private int mActivatedColor;
    private int mDeactivatedColor;

    public ActionImageView(Context context) {
        super(context);
    }

    public void setActionType(ActionType actionType) {
        mActionType = actionType;
    }

    public void setActivatedColor(@ColorRes int colorRes) {
        mActivatedColor = colorRes;
        tint();
    }

    public void setDeactivatedColor(@ColorRes int colorRes) {
        mDeactivatedColor = colorRes;
        tint();
    }

    public void setRichEditorAction(RichEditorAction richEditorAction) {
        mRichEditorAction = richEditorAction;
    }

    public void command() {
        mRichEditorAction.command(mActionType);
    }

    // value 为 "true" 时显示为激活
    public void notifyFontStyleChange(ActionType actionType, String value) {
        if (actionType == mActionType) {
            // Any value other than exactly "true", null included, deactivates the button.
            setActivated("true".equals(value));
        }
    }

    @Override
    public void setActivated(boolean activated) {
        super.setActivated(activated);
        // Re-tints on every state change so the colour follows activation.
        tint();
    }

    private void tint() {
        int colorRes = isActivated() ? mActivatedColor : mDeactivatedColor;
        // An unset resource is skipped and the current filter stays. For example, with only the
        // deactivated colour set, activating keeps the deactivated tint.
        if (colorRes != 0) {
            setColorFilter(ContextCompat.getColor(getContext(), colorRes));
        }
    }
}
