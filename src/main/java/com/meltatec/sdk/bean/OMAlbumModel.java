package com.meltatec.sdk.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * One album (media-store bucket) of the gallery; bucket id 0 is the album of all photos. The
 * cover is the first photo met; photos are added one by one.
 */
public class OMAlbumModel {

    public final int bucketId;
    public final String bucketName;
    public final OMPhotoModel cover;
    public final List<OMPhotoModel> photos = new ArrayList<>();

    public OMAlbumModel(int bucketId, String bucketName, OMPhotoModel cover) {
        this.bucketId = bucketId;
        this.bucketName = bucketName;
        this.cover = cover;
    }

    public void addPhoto(OMPhotoModel photo) {
        photos.add(photo);
    }
}
