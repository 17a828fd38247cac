/*
 * Turns live-push lifecycle and statistics into JSON events and hands each one to a
 * SessionListener. Every report method builds an object holding an event name, the platform string
 * and an extend_info object; extend_info carries a userId cut from the push URL plus fields
 * specific to the event. Each method then calls onLivePusherCallBack. A JSONException makes the
 * callback receive null instead of the event, and with a null listener the built object is
 * dropped. The only shared state is startTimeMillis, which reportStartSuccess subtracts from the
 * current time and then resets to 0.
 */
package com.android.innoshortvideo.core.config;

import com.android.innoshortvideo.core.control.SessionListener;
import com.brinotia.media.core.muxer.RTMPStaticData;

import org.json.JSONException;
import org.json.JSONObject;

public class SessionReporter {

    /**
     * 视频卡顿率
     */
    public static String videoBlockStatsEvent = "livestream_push_videoblock_stats";
    /**
     * 推流状态
     */
    public static String statsEvent = "livestream_push_stats";
    /**
     * 推流开始
     */
    public static String startEvent = "livestream_push_start";
    /**
     * 推流结束
     */
    public static String stopEvent = "livestream_push_stop";
    /**
     * 推流成功
     */
    public static String startSuccessEvent = "livestream_push_start_success";
    /**
     * 推流失败
     */
    public static String startFailedEvent = "livestream_push_start_failed";
    /**
     * 推流远端IP
     */
    public static String remoteIpEvent = "livestream_push_remoteip";
    /**
     * push and play
     */
    public static String pushAndPlayEvent = "log_av_media_pushandplay";

    public static String platform = "android";
    /**
     * Static, so one value serves every push session in the process.
     */
    private static long startTimeMillis = 0;

    /**
     * The caller fills this snapshot for reportStats: the set and target fields hold configured
     * values, and rtmpStats holds measured ones.
     */
    public static class PusherStats {
        /**
         * 视频编码器类型
         */
        public String videoEncodeFormat;

        public RTMPStaticData rtmpStats;

        /**
         * 设置的视频宽
         */
        public int videoSetWidth;

        /**
         * 设置的视频高
         */
        public int videoSetHeight;

        /**
         * 设置的视频帧率
         */
        public float videoSetFps;

        /**
         * 设置的目标视频码率
         */
        public int videoTargetBitrate;

        /**
         * 设置的目标音频码率
         */
        public int audioTargetBitrate;

        public int reserved;

    }

    public static void reportStop(String rtmpUrl, SessionListener listener) {
        JSONObject json = null;
        try {
            json = new JSONObject();
            json.put("event", stopEvent);
            json.put("platform", platform);
            JSONObject ext = new JSONObject();
            // extractUserId runs inside the try block, but only JSONException is caught, so a null
            // or malformed URL throws out of the method before the listener is called; the same
            // holds for every report method.
            String userId = extractUserId(rtmpUrl);
            ext.put("userId", userId);
            json.put("extend_info", ext);
        } catch (JSONException e) {
            json = null;
        }
        if (listener != null) {
            listener.onLivePusherCallBack(json);
        }
    }

    /**
     * blockRate is sent as given; this method does not compute it from lowFpsNumbers and
     * gatherNumbers.
     */
    public static void reportVideoBlockStats(String rtmpUrl, int lowFpsNumbers, int gatherNumbers, float blockRate,
                                             SessionListener listener) {
        JSONObject json = null;
        try {
            json = new JSONObject();
            json.put("event", videoBlockStatsEvent);
            json.put("platform", platform);
            JSONObject ext = new JSONObject();
            String userId = extractUserId(rtmpUrl);
            ext.put("userId", userId);
            ext.put("lowFpsNumbers", lowFpsNumbers);
            ext.put("gatherNumbers", gatherNumbers);
            ext.put("blockRate", blockRate);
            json.put("extend_info", ext);
        } catch (JSONException e) {
            json = null;
        }
        if (listener != null) {
            listener.onLivePusherCallBack(json);
        }
    }

    public static void reportRemoteIp(String rtmpUrl, String ip, SessionListener listener) {
        JSONObject json = null;
        try {
            json = new JSONObject();
            json.put("event", remoteIpEvent);
            json.put("platform", platform);
            JSONObject ext = new JSONObject();
            String userId = extractUserId(rtmpUrl);
            ext.put("userId", userId);
            ext.put("remoteIp", ip);
            json.put("extend_info", ext);
        } catch (JSONException e) {
            json = null;
        }
        if (listener != null) {
            listener.onLivePusherCallBack(json);
        }
    }

