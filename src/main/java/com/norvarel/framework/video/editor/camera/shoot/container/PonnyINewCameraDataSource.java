/*
 * Declares a RemoteCallback with the same shape as the one in INewCameraDataSource, but as a
 * separate type, so the two cannot be used in place of each other.
 */
package com.norvarel.framework.video.editor.camera.shoot.container;

import com.norvarel.framework.video.editor.camera.data.Filter;

import java.util.List;

public interface PonnyINewCameraDataSource {

    /**
     * 提供结果返回
     */
    interface RemoteCallback {
        void setFilterInfo(List<Filter> filterList);
    }
}
