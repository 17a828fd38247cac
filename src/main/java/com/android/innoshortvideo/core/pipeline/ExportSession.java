/*
 * Encodes the edited clip to a file by attaching a texture output to the end of the filter chain
 * and feeding each rendered video texture and audio buffer into a MediaCoreExport encoder.
 * startSession configures the source's scale mode and output size, wires the output, creates the
 * encoder on the shared EGL context and installs a playback listener whose completion triggers
 * finishSession. Encoder and playback callbacks are reposted through HandlerListener and reported
 * to the SessionListener as status codes: 4000 for progress, 4001 for completion and -4001 for
 * failure. finishSession and the synchronized frame callbacks share this object's monitor, so
 * frames stop reaching the encoder once it is cleared.
 */
package com.android.innoshortvideo.core.pipeline;

import android.content.Context;
import android.opengl.EGLContext;
import android.util.Log;

import com.android.innoshortvideo.core.config.ClipUtils;
import com.android.innoshortvideo.core.config.EncodeSettings;
import com.android.innoshortvideo.core.control.SessionListener;
import com.brinotia.media.core.HandlerListener;
import com.brinotia.media.core.IMediaCoreExportListener;
import com.brinotia.media.core.MediaCoreExport;

import java.util.ArrayList;

import sdk.android.innshortvideo.innimageprocess.filter.SourceFilter;
import sdk.android.innshortvideo.innimageprocess.input.BaseImageInput;
import sdk.android.innshortvideo.innimageprocess.listener.PlaybackListener;
import sdk.android.innshortvideo.innimageprocess.output.FrameOutput;
import sdk.android.innshortvideo.innimageprocess.output.TextureOutput;
import sdk.android.innshortvideo.innimageprocess.b.AlbumManager;

public class ExportSession extends AbstractMediaEditor implements IMediaCoreExportListener, FrameOutput, TextureOutput.TextureListener {
    /**
     * Created lazily on the first start and set back to null by finishSession, so each session
     * after a finish builds and configures a new encoder.
     */
    private MediaCoreExport exporter;
    private SessionListener sessionListener;
    /**
     * Set to true only after the output is attached and the encoder is started; finishSession and
     * both frame callbacks check it before doing anything.
     */
    private boolean exporting = false;
    private TextureOutput frameOutput = null;
    /**
     * Holds the latest playback position from onPosition; progress reports divide it by speed.
     */
    private long totalDuration;
    private float speed = 1.0f;

    public ExportSession(Context context) {
        super(context);
    }

    @Override
    public void startSession(EncodeSettings settings, SessionListener listener) {
        startExport(settings, listener);
    }

    private void startExport(EncodeSettings settings, SessionListener listener) {
        // Returns without telling the listener when already exporting, when no source is set, when
        // the source is not a BaseImageInput, or when the encode mode maps to a negative scale
        // mode.
        if (exporting) return;
        if (source == null) return;
        if (source instanceof BaseImageInput) {
            int val = ClipUtils.toScaleMode(settings.getEncodeMode());
            if (val < 0) return;
            ((BaseImageInput)source).setScaleMode(val);
            ((BaseImageInput)source).setOutputSize((int)settings.getWidth(),(int)settings.getHeight());

            sessionListener = listener;

            // Kept across sessions: created once here and destroyed only in release.
            if (frameOutput == null) {
                frameOutput = new TextureOutput();
            }
            frameOutput.setListener(this);
            // The output hangs off the last filter so exported frames carry every effect;
            // finishSession picks the node to detach from with the same test.
            ArrayList<SourceFilter> filters = chain.getFilters();
            if (filters.size() > 0) {
                filters.get(filters.size()-1).addTarget(frameOutput);
            } else {
                source.addTarget(frameOutput);
            }

            if (exporter == null) {
                exporter = new MediaCoreExport();
                // init shared gl context first
                EGLContext eglCtx = AlbumManager.getInstance().getEglContext();
                exporter.initEGLContext(eglCtx);
                exporter.initExportInfo(settings.toExportSetting(), false);
                exporter.setListener(this);
                // Begins writing to the output path; the second argument is a fixed identifier
                // string.
                exporter.startExport(settings.getOutputPath(), "alitacore-android-2.1.4-20200611-819ed7cb");
            }

            // Set before the source is given this frame output, so the first frames it delivers
            // are not dropped by the exporting check.
            exporting = true;
            ((BaseImageInput)source).setFrameOutput(this);
            ((BaseImageInput)source).setPlaybackListener(new PlaybackListener() {
                @Override
                public void onPosition(long position) {
                    totalDuration = position;
                }
                @Override
                public void onComplete() {
                    // Posted through HandlerListener so finishSession runs as a separate task
                    // rather than inside the playback callback.
                    HandlerListener.getInstance().handle(new Runnable() {
                        @Override
                        public void run() {
                            finishSession();
                        }
                    });
                }

                @Override
                public void onError(Exception e) {
                    HandlerListener.getInstance().handle(new Runnable() {
                        @Override
                        public void run() {
                            if (sessionListener != null) {
                                sessionListener.onSessionStatus(-4001, 0, 0);
                            }
                        }
                    });
                }
            });
        }
    }

