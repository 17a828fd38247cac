/*
 * Binds a reply row, showing the author's avatar and nickname and a styled comment line. The line
 * is built by CommonHelper.buildStyledText from the reply text, the nickname of the comment being
 * answered, and a relative posting time measured from now. When a reply has no parent comment, the
 * helper gets an empty name instead of null.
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

public class ReplyCommentAdapter extends BaseCommentAdapter {

    private String gid;

    public void setGid(String gid) {
        this.gid = gid;
    }

    public ReplyCommentAdapter(@Nullable List<CommentModel> data) {
        // Uses the reply row layout unless a caller passes another layout id.
        this(R.layout.discover_item_video_comment_reply, data);
    }

    public ReplyCommentAdapter(int layoutResId, @Nullable List<CommentModel> data) {
        super(layoutResId, data);
    }

    @Override
    protected void bindItem(BaseViewHolder helper, CommentModel item) {
        MethodBeat.i(971);
        NetworkImageView avatarView = helper.getView(R.id.iv_avatar);
        avatarView.setImage(item.getAvatar());
        helper.setText(R.id.tv_nickname, item.getNickName());

        TextView commentView = helper.getView(R.id.tv_comment);
        // createTime is scaled from seconds to milliseconds for Date, so 1,700,000,000 becomes
        // 1,700,000,000,000. The 1000L literal keeps the product in long, since an int product
        // would overflow.
        setCommentText(commentView, item.getReply(), item.getContent(),
                DateFormatter.formatTimeSpan(new Date(), new Date(item.getCreateTime() * 1000L)));

        MethodBeat.o(971);
    }


    private void setCommentText(TextView tv, CommentModel parent, String content, String date) {
        MethodBeat.i(972);
        // A missing parent turns into an empty name rather than null.
        tv.setText(CommonHelper.buildStyledText(content, parent != null ? parent
                .getNickName() : "", date));
        MethodBeat.o(972);
    }

}
