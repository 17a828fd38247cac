/*
 * Data-source contract whose nested RemoteCallback receives the filter list a source loads, as
 * FilterDataSource does.
 */
package com.norvarel.framework.video.editor.camera.shoot.container;

import com.norvarel.framework.video.editor.camera.data.Filter;

import java.util.List;

public interface INewCameraDataSource {

    /**
     * 提供结果返回
     */
    interface RemoteCallback {
        void setFilterInfo(List<Filter> filterList);
    }
}
