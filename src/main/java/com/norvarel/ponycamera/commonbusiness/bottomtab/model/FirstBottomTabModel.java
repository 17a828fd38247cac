/*
 * Holds a single tab key that Gson reads from the JSON field tab_key, with no checks on its value.
 */
package com.norvarel.ponycamera.commonbusiness.bottomtab.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FirstBottomTabModel implements Serializable	{
	
	private static final long serialVersionUID = -6223162757286495340L;
	
	@SerializedName("tab_key")
	private String tabKey;

	public String getTabKey() {
		return tabKey;
	}

	public void setTabKey(String tabKey) {
		this.tabKey = tabKey;
	}

}
