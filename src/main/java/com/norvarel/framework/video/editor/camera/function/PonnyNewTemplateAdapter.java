/*
 * Shows a list of template slides, each with its preview image, name, a selection background and a
 * download indicator, and reports a click as a directory path through OnClickListener. Binding and
 * clicking both treat position 0 as built in: it never downloads and resolves its path through
 * CameraConfig.findEffectDir. Any other slide whose lutMd5 flag is not yet set in CameraConfig is
 * downloaded to templateDirAlias plus lutMd5 by FilterDownLoadManager first. The shared field
 * selectedSlide holds the most recently clicked slide, so a finished download calls the listener
 * only if that slide is still the one chosen.
 */
package com.norvarel.framework.video.editor.camera.function;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvarel.framework.core.utils.ClickUtil;
import com.norvarel.framework.ui.toast.ToastHelper;
import com.norvarel.framework.video.editor.R;
import com.norvarel.framework.video.editor.camera.constant.PathConfig;
import com.norvarel.framework.video.editor.camera.ponny.PonnyTemplateBean;
import com.norvarel.framework.video.editor.camera.ponny.zip.FilterDownLoadManager;
import com.norvarel.framework.video.editor.camera.utils.CameraConfig;
import com.norvarel.framework.core.log.Logger;
import com.norvarel.qukan.ui.imageloader.view.NetworkImageView;

import java.util.List;

public class PonnyNewTemplateAdapter extends RecyclerView.Adapter
{
	private static String TAG = PonnyNewTemplateAdapter.class.getSimpleName();
	private Context context;
	/**
	 * Written on every non-null item click, even when the click is then dropped as too fast; a
	 * download's success callback compares its own slide against this to decide whether to apply
	 * it.
	 */
	private PonnyTemplateBean.SlideBean selectedSlide;
	/**
	 * Held by reference. getItemCount reads its size and every listener call passes it on, so
	 * changes made by the caller show here.
	 */
	private List<PonnyTemplateBean.SlideBean> slides;
	private final OnClickListener clickListener;

