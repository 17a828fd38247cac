/*
 * Turns a list of still-image clips and an optional looping music track into a timed stream of
 * video frames and audio buffers. setClips (or configureMediaItems) records the clips and total
 * length, setMusic opens the music, and setPlaybackListener starts the run by posting
 * frameRunnable to a private handler thread. That runnable keeps offering a task that calls
 * startDecoding until tryRunTask accepts it. draw then advances one 40 ms frame, sends audio up to
 * that frame's time to the FrameOutput, uploads the covering clip's image into one GL texture and
 * posts the runnable again. The chain ends when the frame time reaches the total duration or
 * stopDecoding cancels it.
 */
package sdk.android.innshortvideo.innimageprocess.input;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.brinotia.media.core.demuxer.MusicDecoder;
import com.brinotia.media.core.demuxer.ReadResult;
import com.qtt.perfmonitor.trace.core.MethodBeat;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;

import sdk.android.innshortvideo.innimageprocess.entity.MediaClip;
import sdk.android.innshortvideo.innimageprocess.helper.ExportHelper;
import sdk.android.innshortvideo.innimageprocess.listener.PlaybackListener;
import sdk.android.innshortvideo.innimageprocess.output.FrameOutput;

public class AlbumFrameInput
  extends BaseImageInput
{
  /**
   * Created only by the first setMusic call. It is released and set to null when the run completes
   * or on release, and after that draw feeds no audio.
   */
  private MusicDecoder musicDecoder;
  private final ReadResult readResult;
  private boolean finished;
  private boolean cancelled;
  /**
   * Adds one loop length (endPos - startPos) at each wrap so audio timestamps keep rising; e.g.
   * start 2000 and end 5000 add 3000 per wrap.
   */
  private int loopOffset = 0;
  private int startPos = 0;
  private int endPos = 0;
  /**
   * Zero until configureMediaItems sets it, and setMusic then falls back to 44100 and 1 channel,
   * so clips must be set before music for their format to apply.
   */
  private int sampleRate = 0;
  private int channelCount = 0;
  private Handler decodeHandler;
  private HandlerThread decodeThread;
  private FrameOutput sink;
  private List<MediaClip> mediaItems;
  private int totalDuration = 0;
  /**
   * Frames advanced so far; draw derives the frame time as frameIndex * 40 ms, e.g. index 25 gives
   * 1000.
   */
  private int frameIndex;
  private PlaybackListener listener;
  /**
   * Starts the handler thread at construction, so each instance owns a live thread until release
   * quits and joins it.
   */
  public AlbumFrameInput()
  {
    MethodBeat.i(5632);
    this.readResult = new ReadResult();
    this.decodeThread = new HandlerThread("Album export");
    this.decodeThread.start();
    this.decodeHandler = new Handler(this.decodeThread.getLooper());
    MethodBeat.o(5632);
  }
  @Override
  public int setMusic(String path, int start, int end)
  {
    MethodBeat.i(5633);
    int result = 0;
    // Only the first call opens music; later calls return 0 and change nothing.
    if (this.musicDecoder == null)
    {
      this.startPos = start;
      this.endPos = end;
      this.musicDecoder = new MusicDecoder();
      result = this.musicDecoder.addMusic(path, start, end, this.sampleRate == 0 ? 44100 : this.sampleRate, this.channelCount == 0 ? 1 : this.channelCount);
      // The end is clamped so the loop length in draw matches the real music length; an end of 0
      // means the music's end, as the decoder reads it.
      if ((result == 0) && (this.endPos <= 0 || this.endPos > this.musicDecoder.getDuration())) {
        this.endPos = this.musicDecoder.getDuration();
      }
    }
    MethodBeat.o(5633);
    return result;
  }
  @Override
  public void setVolume(float volume)
  {
    MethodBeat.i(5634);
    if (this.musicDecoder != null) {
      this.musicDecoder.setMusicVolume(volume);
    }
    MethodBeat.o(5634);
  }
  @Override
  public int setClips(List<MediaClip> clips, int channels, int rate)
  {
    MethodBeat.i(5635);
    if ((clips == null) || (clips.isEmpty()))
    {
      MethodBeat.o(5635);
      return -1;
    }
    this.mediaItems = clips;
    int total = 0;
    Iterator clipIterator = clips.iterator();
    while (clipIterator.hasNext())
    {
      MediaClip clip = (MediaClip)clipIterator.next();
      // Sums each clip's own length; e.g. clips 0-3000 and 3000-5000 give 5000, the frame time at
      // which draw completes.
      total = clip.getEndTime() - clip.getStartTime() + total;
    }
    this.totalDuration = total;
    int result = configureMediaItems(clips, total, channels, rate);
    MethodBeat.o(5635);
    return result;
  }
  /**
   * Stores clips, duration and audio format without checking that the duration matches the clips;
   * setClips passes the summed length here.
   */
  public int configureMediaItems(List<MediaClip> clips, int duration, int channels, int rate)
  {
    MethodBeat.i(5636);
    if ((clips == null) || (clips.isEmpty()))
    {
      MethodBeat.o(5636);
      return -1;
    }
    this.mediaItems = clips;
    this.totalDuration = duration;
    this.sampleRate = rate;
    this.channelCount = channels;
    MethodBeat.o(5636);
    return 0;
  }
  @Override
  public int setPlaybackListener(PlaybackListener playbackListener)
  {
    MethodBeat.i(5637);
    // Returns -1 when no clips are set, so setClips must come first; otherwise this call starts
    // the run.
    if ((this.mediaItems == null) || (this.mediaItems.isEmpty()))
    {
      MethodBeat.o(5637);
      return -1;
    }
    this.listener = playbackListener;
    runTask(new ExportHelper.MainThreadTask()
    {
      @Override
      public void execute()
      {
        MethodBeat.i(5754);
        AlbumFrameInput.this.startDecoding();
        MethodBeat.o(5754);
      }
    });
    if (this.listener != null) {
      // Reports the total duration once, before any frame is drawn.
      this.listener.onPosition(this.totalDuration);
    }
    this.decodeHandler.post(this.frameRunnable);
    MethodBeat.o(5637);
    return 0;
  }
  @Override
  public void setFrameOutput(FrameOutput frameOutput)
  {
    this.sink = frameOutput;
  }
  private void initTexture()
  {
    MethodBeat.i(5638);
    // Creates the single texture that every clip image is uploaded into; under GLES 2.0, edge
    // clamping lets non-power-of-two bitmaps be sampled.
    int[] textures = new int[1];
    GLES20.glGenTextures(1, textures, 0);
    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
    GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
    GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
    GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
    GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
    this.textureId = textures[0];
    MethodBeat.o(5638);
  }
  @Override
  protected void onInit()
  {
    MethodBeat.i(5639);
    super.onInit();
    initTexture();
    // With no clip, this call only sets the default 720x1280 frame size and uploads no image.
    loadBitmap(null);
    updateFrame();
    MethodBeat.o(5639);
  }
  private boolean loadBitmap(MediaClip clip)
  {
    MethodBeat.i(5640);
    if (clip == null)
    {
      // A null clip, as when no clip covers the frame time, only resets the size, so the texture
      // keeps its last image.
      if ((this.frameWidth != 720) || (this.frameHeight != 1280))
      {
        this.frameWidth = 720;
        this.frameHeight = 1280;
        this.ready = true;
      }
      MethodBeat.o(5640);
      return true;
    }
    Bitmap bitmap;
    if ((clip.getBitmap() == null) || (clip.getBitmap().isRecycled())) {
      try
      {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions, so the sample size can be chosen before any
        // pixels are decoded.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(clip.getPath(), options);
        int width = options.outWidth;
        int height = options.outHeight;
        // Downsample so the decoded image fits within 720x1280
        int sampleSize = 1;
        if ((width > 720) || (height > 1280))
        {
          // The larger ratio wins; e.g. 3000x4000 gives a height ratio of round(3.125)=3 and a
          // width ratio of round(4.17)=4, so 4 is used.
          sampleSize = Math.round(height / 1280.0F);
          int widthRatio = Math.round(width / 720.0F);
          if (sampleSize <= widthRatio) {
            sampleSize = widthRatio;
          }
        }
        options.inSampleSize = sampleSize;
        options.inJustDecodeBounds = false;
        bitmap = BitmapFactory.decodeFile(clip.getPath(), options);
      }
      catch (Exception e)
      {
        ThrowableExtension.printStackTrace(e);
        MethodBeat.o(5640);
        return false;
      }
      if (bitmap == null)
      {
        MethodBeat.o(5640);
        return false;
      }
      // Rotation is applied after decoding, so a 90 or 270 degree turn swaps width and height
      // before they become the frame size.
      int rotation = getExifRotation(clip.getPath());
      if (rotation != 0)
      {
        Matrix matrix = new Matrix();
        matrix.preRotate(rotation);
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
      }
    } else {
      bitmap = clip.getBitmap();
    }
    this.fitMode = 2;
    this.textureLoaded = true;
    // A size change sets ready, which makes draw rebuild the vertices.
    if ((this.frameWidth != bitmap.getWidth()) || (this.frameHeight != bitmap.getHeight()))
    {
      this.frameWidth = bitmap.getWidth();
      this.frameHeight = bitmap.getHeight();
      this.ready = true;
    }
    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.textureId);
    GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
    // The bitmap is recycled after upload even when it came from the clip, so a clip shown again
    // is decoded from its path.
    if (!bitmap.isRecycled()) {
      bitmap.recycle();
    }
    MethodBeat.o(5640);
    return true;
  }
  /**
   * The clip whose image is now in the texture; it is null before the first clip and while no clip
   * covers the frame time.
   */
  private MediaClip currentItem;
  private int getExifRotation(String filePath)
  {
    MethodBeat.i(5641);
    int rotation = 0;
    try
    {
      ExifInterface exif = new ExifInterface(filePath);
      // Only EXIF values 3, 6 and 8 map to a rotation; any other value, or a file that fails to
      // read, yields 0.
      int orientation = exif.getAttributeInt("Orientation", 1);
      switch (orientation)
      {
        case 3:
          rotation = 180;
          break;
        case 6:
          rotation = 90;
          break;
        case 8:
          rotation = 270;
          break;
      }
    }
    catch (IOException e)
    {
      ThrowableExtension.printStackTrace(e);
    }
    MethodBeat.o(5641);
    return rotation;
  }
  private final Runnable frameRunnable = new Runnable()
  {
    @Override
    public void run()
    {
      MethodBeat.i(5697);
      // timestamp holds microseconds (draw stores timeMs * 1000), so no more work is posted once
      // the total length in milliseconds is reached.
      if (AlbumFrameInput.this.timestamp >= AlbumFrameInput.this.totalDuration * 1000)
      {
        MethodBeat.o(5697);
        return;
      }
      // Keep retrying until the task is accepted
      do
      {
        // Retries on the handler thread with no wait between attempts, and no further frame is
        // posted until one task is accepted.
        if (AlbumFrameInput.this.tryRunTask(new ExportHelper.MainThreadTask()
                                            {
                                              @Override
                                              public void execute()
                                              {
                                                MethodBeat.i(5582);
                                                AlbumFrameInput.this.startDecoding();
                                                MethodBeat.o(5582);
                                              }
                                            })) {
          break;
        }
      } while (true);
      MethodBeat.o(5697);
    }
  };
  /**
   * pts of the last audio buffer sent, loopOffset included; it is compared directly with timeMs.
   */
  private long lastPts;
  @Override
  protected void draw()
  {
    MethodBeat.i(5642);
    if ((this.cancelled) || (this.timestamp > this.totalDuration * 1000))
    {
      MethodBeat.o(5642);
      return;
    }
    // Returns without posting the runnable again, so a zero-size view ends the frame chain.
    if ((getViewWidth() == 0) || (getViewHeight() == 0))
    {
      MethodBeat.o(5642);
      return;
    }
    // 40 ms per frame; feed audio up to the current frame time
    float frameDuration = 0.04F;
    long timeMs;
    int misses = 0;
    // frameIndex doesn't change inside this loop, so timeMs stays fixed and decoding goes on until
    // lastPts passes it; e.g. at frame 25 audio is sent up to just past 1000.
    for (timeMs = (long)(frameDuration * this.frameIndex * 1000.0F); (this.lastPts <= timeMs) && (!this.finished) && (this.musicDecoder != null); timeMs = (long)(frameDuration * this.frameIndex * 1000.0F))
    {
      int result = this.musicDecoder.decode(this.readResult);
      // Two reads in a row without sound (a track that can't be read, or a window with nothing
      // in it) add no more sound to this frame, instead of reading forever.
      misses = result == 0 ? 0 : misses + 1;
      if (misses > 1)
      {
        break;
      }
      if (result == -541478725)
      {
        // End of music reached: loop back to the start position
        this.loopOffset += this.endPos - this.startPos;
        // The seek pairs with the added loop length, so the next pts plus loopOffset follows the
        // previous loop's last pts.
        this.musicDecoder.seek(this.startPos);
      }
      else if ((result == 0) && (this.readResult.getBuffer() != null) && (this.sink != null))
      {
        this.lastPts = (this.readResult.getPts() + this.loopOffset);
        this.sink.onAudioFrame(this.readResult.getBuffer(), 0, this.readResult.getSize(), this.lastPts);
      }
    }
    MediaClip matchedClip = null;
    // Takes the first clip whose inclusive start and end contain timeMs, so at a shared boundary
    // the earlier clip in the list wins.
    Iterator<MediaClip> iterator = this.mediaItems.iterator();
    while (iterator.hasNext())
    {
      MediaClip mediaClip = iterator.next();
      if ((mediaClip.getStartTime() <= timeMs) && (mediaClip.getEndTime() >= timeMs))
      {
        matchedClip = mediaClip;
        break;
      }
    }
    if (this.currentItem != matchedClip)
    {
      // On failure frameIndex is advanced and currentItem is kept, so the clip is tried again at
      // the next frame time on the next post.
      if (!loadBitmap(matchedClip))
      {
        this.frameIndex += 1;
        this.decodeHandler.post(this.frameRunnable);
        MethodBeat.o(5642);
        return;
      }
      this.currentItem = matchedClip;
    }
    this.timestamp = (1000L * timeMs);
    // With a total of 5000 this is true at frame 125, after that frame's audio and image are
    // prepared but before it is drawn.
    if (timeMs >= this.totalDuration)
    {
      this.decodeHandler.removeCallbacks(this.frameRunnable);
      if (this.listener != null) {
        this.listener.onComplete();
      }
      if (this.musicDecoder != null)
      {
        // Resets lastPts, and the null decoder makes any later draw skip audio.
        this.musicDecoder.release();
        this.musicDecoder = null;
        this.lastPts = 0L;
      }
      MethodBeat.o(5642);
      return;
    }
    this.frameIndex += 1;
    updateFrame();
    // Vertices are rebuilt only when the transform, size or frame size changed, and all three
    // flags are cleared together.
    if ((this.transformDirty) || (this.sizeDirty) || (this.ready))
    {
      updateVertices();
      this.transformDirty = false;
      this.sizeDirty = false;
      this.ready = false;
    }
    super.draw();
    // Posting after drawing chains the frames, so each frame starts only after the previous draw.
    this.decodeHandler.post(this.frameRunnable);
    MethodBeat.o(5642);
  }
  @Override
  public void release()
  {
    MethodBeat.i(5643);
    super.release();
    if (this.textureId != 0) {
      GLES20.glDeleteTextures(1, new int[] { this.textureId }, 0);
    }
    if (this.decodeThread != null)
    {
      // quitSafely, from API 18, lets messages already due run before the looper ends, while quit
      // drops all pending ones; join then waits for the thread to end.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
        this.decodeThread.quitSafely();
      } else {
        this.decodeThread.quit();
      }
      try
      {
        this.decodeThread.join();
      }
      catch (Exception e)
      {
        ThrowableExtension.printStackTrace(e);
      }
    }
    if (this.musicDecoder != null)
    {
      this.musicDecoder.release();
      this.musicDecoder = null;
      this.lastPts = 0L;
    }
    MethodBeat.o(5643);
  }
  @Override
  public void stopDecoding()
  {
    MethodBeat.i(5644);
    // Setting the flag makes a frame already queued return at the draw guard; removing the
    // callbacks drops any posted frame.
    this.cancelled = true;
    if (this.decodeHandler != null) {
      this.decodeHandler.removeCallbacks(this.frameRunnable);
    }
    MethodBeat.o(5644);
  }
}
