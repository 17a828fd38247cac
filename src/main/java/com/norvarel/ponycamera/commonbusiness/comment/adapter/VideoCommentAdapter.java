/*
 * Binds a top-level comment row, showing the author's avatar and nickname and a styled line of
 * text with a relative posting time. The line goes through CommonHelper.buildStyledText like reply
 * rows do. Because bindItem always passes a null parent, the name argument is always empty here.
 */
package com.norvarel.ponycamera.commonbusiness.comment.adapter;

import android.support.annotation.Nullable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.norvarel.framework.core.utils.DateFormatter;
import com.norvarel.ponycamera.commonbusiness.R;
import com.norvarel.ponycamera.commonbusiness.comment.model.CommentModel;
import com.norvarel.ponycamera.commonbusiness.utils.CommonHelper;
import com.norvarel.qukan.ui.imageloader.view.NetworkImageView;
import com.qtt.perfmonitor.trace.core.MethodBeat;

import java.util.Date;
import java.util.List;

public class VideoCommentAdapter extends BaseCommentAdapter {

    private String gid;

    public void setGid(String gid) {
        this.gid = gid;
    }

    public VideoCommentAdapter(@Nullable List<CommentModel> data) {
        // Uses the top-level comment layout unless a caller passes another layout id.
        this(R.layout.discover_item_video_comment, data);
    }

    public VideoCommentAdapter(int layoutResId, @Nullable List<CommentModel> data) {
        super(layoutResId, data);
    }

    @Override
    protected void bindItem(BaseViewHolder helper, CommentModel item) {
        MethodBeat.i(969);
        NetworkImageView avatarView = helper.getView(R.id.iv_avatar);
        avatarView.setImage(item.getAvatar());
        helper.setText(R.id.tv_nickname, item.getNickName());

        TextView commentView = helper.getView(R.id.tv_comment);
        // createTime is scaled from seconds to milliseconds, so 60 becomes 60,000. The long
        // literal prevents int overflow for real timestamps.
        setCommentText(commentView, null, item.getContent(), DateFormatter.formatTimeSpan(new Date(), new Date(item.getCreateTime() * 1000L)));

        MethodBeat.o(969);
    }


    private void setCommentText(TextView tv, CommentModel parent, String content, String date) {
        MethodBeat.i(970);
        tv.setText(CommonHelper.buildStyledText(content, parent != null ? parent
                .getNickName() : "", date));
        MethodBeat.o(970);
    }

}
