package mobile.word.vfive.view;

import android.content.Context;
import android.content.DialogInterface;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

import java.util.List;

import mobile.word.vfive.entity.LanguageModel;

/**
 * 语言选择: a QMUI menu dialog listing the languages' titles. A tap hands its index to the
 * listener, which dismisses the dialog itself (so it may also keep it open).
 */
public class LanguageDialog extends QMUIDialog.MenuDialogBuilder {

    public LanguageDialog(Context context) {
        super(context);
    }

    /**
     * Titles keep the list order, so the index the listener receives is the position in models.
     */
    public LanguageDialog addItems(List<LanguageModel> models, DialogInterface.OnClickListener listener) {
        CharSequence[] titles = new CharSequence[models.size()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = models.get(i).getTitle();
        }
        addItems(titles, listener);
        return this;
    }
}
