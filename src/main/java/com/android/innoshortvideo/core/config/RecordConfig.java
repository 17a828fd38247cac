/*
 * Holds a recording session's clip list together with its camera and export settings, and save
 * writes all three as one JSON file named by fileName inside a given directory. save checks its
 * input before touching the disk, calls ClipUtils.prepareFile on the target, and then builds
 * "camera_config", "export_config" and "camera_clips" sections. The whole text is written in one
 * call, and any FileNotFound, JSON or IO exception makes save return false.
 */
package com.android.innoshortvideo.core.config;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecordConfig {
    public static class Clip {
        /**
         *  文件路径
         */
        public String path;
        /**
         * 持续时间
         */
        public long duration;

        public Clip(String path, long duration) {
            this.path = path;
            this.duration = duration;
        }

        public Clip() {
        }
    }
    /**
     * Public, static and not final, so changing it changes the name every later save writes.
     */
    public static String fileName = "record_clip.json";
    private ArrayList<Clip> clips;
    private CameraConfig cameraConfig;
    private EncodeSettings exportConfig;

    public ArrayList<Clip> getClips() {
        return clips;
    }

    public void setClips(ArrayList<Clip> clips) {
        this.clips = clips;
    }

    public EncodeSettings getExportConfig() {
        return exportConfig;
    }

    public void setExportConfig(EncodeSettings exportConfig) {
        this.exportConfig = exportConfig;
    }

    public void setCameraConfig(CameraConfig cameraConfig) {
        this.cameraConfig = cameraConfig;
    }

    public CameraConfig getCameraConfig() {
        return cameraConfig;
    }

    /**
     * Returns false without writing when config or filePath is null, when clips is null or empty,
     * or when either settings object is null.
     */
    public static boolean save(String filePath, RecordConfig config) {
        if (config == null || filePath == null) {
            return false;
        }
        ArrayList<Clip> clips = config.getClips();
        CameraConfig cameraConfig = config.getCameraConfig();
        EncodeSettings exportConfig = config.getExportConfig();
        if (clips == null || clips.size() == 0 ||
                cameraConfig == null || exportConfig == null) {
            return false;
        }
        // A directory "a/b" gives "a/b/record_clip.json".
        String configFile = filePath + "/" + fileName;
        ClipUtils.prepareFile(configFile);
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(configFile);

            JSONObject json = new JSONObject();

            JSONObject cameraConfigJSON = new JSONObject();
            // The key names do not match the getters: "auto_focus" stores isMirror() and
            // "front_camera" stores isEnabled(), so anything reading this file must use these keys
            // as written.
            cameraConfigJSON.put("auto_focus", cameraConfig.isMirror());
            cameraConfigJSON.put("front_camera", cameraConfig.isEnabled());
            cameraConfigJSON.put("camera_fps", cameraConfig.getFps());
            // Enum-like settings are stored by their id field rather than by name.
            cameraConfigJSON.put("video_res", cameraConfig.getResolution().id);
            cameraConfigJSON.put("camera_type", cameraConfig.getCameraType().id);

            json.put("camera_config", cameraConfigJSON);

            JSONObject exportConfigJSON = new JSONObject();
            exportConfigJSON.put("out_type", exportConfig.getOutType().id);
            exportConfigJSON.put("encode_res", exportConfig.videoResolution.id);
            exportConfigJSON.put("out_path", exportConfig.outputPath);
            exportConfigJSON.put("video_fps", exportConfig.fps);
            exportConfigJSON.put("video_bt", exportConfig.videoBitrate);
            exportConfigJSON.put("video_gop", exportConfig.gop);
            exportConfigJSON.put("video_width", exportConfig.width);
            exportConfigJSON.put("video_height", exportConfig.height);
            exportConfigJSON.put("audio_samplerate", exportConfig.audioSampleRate.id);
            exportConfigJSON.put("audio_channel", exportConfig.audioChannel.id);
            exportConfigJSON.put("audio_encodetype", exportConfig.audioEncodeType.id);
            exportConfigJSON.put("audio_bitrate", exportConfig.audioBitRate.id);
            exportConfigJSON.put("gif_encode_type", exportConfig.gifEncodeType.id);
            exportConfigJSON.put("audio_sample_bit", exportConfig.sampleBits);
            // "audio_mute" holds the audioEnabled value.
            exportConfigJSON.put("audio_mute", exportConfig.audioEnabled);
            exportConfigJSON.put("video_encode", exportConfig.videoEncoder.id);
            exportConfigJSON.put("video_encode_mode", exportConfig.encodeMode.id);

            json.put("export_config", exportConfigJSON);

            JSONArray clipsJSON = new JSONArray();
            // Clips are written in list order as path and duration pairs.
            for(Clip clip: clips) {
                JSONObject clipJSON = new JSONObject();
                clipJSON.put("path", clip.path);
                clipJSON.put("duration", clip.duration);
                clipsJSON.put(clipJSON);
            }

            json.put("camera_clips", clipsJSON);

            // getBytes() with no argument encodes using the platform default charset.
            fileOutputStream.write(json.toString().getBytes());
            fileOutputStream.flush();
            fileOutputStream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return true;
    }

}
