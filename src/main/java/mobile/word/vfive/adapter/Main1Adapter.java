/*
 * Renders each Main1Model as a row of R.layout.item_main1, showing the nested model's date and
 * title or hiding those views when there is no nested model. Taps on the row's sign image go to a
 * single Listener set through setListener, which is read only when a tap happens.
 */
package mobile.word.vfive.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;

import java.util.List;

import mobile.word.vfive.R;
import mobile.word.vfive.entity.Main1Model;

public class Main1Adapter extends BaseQuickAdapter<Main1Model, BaseViewHolder> {
    /**
     * Receives the tapped sign image and the model of the row it belongs to.
     */
    public interface Listener {
        void onClick(ImageView view, Main1Model model);
    }

    private Listener listener;

    @BindView(R.id.sign)
    QMUIAlphaImageButton sign;

    private int currPosition;
    public Main1Adapter(List<Main1Model> models) {
        super(R.layout.item_main1,models);
    }

    @Override
    protected void convert(BaseViewHolder helper, Main1Model item) {
        // The else branch has to show both views again, because holders are recycled and one last
        // bound to an empty model would otherwise stay hidden.
        if (item.getModel() == null) {
            helper.setGone(R.id.ll_item,true);
            helper.setGone(R.id.time,true);
        } else {
            helper.setGone(R.id.ll_item,false);
            helper.setGone(R.id.time,false);
            helper.setText(R.id.time,item.getModel().getTime());//日期
            helper.setText(R.id.tv_item2,item.getModel().getTitle());//标题

        }

        getItemPosition(item);
        ImageView signView = helper.getView(R.id.sign);
        // Each bind sets a new click listener, so a recycled view always reports the item it
        // currently shows. Because listener is read inside onClick, calling setListener after rows
        // were bound still takes effect.
        signView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onClick(signView,item);
                }
            }
        });

    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }
}
