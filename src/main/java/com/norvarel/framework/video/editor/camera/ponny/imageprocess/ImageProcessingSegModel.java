/*
 * Holds the segmentation response as mapped by Gson, which fills the fields by their serialized
 * names; processImage reads it through getters only.
 */
package com.norvarel.framework.video.editor.camera.ponny.imageprocess;

import com.google.gson.annotations.SerializedName;

/**
 * 图片分割接口返回的数据模型
 */
public class ImageProcessingSegModel {
	/**
	 * Absent fields keep Java defaults: error_code 0, is_portrait false and null strings.
	 */
	@SerializedName("error_code")
	private int errorCode;

	@SerializedName("is_portrait")
	private boolean portrait;

	/**
	 * Base64 mask image, written to a file by decodeBase64ToFile.
	 */
	@SerializedName("mask_data")
	private String maskData;

	@SerializedName("msg")
	private String message;

	public int getErrorCode() {
		return errorCode;
	}

	public boolean isPortrait() {
		return portrait;
	}

	public String getMaskData() {
		return maskData;
	}

	public String getMessage() {
		return message;
	}

	@Override
	public String toString() {
		return "ImageProcessingSegModel{" +
				"errorCode=" + errorCode +
				", isPortrait=" + portrait +
				", maskData='" + maskData + '\'' +
				", msg='" + message + '\'' +
				'}';
	}
}
