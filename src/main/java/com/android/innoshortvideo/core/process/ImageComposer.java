/*
 * Builds and drives a slideshow or album renderer, and reads the JSON templates that configure it.
 * The constructor chooses a MixedMediaRenderer or a TimelineRenderer, and nearly every public
 * method then hands one call to it, returning -1, 0 or false when no renderer is held. Clip lists
 * become MediaClip objects through buildMediaList before they reach the renderer. loadConfig reads
 * a template from a file or from the app assets and picks one of two parsers by its version field.
 * It returns a ProcessPipeline or a ClipTimeline, which callers pass back into the render or
 * preview methods.
 */
package com.android.innoshortvideo.core.process;

import android.content.Context;
import android.graphics.RectF;
import android.util.Log;

import com.android.innoshortvideo.core.InnoMediaTypeDef;
import com.android.innoshortvideo.core.config.OverlayElement;
import com.brinotia.media.core.IMediaCoreBaseProcess;
import com.brinotia.media.core.MediaCoreBaseProcess;
import com.brinotia.media.core.base.MediaInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import sdk.android.innshortvideo.innimageprocess.entity.ClipTimeline;
import sdk.android.innshortvideo.innimageprocess.entity.ImageMediaSource;
import sdk.android.innshortvideo.innimageprocess.entity.MediaClip;
import sdk.android.innshortvideo.innimageprocess.entity.MediaType;
import sdk.android.innshortvideo.innimageprocess.entity.ProcessPipeline;
import sdk.android.innshortvideo.innimageprocess.entity.TextureEntity;
import sdk.android.innshortvideo.innimageprocess.input.AlbumRenderer2;
import sdk.android.innshortvideo.innimageprocess.input.FramebufferFilter;
import sdk.android.innshortvideo.innimageprocess.input.MixedMediaRenderer;
import sdk.android.innshortvideo.innimageprocess.input.TimelineRenderer;
import sdk.android.innshortvideo.innimageprocess.listener.PlayerListener;

public class ImageComposer {

  private WeakReference<Context> contextRef;
  /**
   * The renderer chosen at construction; it is also returned by getSource as a FramebufferFilter.
   */
  private AlbumRenderer2 source;

  /**
   * Only SRC_VIDEO_ALBUM selects the mixed-media renderer; every other source type, null included,
   * gets the timeline renderer.
   */
  public ImageComposer(Context context, InnoMediaTypeDef.SourceType sourceType) {
    contextRef = new WeakReference<>(context);
    if (sourceType == InnoMediaTypeDef.SourceType.SRC_VIDEO_ALBUM) {
      source = new MixedMediaRenderer();
    } else {
      source = new TimelineRenderer();
    }
  }

  /**
   * Registers the player callback on the renderer; it does nothing when no renderer is held.
   */
  public void setInput(PlayerListener src) {
    if (source != null) {
      source.setPlayerListener(src);
    }
  }

  /**
   * Converts overlay elements into renderer clips. The branches are checked in order, so a bitmap
   * wins over a key and a key wins over a path. Path-based entries whose file is missing or empty
   * are skipped without notice. A null clips list throws at clips.size().
   */
  private List<MediaClip> buildMediaList(List<OverlayElement> clips) {
    List<MediaClip> list = new ArrayList<>(clips.size());
    for (OverlayElement clip : clips) {
      if (clip.getBitmap() != null) {
        // The in-memory bitmap form keeps the element's timing, alpha and layer.
        list.add(new ImageMediaSource(clip.getBitmap(), clip.getStartTime(),
            clip.getEndTime(), clip.getAlpha(), clip.getLayer()));
      } else if (clip.getKey() != null) {
        // A keyed element becomes a TextureEntity, and its timing and alpha are not passed on.
        list.add(new TextureEntity(clip.getKey(), clip.getLabel(), clip.getIndex()));
      } else {
        File file = new File(clip.getPath());
        // Skipping here can leave the list empty, which turns into a null return below.
        if (!file.exists() || file.length() <= 0) {
          continue;
        }
        ImageMediaSource mediaClip = new ImageMediaSource(clip.getPath(),
            clip.getStartTime(), clip.getEndTime(), clip.getAlpha(), clip.getLayer(),
            clip.getMediaType());
        // Only video files are probed; the probed width, height, rotation and duration are written
        // onto the clip.
        if (mediaClip.getMediaType() == MediaType.VIDEO) {
          IMediaCoreBaseProcess baseProcess = new MediaCoreBaseProcess();
          try {
            baseProcess.setDataSource(clip.getPath());
            MediaInfo info = baseProcess.getMediaInfo();
            // The media duration is divided by 1000 and cast to int before it is stored, and the
            // rotation is truncated to int.
            mediaClip.setDimensions(info.width, info.height, (int) info.rotate,
                (int) (info.duration / 1000));
            // If less than 100 is left between duration and start, the full probed duration is
            // used instead. For example, start 5000 and duration 5050 leave 50, so the duration is
            // reset to the probed length.
            if (mediaClip.getDuration() - mediaClip.getStartTime() < 100) {
              mediaClip.setDuration((int) (info.duration / 1000));
            }
          } finally {
            // Runs even when probing throws, so the native probe is always released. The exception
            // still propagates out of buildMediaList.
            baseProcess.release();
          }
        }
        list.add(mediaClip);
      }
    }
    // An empty result comes back as null rather than an empty list; each caller turns this into a
    // -1 return.
    if (list.size() == 0) {
      return null;
    }
    return list;
  }

