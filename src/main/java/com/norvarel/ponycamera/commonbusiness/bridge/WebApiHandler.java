/*
 * Serves the @JavascriptApi methods that web pages call. Each takes a data argument, usually a
 * JSONObject, and a CompletionHandler for the reply. Many get the Activity from getHybridContext()
 * and return at once when it is null; most of those never call completion. Calendar reminders go
 * processCalenderRemind → CalendarRemindTask → requestCalendarPermission, and the permission
 * callbacks send the reply. Medals go showMedal → MedalBubbleTask → showMedalBubble. Each method
 * brackets its work with MethodBeat.i and MethodBeat.o using its own id, and every early return
 * calls MethodBeat.o first.
 */
package com.norvarel.ponycamera.commonbusiness.bridge;

import android.Manifest;
import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.norvarel.bridge.base.apimodel.AbstractApiHandler;
import com.norvarel.bridge.base.apimodel.CompletionHandler;
import com.norvarel.bridge.base.apimodel.EntityUtil;
import com.norvarel.bridge.base.apimodel.HybridContext;
import com.norvarel.bridge.base.apimodel.JavascriptApi;
import com.norvarel.bridge.base.apimodel.ResponseItem;
import com.norvarel.framework.core.service.ServiceManager;
import com.norvarel.framework.core.utils.FileUtil;
import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.framework.core.utils.MmkvUtil;
import com.norvarel.framework.router.IRouter;
import com.norvarel.framework.router.Router;
import com.norvarel.open.common.base.BaseApplication;
import com.norvarel.ponycamera.commonbusiness.bottomtab.service.BottomTabService;
import com.norvarel.ponycamera.commonbusiness.bridge.calendar.CalendarHelper;
import com.norvarel.ponycamera.commonbusiness.bubble.PonyBubbleService;
import com.norvarel.ponycamera.commonbusiness.medal.model.MedalModel;
import com.norvarel.ponycamera.commonbusiness.utils.AppStateUtils;
import com.norvarel.ponycamera.commonbusiness.utils.JsonParamsBuilder;
import com.norvarel.ponycamera.commonbusiness.utils.Navigator;
import com.norvarel.ponycamera.commonbusiness.utils.PermissionHelper2;
import com.norvarel.ponycamera.commonbusiness.utils.UiThreadHandler;
import com.norvarel.qukan.ui.common.MsgUtils;
import com.qtt.perfmonitor.trace.core.MethodBeat;

import java.util.List;

import org.json.JSONObject;

public class WebApiHandler extends AbstractApiHandler {

    private static final String TAG = "WebApiHandler";

    @JavascriptApi
    public void processCalenderRemind(Object data, CompletionHandler<Object> completion) {
        MethodBeat.i(833);
        HybridContext context = getHybridContext();
        if (data == null || completion == null || context == null) {
            MethodBeat.o(833);
            return;
        }

        Activity act = context.getActivity();
        if (act == null) {
            MethodBeat.o(833);
            return;
        }

        // data must be a JSONObject, or the cast throws ClassCastException. The opt* reads give
        // false, "" or 0 when a key is missing.
        final JSONObject json = (JSONObject) data;
        final boolean enable = json.optBoolean("switch");
        final String title = json.optString("title");
        final String desc = json.optString("desc");
        final long startTime = json.optLong("startTime");
        final int duration = json.optInt("duration");
        UiThreadHandler.post(new CalendarRemindTask(WebApiHandler.this, act, completion, title, enable, duration, startTime,
                desc));
        MethodBeat.o(833);
    }

