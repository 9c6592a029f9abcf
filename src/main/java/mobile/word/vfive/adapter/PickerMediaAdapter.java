/*
 * Shows MediaModel items as picker rows and keeps the user's selection in checkModels, capped at
 * maxCheckSize. Each bind loads the item's path with Glide and sets the radio button from
 * checkModels. It shows the duration only for items whose flag is not 0. The adapter is its own
 * item-click listener: taps add or remove items and rebind that row, and a tap past the cap opens
 * a message dialog. Callers read the selection through getCheckModels.
 */
package mobile.word.vfive.adapter;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

import java.util.ArrayList;
import java.util.List;

import mobile.word.vfive.R;
import mobile.word.vfive.entity.MediaModel;

public class PickerMediaAdapter extends BaseQuickAdapter<MediaModel, BaseViewHolder> implements OnItemClickListener {
    private final int maxCheckSize;
    /**
     * Selected items in tap order. contains and remove match items through MediaModel.equals.
     */
    private final ArrayList<MediaModel> checkModels = new ArrayList<>();


    public PickerMediaAdapter(List<MediaModel> models, int maxCheckSize) {
        super(R.layout.item_picker_media, models);
        setOnItemClickListener(this);
        this.maxCheckSize = maxCheckSize;
    }


    @SuppressLint("SetTextI18n")
    @Override
    protected void convert(BaseViewHolder helper, MediaModel item) {
        QMUIRadiusImageView2 iv = helper.getView(R.id.qiv2_item);
        Glide.with(getContext()).load(item.getPath()).into(iv);

        RadioButton rb = helper.getView(R.id.rb_item);
        // The check state always comes from checkModels, never from the button's own toggling.
        // Recycled rows therefore cannot keep another item's state, and a click only changes it
        // through the notifyItemChanged rebind.
        rb.clearFocus();
        rb.setChecked(checkModels.contains(item));

        TextView tv = helper.getView(R.id.tv_item);
        // Flag 0 hides the duration text; any other flag shows getDuration.
        if (item.getFlag() == 0) {
            tv.setVisibility(View.GONE);
        } else {
            tv.setVisibility(View.VISIBLE);
            tv.setText(item.getDuration());
        }
    }


    @Override
    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        MediaModel item = getItem(position);

        // With maxCheckSize 9 and nine items checked, tapping a checked item removes it and leaves
        // eight. Tapping an unchecked one opens "最多9张图片！" when its flag is 0, and "最多9个视频！"
        // otherwise. The tapped item's flag picks the wording, not the kinds already selected.
        if (checkModels.contains(item)) {
            checkModels.remove(item);
            notifyItemChanged(position);
        } else if (checkModels.size() < maxCheckSize) {
            checkModels.add(item);
            notifyItemChanged(position);
        } else {
            String tip = item.getFlag() == 0 ? "张图片" : "个视频";
            new QMUIDialog.MessageDialogBuilder(getContext())
                    .setMessage("最多" + maxCheckSize + tip + "！")
                    .addAction("确定", (dialog, index) -> dialog.dismiss())
                    .show();
        }
    }

    /**
     * Returns the adapter's own list. Changes made through it alter what convert shows on the next
     * bind.
     */
    public ArrayList<MediaModel> getCheckModels() {
        return checkModels;
    }
}
