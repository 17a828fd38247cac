package com.norvarel.platform.album.entities;

/**
 * Upload state of a picture of the cloud album. Sent between threads as its ordinal, so the
 * order is part of the message.
 */
public enum UploadImageStatus {
    WAITING,
    UPLOADING,
    SUCESS,
    FAIL
}