    /**
     * Asks for both calendar permissions and replies exactly once on each path, with a {"result":
     * boolean} payload built by getResp.
     */
    final void requestCalendarPermission(Activity act, final CompletionHandler completion, final String title, final boolean
            enable, final int duration, final long startTime, final String desc) {
        MethodBeat.i(848);
        PermissionHelper2.requestPermissions(act, new String[]{Manifest.permission.READ_CALENDAR, Manifest.permission
                .WRITE_CALENDAR}, new PermissionHelper2.PermissionCallback() {
            @Override
            public void rejectPermissions(Activity activity, List<String> rejectedPermissions, boolean hasDenyNeverAsk) {
                MethodBeat.i(831);
                MsgUtils.showToast(BaseApplication.getInstance(), "请先授予日历读写权限");
                completion.complete(WebApiHandler.this.getResp(JsonParamsBuilder.create().put("result", false)
                        .toJson()));
                MethodBeat.o(831);
            }

            @Override
            public void gotPermissions(Activity activity) {
                MethodBeat.i(830);
                // Checks both permissions and calendar availability again. If either check fails,
                // the else branch gives the same toast and false reply as a refusal.
                final boolean hasPermission = PermissionHelper2.hasPermissions(activity, Manifest.permission.READ_CALENDAR,
                        Manifest.permission.WRITE_CALENDAR);
                if (hasPermission && !CalendarHelper.isCalendarUnavailable(activity)) {
                    // Delete-by-title runs before both branches. The disable branch depends on it
                    // alone, and the enable branch adds its events after it.
                    CalendarHelper.deleteEventsByTitle(activity, title);
                    if (enable) {
                        // duration and startTime come straight from the page. If CalendarHelper
                        // returns null, the reply is false with no toast, and the events deleted
                        // above stay deleted.
                        final long[] stamps = CalendarHelper.getFutureTimestamps(duration, startTime);
                        if (stamps == null) {
                            completion.complete(WebApiHandler.this.getResp(JsonParamsBuilder.create().put("result",
                                    false).toJson()));
                            MethodBeat.o(830);
                            return;
                        }
                        for (final long stamp : stamps) {
                            // Adds one event per timestamp with the same title and desc. An empty
                            // array adds nothing but still replies true.
                            CalendarHelper.addEvent(activity, title, desc, stamp, 0);
                        }

                        MsgUtils.showToast(activity, "开启日历签到");
                        completion.complete(WebApiHandler.this.getResp(JsonParamsBuilder.create().put("result",
                                true).toJson()));
                    } else {
                        // When disabling, it replies true before showing the cancel toast.
                        completion.complete(WebApiHandler.this.getResp(JsonParamsBuilder.create().put("result",
                                true).toJson()));
                        MsgUtils.showToast(activity, "取消日历签到");
                    }
                } else {
                    MsgUtils.showToast(BaseApplication.getInstance(), "请先授予日历读写权限");
                    completion.complete(WebApiHandler.this.getResp(JsonParamsBuilder.create().put("result", false)
                            .toJson()));
                }
                MethodBeat.o(830);
            }
        });
        MethodBeat.o(848);
    }

    @JavascriptApi
    public void exitCalendarEvent(Object data, CompletionHandler completion) {
        MethodBeat.i(834);
        if (completion == null || data == null) {
            MethodBeat.o(834);
            return;
        }
        // The cast requires a JSONObject; a missing "title" becomes "".
        final JSONObject json = (JSONObject) data;
        final String title = json.optString("title");
        final Activity act = getHybridContext().getActivity();
        final boolean hasPermission = PermissionHelper2.hasPermissions(act, Manifest.permission.READ_CALENDAR, Manifest
                .permission.WRITE_CALENDAR);
        final boolean exists = hasPermission && CalendarHelper.hasEventWithTitle(act, title);
        completion.complete(getResp(JsonParamsBuilder.create().put("exit", exists).toJson()));
        MethodBeat.o(834);
    }

    @JavascriptApi
    public void changeNativeTab(Object data, CompletionHandler completion) {
        MethodBeat.i(835);
        final HybridContext context = getHybridContext();
        final Activity act = context.getActivity();
        Log.d(TAG, "changeNativeTab: " + data);
        if (act == null) {
            MethodBeat.o(835);
            return;
        }

        // The instanceof check alone already rejects null.
        if (data != null && data instanceof JSONObject) {
            final JSONObject json = (JSONObject) data;
            final String tab = json.optString("tab");
            if (!TextUtils.isEmpty(tab)) {
                Navigator.openMainTab(act, tab);
            }
        }
        MethodBeat.o(835);
    }