	@Override
	public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder viewHolder, final int i) {

		// The cast holds because onCreateViewHolder always builds this adapter's ViewHolder.
		bindItem((ViewHolder) viewHolder, i);
	}

	@Override
	@NonNull
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup viewGroup, final int i) {

		// The view type is ignored; every row uses the same layout.
		return createItemViewHolder(viewGroup, i);
	}

	public PonnyNewTemplateAdapter(final Context context,List<PonnyTemplateBean.SlideBean> slides, final OnClickListener clickListener) {

		this.context = context;
		this.clickListener = clickListener;
		this.slides = slides;
	}

	@NonNull
	public ViewHolder createItemViewHolder(@NonNull final ViewGroup viewGroup, final int i) {

		Context context = viewGroup.getContext();
		LayoutInflater inflater = LayoutInflater.from(context);
		// attachToRoot is false so the RecyclerView adds the row itself, while the parent still
		// supplies the layout params.
		View view = inflater.inflate(R.layout.ugc_item_template, viewGroup, false);
		return new ViewHolder(view);
	}

	public void bindItem(@NonNull final ViewHolder viewHolder, final int position) {

		// For a null entry the row keeps whatever it showed from an earlier bind, and the click
		// handler set below returns at once.
		final PonnyTemplateBean.SlideBean filter = slides.get(position);
		if (filter != null)
		{
			if (position == 0)
			{
				viewHolder.imageView.noDefaultLoadImage().setImage(filter.getPreviewImage());
			}
			else
			{
				viewHolder.imageView.noDefaultLoadImage().setImage(filter.getPreviewImage());
			}
			viewHolder.filterName.setText(filter.getName());

			// Selection is read from the bean's own flag, not from selectedSlide. The text colour
			// is the same either way, so only imgBg shows the difference.
			if (filter.isSelected())
			{
				Logger.log(TAG,"选中filter:" + filter.getName());

				//选中
				viewHolder.filterName.setTextColor(context.getResources().getColor(R.color.white));
				viewHolder.imgBg.setVisibility(View.VISIBLE);
			}
			else
			{
				viewHolder.filterName.setTextColor(context.getResources().getColor(R.color.white));
				viewHolder.imgBg.setVisibility(View.GONE);
			}
			if (position == 0 || CameraConfig.isFlag(filter.getLutMd5()))
			{
				viewHolder.mLlDownLoad.setVisibility(View.GONE);
				viewHolder.goDownload.setVisibility(View.GONE);
				viewHolder.progressBar.setVisibility(View.GONE);
			}
			else
			{
				viewHolder.mLlDownLoad.setVisibility(View.VISIBLE);


				// The same key is the download target and the path later sent to the listener.
				// Checking hasTask keeps the progress bar showing when a row is rebound during a
				// running download, for example after scrolling back to it.
				String path = PathConfig.templateDirAlias + filter.getLutMd5();
				if (FilterDownLoadManager.getInstance().hasTask(path))
				{
					viewHolder.goDownload.setVisibility(View.GONE);
					viewHolder.progressBar.setVisibility(View.VISIBLE);
				}
				else
				{
					viewHolder.goDownload.setVisibility(View.VISIBLE);
					viewHolder.progressBar.setVisibility(View.GONE);
				}
			}
		}

		//item点击事件
		viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (filter == null)
				{
					return;
				}
				selectedSlide = filter;
				if (!ClickUtil.isFastClick(v.getId()))
				{
					if (position != 0 && !CameraConfig.isFlag(filter.getLutMd5()))
					{
						//下载远程
						viewHolder.mLlDownLoad.setVisibility(View.VISIBLE);
						viewHolder.goDownload.setVisibility(View.GONE);
						viewHolder.progressBar.setVisibility(View.VISIBLE);

						FilterDownLoadManager.getInstance().downloadVideoFilter(filter.getSource(), "", PathConfig.templateDirAlias + filter.getLutMd5(), new FilterDownLoadManager.DownloadStatusListener()
						{
							@Override
							public void onDownLoadSuccess(String zipDirPath) {

								Logger.log(TAG,"onDownLoadSuccess: zipDirPath:" + zipDirPath + ", 是否选中:" + filter.equals(selectedSlide));
								// By the time the callback runs, the holder may have been reused
								// for another row. If the click came from row 3 and the holder now
								// shows row 9, then 9 != 3 and the views are left alone; row 3
								// hides its controls through the flag when it is bound again.
								if (viewHolder.getAdapterPosition() == position)
								{
									viewHolder.mLlDownLoad.setVisibility(View.GONE);
									viewHolder.goDownload.setVisibility(View.GONE);
									viewHolder.progressBar.setVisibility(View.GONE);
								}
								// Set whatever row the holder now shows, so every later bind of
								// this slide hides the download controls.
								CameraConfig.setFlag(filter.getLutMd5());
								// If the user clicks slide A and then slide B while A downloads,
								// A's success finds selectedSlide == B and does not call the
								// listener.
								if (filter.equals(selectedSlide) && !slides.isEmpty())
								{
									//过滤器下载成功，如果选中了该filter，就立即设置该过滤器
									clickListener.onClick(PathConfig.templateDirAlias+filter.getLutMd5(),position,slides);
								}
							}

							@Override
							public void onDownLoadFail(String zipDirPath) {

								Logger.log(TAG,"onDownLoadFail: zipDirPath:" + zipDirPath);
								ToastHelper.showText("加载失败，请稍后再试");
								// The flag stays unset, so the next click on this slide starts the
								// download again.
								if (viewHolder.getAdapterPosition() == position)
								{
									viewHolder.goDownload.setVisibility(View.VISIBLE);
									viewHolder.progressBar.setVisibility(View.GONE);
								}
							}

							@Override
							public void onDownLoadProgress(String zipDirPath, int progress) {

								Log.d(TAG, "onDownLoadProgress: zipDirPath:" + zipDirPath + ", progress:" + progress);
							}
						});
					}
					else
					{
						viewHolder.mLlDownLoad.setVisibility(View.GONE);
						viewHolder.goDownload.setVisibility(View.GONE);
						viewHolder.progressBar.setVisibility(View.GONE);
						String effectPath = "";
						if (position == 0)
						{
							// Position 0 maps to a bundled effect directory found by a fixed name,
							// not to a downloaded template.
							effectPath = CameraConfig.findEffectDir(context,"lichun-xx");
							clickListener.onClick(effectPath,position,slides);
						}
						else
						{
							clickListener.onClick(PathConfig.templateDirAlias + filter.getLutMd5(),position,slides);
						}
					}
				}
			}
		});

	}

	@Override
	public int getItemCount() {

		return slides.size();
	}

	public interface OnClickListener {

		/**
		 * Receives the directory to use, the clicked position and the whole slide list.
		 */
		void onClick(String slideDirPath,int slidePosition, List<PonnyTemplateBean.SlideBean> slides);
	}

	static class ViewHolder extends RecyclerView.ViewHolder {

		final NetworkImageView imageView;
		final TextView filterName;
		final ImageView imgBg;
		final ImageView goDownload;
		final RelativeLayout mLlDownLoad;
		final ProgressBar progressBar;

		ViewHolder(@NonNull View itemView) {

			super(itemView);
			this.imageView = itemView.findViewById(R.id.filter_image);
			this.filterName = itemView.findViewById(R.id.filter_name);
			this.imgBg = itemView.findViewById(R.id.filter_image_bg);
			this.goDownload = itemView.findViewById(R.id.img_go_download);
			this.mLlDownLoad = itemView.findViewById(R.id.rl_download);
			this.progressBar = itemView.findViewById(R.id.progress_bar);
		}
	}
}
