/*
 * A bottom-anchored dialog fragment that shows a sitcom's cover, description, name, platform and
 * author. It reads them from the PonySitcomModel stored under "plot_detail" in its arguments.
 * onCreateView first styles the dialog window as full width, wrap-content height and bottom
 * gravity, then inflates the layout and fills it. The start button opens the sitcom detail route
 * with the sitcom key when the login check passes. Both the start button and the close button
 * dismiss the fragment.
 */
package com.norvarel.framework.video.editor.sitcome.list.dialog;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.norvarel.framework.core.utils.ScreenUtil;
import com.norvarel.framework.router.Router;
import com.norvarel.framework.video.editor.R;
import com.norvarel.framework.video.editor.sitcome.model.PonySitcomModel;
import com.norvarel.framework.video.editor.sitcome.view.MaxHeightNestedScrollView;
import com.norvarel.ponycamera.commonbusiness.utils.LoginHelper;
import com.norvarel.qukan.ui.imageloader.view.NetworkImageView;

/**
 * 剧情详情弹窗
 */
public class SitcomPlotDetailDialogFragment extends DialogFragment {

    /**
     * 初始化数据
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The window is configured before the content is inflated. Clearing the decor view padding
        // lets the MATCH_PARENT width reach the screen edges.
        Window window = getDialog().getWindow();
        getDialog().setCanceledOnTouchOutside(true);
        if (window != null) {
            window.getDecorView().setPadding(0, 0, 0, 0);//设置dialogfragment的padding
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            lp.windowAnimations = R.style.FromBottomAppear;
            window.setAttributes(lp);
            // A ColorDrawable with no color set is transparent, so it replaces the default dialog
            // background and only the layout's own background shows.
            window.setBackgroundDrawable(new ColorDrawable());
        }

        View mRootView = inflater.inflate(R.layout.dialog_fragment_sitcom_plot, container, false);
        bindPlotDetail(getArguments(), mRootView);
        return mRootView;
    }

    /**
     * 填充页面数据
     */
    private void bindPlotDetail(Bundle arguments, View mRootView) {
        // With no arguments, or with a parcelable that is not a PonySitcomModel, the layout is
        // returned empty and no click listeners are attached. In that case the dialog can still be
        // cancelled by touching outside.
        if (arguments != null) {
            final MaxHeightNestedScrollView maxHeightScrollView = mRootView.findViewById(R.id.max_height_scroll_view);
            // The scroll to top is posted so it runs after layout, once the content inside the
            // capped scroll view has been measured.
            maxHeightScrollView.setMaxHeight(1000);
            maxHeightScrollView.post(() -> scrollToTop(maxHeightScrollView));

            // A missing key yields null, which fails the instanceof test.
            if (arguments.getParcelable("plot_detail") instanceof PonySitcomModel) {
                PonySitcomModel sitcomModel = arguments.getParcelable("plot_detail");
                if (sitcomModel != null) {
                    // 封面
                    NetworkImageView ivCover = mRootView.findViewById(R.id.iv_cover);
                    ivCover.setRoundingRadius(ScreenUtil.dp2px(4.0f)).setImage(sitcomModel.getCoverUrl());

                    // 描述
                    TextView plot_des = mRootView.findViewById(R.id.plot_description);
                    plot_des.setText(sitcomModel.getDescription());

                    // 剧名
                    TextView plot_name = mRootView.findViewById(R.id.plot_tv_name);
                    plot_name.setText(sitcomModel.getName());

                    // 平台名称
                    TextView plot_platform = mRootView.findViewById(R.id.plot_platform);
                    // The label text is built by string concatenation, so a null platform or
                    // author shows as the text "null".
                    plot_platform.setText("平台：" + sitcomModel.getPlatform());

                    // 作者
                    TextView plot_author = mRootView.findViewById(R.id.plot_author);
                    plot_author.setText("作者：" + sitcomModel.getAuthor());

                    // The lambda captures the model read when this view was built.
                    mRootView.findViewById(R.id.begin_look).setOnClickListener(view -> onBeginLookClick(sitcomModel, view));
                    mRootView.findViewById(R.id.close).setOnClickListener(SitcomPlotDetailDialogFragment.this::onCloseClick);

                }
            }
        }
    }

    /**
     * 滚动到顶部
     */
    private static void scrollToTop(MaxHeightNestedScrollView maxHeightScrollView) {
        maxHeightScrollView.scrollTo(0, 0);
    }

    /**
     * 查看详情
     */
    private void onBeginLookClick(PonySitcomModel sitcomModel, View view) {
        // Navigation happens only when LoginHelper.checkLogin returns true. dismiss runs either
        // way, so the dialog closes even when the login check fails.
        if (LoginHelper.checkLogin(getContext(), true)) {
            Router.build("ponny://com.norvarel.ponycamera/PonySitcomDetailActivity")
                    .with("arg_sitcom_key", sitcomModel.getSitcomKey())
                    .go(this);
        }
        dismiss();
    }

    /**
     * 关闭弹窗
     */
    final void onCloseClick(View view) {
        // The View parameter is unused; it is there so the method fits OnClickListener as a method
        // reference.
        dismiss();
    }

}