    @JavascriptApi
    public void jumpNativePage(Object data, CompletionHandler completion) {
        MethodBeat.i(836);
        final HybridContext context = getHybridContext();
        final Activity act = context.getActivity();
        if (act == null) {
            MethodBeat.o(836);
            return;
        }
        if (data != null && data instanceof JSONObject) {
            final JSONObject json = (JSONObject) data;
            final String path = json.optString("path");
            if (!TextUtils.isEmpty(path)) {
                String finalPath = path.substring(0, path.contains("?") ? path.indexOf("?") : path.length());
                if (!finalPath.contains("ponny://com.norvarel.ponycamera")) {
                    finalPath = "ponny://com.norvarel.ponycamera" + path;
                }
                IRouter router = Router.build(finalPath);
                // Forward "key=value" pairs of the query string to the router
                int quesIndex = path.indexOf("?");
                if (quesIndex != -1 && (quesIndex + 1) <= path.length()) {
                    String paramStr = path.substring(quesIndex + 1);
                    // A path that ends in "?" gives an empty string here, so no extras are added.
                    if (!TextUtils.isEmpty(paramStr)) {
                        // For "id=5&x" the pieces are "id=5" and "x". "id=5" becomes extra id="5".
                        // "x" splits into 1 part and "a=b=c" into 3, so both are skipped. Every
                        // value is passed as a String.
                        String[] params = paramStr.split("&");
                        if (params != null && params.length > 0) {
                            for (int i = 0; i < params.length; i++) {
                                String[] keyValue = params[i].split("=");
                                if (keyValue != null && keyValue.length == 2) {
                                    router.with(keyValue[0], keyValue[1]);
                                }
                            }
                        }
                    }
                }
                router.go(act);
            }
        }
        MethodBeat.o(836);
    }

    @JavascriptApi
    public void openVideoPlayer(Object data, CompletionHandler<ResponseItem> completion) {
        MethodBeat.i(837);
        final HybridContext context = getHybridContext();
        final Activity act = context.getActivity();
        Log.d(TAG, "openVideoPlayer: " + data);
        if (act == null) {
            MethodBeat.o(837);
            return;
        }
        if (data instanceof JSONObject) {
            JSONObject jsonObject = (JSONObject) data;
            Log.d(TAG, "openVideoPlayer: jsonObject:" + jsonObject);
            if (jsonObject.has("item")) {
                JSONObject item = jsonObject.optJSONObject("item");
                // The index is passed to Navigator as a string, never as a number.
                String index = "0";
                if (jsonObject.has("index")) {
                    try {
                        index = jsonObject.getString("index");
                    } catch (Exception e) {

                    }
                }
                Log.d(TAG, "openVideoPlayer: item:" + item);
                if (item != null) {
                    Navigator.openVideoPlayer(act, item.toString(), index);
                }
            }

        }
        MethodBeat.o(837);
    }

    @JavascriptApi
    public void checkUpgrade(Object data, CompletionHandler<ResponseItem> completion) {
        MethodBeat.i(838);
        final HybridContext context = getHybridContext();
        final Activity act = context.getActivity();
        if (act == null) {
            MethodBeat.o(838);
            return;
        }

        com.norvarel.open.common.upgrade.UpgradeManager
                .getInstance(act)
                .checkUpgrade(act, false, false, new com.norvarel.open.common.upgrade.UpgradeCallback() {
                    @Override
                    public void onChecked() {
                        MethodBeat.i(832);
                        completion.complete(WebApiHandler.this.getResp(200, "成功检测了更新", null));
                        MethodBeat.o(832);
                    }
                });
        MethodBeat.o(838);
    }

    @JavascriptApi
    public void clearAllCacheV2(Object data, CompletionHandler<ResponseItem> completion) {
        MethodBeat.i(839);
        final HybridContext context = getHybridContext();
        final Activity act = context.getActivity();
        if (act == null) {
            MethodBeat.o(839);
            return;
        }
        FileUtil.clearCache(act);
        completion.complete(getResp(200, "成功清除缓存", null));
        MethodBeat.o(839);
    }

