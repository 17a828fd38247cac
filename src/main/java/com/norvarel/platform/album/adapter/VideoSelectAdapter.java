/*
 * Drives a video grid in one of three behaviours chosen by the Topic's count: 4 for multi-clip
 * editing, 3 for single-clip cutting, anything else for plain picking and playback. In the
 * multi-clip path a click checks length and the AVC track, then either removes a pick and
 * renumbers the rest or opens a cut screen with the time still left. The picked video comes back
 * through addClipVideo, which appends and numbers it. The plain path masks out-of-range videos
 * and, after checks, reads metadata and hands the video to a play handler or AlbumKitHelper.
 * selectedVideos and each Video's clipStart (1-based order, 0 for unpicked) are the shared
 * selection state, and the double-click guard is static across all instances.
 */
package com.norvarel.platform.album.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvarel.framework.core.service.ServiceManager;
import com.norvarel.framework.router.Router;
import com.norvarel.platform.album.R;
import com.norvarel.platform.album.model.Topic;
import com.norvarel.platform.album.model.Video;
import com.norvarel.platform.album.ui.AlbumConfig;
import com.norvarel.platform.album.utils.AlbumKitHelper;
import com.norvarel.platform.album.utils.DurationUtils;
import com.norvarel.platform.album.utils.SizeUtils;
import com.norvarel.platform.album.video.VideoMetaWriter;
import com.norvarel.platform.album.widget.SquareFrameLayout;
import com.norvarel.platform.album.widget.recyclerview.BaseRecyclerAdapter;
import com.norvarel.platform.album.widget.recyclerview.RecyclerViewHolder;
import com.norvarel.qukan.ui.common.MsgUtils;
import com.norvarel.qukan.ui.imageloader.ImageLoader;
import com.qukan.media.metadata.MetadataRetriever;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 视频选择列表适配器
 * <p>
 * 约束： 1. 视频大小最大 maxSizeMb 2. 视频时长最大 maxDuration 3. 视频时长最小 minDuration 4. 仅保留 avc视频编码格式
 */
public class VideoSelectAdapter extends BaseRecyclerAdapter<Video> {
    /*约束参数*/
    private static long minDuration = 3 * 1000;
    /**
     * Limits are in milliseconds and shared by every instance. bindVideoItem masks and rejects
     * videos against them, and in clip mode the requested clip length is capped at maxDuration
     * (31,000 ms).
     */
    private static long maxDuration = 31 * 1000;
    /**
     * Compared with SizeUtils.bytesToMb(video.getSize()), so a video is over the limit above 1024
     * MB.
     */
    private static float maxSizeMb = 1024; // 1G

    private Context context;
    private List<Video> videos;
    /**
     * Holds the multi-clip picks in order: the entry at index j has clipStart j+1. Only
     * addClipVideo adds to it, a click on a picked item removes from it, and clearSelection
     * empties it.
     */
    private List<Video> selectedVideos = new ArrayList<>();
    /**
     * Its count field selects the behaviour (3 for clip mode, 4 for edit mode). A null Topic means
     * neither mode.
     */
    private Topic mode;
    /**
     * In edit mode this is the total time budget in ms that remainingDuration draws down. In clip
     * mode it is the requested clip length when positive.
     */
    private int  clipDuration;
    /**
     * Passed through unchanged as "field_mask" to the video edit screen.
     */
    private String mask;
    private ClipListener listener;

    /**
     * videos is the same list handed to the base adapter, so indexOf results in addClipVideo can
     * be used for notifyItemChanged.
     */
    public VideoSelectAdapter(Context context, List<Video> list, Topic mode, int clipDuration, String mask) {
        super(context, list);
        this.context = context;
        this.videos = list;
        this.mode = mode;
        this.clipDuration = clipDuration;
        this.mask = mask;
    }

    public void setListener(ClipListener listener) {
        this.listener = listener;
    }

    private boolean isClipMode() {
        if (mode == null) return false;
        if (mode.count == 3) return true;
        return false;
    }

    private boolean isEditMode() {
        if (mode == null) return false;
        if (mode.count == 4) return true;
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.album_item_list_video;
    }

    @Override
    protected void bindItem(RecyclerViewHolder holder, Video video, int position) {
        // Only edit mode gets the multi-clip cell; clip mode and plain mode both bind through
        // bindVideoItem, which checks isClipMode itself.
        if (isEditMode()) {
            bindClipItem(holder, video);
        } else {
            bindVideoItem(holder, video);
        }
    }

