/*
 * Drives an editing preview in which one input source feeds a chain of filters, and the view shows
 * the chain's last filter, or the source itself when there are no filters. setInputSource must run
 * before filters can be added, because it builds the chain. setPreviewView attaches the view
 * together with a callback that passes size and render-mode changes on to the source. setOutputDir
 * writes the current source, its clips, music and filters as JSON under a mediaSrc key, and
 * getSessionInfo reads such a file back into EditParams through parseResources, parseFilters and
 * parseMusic. The session methods of RecordController are empty here, and isRecording always
 * returns false.
 */
package com.android.innoshortvideo.core.pipeline;

import android.content.Context;

import com.android.innoshortvideo.core.InnoMediaTypeDef;
import com.android.innoshortvideo.core.InnoMediaView.InnoMediaVideoView;
import com.android.innoshortvideo.core.InnoMediaView.callback.RenderViewCallback;
import com.android.innoshortvideo.core.config.EditParams;
import com.android.innoshortvideo.core.config.EncodeSettings;
import com.android.innoshortvideo.core.config.OverlayElement;
import com.android.innoshortvideo.core.config.SpeedSegment;
import com.android.innoshortvideo.core.control.Callbacks;
import com.android.innoshortvideo.core.control.RecordController;
import com.android.innoshortvideo.core.control.SessionListener;
import com.android.innoshortvideo.core.effect.EffectFilter;
import com.android.innoshortvideo.core.effect.ImageFilter;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sdk.android.innshortvideo.innimageprocess.entity.MediaClip;
import sdk.android.innshortvideo.innimageprocess.entity.MediaType;
import sdk.android.innshortvideo.innimageprocess.entity.TextureEntity;
import sdk.android.innshortvideo.innimageprocess.filter.SourceFilter;
import sdk.android.innshortvideo.innimageprocess.filter.engine.EngineFilter;
import sdk.android.innshortvideo.innimageprocess.input.AlbumRenderer;
import sdk.android.innshortvideo.innimageprocess.input.AlbumRenderer2;
import sdk.android.innshortvideo.innimageprocess.input.BitmapInput;
import sdk.android.innshortvideo.innimageprocess.input.FramebufferFilter;
import sdk.android.innshortvideo.innimageprocess.input.GLMediaEditor;
import sdk.android.innshortvideo.innimageprocess.input.GifTextureInput;
import sdk.android.innshortvideo.innimageprocess.input.MediaPlayerInput;
import sdk.android.innshortvideo.innimageprocess.input.VideoInput;
import sdk.android.innshortvideo.innimageprocess.input.VideoPlayerSource;
import sdk.android.innshortvideo.innimageprocess.b.AlbumManager;

/**
 * The fields source, chain and view are shared state, and every path that changes one of them
 * calls updateOutput to point the view at the current tail.
 */
public abstract class AbstractMediaEditor implements RecordController {
	protected Context context = null;
	protected FramebufferFilter source = null;
	protected InnoMediaVideoView view = null;
	protected FilterChain chain = null;
	protected int viewWidth = 0;
	protected int viewHeight = 0;
	/**
	 * Kept until the view reports a render mode; applyRenderMode turns it into a scale mode for
	 * the source.
	 */
	protected InnoMediaTypeDef.RenderMode renderMode = InnoMediaTypeDef.RenderMode.PRESERVE_AR_FIT;
	
	/**
	 * Registered on the view by setPreviewView, it is the only code that writes viewWidth,
	 * viewHeight and renderMode.
	 */
	protected RenderViewCallback viewCallback = new RenderViewCallback(){
		@Override
		public void onSizeChanged(int width, int height) {
			// Size events that arrive before setInputSource are dropped, so viewWidth and
			// viewHeight keep their old values.
			if(source==null){
				return;
			}
			// Only these four source types receive the aspect ratio; any other source is left as
			// it is, but the new view size is still recorded below.
			if(source instanceof BitmapInput){
				((BitmapInput) source).setAspectRatio(width, height);
			}else if(source instanceof MediaPlayerInput){
				((MediaPlayerInput) source).setAspectRatio(width, height);
			}else if(source instanceof VideoInput){
				((VideoInput) source).setAspectRatio(width, height);
			}else if(source instanceof AlbumRenderer2){
				((AlbumRenderer2) source).setAspectRatio(width, height);
			}
			// A BitmapInput that is playing is started again after its aspect ratio changes.
			if(source instanceof BitmapInput){
				if(((BitmapInput) source).isPlaying()){
					((BitmapInput) source).start();
				}
			}
			viewWidth = width;
			viewHeight = height;
		}

		@Override
		public void onRenderModeChanged(InnoMediaTypeDef.RenderMode mode) {
			// The mode is stored even without a source, in which case applyRenderMode returns
			// without effect.
			renderMode = mode;
			applyRenderMode(mode);
		}
	};
	
