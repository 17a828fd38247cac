/*
 * Fills each grid cell with a sitcom's name in bold and its cover with 4dp rounded corners. A tap
 * on the cell's plot-detail view is passed on to the listener set through
 * setPlotDetailClickListener, if there is one.
 */
package com.norvarel.framework.video.editor.sitcome.category.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvarel.framework.core.utils.ScreenUtil;
import com.norvarel.framework.video.editor.R;
import com.norvarel.framework.video.editor.sitcome.model.PonySitcomModel;
import com.norvarel.qukan.ui.imageloader.view.NetworkImageView;

import java.util.List;

public class PonySitcomCategoryAdapter extends BaseQuickAdapter<PonySitcomModel, BaseViewHolder> {
    private static final String TAG = PonySitcomCategoryAdapter.class.getSimpleName();

    /**
     * May be null, and plot-detail taps are ignored until it is set.
     */
    private IPlotDetailClickListener plotDetailClickListener;

    public void setPlotDetailClickListener(IPlotDetailClickListener plotDetailClickListener) {
        this.plotDetailClickListener = plotDetailClickListener;
    }

    public PonySitcomCategoryAdapter(Context context, @Nullable List<PonySitcomModel> data) {
        super(R.layout.pony_item_sitcom_category, data);
        // The inherited mContext field is set to the given context.
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, PonySitcomModel item) {
        TextView textView = helper.getView(R.id.tv_name);
        textView.getPaint().setFakeBoldText(true);
        textView.setText(item.getName());
        NetworkImageView imageView = helper.getView(R.id.iv_cover);
        // The 4dp radius is turned into pixels on each bind.
        imageView.setRoundingRadius(ScreenUtil.dp2px(4.0F));
        imageView.setImage(item.getCover());
        // A new listener is attached on every bind and holds the item just bound, so a recycled
        // view reports its current item.
        helper.getView(R.id.tv_plot_detail).setOnClickListener(v -> {
            notifyPlotDetailClick(item, v);
        });
    }

    private void notifyPlotDetailClick(PonySitcomModel item, View v) {
        if (plotDetailClickListener != null) {
            plotDetailClickListener.plotClick(item);
        }
    }

    /**
     * Callback for taps on a cell's plot-detail view, which receive that cell's model.
     */
    public interface IPlotDetailClickListener {
        void plotClick(PonySitcomModel item);
    }
}
