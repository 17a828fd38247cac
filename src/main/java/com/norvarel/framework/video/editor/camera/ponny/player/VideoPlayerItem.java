/*
 * Adapter row for one video. bindData hands the model to the row's VideoPlayerView and wires its
 * "more" button to a delete dialog. Confirming the delete logs a click and sends a
 * /ugc/deleteVideo POST. Only a success response with code 0 calls the Data's OnDelete with the
 * row position and video id; any other result shows a failure toast. The list owner supplies
 * OnDelete and removes the row itself.
 */
package com.norvarel.framework.video.editor.camera.ponny.player;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norvarel.framework.ui.toast.ToastHelper;
import com.norvarel.framework.video.editor.R;
import com.norvarel.open.common.base.BaseApplication;
import com.norvarel.ponycamera.commonbusiness.model.VideoInfoModel;
import com.norvarel.ponycamera.commonbusiness.recyclerlist.item.ItemBinder;
import com.norvarel.ponycamera.commonbusiness.report.PageReport;
import com.norvarel.ponycamera.commonbusiness.request.ApiRequest2;
import com.norvarel.ponycamera.commonbusiness.request.HttpUtils2;
import com.norvarel.ponycamera.commonbusiness.request.ResponseListener;
import com.norvarel.ponycamera.commonbusiness.utils.JsonParamsBuilder;

public class VideoPlayerItem extends ItemBinder<VideoPlayerItem.Data> {

    public VideoPlayerItem(Data data) {
        super(data);
    }

    public interface OnDelete {
        void onDelete(int pos, String id);
    }

    /**
     * Pairs the video model with the callback run after a successful server delete; onDelete may
     * be null, and then nothing runs.
     */
    public static class Data {
        private VideoInfoModel model;
        private OnDelete onDelete;

        public Data(VideoInfoModel model, OnDelete onDelete) {
            this.model = model;
            this.onDelete = onDelete;
        }

    }

    @Override
    public View inflateView(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.item_video_player_fragment, parent, false);
    }

    @Override
    public void bindData(final View convertView, final Data data) {
        VideoPlayerView playerView = convertView.findViewById(R.id.video_playerview);
        playerView.setOnClickMoreListener(new VideoPlayerView.OnClickMoreListener() {
            @Override
            public void onClickMore(final View v) {
                // Each tap on "more" logs a more_click event with the video's id and description,
                // then builds a new dialog.
                PageReport.trackClick("personal_video", "more_click", JsonParamsBuilder.create()
                        .put("id", data.model.getId())
                        .put("desc", data.model.getDesc())
                        .toStringMap());
                VideoPlayerDeleteDialog deleteDialog = new VideoPlayerDeleteDialog(v.getContext());
                deleteDialog.setDeleteListener(new VideoPlayerDeleteDialog.OnDeleteListener() {
                    @Override
                    public void onDelete(View view) {
                        PageReport.trackClick("personal_video", "delete_click", JsonParamsBuilder.create()
                                .put("id", data.model.getId())
                                .put("desc", data.model.getDesc())
                                .toStringMap());
                        // getPosition() is read when the delete is confirmed, not when the row was
                        // bound.
                        deleteVideo(getPosition(), data);
                    }
                });
                deleteDialog.show();
            }
        });
        playerView.setData(data.model);
    }

    /**
     * pos and data are captured when the request is sent; the server response then decides whether
     * the callback runs.
     */
    private void deleteVideo(final int pos, final Data data) {
        ApiRequest2 request = ApiRequest2.Builder.post("/ugc/deleteVideo")
                .addParam("id", data.model.getId())
                .setListener(new ResponseListener() {
                    @Override
                    public void onResponse(final boolean success, final int code, final String msg, final String subCode, final Object data2) {

                        if (success && code == 0) {
                            if (data.onDelete != null) {
                                // Passes the id along so the owner can remove the row and tell
                                // other pages which video was deleted.
                                data.onDelete.onDelete(pos, data.model.getId());
                            }
                        } else {
                            // Shown for any failed response or nonzero code; the row stays in the
                            // list.
                            ToastHelper.showText("删除失败");
                        }
                    }
                }).build();
        HttpUtils2.download(BaseApplication.getInstance(), request);
    }

}