  /**
   * Passes a parsed template to the renderer through setAlbumInfo and returns its result. It gives
   * -1 when there is no renderer or no pipeline.
   */
  public int renderWithConfig(String basePath, String configPath, ProcessPipeline pipeline) {
    if (source == null || pipeline == null) {
      return -1;
    }
    return source.setAlbumInfo(basePath, configPath, pipeline);
  }

  /**
   * The same as renderWithConfig, except the renderer's switchAlbum is called, for swapping the
   * template during preview.
   */
  public int previewWithConfig(String basePath, String configPath, ProcessPipeline pipeline) {
    if (source == null || pipeline == null) {
      return -1;
    }
    return source.switchAlbum(basePath, configPath, pipeline);
  }

  /**
   * Unlike the other clip methods, this one does not check the renderer for null. It relies on the
   * constructor always assigning one.
   */
  public int renderClips(List<OverlayElement> clips) {
    List<MediaClip> list = buildMediaList(clips);
    if (list == null) {
      return -1;
    }
    return source.setClips(list);
  }

  /**
   * Combines a template with caller clips in one setAlbum call. Only the clip list and the
   * renderer are checked here; the pipeline goes through as given.
   */
  public int renderWithConfigClips(String basePath, String configPath, ProcessPipeline pipeline,
      List<OverlayElement> clips) {
    List<MediaClip> list = buildMediaList(clips);
    if (list == null || source == null) {
      return -1;
    }
    return source.setAlbum(basePath, configPath, pipeline, list);
  }

  /**
   * Sends the rebuilt clip list through syncClips.
   */
  public int previewClips(List<OverlayElement> clips) {
    List<MediaClip> list = buildMediaList(clips);
    if (list == null || source == null) {
      return -1;
    }
    return source.syncClips(list);
  }

  /**
   * Returns the renderer's getDuration value, or 0 when no renderer is held.
   */
  public int getClipCount() {
    return source != null ? source.getDuration() : 0;
  }

  /**
   * Returns the result of the renderer's requestPrepare call, or -1 without a renderer.
   */
  public int getStatus() {
    return source != null ? source.requestPrepare() : -1;
  }

  /**
   * Forwards the music path, rate and type to updateMusic. It reports 0 whenever a renderer
   * exists, whatever updateMusic did.
   */
  public int addAsset(String musicPath, int musicRate, int mvType) {
    if (source != null) {
      source.updateMusic(musicPath, musicRate, mvType);
      return 0;
    }
    return -1;
  }

  /**
   * Returns the value of the renderer's startPlayback call, or -1 without a renderer.
   */
  public int queryProgress() {
    return source != null ? source.startPlayback() : -1;
  }

  /**
   * Maps to the renderer's postResume.
   */
  public void start() {
    if (source != null) {
      source.postResume();
    }
  }

  /**
   * Maps to the renderer's pause.
   */
  public void stop() {
    if (source != null) {
      source.pause();
    }
  }

  /**
   * Maps to the renderer's requestRender, not to its pause.
   */
  public void pause() {
    if (source != null) {
      source.requestRender();
    }
  }

  public void release() {

  }

  public void setVolume(float volume) {
    if (source != null) {
      source.setVolume(volume);
    }
  }

  public boolean isPlaying() {
    return source != null ? source.isPlaying() : false;
  }

  /**
   * Forwards the mask and flag to the renderer's requestSeek.
   */
  public void setTrackEnabled(int trackMask, boolean enabled) {
    if (source != null) {
      source.requestSeek(trackMask, enabled);
    }
  }

