package com.norvarel.platform.album.model;

import com.norvarel.framework.video.editor.camera.ponny.oss.OssTokenModel;

/**
 * The album's OSS signature (/bfnix/oss/sign): bucket, end point and STS credentials, the same
 * answer the camera's OSS upload reads.
 */
public class AliOssTokenModel extends OssTokenModel {
}
