package com.android.innoshortvideo.core.control;

import org.json.JSONObject;

/**
 * Status 4000 is progress. RecordingSession also sends 4001, -4001 and 4002 for merge and write
 * results.
 */
public interface SessionListener {
    /**
     * 会话状态回调接口
     * @param status 状态码
     * @param arg1 status为4000(进度)时表示所有片段累计的时长
     * @param arg2 status为4000(进度)时表示当前片段的时长
     */
    public void onSessionStatus(int status, long arg1, long arg2);

    void onLivePusherCallBack(JSONObject callBackInfo);
}