    /**
     * stats and stats.rtmpStats must be non-null; the NullPointerException that would follow is
     * not caught here.
     */
    public static void reportStats(String rtmpUrl, PusherStats stats, SessionListener listener) {
        JSONObject json = null;
        try {
            json = new JSONObject();
            json.put("event", statsEvent);
            json.put("platform", platform);
            JSONObject ext = new JSONObject();
            String userId = extractUserId(rtmpUrl);
            ext.put("userId", userId);
            ext.put("audioSampleRate", stats.rtmpStats.mAudioSampleRate);
            ext.put("audioTargetBitrate", stats.audioTargetBitrate);
            ext.put("audioActualEncodeBitrate", stats.rtmpStats.mAudioEncodeBitrate);
            ext.put("audioActualSentBitrate", stats.rtmpStats.mAudioUploadBitRate);
            ext.put("audioActualEncodeFps", stats.rtmpStats.mAudioEncodeFps);
            ext.put("audioActualSentFps", stats.rtmpStats.mAudioUploadFps);
            ext.put("videoEncodeFormat", stats.videoEncodeFormat);
            ext.put("videoSetWidth", stats.videoSetWidth);
            ext.put("videoSetHeight", stats.videoSetHeight);
            ext.put("videoSetFps", stats.videoSetFps);
            // The sent width and height keys are filled from the set values, so both pairs always
            // carry the same numbers.
            ext.put("videoSentWidth", stats.videoSetWidth);
            ext.put("videoSentHeight", stats.videoSetHeight);
            ext.put("videoSendAvgTime", stats.rtmpStats.mMeanSentTime);
            ext.put("rtt", stats.rtmpStats.mRtt);
            // errCode appears only when the muxer recorded one, so consumers must treat the key as
            // optional.
            if (stats.rtmpStats.lastErrCode != null) {
                ext.put("errCode", stats.rtmpStats.lastErrCode);
            }
            ext.put("videoEncodeFps", stats.rtmpStats.mVideoEncodeFps);
            ext.put("videoSentFps", stats.rtmpStats.mVideoUploadFps);
            ext.put("videoTargetBitrate", stats.videoTargetBitrate);
            ext.put("videoActualEncodeBitrate", stats.rtmpStats.mVideoEncodeBitrate);
            ext.put("videoActualSentBitrate", stats.rtmpStats.mVideoUploadBitRate);
            // appCpu is always the string "0".
            ext.put("appCpu", "0");
            ext.put("maxVideoFrameLenght", stats.rtmpStats.mMaxVideoFrameLenght);
            json.put("extend_info", ext);
        } catch (JSONException e) {
            json = null;
        }
        if (listener != null) {
            listener.onLivePusherCallBack(json);
        }
    }

    public static void reportStartSuccess(String rtmpUrl, SessionListener listener) {
        JSONObject json = null;
        try {
            json = new JSONObject();
            json.put("event", startSuccessEvent);
            json.put("platform", platform);
            JSONObject ext = new JSONObject();
            String userId = extractUserId(rtmpUrl);
            ext.put("userId", userId);
            // needTime is the number of milliseconds between now and startTimeMillis. The field is
            // reset to 0 only when all puts before it succeed.
            ext.put("needTime", System.currentTimeMillis() - startTimeMillis);
            json.put("extend_info", ext);
            startTimeMillis = 0;
        } catch (JSONException e) {
            json = null;
        }
        if (listener != null) {
            listener.onLivePusherCallBack(json);
        }
    }

    /**
     * errCode here is a caller-supplied string; reportStats instead takes it from rtmpStats.
     */
    public static void reportStartFailed(String rtmpUrl, String errCode, SessionListener listener) {
        JSONObject json = null;
        try {
            json = new JSONObject();
            json.put("event", startFailedEvent);
            json.put("platform", platform);
            JSONObject ext = new JSONObject();
            String userId = extractUserId(rtmpUrl);
            ext.put("userId", userId);
            ext.put("errCode", errCode);
            json.put("extend_info", ext);
        } catch (JSONException e) {
            json = null;
        }
        if (listener != null) {
            listener.onLivePusherCallBack(json);
        }
    }

    // 取推流地址中最后一个 "/" 与 "?auth_key=" 之间的部分
    private static String extractUserId(String rtmpUrl) {
        int authIndex = rtmpUrl.indexOf("?auth_key=");
        if (authIndex < 0) {
            authIndex = rtmpUrl.length();
        }
        int streamNameIndex = rtmpUrl.lastIndexOf("/");
        return rtmpUrl.substring(streamNameIndex + 1, authIndex);
    }
}