    /**
     * Binds a multi-clip cell: duration label, thumbnail and an order badge. The badge is shown
     * only while the video is picked.
     */
    private void bindClipItem(RecyclerViewHolder holder, Video video) {
        TextView curVideoTimeTv = (TextView) holder.getView(R.id.cur_video_time);
        curVideoTimeTv.setText(DurationUtils.formatDuration((int) video.getDuration()));

        SquareFrameLayout itemLayout = (SquareFrameLayout) holder.getView(R.id.select_image_item_root);
        ImageView imageView = (ImageView) holder.getView(R.id.select_image_item_view);
        TextView maskTv = (TextView) holder.getView(R.id.select_video_item_mask);

        ImageLoader.with(context).load(video.getPath()).into(imageView);
        // A clipStart of 0 means not picked and shows as blank; otherwise the badge shows the
        // 1-based pick order.
        maskTv.setText(String.valueOf(video.getClipStart() == 0 ? "" : video.getClipStart()));
        maskTv.setSelected(video.isSelected());
        maskTv.setVisibility(video.isSelected() ? View.VISIBLE : View.GONE);

        itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isDoubleClick()) return;
                // Clips need more than 5 s of source, so for example a 4,999 ms video is refused
                // before the file is opened.
                if (video.getDuration() < 5 * 1000) {
                    MsgUtils.showToast(context, "需要选择大于5s的视频");
                    return;
                }

