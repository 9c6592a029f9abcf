package mobile.word.vfive.fragment.doc;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import mobile.word.vfive.R;
import mobile.word.vfive.view.doc.ActionType;
import mobile.word.vfive.view.doc.OnActionPerformListener;

/**
 * 编辑菜单。Each control of the layout is tagged "TYPE" or "TYPE:value" (an ActionType name and,
 * for size, line height, font and colours, the value it sends).
 */
public class EditorMenuFragment extends Fragment {
    private OnActionPerformListener mActionClickListener;
    private final List<View> mActionViews = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_editor_menu, container, false);
        // Cleared on every view creation, so a recreated view does not keep the old controls.
        mActionViews.clear();
        collect(root);
        return root;
    }

    private void collect(View view) {
        // Only leaf views are tagged. A tag on a ViewGroup is never read, since groups are only
        // walked through.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i));
            }
        } else if (view.getTag() instanceof String) {
            // The limit of 2 keeps a value that contains ':' whole, e.g. "TYPE:a:b" gives "TYPE"
            // and "a:b".
            String[] tag = ((String) view.getTag()).split(":", 2);
            // Any String tag on a leaf must be an ActionType name; otherwise valueOf throws while
            // the view is being built.
            ActionType actionType = ActionType.valueOf(tag[0]);
            view.setOnClickListener(v -> {
                // The listener is read at click time, so setActionClickListener may come before or
                // after onCreateView.
                if (mActionClickListener == null) return;
                if (tag.length > 1) {
                    mActionClickListener.onActionPerform(actionType, tag[1]);
                } else {
                    mActionClickListener.onActionPerform(actionType);
                }
            });
            mActionViews.add(view);
        }
    }

    public void setActionClickListener(OnActionPerformListener listener) {
        mActionClickListener = listener;
    }

    /**
     * Marks the controls of this type: a value control when its value is the reported one, any
     * other when the value is "true". Unmarked controls are shown faded.
     */
    public void updateActionStates(ActionType actionType, String value) {
        for (View view : mActionViews) {
            // The cast holds because collect adds only views with a String tag.
            String[] tag = ((String) view.getTag()).split(":", 2);
            if (!tag[0].equals(actionType.name())) continue;
            // Case is ignored, so "#FF0000" matches a tag value of "#ff0000". A null value marks
            // nothing.
            boolean marked = tag.length > 1 ? tag[1].equalsIgnoreCase(value) : "true".equals(value);
            view.setSelected(marked);
            view.setAlpha(marked ? 1f : 0.5f);
        }
    }
}
