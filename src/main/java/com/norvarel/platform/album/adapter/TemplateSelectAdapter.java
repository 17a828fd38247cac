/*
 * Shows template slides in a RecyclerView. Each cell gets a bold name and a preview image sized
 * for two cells per screen width at a 9:16 portrait ratio. Tapping a cell serializes its SlideBean
 * to JSON, passes it in a Bundle to the template preview screen through the router, and logs a
 * click event carrying the slide id.
 */
package com.norvarel.platform.album.adapter;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.framework.core.utils.ScreenUtil;
import com.norvarel.framework.router.Router;
import com.norvarel.platform.album.R;
import com.norvarel.platform.album.ui.TemplateBean;
import com.norvarel.platform.album.widget.recyclerview.BaseRecyclerAdapter;
import com.norvarel.platform.album.widget.recyclerview.RecyclerViewHolder;
import com.norvarel.ponycamera.commonbusiness.report.PageReport;
import com.norvarel.ponycamera.commonbusiness.utils.JsonParamsBuilder;
import com.norvarel.qukan.ui.imageloader.view.NetworkImageView;

import java.util.List;

public class TemplateSelectAdapter extends BaseRecyclerAdapter<TemplateBean.SlideBean> {

    /**
     * Holds the same list passed to the superclass; bindItem uses the item it is given, not this
     * field.
     */
    private List<TemplateBean.SlideBean> templates;
    private final Context context;

    public TemplateSelectAdapter(Context context, List<TemplateBean.SlideBean> itemList) {
        super(context, itemList);
        this.context = context;
        this.templates = itemList;
    }
    @Override
    protected void bindItem(RecyclerViewHolder holder, TemplateBean.SlideBean item, int position) {

        RelativeLayout templateItemRoot = (RelativeLayout) holder.getView(R.id.select_template_item_root);
        NetworkImageView cover = (NetworkImageView) holder.getView(R.id.select_template_item_view);

        String url = item.getPreviewImage();

        //设置图片大小
        loadPreview(cover, url);

        TextView name = (TextView) holder.getView(R.id.template_name);
        // Fake bold draws the name as bold without needing a bold typeface.
        name.getPaint().setFakeBoldText(true);
        name.setText(item.getName());
        templateItemRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPreview(position, item, v);
            }
        });
    }

    private void openPreview(int position, TemplateBean.SlideBean item, View v) {

        Log.d("TemplateAdapter", "convert: position:"+position+", name:"+item.getName()+", source:"+item.getSource()+", preview:"+item.getPreviewImage()+", preview_video:"+item.getPreviewVideo());

        Bundle bundle = new Bundle();
        bundle.putString("slideBean", JSONUtils.toJSON(item));
        Router.build("ponny://com.norvarel.ponycamera/PonnyTemplatePreviewActivity")
                .with(bundle)
                .go(context);

        PageReport.trackClick("albumtemplates", "template_click", JsonParamsBuilder.create().put("subjectid", String.valueOf(item.getId())).toStringMap());
    }

    private void loadPreview(NetworkImageView cover, String url) {
        if (cover != null) {
            ViewGroup.LayoutParams layoutParams = cover.getLayoutParams();

            //修改样式
            if (layoutParams != null) {
                int screenWidth = ScreenUtil.getScreenWidth(context);
                // The width is half of the screen width minus 24 dp, and the height keeps a 9:16
                // portrait ratio. Example: on a 1080 px screen where 24 dp is 72 px, the width is
                // (1080 − 72) / 2 = 504 px and the height is 504 × 16 / 9 = 896 px.
                int width = (int) ((screenWidth - ScreenUtil.dp2px(24.0f)) *1.0f/2);
                int height = (int) (width * 16 * 1.0f / 9);

                layoutParams.width = width;
                layoutParams.height = height;
                cover.setLayoutParams(layoutParams);
                // The same size goes to the image view's own loader as well as to the layout
                // params.
                cover.setImageWidthAndHeight(width, height);
            }

            // Only URLs ending in ".gif" get a resize query appended. The suffix test is exact and
            // case-sensitive, and other formats load unchanged.
            if (url.endsWith(".gif")) {
                url = url + "?x-oss-process=image/resize,w_335";
            }
            cover.setRoundingRadius(ScreenUtil.dp2px(8.0f))
                    .setImage(url);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.album_item_list_template;
    }
}