    @Override
    public void setPlaybackRate(float speed) {
        this.speed = speed;
    }

    @Override
    public void finishSession() {
        // Does nothing when no export is running, so a second call, or one from a completion
        // callback, has no effect.
        if (exporting) {
            // Decoding stops before the output is detached, so no new frames are produced while
            // the chain is being unwired.
            if (source instanceof BaseImageInput) {
                ((BaseImageInput) source).stopDecoding();
            }
            ArrayList<SourceFilter> filters = chain.getFilters();
            if (filters.size() > 0) {
                filters.get(filters.size()-1).removeTarget(frameOutput);
            } else {
                source.removeTarget(frameOutput);
            }
            frameOutput.setListener(null);

            MediaCoreExport stopped;
            // Clearing the exporter makes the frame callbacks drop late frames. It is cleared
            // before the stop, whose completion may call back into this session (a listener that
            // finishes it again then finds nothing running).
            synchronized (this) {
                stopped = exporter;
                exporter = null;
                exporting = false;
            }
            // Called outside the synchronized block; the existing comment explains why the field
            // is cleared first.
            stopped.stopExport();
            stopped.setListener(null);
        }
    }

    @Override
    public void release() {
        // Finishes any running export before the base class releases the pipeline the encoder is
        // reading from.
        if (exporting) {
            finishSession();
        }
        super.release();

        if (frameOutput != null) {
            frameOutput.destroy();
            AlbumManager.getInstance().releaseTarget(frameOutput);
        }
    }

    @Override
    public void onWriteProgress(final long current, long total) {
        if (sessionListener != null) {
            Log.e("onSessionStatus", "seesion progress comes 0!");

            HandlerListener.getInstance().handle(new Runnable() {
                @Override
                public void run() {
                    // Example: a last position of 12000 at speed 2.0 gives a reported total of
                    // 6000, while current is passed on unchanged.
                    long ret = (long)(totalDuration / speed);
                    sessionListener.onSessionStatus(4000, current, ret);
                }
            });
        }
    }

    @Override
    public void onWriteCompleted() {
        if (sessionListener != null) {
            HandlerListener.getInstance().handle(new Runnable() {
                @Override
                public void run() {
                    sessionListener.onSessionStatus(4001, 0, 0);
                }
            });
        }
    }

    @Override
    public void onWriteCanceled() {
        if (sessionListener != null) {
            HandlerListener.getInstance().handle(new Runnable() {
                @Override
                public void run() {
                }
            });
        }
    }

    @Override
    public void onWriteFailed(Exception e) {
        if (sessionListener != null) {
            HandlerListener.getInstance().handle(new Runnable() {
                @Override
                public void run() {
                    sessionListener.onSessionStatus(-4001, 0, 0);
                }
            });
        }
    }

    @Override
    public void onPusherStatus(final int status, final int time, final int delay) {
        if (sessionListener != null) {
            HandlerListener.getInstance().handle(new Runnable() {
                @Override
                public void run() {
                    sessionListener.onSessionStatus(status, time, delay);
                }
            });
        }
    }

    @Override
    public synchronized void onVideoFrame(int textureId, int width, int height, long timestamp) {
        // The timestamp is divided by 1000 before it is sent, so 40000 becomes 40, while audio
        // timestamps are passed unchanged.
        if (exporting && exporter != null) {
            // send texture
            exporter.sendVideoFrame(textureId, timestamp / 1000, width, height);
        }
    }

    @Override
    public synchronized void onAudioFrame(byte[] buffer, int channel, int sampleSize, long timestamp) {
        if (exporting && exporter != null) {
            // send audio pcm data
            exporter.sendAudioFrame(buffer, 0, sampleSize, timestamp);
        }
    }
}
