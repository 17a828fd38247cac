package com.android.innoshortvideo.core.InnoMediaView.callback;

import com.android.innoshortvideo.core.InnoMediaTypeDef;

/** What a preview view tells its editor: its drawing size and its render mode. */
public interface RenderViewCallback {
    void onSizeChanged(int width, int height);

    void onRenderModeChanged(InnoMediaTypeDef.RenderMode mode);
}
