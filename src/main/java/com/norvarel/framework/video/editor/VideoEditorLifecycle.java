package com.norvarel.framework.video.editor;

import com.norvarel.framework.annotation.Component;
import com.norvarel.framework.router.support.AbsLifecycle;

@Component("module_qk_video_editor")
public class VideoEditorLifecycle extends AbsLifecycle {
    @Override
    public void init() {

    }
}