	public AbstractMediaEditor(Context context){
		this.context = context;
	}
	
	/**
	 * Maps the render mode to the integer scale mode the sources take: STRETCH is 0,
	 * PRESERVE_AR_FIT is 1 and PRESERVE_AR_FILL is 2.
	 */
	private void applyRenderMode(InnoMediaTypeDef.RenderMode mode){
		if(source==null){
			return;
		}
		int scaleMode = 0;
		switch(mode){
		case STRETCH:
			scaleMode = 0;
			break;
		case PRESERVE_AR_FIT:
			scaleMode = 1;
			break;
		case PRESERVE_AR_FILL:
			scaleMode = 2;
			break;
		// Any other mode leaves the source's scale mode unchanged.
		default:
			return;
		}
		// Only BitmapInput is also started after the change; the other sources just receive the
		// value.
		if(source instanceof BitmapInput){
			((BitmapInput) source).setScaleMode(scaleMode);
			((BitmapInput) source).start();
		}else if(source instanceof MediaPlayerInput){
			((MediaPlayerInput) source).setScaleMode(scaleMode);
		}else if(source instanceof VideoInput){
			((VideoInput) source).setScaleMode(scaleMode);
		}else if(source instanceof AlbumRenderer2){
			((AlbumRenderer2) source).setScaleMode(scaleMode);
		}
	}
	
	@Override
	public void setInputSource(FramebufferFilter source){
		// Replacing the source builds a fresh chain over an empty list, so filters from an earlier
		// chain are no longer part of it. That chain has no output, and the view is connected by
		// updateOutput instead.
		this.source = source;
		chain = new FilterChain(new FilterChain2(new ArrayList<SourceFilter>(), source, null));
		if(view!=null){
			// If a view is already attached, its current render mode is applied to the new source
			// before the view is pointed at it.
			applyRenderMode(view.getRenderMode());
			updateOutput();
		}
	}

	@Override
	public void setPlaybackRate(float ratio) {

	}

	@Override
	public void startSession(EncodeSettings settings, SessionListener listener) {

	}

	@Override
	public void pauseSession() {
		
	}
	
	@Override
	public void resumeSession(){
		
	}

	@Override
	public void finishSession() {

	}

	@Override
	public void discardSession() {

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
        // The new view must not be null, since it is dereferenced here; from now on its size and
        // mode changes reach viewCallback.
        this.view.setInnoViewCallback(viewCallback);
        // Without a source the view stays unconnected until setInputSource calls updateOutput.
        if (source != null && chain != null)
        {
        	updateOutput();
        }
	}
	