    @JavascriptApi
    public void getCacheSizeV2(Object data, CompletionHandler<ResponseItem> completion) {
        MethodBeat.i(840);
        final Activity act = getHybridContext().getActivity();
        if (act == null) {
            MethodBeat.o(840);
            return;
        }
        String size = "";
        try {
            size = FileUtil.getCacheSize(act);
            Log.d(TAG, "getCacheSize: " + size);
            completion.complete(getResp(200, "成功获取缓存大小", size));
        } catch (Exception e) {
            e.printStackTrace();
            completion.complete(getResp(-1, "获取缓存大小失败", size));
        }
        MethodBeat.o(840);
    }

    @JavascriptApi
    public void showToast(Object data, CompletionHandler<ResponseItem> completion) {
        MethodBeat.i(841);
        final Activity act = getHybridContext().getActivity();
        if (act == null) {
            MethodBeat.o(841);
            return;
        }
        // data must be a String, or the cast throws. The toast uses the application context, and
        // completion is never called.
        MsgUtils.showToast(act.getApplicationContext(), (String) data);
        MethodBeat.o(841);
    }

    @JavascriptApi
    public void openCameraHost(Object data, CompletionHandler<ResponseItem> completion) {
        MethodBeat.i(842);
        final Activity act = getHybridContext().getActivity();
        if (act == null) {
            Log.d(TAG, "openCameraHost:failed ");
            completion.complete(getResp(-4, "activity  is )", null));
            MethodBeat.o(842);
            return;
        }
        // Replies 200 before it navigates. The Bundle passes from=1 to the camera activity route.
        completion.complete(getResp(200, "成功进入拍摄页", null));
        Bundle bundle = new Bundle();
        bundle.putInt("from", 1);
        Router.build("ponny://com.norvarel.ponycamera/community_camera_activity").with(bundle).go(act);
        MethodBeat.o(842);
    }

    @JavascriptApi
    public void updateBottomTabStatus(Object data, CompletionHandler<ResponseItem> completion) {
        MethodBeat.i(843);
        ServiceManager.getService(BottomTabService.class).updateTabStatus();
        MethodBeat.o(843);
    }

    @JavascriptApi
    public void showMedal(Object data, CompletionHandler<ResponseItem> completion) {
        MethodBeat.i(844);
        JSONObject medalInfo = ((JSONObject) data).optJSONObject("medal");
        if (medalInfo != null) {
            MedalModel medal = JSONUtils.fromJson(medalInfo.toString(), MedalModel.class);
            if (medal != null) {
                UiThreadHandler.post(new MedalBubbleTask(medal));
            }
        }

        MethodBeat.o(844);
    }

    /**
     * Static and package-private so MedalBubbleTask can call it without a handler instance.
     */
    final static void showMedalBubble(MedalModel medal) {
        MethodBeat.i(847);
        ServiceManager.getService(PonyBubbleService.class).showMedal(medal);
        MethodBeat.o(847);
    }

    @JavascriptApi
    public void isPure(Object data, CompletionHandler<ResponseItem> callback) {
        MethodBeat.i(845);
        if (callback == null) {
            MethodBeat.o(845);
            return;
        }

        callback.complete(EntityUtil.getResp(0, JsonParamsBuilder.create()
                .put("isPure", String.valueOf(AppStateUtils.isPureVersion()))
                .toJson()));
        MethodBeat.o(845);
    }

    @JavascriptApi
    public void getUserType(Object data, CompletionHandler<ResponseItem> callback) {
        MethodBeat.i(846);
        if (callback == null) {
            MethodBeat.o(846);
            return;
        }
        String occupation = "0";
        if (MmkvUtil.getInstance().getString("key_user_info_occupation") != null) {
            occupation = MmkvUtil.getInstance().getString("key_user_info_occupation");
        }

        callback.complete(EntityUtil.getResp(0, JsonParamsBuilder.create()
                .put("occupation", occupation)
                .toJson()));
        MethodBeat.o(846);
    }
}
