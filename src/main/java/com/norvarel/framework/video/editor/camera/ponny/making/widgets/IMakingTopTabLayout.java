/*
 * Declares the callback that reports a clicked tab's index.
 */
package com.norvarel.framework.video.editor.camera.ponny.making.widgets;

public interface IMakingTopTabLayout<T> {

	interface OnTabClickListener {
		void onTabClicked(int position);
	}
}