	/**
	 * Points the view at the tail of the chain: the last filter if there is one, else the source.
	 * For example, with filters [A, B] the view renders B. The chain must already be set.
	 */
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
        }
        else if(view!=null)
        {
            view.setInput(source);
        }
    }
	
	@Override
	public void addFilter(SourceFilter filter){
		// Before setInputSource there is no chain, so the filter is ignored.
		if(this.chain!=null){
			chain.addFilter(filter);
			if(source!=null){
				updateOutput();
			}
		}
	}
	
	@Override
	public void removeFilter(SourceFilter filter){
		if(this.chain!=null){
			chain.removeFilter(filter);
			if(source!=null){
				updateOutput();
			}
		}
	}
	
	@Override
	public void release(){
		// Detaches and releases the source and every filter through AlbumManager, then clears the
		// view's input; the fields still hold their references afterwards.
		if(source!=null){
			source.removeAllTargets();
			AlbumManager.getInstance().releaseTarget(source);
		}
		if(this.chain!=null){
			for (SourceFilter filter : chain.getFilters()) {
				filter.removeAllTargets();
				AlbumManager.getInstance().releaseTarget(filter);
			}
		}
		if(this.view!=null){
			this.view.setInput(null);
		}
	}

	@Override
	public boolean isRecording() {
		return false;
	}

	/**
	 * The file at path is created or overwritten with {"mediaSrc": {...}}, whose content is built
	 * by writeMediaJson.
	 */
	@Override
	public void setOutputDir(String path) {
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(path);
			JSONObject root = new JSONObject();
			JSONObject mediaSrc = new JSONObject();
			writeMediaJson(mediaSrc);
			root.put("mediaSrc", mediaSrc);
			out.write(root.toString().getBytes());
			out.flush();
			out.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Fills mediaSrc according to the concrete source type: srcType, a resources array of clips,
	 * music and videoAlbumConfig where present, then a filters array. getSessionInfo reads these
	 * same keys back.
	 */
	private void writeMediaJson(JSONObject mediaSrc) throws JSONException {
		JSONArray resources = new JSONArray();
		if (this.source instanceof VideoPlayerSource) {
			VideoPlayerSource tmpSrc = (VideoPlayerSource) this.source;
			String path = tmpSrc.getDataSource();
			mediaSrc.put("srcType", "video");
			
			JSONObject res = new JSONObject();
			res.put("path", path);
			res.put("startTime", tmpSrc.getClipStartPosition());
			res.put("endTime", tmpSrc.getEndPosition());
			res.put("volume", tmpSrc.getVolume());
			res.put("rotation", tmpSrc.getRotation());
			float[] coords = tmpSrc.getCropCoords();
			// Crop data is written only when the source has crop coordinates; parseResources
			// restores rect through setMatrix and rectIndex through setTextureId.
			if (coords != null) {
				JSONArray rect = new JSONArray();
				for (float coord : coords)
					rect.put(coord);
				res.put("rect", rect);
				res.put("rectIndex", tmpSrc.getCropMode());
			}
			
			resources.put(res);
		} else if (this.source instanceof GLMediaEditor) {
			GLMediaEditor tmpSrc = (GLMediaEditor) this.source;
			String path = tmpSrc.getClipPath();
			mediaSrc.put("srcType", "video");
			
			JSONObject res = new JSONObject();
			res.put("path", path);
			res.put("startTime", tmpSrc.getClipWidth());
			res.put("endTime", tmpSrc.getClipHeight());
			res.put("volume", tmpSrc.getVolumeLeft());
			res.put("rotation", tmpSrc.getMode());
			
			resources.put(res);
		} else if (this.source instanceof AlbumRenderer) {
			AlbumRenderer tmpSrc = (AlbumRenderer) this.source;
			List<MediaClip> entityList = tmpSrc.getImages();
			// A null image list returns at once, so mediaSrc gets no srcType and no resources or
			// filters arrays.
			if (entityList == null)
				return;
			
			mediaSrc.put("srcType", "album");
			for (MediaClip entity : entityList) {
				JSONObject entityJson = new JSONObject();
				
				entityJson.put("path", entity.getPath());
				entityJson.put("startTime", entity.getStartTime());
				entityJson.put("endTime", entity.getDuration());
				
				resources.put(entityJson);
			}
		} else if (this.source instanceof GifTextureInput) {
			GifTextureInput tmpSrc = (GifTextureInput) this.source;
			List<MediaClip> gifs = tmpSrc.getClips();
			if (gifs == null)
				return;
			
			mediaSrc.put("srcType", "gif");
			for(MediaClip gif : gifs) {
				JSONObject gifJson = new JSONObject();
				
				gifJson.put("path", gif.getPath());
				gifJson.put("startTime", 0);
				// Gif clips are stored with an open end, which parseResources clamps when it reads
				// them.
				gifJson.put("endTime", Long.MAX_VALUE);
				
				resources.put(gifJson);
			}
		} else if (this.source instanceof AlbumRenderer2) {
			AlbumRenderer2 tmpSrc = (AlbumRenderer2) this.source;
			List<MediaClip> entityList = tmpSrc.getEntities();
			if (entityList == null)
				return;
			
			mediaSrc.put("srcType", "videoAlbum");
			for (MediaClip entity : entityList) {
				JSONObject entityJson = new JSONObject();
				
				// Text entities store their file path, file name and type under text, font and
				// color; parseResources treats a non-empty text value as a text overlay.
				if (entity instanceof TextureEntity) {
					TextureEntity text = (TextureEntity) entity;
					entityJson.put("text", text.getFilePath());
					entityJson.put("font", text.getFileName());
					entityJson.put("color", text.getMediaType2());
				} else {
					entityJson.put("path", entity.getPath());
					entityJson.put("volume", entity.getVolume());
					// The clip type is stored as its ordinal; parseResources reads 0 as IMAGE and
					// any other value as VIDEO.
					entityJson.put("clipType", entity.getClipType().ordinal());		
				}
				
				entityJson.put("endTime", entity.getDuration());
				entityJson.put("startTime", entity.getStartTime());
				resources.put(entityJson);
			}
			
			String musicPath = tmpSrc.getMusicPath();
			// Music is written only for a non-empty path, so an empty string counts as no music.
			if (musicPath != null && !musicPath.isEmpty()) {
				JSONObject musicJson = new JSONObject();
				
				musicJson.put("path", musicPath);
				musicJson.put("startTime", tmpSrc.getMusicStartTime());
				musicJson.put("endTime", tmpSrc.getMusicEndTime());
				musicJson.put("volume", tmpSrc.getVolume());
				
				mediaSrc.put("music", musicJson);
			}
			
			// The album config is written only when the album name is non-empty, and it is paired
			// with the album directory as configRootPath.
			String configPath = tmpSrc.getAlbumName();
			if (configPath != null && !configPath.isEmpty()) {
				JSONObject configJson = new JSONObject();
				
				configJson.put("configPath", configPath);
				configJson.put("configRootPath", tmpSrc.getAlbumDir());
				
				mediaSrc.put("videoAlbumConfig", configJson);					
			}
		}
		
		// This check stands apart from the if-else chain above, so it can add or replace the music
		// entry after that chain has run.
		if (this.source instanceof MediaPlayerInput) {
			MediaPlayerInput tmpSrc = (MediaPlayerInput) this.source;
			String path = tmpSrc.getPath();
			if (path != null && !path.isEmpty()) {
				JSONObject musicJson = new JSONObject();
				musicJson.put("path", path);
				musicJson.put("startTime", tmpSrc.getStartPosition());
				musicJson.put("endTime", tmpSrc.getDuration());
				musicJson.put("volume", tmpSrc.getVolumeLeft());
				
				mediaSrc.put("music", musicJson);	
			}
		}
	
		
		// resources and filters are put into mediaSrc only inside this block, so both depend on
		// getFilters returning a list.
		ArrayList<SourceFilter> filters = chain.getFilters();
		if(filters!=null){
			JSONArray filterLists = new JSONArray();
			for(SourceFilter f: filters){
				JSONObject filterJson = new JSONObject();
				// A filter of any other type is written as an empty object, which parseFilters
				// skips because its type is neither lut nor engine.
				if(f instanceof ImageFilter){
					ImageFilter tmpSrc = (ImageFilter) f;
					String path = tmpSrc.getImagePath();
					long startTime = tmpSrc.getStartTime();
					long endTime = tmpSrc.getEndTime();
					
					filterJson.put("type","lut");
					filterJson.put("subType", 0);
					filterJson.put("resPath", path);
					filterJson.put("startTime", startTime);
					filterJson.put("endTime", endTime);
				}else if(f instanceof EffectFilter){
					EffectFilter tmpSrc = (EffectFilter) f;
					filterJson.put("type", "engine");
					String effectName = tmpSrc.getEffectName();
					String rootPath = tmpSrc.getEffectPath();
					String version = tmpSrc.getVersion();
					// A JSON-defined effect needs both a name and a root path; without either, the
					// effect ids are stored as subTypes.
					if(effectName!=null && rootPath!=null){
						filterJson.put("subType", EngineFilter.InnoEngineEffectType.InnoEngineEffect_JSON.id);
						filterJson.put("jsonVersion", version);
						filterJson.put("effectPath", effectName);
						filterJson.put("rootPath", rootPath);
					}else{
						ArrayList<Integer> effects = tmpSrc.getEffectIds();
						if(effects!=null && effects.size()>0){
							JSONArray subTypes = new JSONArray();
							for(Integer i: effects){
								subTypes.put(i);
								// Sharpen stores the filter's saturation and smooth stores its
								// intensity; parseFilters sets them back through setSaturation and
								// setIntensity.
								if(i == EngineFilter.InnoEngineEffectType.InnoEngineEffect_SHARPEN.id){
									filterJson.put("sharpen", tmpSrc.getSaturation());
								}else if(i == EngineFilter.InnoEngineEffectType.InnoEngineEffect_SMOOTH.id){
									filterJson.put("smooth", tmpSrc.getIntensity());
								}
							}
							filterJson.put("subTypes", subTypes);
						}
					}
					
					filterJson.put("startTime", tmpSrc.getStartTime());
					filterJson.put("endTime", tmpSrc.getEndTime());
				}
				
				filterLists.put(filterJson);
			}
			
			mediaSrc.put("resources", resources);
			mediaSrc.put("filters", filterLists);	
		}
	}
	
	@Override
	public EditParams getSessionInfo(String path) {
		EditParams session = null;
		File configFile = new File(path);
		if (configFile.exists() && this.context != null) {
			FileReader fileReader = null;
			BufferedReader reader = null;
			try {
				fileReader = new FileReader(configFile);
				reader = new BufferedReader(fileReader);
				StringBuilder sBuilder = new StringBuilder();
				String lineString = reader.readLine();
				while (lineString != null) {
					// Lines are joined without separators, which the JSON parser accepts because
					// line breaks between tokens are only whitespace.
					sBuilder.append(lineString);
					lineString = reader.readLine();
				}
				lineString = sBuilder.toString();
				reader.close();
				
				JSONObject json = new JSONObject(lineString);
				json = json.optJSONObject("mediaSrc");
				// parse resources
				List<OverlayElement> res = parseResources(json.optJSONArray("resources"));
				// parse filters
				List<SourceFilter> filters = parseFilters(this.context, 
						json.optJSONArray("filters"));
				// parse music
				SpeedSegment music = parseMusic(json);
				// album config
	            String configPath = null;
	            String configRootPath = null;
				JSONObject albumConfigJson = json.optJSONObject("videoAlbumConfig");
				if (albumConfigJson != null){
					// optString returns an empty string for a missing key, so these two values are
					// null only when videoAlbumConfig itself is absent.
					configPath = albumConfigJson.optString("configPath");
					configRootPath = albumConfigJson.optString("configRootPath");
				}
		
				session = new EditParams(filters, res, music, configPath, configRootPath);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (NullPointerException e) {
				e.printStackTrace();
			} finally {
				try {
					// Closing the BufferedReader also closes the FileReader it wraps, so the
					// FileReader is closed directly only when the wrapper was never created.
					if (reader != null) {
						reader.close();
					} else if (fileReader != null) {
						fileReader.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		return session;
	}
	
	/**
	 * Builds one OverlayElement per entry. A non-empty text value selects the text constructor;
	 * otherwise a media element is built, with clipType 0 or missing read as IMAGE and any other
	 * value as VIDEO.
	 */
	private List<OverlayElement> parseResources(JSONArray array) {
		List<OverlayElement> res = new ArrayList<OverlayElement>(array.length());
		for (int i = 0; i < array.length(); i++) {
			JSONObject json = array.optJSONObject(i);
			String path = json.optString("path");
			int start = json.optInt("startTime");
			// endTime can exceed int range, so it is clamped before the cast. For example, a gif
			// written with 9223372036854775807 comes back as 2147483647.
			int end = (int) Math.min(json.optLong("endTime"), Integer.MAX_VALUE);
			double volume = json.optDouble("volume");
			int rotation = json.optInt("rotation");
			int clipType = json.optInt("clipType");
			
			String textPath = json.optString("text");
			String fontPath = json.optString("font");
			int color = json.optInt("color");
			
			OverlayElement elem;
			if (textPath == null || textPath.isEmpty())
				elem = new OverlayElement(path, start, end, (float)volume, 0, rotation, (clipType == 0) ? MediaType.IMAGE : MediaType.VIDEO);
			else
				elem = new OverlayElement(textPath, fontPath, color);
				
			JSONArray rectArray = json.optJSONArray("rect");
			// Only a non-empty rect array sets the matrix and the texture index.
			if (rectArray != null && rectArray.length() > 0) {
				float[] rect = new float[rectArray.length()];
				for (int j = 0; j < rectArray.length(); j++)
					rect[j] = (float)rectArray.optDouble(j);
				elem.setMatrix(rect);
				elem.setTextureId(json.optInt("rectIndex"));
			}
			
			res.add(elem);
		}
		
		return res;
	}
	
	/**
	 * Recreates filters from the filters array in their stored order, skipping entries whose type
	 * is neither lut nor engine.
	 */
	private List<SourceFilter> parseFilters(Context context, JSONArray array) {
		List<SourceFilter> filters = new ArrayList<SourceFilter>(array.length());
		for (int i = 0;i < array.length(); i++) {
			JSONObject json = array.optJSONObject(i);
			String filterType = json.optString("type");
			// subType defaults to 0 when missing; for engine entries, any value other than the
			// JSON effect id falls through to the subTypes list.
			int subType = json.optInt("subType");
			// Entries without jsonVersion count as version 1.0.
			String jsonVersion = json.optString("jsonVersion", "1.0");
			long startTime = json.optLong("startTime");
			long endTime = json.optLong("endTime");
			
			if ("lut".equals(filterType)) {
				String resourcePath = json.optString("resPath");
				ImageFilter filter = new ImageFilter(context);
				filter.loadImage(resourcePath);
				filter.setStartTime(startTime);
				filter.setEndTime(endTime);
				filters.add(filter);
			} else if ("engine".equals(filterType)) {
				EffectFilter filter = new EffectFilter();
				filter.setStartTime(startTime);
				filter.setEndTime(endTime);	
				if (subType == EngineFilter.InnoEngineEffectType.InnoEngineEffect_JSON.id) {
					String effectPath = json.optString("effectPath");
					String rootPath = json.optString("rootPath");
					// versions newer than 1.0 use the file-based loader
					if (jsonVersion.compareTo("1.0") > 0)
						filter.loadEffectFromFile(context, effectPath, rootPath);		
					else
						filter.loadEffect(context, effectPath, rootPath);
				} else {
					JSONArray subTypes = json.optJSONArray("subTypes");
					if (subTypes != null && subTypes.length() > 0) {
						for (int j = 0; j < subTypes.length(); j++) {
							int effectType = subTypes.optInt(j);
							filter.applyEffectType(EngineFilter.InnoEngineEffectType.values()[effectType]);
							if (effectType == EngineFilter.InnoEngineEffectType.InnoEngineEffect_SHARPEN.id)
								filter.setSaturation((float)json.optDouble("sharpen"));
							else if (effectType == EngineFilter.InnoEngineEffectType.InnoEngineEffect_SMOOTH.id)
								filter.setIntensity((float)json.optDouble("smooth"));
						}
					}
				}
				filters.add(filter);
			}
		}
		
		return filters;
	}
	
	/**
	 * Returns null when mediaSrc has no music object.
	 */
	private SpeedSegment parseMusic(JSONObject json) {
		SpeedSegment music = null;
		JSONObject musicJson = json.optJSONObject("music");
		if (musicJson != null) {
			String path = musicJson.optString("path");
			int start = musicJson.optInt("startTime");
			int end = musicJson.optInt("endTime");
			double volume = musicJson.optDouble("volume");
			// non-positive volume falls back to full volume
			if (volume <= 0)
				volume = 1;
			music = new SpeedSegment(path, start, end, (float)volume);
		}
		
		return music;
	}
	
	public void onReset(){
		
	}
	
	@Override
	public void setPhotoCallback(Callbacks.PhotoCallback callback) {
		
	}
	
	@Override
	public void setImageSaveCallback(Callbacks.ImageSaveCallback callback) {
		
	}
}
