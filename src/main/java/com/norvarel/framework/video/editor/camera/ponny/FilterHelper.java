/*
 * Copies each filter's thumbnail from the app assets to the filter folder under the camera storage
 * directory, and marks the filter ready so later calls skip it.
 */
package com.norvarel.framework.video.editor.camera.ponny;

import android.content.Context;
import android.util.Log;

import com.norvarel.framework.core.utils.FileUtil;
import com.norvarel.framework.video.editor.camera.data.Filter;
import com.norvarel.framework.video.editor.camera.utils.CameraConfig;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class FilterHelper {

    public static void copyFilterImages(final Context context, final List<Filter> filters) {
        if(context == null || filters == null || filters.isEmpty()){
            Log.d("FilterHelper", "copyFilterImgToFileDir: ");
            return;
        }
        for(Filter filter:filters){
            try {
                // Only filters not yet ready are copied, and isReady is set only after the asset
                // open and write finish without an IOException, so a failed copy is tried again on
                // the next call.
                if(filter.isReady == false) {
                    if (context != null) {
                        // The asset path is the filter folder name joined directly to the
                        // thumbnail name. The disk path adds that same string to the storage
                        // directory, so the disk copy mirrors the asset layout.
                        String savePath = CameraConfig.resolveStorageDir(context) + "/" + CameraConfig.filterDirName + filter.getThumbnail();
                        FileUtil.createFile(new File(savePath));
                        FileUtil.writeStreamToFile(context.getAssets().open(CameraConfig.filterDirName + filter.getThumbnail()), savePath);
                        filter.isReady = true;
                    }
                }
            } catch (IOException e) {
                // An IOException for one filter is printed and the loop goes on to the next
                // filter.
                e.printStackTrace();
            }
        }
    }


}
