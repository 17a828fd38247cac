/*
 * Reads a JSON configuration and turns it into a ProjectConfig in one of two shapes: a template
 * shape with flat keys and nested effects, or an album shape with an "album" object and a "model"
 * clip list. loadTemplate and loadAlbum both call loadConfig, which reads the text, picks the
 * parser by the isAlbum flag and stores the outcome in the config field before returning it. A
 * name starting with "/" is read from the file system, and any other name is opened from the app's
 * assets. Relative names inside the JSON are joined to rootPath with new File(rootPath, name).
 * Read failures return null at once, while JSON failures return null after also setting config to
 * null.
 */
package com.android.innoshortvideo.core.config;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigParser {
    /**
     * One entry of the album "model" array, created only when its "v_path" is non-empty.
     */
    public class ModelClip {
        public String path;     // 素材的路径
        public int startTime;   // 开始时间
        public int endTime;     // 结束时间
        public int filterType;  // 滤镜类型
    }

    /**
     * In album configs both values come from a [start, duration] pair; in template configs start
     * is always 0 and duration is the gap between two boundary times.
     */
    public class TimeStamp {
        public int start;
        public int duration;
    }

    /**
     * Shared result type for both parsers, so each parser fills only the keys it reads and every
     * other field keeps its default value.
     */
    public class ProjectConfig {
        public String version;
        public boolean faceDetect;              // 是否使用人脸检测。
        public ModelClip[] models;          // 模版所素材的信息，包括素材的路径，开始时间，结束时间，以及所需要的滤镜的类型。
        public int duration;                    // 时长
        public int imageCount;                  // 图像素材的个数
        public TimeStamp[] timeStamps;          // 时间戳信息
        /**
         * Template only: the raw boundary times, one more entry than timeStamps.
         */
        public long[] timeStarts;               // 模版开始的时间戳信息
        public String[] materialPaths;          // 素材的路径
        public int[] materialTypes;             // 素材的类型
        public String bgmPath;                  // 背景音乐的路径
        public int filterType;                  // 滤镜类型
        public int locateMethod;                // 定位的方法
        public int[] referenceIndexes;          // 参考素材index信息
        public int[] centerIndexes;          // center素材index信息
        public MaterialRect materialRect;       // 模版素材绘制区域信息
        /**
         * Nested configs, each built by the template parser with the same rootPath.
         */
        public List<ProjectConfig> effects;       // effect特效

        /**
         * models, duration and filterType are not set here and keep Java's null or 0.
         */
        public ProjectConfig() {
            version = null;
            faceDetect = false;
            imageCount = 0;
            timeStamps = null;
            timeStarts = null;
            materialPaths = null;
            materialTypes = null;
            bgmPath = null;
            locateMethod = 0;
            referenceIndexes = null;
            centerIndexes = null;
            materialRect = null;
            effects = null;
        }
    }

    public class MaterialRect {
        public int left;
        public int top;
        public int right;
        public int bottom;
    }

    /**
     * Written by every loadConfig call that gets past reading, so a JSON failure leaves it null.
     */
    private ProjectConfig config;

    /**
     * A null file returns null without calling loadConfig, so config keeps its previous value.
     */
    public ProjectConfig loadTemplate(Context context, String file, String rootPath) {
        ProjectConfig result = null;
        if (file != null) {
            result = loadConfig(context, file, rootPath, false);
        }
        return result;
    }

    public ProjectConfig loadAlbum(Context context, String file, String rootPath) {
        ProjectConfig result = null;
        if (file != null) {
            result = loadConfig(context, file, rootPath, true);
        }
        return result;
    }

    /**
     * Returns null when context or configFile is null, when the file is missing, or when reading
     * or parsing fails.
     */
    private ProjectConfig loadConfig(Context context, String configFile, String rootPath, boolean isAlbum) {
        ProjectConfig result = null;
        if (context == null || configFile == null) {
            return null;
        }
        String json = null;
        try {
            // An absolute path is read line by line; readLine drops the line breaks, so the lines
            // are joined with no separator.
            if (configFile.startsWith("/")) {
                File file = new File(configFile);
                if (!file.exists())
                    return null;
                BufferedReader bufferedReader = new BufferedReader(new FileReader(file));
                try {
                    StringBuilder stringBuilder = new StringBuilder();
                    String line = bufferedReader.readLine();
                    while (line != null) {
                        stringBuilder.append(line);
                        line = bufferedReader.readLine();
                    }
                    json = stringBuilder.toString();
                } finally {
                    bufferedReader.close();
                }
            }
            else {
                // Asset path: the buffer is sized from available(), filled by a single read and
                // decoded as UTF-8.
                InputStream inputStream = context.getAssets().open(configFile);
                byte[] buffer;
                try {
                    buffer = new byte[inputStream.available()];
                    inputStream.read(buffer);
                } finally {
                    inputStream.close();
                }
                json = new String(buffer, Charset.forName("UTF-8"));
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } catch (NullPointerException e) {
            e.printStackTrace();
            return null;
        }

        if (json != null) {
            try {
                JSONObject rootJson = new JSONObject(json);
                if (!isAlbum) {
                    result = parseTemplateConfig(rootJson, rootPath);
                }
                else {
                    result = parseAlbumConfig(rootJson, rootPath);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (NullPointerException e1) {
                e1.printStackTrace();
            }
        }
        // Runs for any parse result, including null.
        config = result;
        return result;
    }

    /**
     * Album shape: top-level version, face_detect and bgm, an "album" object holding duration,
     * image_count and time_stamps, and a "model" array of clips.
     */
    private ProjectConfig parseAlbumConfig(JSONObject rootJson, String rootPath) {
        ProjectConfig config = null;

        if (rootJson != null) {
            config = new ProjectConfig();

            config.version = rootJson.optString("version");

            // 配置是否用人脸检测的信息
            config.faceDetect = rootJson.optBoolean("face_detect");

            // 配置音乐的路径信息
            String bgmPath = rootJson.optString("bgm");
            // optString gives "" for a missing key, so a missing bgm leaves bgmPath null.
            if (bgmPath != null && bgmPath.length() > 0) {
                File bgmFile = new File(rootPath, bgmPath);
                config.bgmPath = bgmFile.getPath();
            }

            // 配置时间戳信息，以及所选择的视频素材的信息
            JSONObject albumJson = rootJson.optJSONObject("album");
            if (albumJson != null) {
                int duration = albumJson.optInt("duration");
                config.duration = duration;
                int imageCount =  albumJson.optInt("image_count");
                config.imageCount = imageCount;

                // Each element is a two-value array, so [[0,2000],[2000,1500]] gives stamps
                // (0,2000) and (2000,1500); a missing value reads as 0 through optInt.
                JSONArray timeStampsJson = albumJson.optJSONArray("time_stamps");
                TimeStamp[] stamps = new TimeStamp[timeStampsJson.length()];
                for (int i = 0; i < timeStampsJson.length(); i++) {
                    JSONArray stampJson = timeStampsJson.optJSONArray(i);
                    stamps[i] = new TimeStamp();
                    stamps[i].start = stampJson.optInt(0);
                    stamps[i].duration = stampJson.optInt(1);
                }
                config.timeStamps = stamps;
            }

            // 配置模版的路径，以及素材的路径，和所需要用到的滤镜信息。
            JSONArray modelJsonArray = rootJson.optJSONArray("model");
            if (modelJsonArray != null) {
                // Has the same length as the JSON array, and any entry with no v_path stays a null
                // slot at its index.
                ModelClip[] models = new ModelClip[modelJsonArray.length()];
                for (int i = 0; i < modelJsonArray.length(); i++) {
                    JSONObject modelJson = modelJsonArray.optJSONObject(i);

                    String modelFile = modelJson.optString("v_path");
                    if (modelFile != null && modelFile.length() > 0) {
                        models[i] = new ModelClip();
                        File file = new File(rootPath, modelFile);

                        // 素材的路径信息
                        models[i].path = file.getPath();
                        // 开始的时间
                        models[i].startTime = modelJson.optInt("s_time");
                        // 结束的时间
                        models[i].endTime = modelJson.optInt("e_time");
                        // 所需要的滤镜的类型
                        models[i].filterType = modelJson.optInt("filter_type");
                    }
                }
                config.models = models;
            }
        }

        return config;
    }

    /**
     * Template shape: all keys are top-level, and "effect_array" entries are parsed by calling
     * this method again, with no depth limit.
     */
    private ProjectConfig parseTemplateConfig(JSONObject rootJson, String rootPath) {
        ProjectConfig config = null;
        if (rootJson != null) {
            config = new ProjectConfig();

            // 获取时间戳信息
            JSONArray timeStampsJson = rootJson.optJSONArray("time_stamps");
            // time_stamps is a flat list of boundary times, so n values give n-1 durations and n
            // starts. For example, [0,1000,2500] gives durations 1000 and 1500 and timeStarts
            // [0,1000,2500]. Fewer than two values leaves both fields null.
            if (timeStampsJson != null && timeStampsJson.length() > 1) {
                TimeStamp[] stamps = new TimeStamp[timeStampsJson.length() - 1];
                config.timeStarts = new long[timeStampsJson.length()];
                for (int i = 0; i < timeStampsJson.length() - 1; i++) {
                    config.timeStarts[i] = timeStampsJson.optInt(i);
                    stamps[i] = new TimeStamp();
                    stamps[i].start = 0;
                    stamps[i].duration = timeStampsJson.optInt(i + 1) - timeStampsJson.optInt(i);
                }
                if (timeStampsJson.length() > 1) {
                    // The loop stops one short, so the final boundary is copied here.
                    config.timeStarts[timeStampsJson.length() - 1] = timeStampsJson.optInt(timeStampsJson.length() - 1);
                }
                config.timeStamps = stamps;
            }
            else {
                config.timeStamps = null;
                config.timeStarts = null;
            }

            // 获取素材的路径信息
            JSONArray materialPathJson = rootJson.optJSONArray("material_path");
            // Each name is resolved against rootPath; a non-string element comes back from
            // optString as text, or as "" when it is null.
            if (materialPathJson != null && materialPathJson.length() > 0) {
                config.materialPaths = new String[materialPathJson.length()];
                for (int i = 0; i < materialPathJson.length(); i++) {
                    String materialPath = materialPathJson.optString(i);
                    File file = new File(rootPath, materialPath);

                    config.materialPaths[i] = file.getPath();
                }
            }

            // 获取素材的类型信息，请勿改动
            JSONArray materailTypeJson = rootJson.optJSONArray("material_type");
            // Missing or non-numeric elements become 0 through optInt; the same holds for the
            // index arrays below.
            if (materailTypeJson != null && materailTypeJson.length() > 0) {
                config.materialTypes = new int[materailTypeJson.length()];
                for(int i = 0; i < materailTypeJson.length(); i++) {
                    config.materialTypes[i] = materailTypeJson.optInt(i);
                }
            }

            // 获取是否使用人脸检测的信息
            config.faceDetect = rootJson.optBoolean("face_detect");

            // 获取素材的个数信息
            config.imageCount = rootJson.optInt("image_count");

            // 获取滤镜的类型信息
            config.filterType = rootJson.optInt("filter_type");

            // 获取音乐的路径信息
            String bgmPath = rootJson.optString("bgm");
            if (bgmPath != null && bgmPath.length() > 0) {
                File bgmFile = new File(rootPath, bgmPath);
                config.bgmPath = bgmFile.getPath();
            }

            // 获取定位的方法
            config.locateMethod = rootJson.optInt("locate_method");

            // 获取参考素材index信息，请勿改动
            JSONArray referencesIndexJson = rootJson.optJSONArray("references_indexes");
            if (referencesIndexJson != null && referencesIndexJson.length() > 0) {
                config.referenceIndexes = new int[referencesIndexJson.length()];
                for (int i = 0; i < referencesIndexJson.length(); i++) {
                    config.referenceIndexes[i] = referencesIndexJson.optInt(i);
                }
            }

            // 获取center素材index信息，请勿改动
            JSONArray centerIndexJson = rootJson.optJSONArray("center_indexes");
            if (centerIndexJson != null && centerIndexJson.length() > 0) {
                config.centerIndexes = new int[centerIndexJson.length()];
                for (int i = 0; i < centerIndexJson.length(); i++) {
                    config.centerIndexes[i] = centerIndexJson.optInt(i);
                }
            }
            else {
                config.centerIndexes = null;
            }

            // 获取模版素材的绘制区域，请勿改动
            JSONObject materialRectJson = rootJson.optJSONObject("material_rect");
            if (materialRectJson != null) {
                config.materialRect = new MaterialRect();
                config.materialRect.left = materialRectJson.optInt("left");
                config.materialRect.top = materialRectJson.optInt("top");
                config.materialRect.right = materialRectJson.optInt("right");
                config.materialRect.bottom = materialRectJson.optInt("bottom");
            }

            // 获取effect的信息。
            JSONArray effectsJsonArray = rootJson.optJSONArray("effect_array");
            // A non-object element makes optJSONObject return null, the recursive call then
            // returns null, and that null is added to the list.
            if (effectsJsonArray != null && effectsJsonArray.length() > 0) {
                config.effects = new ArrayList();
                for (int i = 0; i < effectsJsonArray.length(); i++) {
                    JSONObject effectJson = effectsJsonArray.optJSONObject(i);
                    ProjectConfig effectConfig = parseTemplateConfig(effectJson, rootPath);

                    // 设置配置信息
                    config.effects.add(effectConfig);
                }
            }
        }
        return config;
    }
}
