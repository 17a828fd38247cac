/*
 * Gson target for a response whose "tap_list" array becomes the list of top-bar entries. The list
 * stays null when the key is absent.
 */
package com.norvarel.framework.video.editor.camera.ponny.making.topbar.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PonyMakingTopBarListModel implements Serializable {

	private static final long serialVersionUID = 6000826073275982151L;

	@SerializedName("tap_list")
	private List<PonyMakingTopBarModel> topBarModel;

	public List<PonyMakingTopBarModel> getTopBarModel() {
		return topBarModel;
	}

	public void setTopBarModel(List<PonyMakingTopBarModel> topBarModel) {
		this.topBarModel = topBarModel;
	}
}