  public FramebufferFilter getSource() {
    return source;
  }

  /**
   * Parses templates older than version 3.1 into a ProcessPipeline. Every optional section is read
   * with opt* getters, so absent keys give defaults: NaN for doubles, 0 for ints and an empty
   * string for strings. Each file name is joined to configPath by plain concatenation, so
   * configPath must end with a path separator.
   */
  private static ProcessPipeline parseLegacyConfig(String configPath, JSONObject jsonObject) {
    ProcessPipeline pipeline = new ProcessPipeline();
    // A missing render_aspect stores NaN as the speed.
    pipeline.setSpeed((float) jsonObject.optDouble("render_aspect"));
    JSONObject firstJson;
    JSONObject secondJson;
    String dataPath;

    firstJson = jsonObject.optJSONObject("audio");
    if (firstJson != null) {
      secondJson = firstJson.optJSONObject("param");
      if (secondJson != null) {
        dataPath = secondJson.optString("default");
        int frameRate = secondJson.optInt("duration");
        int delay = secondJson.optInt("start");
        ProcessPipeline.LyricLayer item = new ProcessPipeline.LyricLayer();
        // The audio file is resolved against configPath; the duration and start values are stored
        // as given.
        item.setLyricsPath(configPath + dataPath);
        item.setLayerIndex(frameRate);
        item.setTimeOffsetMs(delay);
        pipeline.setSource(item);
      }
    }

    firstJson = jsonObject.optJSONObject("header");
    if (firstJson != null) {
      // Once a header object exists, a SourceTrack is attached even if multi_line_header is
      // missing, leaving it without a source.
      ProcessPipeline.SourceTrack track = new ProcessPipeline.SourceTrack();
      secondJson = firstJson.optJSONObject("multi_line_header");
      if (secondJson != null) {
        ProcessPipeline.SourceTrack.TrackSource entry = new ProcessPipeline.SourceTrack.TrackSource();
        JSONObject json = secondJson.optJSONObject("param");
        if (json != null) {
          entry.setPath(configPath + json.optString("background_video"));
          entry.setSubtitlePath(configPath + json.optString("foreground_video"));
          // The mode string is stored without the configPath prefix, unlike the two video paths
          // above.
          entry.setLyricsPath(json.optString("mode"));
          json = json.optJSONObject("text");
          if (json != null) {
            ProcessPipeline.TextStyle style = new ProcessPipeline.TextStyle();
            style.setFontFamily(json.optString("border_color"));
            style.setPosX((float) json.optDouble("border_width"));
            style.setPosY((float) json.optDouble("character_space"));
            style.setTextColor(json.optString("color1"));
            style.setStrokeColor(json.optString("color2"));
            // Of the text fields, only the font name gets the configPath prefix.
            style.setShadowColor(configPath + json.optString("font"));
            style.setLineSpacing((float) json.optDouble("line_space"));
            style.setShadowRadius((float) json.optDouble("size"));
            style.setLetterSpacing((float) json.optDouble("width"));
            entry.setStyle(style);
          }
        }
        track.setSource(entry);
      }
      pipeline.setSourceTrack(track);
    }

    firstJson = jsonObject.optJSONObject("tail");
    if (firstJson != null) {
      secondJson = firstJson.optJSONObject("param");
      if (secondJson != null) {
        String text = secondJson.optString("background_video");
        int start = secondJson.optInt("frame_count");
        ProcessPipeline.VideoTrack track = new ProcessPipeline.VideoTrack();
        track.setDataSource(configPath + text);
        track.setStartPosition(start);
        pipeline.setVideoTrack(track);
      }
    }

    // The video and photo sections are parsed the same way. Video entries fill a ClipGroup of Clip
    // and photo entries fill a SegmentGroup of Segment.
    firstJson = jsonObject.optJSONObject("video");
    if (firstJson != null) {
      JSONArray array = firstJson.optJSONArray("configs");
      if (array != null) {
        ProcessPipeline.ClipGroup group = new ProcessPipeline.ClipGroup();
        List<ProcessPipeline.Clip> clips;
        int length = array.length();
        clips = new ArrayList<>(length);
        for (int index = 0; index < length; index++) {
          ProcessPipeline.Clip clip = new ProcessPipeline.Clip();
          secondJson = array.optJSONObject(index);
          // An entry without a param object is still added to the list, with no fields set.
          JSONObject json = secondJson.optJSONObject("param");
          if (json != null) {
            int start = json.optInt("frame_count");
            int end = json.optInt("duration");
            String path = json.optString("crop_mode");
            String label = json.optString("thumbnail");
            clip.setIndex(start);
            clip.setStartTime(end);
            clip.setPath(path);
            clip.setLabel(label);
            JSONArray bounds = json.optJSONArray("crop_region");
            // A crop region is only used when it has exactly four numbers, read as left, top,
            // right, bottom.
            if (bounds != null && bounds.length() == 4) {
              RectF value = new RectF();
              value.left = (float) bounds.optDouble(0);
              value.top = (float) bounds.optDouble(1);
              value.right = (float) bounds.optDouble(2);
              value.bottom = (float) bounds.optDouble(3);
              clip.setBounds(value);
            }
            bounds = json.optJSONArray("materials");
            if (bounds != null && bounds.length() > 0) {
              ArrayList<ProcessPipeline.FrameSource> frames = new ArrayList<>(bounds.length());
              for (int j = 0; j < bounds.length(); j++) {
                // Reassigning json here is safe because the param object is not read again after
                // this loop.
                json = bounds.optJSONObject(j);
                ProcessPipeline.FrameSource frame = new ProcessPipeline.FrameSource();
                frame.flags = json.optInt("index");
                frame.name = json.optString("mod");
                frame.setSource(configPath + json.optString("name"), json.optInt("type"));
                frames.add(frame);
              }
              clip.setFrames(frames);
            }
          }
          clips.add(clip);
        }
        group.setClips(clips);
        pipeline.setClipGroup(group);
      }
    }

    firstJson = jsonObject.optJSONObject("photo");
    if (firstJson != null) {
      JSONArray array = firstJson.optJSONArray("configs");
      if (array != null) {
        ProcessPipeline.SegmentGroup group = new ProcessPipeline.SegmentGroup();
        List<ProcessPipeline.Segment> clips;
        int length = array.length();
        clips = new ArrayList<>(length);
        for (int index = 0; index < length; index++) {
          ProcessPipeline.Segment clip = new ProcessPipeline.Segment();
          secondJson = array.optJSONObject(index);
          JSONObject json = secondJson.optJSONObject("param");
          if (json != null) {
            int start = json.optInt("frame_count");
            int end = json.optInt("duration");
            String path = json.optString("crop_mode");
            String label = json.optString("thumbnail");
            clip.setIndex(start);
            clip.setStartTime(end);
            clip.setPath(path);
            clip.setLabel(label);
            JSONArray bounds = json.optJSONArray("crop_region");
            if (bounds != null && bounds.length() == 4) {
              RectF value = new RectF();
              value.left = (float) bounds.optDouble(0);
              value.top = (float) bounds.optDouble(1);
              value.right = (float) bounds.optDouble(2);
              value.bottom = (float) bounds.optDouble(3);
              clip.setBounds(value);
            }
            bounds = json.optJSONArray("materials");
            if (bounds != null && bounds.length() > 0) {
              ArrayList<ProcessPipeline.FrameSource> frames = new ArrayList<>(bounds.length());
              for (int j = 0; j < bounds.length(); j++) {
                json = bounds.optJSONObject(j);
                ProcessPipeline.FrameSource frame = new ProcessPipeline.FrameSource();
                frame.flags = json.optInt("index");
                frame.name = json.optString("mod");
                frame.setSource(configPath + json.optString("name"), json.optInt("type"));
                frames.add(frame);
              }
              clip.setFrames(frames);
            }
          }
          clips.add(clip);
        }
        group.setSegments(clips);
        pipeline.setSegmentGroup(group);
      }
    }

    return pipeline;
  }

