/*
 * Static helpers used across the app. The first three methods together form a daily counter stored
 * in MMKV as the string "millis,count": incrementDailyCount records one showing, shouldShow
 * compares the stored count with a daily limit, and isSameDay decides whether the stored timestamp
 * falls on today. The other methods are independent: number formatting, HTML and styled text, a
 * location request whose result is saved through LocationUtils, a status bar top margin, and
 * building a remote URI.
 */
package com.norvarel.ponycamera.commonbusiness.utils;

import android.Manifest;
import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvarel.framework.core.location.LocationUtils;
import com.norvarel.framework.core.utils.MmkvUtil;
import com.norvarel.framework.core.utils.ScreenUtil;
import com.norvarel.framework.core.utils.SystemUtils;
import com.norvarel.open.common.base.BaseApplication;
import com.norvarel.framework.core.log.Logger;
import com.norvarel.qukan.lib.location.MapLocationModel;
import com.norvarel.qukan.lib.location.callback.LocationCallback;
import com.qtt.perfmonitor.trace.core.MethodBeat;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CommonHelper {
    /**
     * mmk 相关操作 ，根据日期和次数 是否应该弹出
     * @param key
     * @param totalTime
     * @return
     */
    public static boolean shouldShow(String key, int totalTime){
        MethodBeat.i(1211);
      // No stored entry means nothing has been counted yet, so the answer is true.
      String data =  MmkvUtil.getInstance().getString(key , "");
      if(TextUtils.isEmpty(data)){
          MethodBeat.o(1211);
          return true;
      }else{
          long time = 0;
          int count = 0;
          // The entry is expected in the "millis,count" form that incrementDailyCount writes. A
          // number that fails to parse leaves time or count at 0 after the catch; a time of 0 is
          // not today, so the result is then true.
          String [] datas = data.split(",");
          try{
              time = Long.parseLong(datas[0]);
              count = Integer.parseInt(datas[1]);
          }catch (NumberFormatException e){
              e.printStackTrace();
          }
         if(!isSameDay(time)){//不是同一天 ，弹窗
             MethodBeat.o(1211);
             return true;
         }else{//同一天，判断是否 < 次数 次数
             // Example: with totalTime 3, a same-day count of 2 gives true and a count of 3 gives
             // false. A totalTime of 0 or less gives false for any same-day entry.
             if(count < totalTime){
                 MethodBeat.o(1211);
                 return true;
             }else {
                 MethodBeat.o(1211);
                 return false;
             }
         }

      }
    }

    /**
     * 是否在同一天
     * @param time
     * @return
     */
    public static boolean isSameDay(long time){
        MethodBeat.i(1212);
         // Both instants are formatted as yyyy-MM-dd in the default time zone and locale, so two
         // times count as the same day when their calendar dates match, whatever the hours. A new
         // formatter is made on each call, so no formatter state is shared.
         SimpleDateFormat formmat  = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
         boolean same =  TextUtils.equals(formmat.format(new Date(time)),formmat.format(new Date()));
        MethodBeat.o(1212);
        return same;
    }

    /**
     * 次数加 1
     * @param key
     */
    public static void incrementDailyCount(String key){
        MethodBeat.i(1213);
        String data =  MmkvUtil.getInstance().getString(key , "");
        // Defaults used when no valid entry exists: the current time and a count of 1.
        long time = new Date().getTime();
        int count = 1;
        if(!TextUtils.isEmpty(data)){
            String [] datas = data.split(",");
            // An entry that does not split into exactly two parts is treated like a missing one
            // and is replaced by the current time and 1.
            if(datas == null || datas.length != 2){
            }else{
                try{
                    time = Long.parseLong(datas[0]);
                    // A different day restarts the count at 1, and the same day adds one to the
                    // stored count. Either way time becomes now, so the stored timestamp is that
                    // of the latest increment.
                    if(!isSameDay(time)){
                        count = 1;
                        time = new Date().getTime();
                    }else{
                        time = new Date().getTime();
                        count = Integer.parseInt(datas[1]);
                        count ++;
                    }
                }catch (NumberFormatException e){
                    e.printStackTrace();
                }
            }
        }
        // Written back in the time,count form that shouldShow reads.
        StringBuilder builder = new StringBuilder();
        builder.append(time).append(",").append(count);
        MmkvUtil.getInstance().putString(key , builder.toString());
        MethodBeat.o(1213);
    }

    /***
     * 格式化数字
     */
    public static String formatDecimal(double value, int decimalPlaces) {
        MethodBeat.i(1214);
        //方式一
        try {
            // Builds a pattern such as 0.00 for decimalPlaces 2, so 3.14159 becomes 3.14 and 2
            // becomes 2.00, keeping trailing zeros. DecimalFormat rounds with its default
            // HALF_EVEN mode and uses the default locale's decimal separator.
            StringBuilder format = new StringBuilder("0.");
            for (int i = 0; i < decimalPlaces; i++) format.append("0");
            DecimalFormat df = new DecimalFormat(format.toString());
            String formatted = df.format(value);
            MethodBeat.o(1214);
            return formatted;
        } catch (Exception e) {
            //方式二
            try {
                // Fallback: the locale's number format with at most decimalPlaces fraction digits,
                // which drops trailing zeros and may add grouping separators.
                NumberFormat nf = NumberFormat.getNumberInstance();
                nf.setMaximumFractionDigits(decimalPlaces);
                String num = nf.format(value);
                MethodBeat.o(1214);
                return num;
            } catch (Exception e2) {
                // Last resort: Java's plain double-to-string conversion, with no rounding.
                String num = value + "";
                MethodBeat.o(1214);
                return num;
            }
        }
    }

    public static void setHtmlText(TextView textView, String text) {
        MethodBeat.i(1215);
        if (textView == null) {
            MethodBeat.o(1215);
            return;
        }
        // Null or empty text leaves the view's current text unchanged rather than clearing it.
        if (!TextUtils.isEmpty(text)) {
            textView.setText(Html.fromHtml(text, null, null));
        }
        MethodBeat.o(1215);
    }

    /**
     * Returns SystemUtils.getDtu for the application, the same value that buildRequestParams in
     * AppConfigManager sends.
     */
    public static String getAppInfo() {
        MethodBeat.i(1216);
        String channel = SystemUtils.getDtu(BaseApplication.getInstance());
        MethodBeat.o(1216);
        return channel;
    }

    /**
     * 获取定位信息
     *
     * @param activity
     */
    public static void requestLocation(Activity activity) {
        MethodBeat.i(1217);
        // Without fine location permission it returns without doing anything; it does not ask for
        // the permission.
        if (!com.norvarel.framework.web.support.PermissionHelper2.hasPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)) {
            MethodBeat.o(1217);
            return;
        }
        // The callback gets the application context, not the activity. A null result is ignored,
        // which keeps whatever location was saved before.
        LocationUtils.requestLocation(activity.getApplicationContext(), new LocationCallback() {
            @Override
            public void onLocationResult(MapLocationModel locationModel) {
                MethodBeat.i(1210);
                Logger.debug("getLocation locationModel = " + locationModel);
                if (locationModel != null) {
                    Logger.debug("getLocation getLatitude = " + locationModel.getLatitude() + " getLongitude = " + locationModel.getLongitude() + " city = " + locationModel.getCity());
                    LocationUtils.saveLocation(BaseApplication.getInstance(), locationModel.getLatitude(), locationModel.getLongitude(), locationModel.getCity());
                }
                MethodBeat.o(1210);
            }
        });
        MethodBeat.o(1217);
    }

    public static Uri buildRemoteUri(String remoteUrl) {
        MethodBeat.i(1218);
        // The whole remote URL is percent-encoded, so its own ?, & and = characters stay inside
        // the single path query parameter.
        Uri uri = Uri.parse("common://remote?path=" + Uri.encode(remoteUrl));
        MethodBeat.o(1218);
        return uri;
    }
    /**
     * 格式化显示的数量，以万为单位保留一位小数，如：10000 -> 1.0
     *
     * @param value
     * @return
     */
    public static String formatCount(long value) {
        MethodBeat.i(1219);
        String formatted = formatCountWithSuffix(value, "");
        MethodBeat.o(1219);
        return formatted;
    }

    /**
     * 格式化显示的数量，以万为单位保留一位小数并追加后缀，如：10000 -> 1.0 + suffix
     *
     * @param value
     * @return
     */
    public static String formatCountWithSuffix(long value, String suffix) {
        MethodBeat.i(1220);
        String result = value + "";
        if (value <= 0) {
            result = "";
            MethodBeat.o(1220);
            return result;
        } else if (value >= 10000 && value < 100000000) {
            BigDecimal maxDecimal = new BigDecimal(value / 10000.00 * 1.0);
            result = maxDecimal.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue() + suffix;
            MethodBeat.o(1220);
            return result;
        }
        MethodBeat.o(1220);
        return result;
    }

    /**
     * 为控件设置statusbar margin
     *
     */
    public static void applyStatusBarMargin(View view, Activity context) {
        MethodBeat.i(1221);
        if (view == null || context == null) {
            MethodBeat.o(1221);
            return;
        }
        // Only on KitKat and later. topMargin is changed on the existing params object without
        // calling setLayoutParams or requestLayout, so it takes effect at the view's next layout
        // pass. Views whose params are not MarginLayoutParams are left as they are.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (view == null) {
                MethodBeat.o(1221);
                return;
            }
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) layoutParams;
                // A reported height of 0 is replaced by 50, used as raw pixels.
                int height = StatusBarUtils.getStatusBarHeight(context);
                params.topMargin = height == 0 ? 50 : height;
            }
        }
        MethodBeat.o(1221);
    }


    /**
     * 设置不同风格的文字
     * @param title
     * @param label
     * @param author
     * @return
     */
    public static SpannableStringBuilder buildStyledText(String title, String label, String author) {
        MethodBeat.i(1222);
        // The title is the base text; an optional label is inserted before it and an optional
        // author is appended after it.
        SpannableStringBuilder builder = new SpannableStringBuilder(title);

        if (!TextUtils.isEmpty(label)) {
            String temLabel = "";
            // Labels longer than six characters are cut to their first six.
            if (label.length() > 6) {
                temLabel = label.substring(0, 6) + "";
            } else {
                temLabel = label;
            }
            String labelStrData = "" + temLabel + "";
            builder.insert(0, labelStrData);
            builder.setSpan(new ForegroundColorSpan(Color.parseColor("")), 3, labelStrData.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        if (!TextUtils.isEmpty(author)) {
            String authorStrData = " " + author;
            // The author span starts at the current end, after any label insert, and includes the
            // leading space. It is colored #999999 and sized to 12dp converted to pixels.
            int start = builder.length();
            builder.append(authorStrData);
            builder.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), start, start + authorStrData.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            builder.setSpan(new AbsoluteSizeSpan(ScreenUtil.dp2px(12.0F)), start, start + authorStrData.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        MethodBeat.o(1222);
        return builder;
    }
}
