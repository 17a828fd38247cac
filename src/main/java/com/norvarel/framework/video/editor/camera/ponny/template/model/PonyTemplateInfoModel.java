/*
 * Wraps a template's slide data, which Gson reads from the JSON key info into mSlideBean. The
 * fixed serialVersionUID keeps Java-serialized copies readable across builds while the fields stay
 * compatible.
 */
package com.norvarel.framework.video.editor.camera.ponny.template.model;

import com.google.gson.annotations.SerializedName;
import com.norvarel.platform.album.ui.TemplateBean;

import java.io.Serializable;

public class PonyTemplateInfoModel implements Serializable {
    private static final long serialVersionUID = 347715421183952473L;
    @SerializedName("info")
    private TemplateBean.SlideBean mSlideBean;

    public TemplateBean.SlideBean getSlideBean() {
        return mSlideBean;
    }

    public void setSlideBean(TemplateBean.SlideBean pSlideBean) {
        this.mSlideBean = pSlideBean;
    }
}
