package com.talrito.callrecorder.consts.phototype;

/**
 * The kinds of contact photo that ContactsContract names: the display photo, the photo and its
 * thumbnail.
 */
public enum PhotoType {
    PHOTO_TYPE_REAL_IMAGE,
    PHOTO_TYPE_BASE64,
    PHOTO_TYPE_THUMBNAIL
}