  /**
   * Parses version 3.1 and newer templates into a ClipTimeline. The audio, header and tail
   * sections follow the legacy layout. This layout adds optional lyric styling under audio,
   * top-level materials, and an assets overlay list in place of the video and photo groups.
   */
  private static ClipTimeline parseConfig(String configPath, JSONObject jsonObject) {
    ClipTimeline template = new ClipTimeline();
    template.setSpeed((float) jsonObject.optDouble("render_aspect"));
    JSONObject firstJson;
    JSONObject secondJson;
    String dataPath;

    firstJson = jsonObject.optJSONObject("audio");
    if (firstJson != null) {
      secondJson = firstJson.optJSONObject("param");
      if (secondJson != null) {
        dataPath = secondJson.optString("default");
        int frameRate = secondJson.optInt("duration");
        int delay = secondJson.optInt("start");
        ProcessPipeline.LyricLayer item = new ProcessPipeline.LyricLayer();
        item.setLyricsPath(configPath + dataPath);
        item.setLayerIndex(frameRate);
        item.setTimeOffsetMs(delay);

        // An mv object turns on the enabled flag and fills the lyric text, padding, font, size and
        // color fields. With audio.param present and mv absent, the flag is set false. When audio
        // or its param is missing, the flag is left untouched.
        JSONObject entry = secondJson.optJSONObject("mv");
        if (entry != null) {
          template.setEnabled(true);
          dataPath = entry.optString("lrcfile");
          int x = entry.optInt("orientation");
          String path = entry.optString("font");
          int size = entry.optInt("textSize");
          String color = entry.optString("color");
          int shadow = entry.optInt("bold");
          item.setLyricsText(configPath + dataPath);
          item.setPaddingX(x);
          item.setFontPath(configPath + path);
          item.setBoxWidth(size);
          item.setTextColor(color);
          item.setPaddingY(shadow);
        } else {
          template.setEnabled(false);
        }
        template.setSource(item);
      }
    }

    firstJson = jsonObject.optJSONObject("header");
    if (firstJson != null) {
      ProcessPipeline.SourceTrack track = new ProcessPipeline.SourceTrack();
      secondJson = firstJson.optJSONObject("multi_line_header");
      if (secondJson != null) {
        ProcessPipeline.SourceTrack.TrackSource entry = new ProcessPipeline.SourceTrack.TrackSource();
        JSONObject json = secondJson.optJSONObject("param");
        if (json != null) {
          entry.setPath(configPath + json.optString("background_video"));
          entry.setSubtitlePath(configPath + json.optString("foreground_video"));
          entry.setLyricsPath(json.optString("mode"));
          json = json.optJSONObject("text");
          if (json != null) {
            ProcessPipeline.TextStyle style = new ProcessPipeline.TextStyle();
            style.setFontFamily(json.optString("border_color"));
            style.setPosX((float) json.optDouble("border_width"));
            style.setPosY((float) json.optDouble("character_space"));
            style.setTextColor(json.optString("color1"));
            style.setStrokeColor(json.optString("color2"));
            style.setShadowColor(configPath + json.optString("font"));
            style.setLineSpacing((float) json.optDouble("line_space"));
            style.setShadowRadius((float) json.optDouble("size"));
            style.setLetterSpacing((float) json.optDouble("width"));
            entry.setStyle(style);
          }
        }
        track.setSource(entry);
      }
      template.setSourceTrack(track);
    }

    firstJson = jsonObject.optJSONObject("tail");
    if (firstJson != null) {
      secondJson = firstJson.optJSONObject("param");
      if (secondJson != null) {
        String text = secondJson.optString("background_video");
        int start = secondJson.optInt("frame_count");
        ProcessPipeline.VideoTrack track = new ProcessPipeline.VideoTrack();
        track.setDataSource(configPath + text);
        track.setStartPosition(start);
        template.setVideoTrack(track);
      }
    }

    // Top-level materials become frame sources on the timeline itself, each name resolved against
    // configPath.
    JSONArray array = jsonObject.optJSONArray("materials");
    if (array != null && array.length() > 0) {
      ArrayList<ProcessPipeline.FrameSource> group = new ArrayList<>(array.length());
      for (int index = 0; index < array.length(); index++) {
        JSONObject json = array.optJSONObject(index);
        ProcessPipeline.FrameSource entry = new ProcessPipeline.FrameSource();
        entry.flags = json.optInt("index");
        entry.name = json.optString("mod");
        entry.setSource(configPath + json.optString("name"), json.optInt("type"));
        group.add(entry);
      }
      template.setEntries(group);
    }

    firstJson = jsonObject.optJSONObject("assets");
    if (firstJson != null) {
      array = firstJson.optJSONArray("configs");
      if (array != null && array.length() > 0) {
        ClipTimeline.Track track = new ClipTimeline.Track();
        List<ClipTimeline.Overlay> overlays = new ArrayList<>(array.length());
        int length = array.length();
        for (int index = 0; index < length; index++) {
          JSONObject json = array.optJSONObject(index);

          ClipTimeline.Overlay entry = new ClipTimeline.Overlay();
          entry.setLayer(json.optInt("index"));
          entry.setType(json.optInt("type"));
          JSONObject param = json.optJSONObject("param");
          if (param != null) {
            // A thumbnail is kept only when it resolves to an existing regular file; otherwise the
            // overlay's text is set to null.
            String path = configPath + param.optString("thumbnail");
            File file = new File(path);
            if (file.isFile() && file.exists()) {
              entry.setText(path);
            } else {
              entry.setText(null);
            }
            entry.setTitle(param.optString("crop_mode"));
            entry.setStartTime(param.optLong("start_time"));
            entry.setEndTime(param.optLong("end_time"));
            JSONArray regionRef = param.optJSONArray("crop_region");
            if (regionRef != null && regionRef.length() == 4) {
              RectF region = new RectF();
              region.left = (float) regionRef.optDouble(0);
              region.top = (float) regionRef.optDouble(1);
              region.right = (float) regionRef.optDouble(2);
              region.bottom = (float) regionRef.optDouble(3);
              entry.setBounds(region);
            }
            // Overlays of type 3 take the text-style fields and add one to the timeline's height;
            // every other type adds one to its width. With two type-3 overlays and one of another
            // type, height grows by 2 and width by 1. Overlays without a param change neither.
            if (entry.getType() == 3) {
              entry.setImagePath(param.optString("text"));
              entry.setMarginLeft(param.optInt("x"));
              entry.setMarginTop(param.optInt("y"));
              entry.setWidth(param.optInt("orientation"));
              entry.setIconPath(configPath + param.optString("font"));
              entry.setHeight(param.optInt("textSize"));
              String color = param.optString("color");
              entry.setColor(color);
              entry.setAlpha(param.optInt("bold"));
              template.setHeight(template.getHeight() + 1);
            } else {
              template.setWidth(template.getWidth() + 1);
            }
          }
          // Inserting at index appends, because the list size always equals index at this point.
          overlays.add(index, entry);
        }
        track.setOverlays(overlays);
        template.setTrack(track);
      }
    }

    return template;
  }

