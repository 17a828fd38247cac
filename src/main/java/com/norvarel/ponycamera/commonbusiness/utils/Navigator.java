/*
 * Opens app screens through Router by URI with string extras. Both methods add SINGLE_TOP and
 * CLEAR_TOP, so an existing instance of the target activity in the task is brought forward, with
 * the activities above it finished, instead of a new copy being stacked.
 */
package com.norvarel.ponycamera.commonbusiness.utils;

import android.content.Context;
import android.content.Intent;

import com.norvarel.framework.router.Router;
import com.qtt.perfmonitor.trace.core.MethodBeat;

public class Navigator {
    /**
     * 打开主tab
     *
     * @param context
     */
    public static void openMainTab(Context context, String tab) {
        MethodBeat.i(1223);
        // The tab is passed under field_target_tab. With these flags, a MainActivity that is
        // already running gets it as a new intent instead of being recreated.
        Router.build("ponny://com.norvarel.ponycamera/app/MainActivity")
                .with("field_target_tab", tab)
                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .go(context);
        MethodBeat.o(1223);
    }



    /**
     * 打开视频播放界面
     * @param context
     * @param videoCoursesitem
     * @param videoIndex
     */
    public static void openVideoPlayer(Context context, String videoCoursesitem, String videoIndex) {
        MethodBeat.i(1224);
        Router.build("ponny://com.norvarel.ponycamera/PonnyVideoPlayerActivity")
                .with("item" , videoCoursesitem)
                .with("index", videoIndex)
                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .go(context);
        MethodBeat.o(1224);
    }

}
