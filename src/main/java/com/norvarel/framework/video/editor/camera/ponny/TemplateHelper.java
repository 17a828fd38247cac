/*
 * Copies every entry listed directly under an asset folder to a disk folder, one file per entry,
 * and logs each name and path through Logger.
 */
package com.norvarel.framework.video.editor.camera.ponny;

import android.content.Context;

import com.norvarel.framework.core.utils.FileUtil;
import com.norvarel.framework.core.log.Logger;

import java.io.File;
import java.io.IOException;

/**
 * desc   : 模板素材
 */

public class TemplateHelper {

    public static void copyTemplates(final Context context, final String assertDir, final String diskDir) {
        if (context != null) {
            try {
                Logger.log("TemplateHelper", "copyTemplateToFileDir: assertDir:" + assertDir + ", diskDir:" + diskDir);
                // AssetManager.list returns bare entry names, not full paths. An entry that is
                // itself a folder makes the open call below fail.
                String[] files = context.getAssets().list(assertDir);
                if (files != null) {
                    Logger.log("TemplateHelper", "copyTemplateToFileDir: files:" +  files);
                    for (int i = 0; i < files.length ; i++) {
                        String file = files[i];
                        Logger.log("TemplateHelper", "copyTemplateToFileDir: file:" + file);
                        // The disk path is diskDir joined directly to the name, while the asset
                        // path inserts a slash. So diskDir must end with a separator for the files
                        // to land inside it.
                        String fileName = diskDir + file;
                        Logger.log("TemplateHelper", "copyTemplateToFileDir: fileName:" + fileName);
                        FileUtil.createFile(new File(fileName));
                        FileUtil.writeStreamToFile(context.getAssets().open(assertDir + "/" + file), fileName);
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