  /**
   * Loads a template and returns the parsed form. It returns null only when the file is missing or
   * the context is null for an asset read. Any other exception, including bad JSON, is rethrown
   * unchecked.
   */
  public static ProcessPipeline loadConfig(Context context, String basePath, String configPath) {
    try {
      InputStream is;
      String text = null;
      // A leading slash marks an absolute file path; anything else is opened as an asset name
      // through the context.
      if (basePath.startsWith("/")) {
        File file = new File(basePath);
        if (file.isFile() && file.exists()) {
          FileInputStream fis = new FileInputStream(file);
          try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(fis));

            StringBuilder result = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
              // Lines are joined without separators. JSON strings cannot hold raw line breaks, so
              // this is harmless to the parse.
              result.append(line);
            }
            text = result.toString();
          } finally {
            // Closing the FileInputStream also frees the reader built on top of it.
            fis.close();
          }
        } else {
          Log.e("alia", "config json not exists");
          return null;
        }
      } else {
        if (context == null) {
          Log.e("alia", "parseConfigJson context is null");
          return null;
        }
        is = context.getAssets().open(basePath);
        try {
          int size = is.available();
          byte[] buffer = new byte[size];
          is.read(buffer);
          // The bytes are decoded with the platform default charset.
          text = new String(buffer);
        } finally {
          is.close();
        }
      }
      JSONObject jsonObject = new JSONObject(text);
      // The version is scaled by ten and truncated: 3.1 gives 31, 3.0 gives 30. A missing version
      // yields NaN, and NaN cast to int is 0, so such files take the legacy path.
      int frameRate = (int) (jsonObject.optDouble("version") * 10);
      // Configs below version 3.1 use the legacy layout.
      if (frameRate < 31) {
        ProcessPipeline pipeline = parseLegacyConfig(configPath, jsonObject);
        if (pipeline != null) {
          pipeline.setFrameRate(frameRate);
          return pipeline;
        }
      } else {
        ClipTimeline timeline = parseConfig(configPath, jsonObject);
        if (timeline != null) {
          // ClipTimeline is returned through the ProcessPipeline return type, so callers get
          // either form from the same method.
          timeline.setFrameRate(frameRate);
          return timeline;
        }
      }
    } catch (Throwable ex) {
      // Writing throw in front of the call lets the compiler see that control ends here.
      throw sneakyThrow(ex);
    }
    return null;
  }

  // Rethrows the original exception without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // At the call site T is inferred as RuntimeException, and the cast is erased at runtime. This
    // lets checked exceptions escape without a throws clause and without being wrapped.
    throw (T) thrown;
  }
}