                // Only files with an AVC video track may be picked. If the extractor cannot open
                // the file, the click is rejected.
                MediaExtractor extractor = new MediaExtractor();
                try {
                    extractor.setDataSource(video.getPath());
                    boolean supportedAvc = false;
                    // Every track is scanned and one AVC track is enough; the loop does not stop
                    // at the first match.
                    for (int index = 0; index < extractor.getTrackCount(); index++) {
                        MediaFormat format = extractor.getTrackFormat(index);
                        String mime = format.getString(MediaFormat.KEY_MIME);
                        if (MediaFormat.MIMETYPE_VIDEO_AVC.equals(mime)) {
                            supportedAvc = true;
                        }
                    }
                    if (!supportedAvc) {
                        SizeUtils.showToast(context, "不支持的视频格式");
                        return;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    SizeUtils.showToast(context, "不支持的视频格式");
                    return;
                } finally {
                    // Runs on every exit from the try, including the early returns, so the
                    // extractor is freed even when the click is rejected.
                    extractor.release();
                }

                // Clicking a picked video removes it and clears its badge.
                if (video.isSelected()) {
                    video.setSelected(false);
                    video.setClipStart(0);
                    selectedVideos.remove(video);
                    maskTv.setSelected(false);
                    maskTv.setText("");
                    // Renumbers the remaining picks by matching paths. For example, with picks A,
                    // B, C numbered 1, 2, 3, removing B leaves A as 1 and C as 2; both the pick
                    // and the listed Video get the number.
                    if (selectedVideos.size() > 0) {
                        for (int i = 0; i < videos.size(); i++) {
                            Video listedVideo = videos.get(i);
                            for (int j = 0; j < selectedVideos.size(); j++) {
                                if (selectedVideos.get(j).getPath().equals(listedVideo.getPath())) {
                                    selectedVideos.get(j).setClipStart(j + 1);
                                    listedVideo.setClipStart(j + 1);
                                }
                            }
                        }
                    }
                    // A full refresh is used because removing one pick can change the badge of
                    // several other cells.
                    notifyDataSetChanged();
                    if (listener != null) listener.onSelectionChanged(selectedVideos);
                } else if (selectedVideos != null && selectedVideos.size() >= 5) {
                    MsgUtils.showToast(context, "最多选择5段视频");
                } else if (remainingDuration() > 5 * 1000) {
                    // This branch does not add the video to selectedVideos; only addClipVideo does
                    // that.
                    if (listener != null) listener.onClipRequested(video, remainingDuration());
                    // Routing needs an Activity context and uses request code 8820. The
                    // "field_duraion" key carries the remaining ms, spelled exactly as the bundle
                    // key reads.
                    if (context instanceof Activity) {
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("video", video);
                        bundle.putInt("mediatype", 0);
                        bundle.putBoolean("is_from_mv_clip", true);
                        bundle.putLong("field_duraion", remainingDuration());
                        Router.build("ponny://com.norvarel.ponycamera/VideoCutActivity")
                                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                                .with(bundle)
                                .requestCode(8820)
                                .go(context);
                    }
                } else {
                    SizeUtils.showToast(context, "时间长度不够了");
                }
            }
        });
    }

    /**
     * Returns clipDuration minus the clip durations of the current picks, skipping null entries.
     * For example, 30,000 with picks of 10,000 and 8,000 gives 12,000. The result can be negative,
     * and the local named maxDuration hides the static field.
     */
    private int remainingDuration() {
        int maxDuration = clipDuration;
        if (selectedVideos != null && !selectedVideos.isEmpty()) {
            int duration = maxDuration;
            for (Video selectedVideo : selectedVideos) {
                if (selectedVideo != null) {
                    duration -= selectedVideo.getClipDuration();
                }
            }
            return duration;
        }
        return maxDuration;
    }

    /**
     * This empties the list and resets each picked Video's selected flag and clipStart.
     */
    public void clearSelection() {
        // The picks are the same Video objects held in videos, so their flags are reset before the
        // list is cleared; otherwise the grid would keep showing badges.
        if (selectedVideos != null) {
            for (Video v : selectedVideos) {
                v.setSelected(false);
                v.setClipStart(0);
            }
            selectedVideos.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Accepts a Video and finds its equal in videos, then calls video.copyClipInfo(listedVideo).
     * The listed entry, not the argument, is the object that gets marked, stored and numbered.
     */
    public void addClipVideo(Video video) {
        if (video == null) return;

        // indexOf relies on Video.equals; a video not in the grid is ignored without any callback.
        int index = videos.indexOf(video);
        if (index < 0) return;

        Video listedVideo = videos.get(index);
        video.copyClipInfo(listedVideo);

        if (selectedVideos == null) selectedVideos = new ArrayList<>();
        listedVideo.setSelected(true);

        Log.d("VideoSelectAdapter", "addClipVideo: " + listedVideo.getName() + "\tobj" + listedVideo);
        selectedVideos.add(listedVideo);
        // The number is the new list size, so the first pick gets 1 and the fifth gets 5.
        listedVideo.setClipStart(selectedVideos.size());

        // Metadata is read only when a width field is still 0. A file that cannot be opened is
        // just logged, and the fields stay as they were.
        if (listedVideo.videoWidth == 0 || listedVideo.coverWidth == 0) {
            final MetadataRetriever metaDataRetriever = MetadataRetriever.create();
            if (listedVideo.getPath() != null) {
                File file = new File(listedVideo.getPath());
                try {
                    metaDataRetriever.setDataSource(file);
                    VideoMetaWriter.write(metaDataRetriever, listedVideo);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } finally {
                    metaDataRetriever.release();
                }
            }
        }

        // Called after the metadata write, so the listener sees the filled-in size fields.
        if (listener != null) listener.onVideoAdded(selectedVideos, listedVideo);

        // Only the added cell is refreshed, because appending never changes the other picks'
        // numbers.
        notifyItemChanged(videos.indexOf(listedVideo));
    }

    /**
     * onVideoAdded comes from addClipVideo, onSelectionChanged follows a deselect, and
     * onClipRequested fires before the cut screen opens and carries the remaining ms.
     */
    public interface ClipListener {
        void onVideoAdded(List<Video> videos, Video v);

        void onSelectionChanged(List<Video> videos);

        void onClipRequested(Video video, int clipDuration);
    }

    /**
     * Binds a plain or clip-mode cell. The click path checks the video against the limits and the
     * AVC format, writes its metadata, and then plays it or opens the edit screen.
     */
    private void bindVideoItem(final RecyclerViewHolder holder, final Video video) {
        TextView curVideoTimeTv = (TextView) holder.getView(R.id.cur_video_time);
        curVideoTimeTv.setText(DurationUtils.formatDuration((int) video.getDuration()));

        SquareFrameLayout itemLayout = (SquareFrameLayout) holder.getView(R.id.select_image_item_root);
        ImageView imageView = (ImageView) holder.getView(R.id.select_image_item_view);
        final View maskView = holder.getView(R.id.select_image_item_mask);

        // Masks videos outside the limits. For example, 2,500 ms, 40,000 ms or a 2,000 MB file are
        // masked, while a 10,000 ms, 50 MB file is not.
        if (video.getDuration() < minDuration || video.getDuration() > maxDuration || SizeUtils.bytesToMb(video.getSize()) > maxSizeMb) {
            maskView.setVisibility(View.VISIBLE);
        } else {
            maskView.setVisibility(View.GONE);
        }

        // Clip mode never masks, since long videos can still be cut to length there.
        if (isClipMode()) {
            maskView.setVisibility(View.GONE);
        }

        ImageLoader.with(context).load(video.getPath()).into(imageView);

        itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isDoubleClick()) return;
                // If the play handler's beforePlay returns true, the click is consumed before any
                // limit check.
                if (ServiceManager.get(AlbumConfig.class).getVideoPlayHandler() != null) {
                    if (ServiceManager.get(AlbumConfig.class).getVideoPlayHandler().beforePlay(video)) {
                        return;
                    }
                }
                // The branch order matters. Short videos are refused even in clip mode, but clip
                // mode returns before the max-length and size checks, so long or large videos can
                // still be edited.
                if (video.getDuration() < minDuration) {
                    SizeUtils.showToast(context, "仅支持上传3s-30s以内的视频");
                    return;

                } else if (isClipMode()) {
                    // Clip length defaults to 5,000 ms, uses clipDuration when positive, and is
                    // capped at maxDuration. So 0 gives 5,000 and 60,000 gives 31,000.
                    long duration = 5 * 1000;
                    if (clipDuration > 0) {
                        duration = clipDuration;
                    }
                    if (duration > maxDuration) {
                        duration = maxDuration;
                    }
                    // Opens the edit screen with request code 10000 when the context is an
                    // Activity.
                    if (context instanceof Activity) {
                        Bundle bundle = new Bundle();
                        bundle.putString("video_path", video.getPath());
                        bundle.putLong("field_duraion", duration); // 视频片段约束时长
                        bundle.putString("field_mask", mask);
                        Router.build("ponny://com.norvarel.ponycamera/PonnyVideoEditActivity")
                                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                                .with(bundle)
                                .requestCode(10000)
                                .go(context);
                    }
                    // Clip mode ends here whether or not the screen was opened, so the format and
                    // metadata steps below do not run.
                    return;

                } else if (video.getDuration() > maxDuration) {
                    SizeUtils.showToast(context, "仅支持上传3s-30s以内的视频");
                    return;

                } else if (SizeUtils.bytesToMb(video.getSize()) > maxSizeMb) {
                    if (isClipMode()) {
                        MsgUtils.showToast(context, "跳转裁剪");
                    }
                    SizeUtils.showToast(context, "仅支持上传大小在1G以内的视频");
                    return;
                }

                // 检查视频格式
                MediaExtractor extractor = new MediaExtractor();
                try {
                    extractor.setDataSource(video.getPath());
                    boolean supportedAvc = false;
                    // Every track is scanned; any AVC track lets the video through.
                    for (int index = 0; index < extractor.getTrackCount(); index++) {
                        MediaFormat format = extractor.getTrackFormat(index);
                        String mime = format.getString(MediaFormat.KEY_MIME);
                        if (MediaFormat.MIMETYPE_VIDEO_AVC.equals(mime)) {
                            supportedAvc = true;
                        }
                    }
                    if (!supportedAvc) {
                        SizeUtils.showToast(context, "不支持的视频格式");
                        return;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    SizeUtils.showToast(context, "不支持的视频格式");
                    return;
                } finally {
                    extractor.release();
                }

                // Unlike addClipVideo, metadata is read on every accepted click here, before
                // playback.
                final MetadataRetriever metaDataRetriever = MetadataRetriever.create();
                if (video.getPath() != null) {
                    File file = new File(video.getPath());
                    try {
                        metaDataRetriever.setDataSource(file);
                        VideoMetaWriter.write(metaDataRetriever, video);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } finally {
                        metaDataRetriever.release();
                    }
                }
                // A configured play handler takes over playback; otherwise AlbumKitHelper starts
                // the video screen. Both receive mode, the video and request code 3.
                if (ServiceManager.get(AlbumConfig.class).getVideoPlayHandler() != null) {
                    ServiceManager.get(AlbumConfig.class).getVideoPlayHandler().play((Activity) context, mode, video, 3);
                } else {
                    AlbumKitHelper.startVideoActivityForResult((Activity) context, mode, video, 3);
                }
            }
        });

    }


    /**
     * A single timestamp shared by all instances and both click paths, so a click in one grid can
     * block a click in another.
     */
    private static long lastClickTime = 0;

    /**
     * Returns true when less than 1,000 ms have passed since the last accepted click, and only
     * accepted clicks move the timestamp. For example, clicks at 10,000, 10,800 and 11,200 are
     * accepted, rejected and accepted.
     */
    public static boolean isDoubleClick() {
        long now = System.currentTimeMillis();
        if (now - lastClickTime > 1000) {
            lastClickTime = now;
            return false;
        }
        return true;
    }
}
