package com.norvarel.framework.video.editor.camera;

import android.view.View;

import com.norvarel.framework.core.utils.ClickUtil;
import com.norvarel.framework.video.editor.camera.data.EditSettings;

class CameraBottomSlideBar$1 implements View.OnClickListener {
    final CameraBottomSlideBar slideBar;
    final EditSettings model;

    CameraBottomSlideBar$1(CameraBottomSlideBar slideBar, EditSettings model) {
        this.slideBar = slideBar;
        this.model = model;
    }

    @Override
    public void onClick(View v) {
        if (!ClickUtil.isFastClick(v.getId())) {
            for (EditSettings edit : slideBar.models) {
                edit.setEnabled(false);
            }
            model.setEnabled(true);
            slideBar.updateModel(slideBar.models.indexOf(model), model);
            if (slideBar.listener != null) {
                slideBar.listener.onTitleClick(model, slideBar.models.indexOf(model));
            }
        }
    }
}
