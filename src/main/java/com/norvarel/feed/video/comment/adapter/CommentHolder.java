/*
 * Fills one comment row from a model. Rows of view type 1 show only the empty layout, and all
 * other rows show avatar, nickname, relative time and text. The avatar and content views have this
 * holder as their click listener, and the last bound model is kept in item.
 */
package com.norvarel.feed.video.comment.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvarel.feed.video.R;
import com.norvarel.feed.video.comment.contract.CommentMarker;
import com.norvarel.feed.video.comment.model.CommentItemModel;
import com.norvarel.feed.video.utils.CountFormatter;
import com.norvarel.framework.core.utils.DateFormatter;

import java.util.Date;

public class CommentHolder extends BaseCommentHolder implements View.OnClickListener {
	private CommentMarker listener;
	private Context	context;
	private CommentItemModel item;
	public ImageView avatar;
	public TextView nickname;
	public TextView content;
	public TextView time;
	private LinearLayout emptyLayout;
	private RelativeLayout contentLayout;

	public CommentHolder(final View itemView,Context context,CommentMarker listener) {
		super(itemView);
		this.listener = listener;
		this.context = context;
		avatar = itemView.findViewById(R.id.imv_munity_avtor);
		nickname = itemView.findViewById(R.id.tv_name_munity_comment);
		content = itemView.findViewById(R.id.tv_content_munity_comment);
		time = itemView.findViewById(R.id.tv_time_munity_comment);
		emptyLayout = itemView.findViewById(R.id.ll_empty);
		contentLayout = itemView.findViewById(R.id.rl_content);

		avatar.setOnClickListener(this);
		content.setOnClickListener(this);
	}

	@Override
	public void bind(final CommentItemModel item) {
		if (item == null){
			return;
		}
		// Stored before the type check, so placeholder rows also record their model.
		this.item = item;
		// Placeholder rows return before the avatar and texts are touched; those keep whatever an
		// earlier bind set, but they stay hidden with contentLayout.
		if (item.getItemViewType()==1){
			emptyLayout.setVisibility(View.VISIBLE);
			contentLayout.setVisibility(View.GONE);
			return;
		}
		if (item == null){
			return;
		}
		emptyLayout.setVisibility(View.GONE);
		contentLayout.setVisibility(View.VISIBLE);
		CountFormatter.loadImage(avatar.getContext(), item.getAvatar(), avatar, 0,
				0, R.drawable.feed_avatar_placeholder, R.drawable.feed_avatar_default, true);
		nickname.setText(item.getNickName());
		// createTime is taken as seconds and scaled to milliseconds for Date, e.g. 1,700,000,000
		// becomes 1,700,000,000,000. The 1000L keeps the multiplication in long arithmetic so it
		// cannot overflow an int.
		time.setText(DateFormatter.formatTimeSpan(new Date(),
				new Date(item.getCreateTime() * 1000L)));
		content.setText(item.getContent());

	}

	@Override
	public void onClick(final View v) {
	}


}
