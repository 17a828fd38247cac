/*
 * A photo-editing variant that feeds the chain's tail into a SurfaceOutput as well as the preview
 * view. Frames that the SurfaceOutput passes to saveBitmap are handed on to the registered
 * ImageSaveCallback. The source is assumed to be a BitmapInput and is cast to one when playback
 * starts after a view or callback is set.
 */
package com.android.innoshortvideo.core.pipeline;

import android.content.Context;
import android.graphics.Bitmap;

import com.android.innoshortvideo.core.InnoMediaView.InnoMediaVideoView;
import com.android.innoshortvideo.core.control.Callbacks;

import java.util.ArrayList;

import sdk.android.innshortvideo.innimageprocess.filter.SourceFilter;
import sdk.android.innshortvideo.innimageprocess.input.BitmapInput;
import sdk.android.innshortvideo.innimageprocess.b.AlbumManager;
import sdk.android.innshortvideo.innimageprocess.output.SurfaceOutput;

public class PhotoEditor extends AbstractMediaEditor implements SurfaceOutput.SurfaceFrameListener {
	
	private SurfaceOutput outputSink = null;
	private Callbacks.ImageSaveCallback saveCallback;
	
	public PhotoEditor(Context context) {
		super(context);
		outputSink = new SurfaceOutput(SurfaceOutput.DEFAULT_MODE);
	}

	@Override
	protected void updateOutput() {
		ArrayList<SourceFilter> filters = chain.getFilters();
		if (filters.size() > 0)
		{
			SourceFilter last = filters.get(filters.size() - 1);
			if (view != null)
			{
				// render everything in our view
				view.setInput(last);
			}
			
			// The sink is added again on every call, so it stays attached to the current tail
			// whenever the chain changes.
			last.addTarget(outputSink);
		}
		else
		{
			if (view != null)
			{
				view.setInput(source);
			}
			// Here source must be non-null, since it is dereferenced.
			source.addTarget(outputSink);
		}
	}
	
	@Override
	public void setPreviewView(InnoMediaVideoView view) {
		if (this.view != null)
		{
			this.view.setInput(null);

			// this means we're attached to a new view
			this.view.setInnoViewCallback(null);
		}

		// set our new view
		this.view = view;
		this.view.setInnoViewCallback(viewCallback);
		if (source != null && chain != null)
		{
			updateOutput();
			((BitmapInput)source).start();
			
		}
	}
	
	@Override
	public void release(){
		super.release();
		if(outputSink!=null){
			outputSink.removeAllTargets();
			AlbumManager.getInstance().releaseTarget(outputSink);
		}
	}

	@Override
	public void setImageSaveCallback(Callbacks.ImageSaveCallback callback) {
		// The frame listener is set only here, so saveBitmap cannot be reached before this call.
		// The source is then started, which requires it to be a BitmapInput.
		this.saveCallback = callback;
		if(outputSink!=null){
			outputSink.setFrameListener(this);
		}
		if(source!=null){
			((BitmapInput)source).start(); 
		}
	}

	@Override
	public void saveBitmap(Bitmap bitmap) {
		// Frames that arrive while no callback is set are dropped.
		if(saveCallback!=null){
			saveCallback.saveImage(bitmap);
		}
	}
}
