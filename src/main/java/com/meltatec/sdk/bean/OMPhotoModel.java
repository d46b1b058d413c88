/*
 * Carries one media-store image between the gallery and its caller as a Parcelable. The public
 * constructor takes all nine values; writeToParcel and the Parcel constructor copy them in the
 * same order, and CREATOR rebuilds the object on the other side. Only dateTaken and the content
 * Uri can be read from outside; the other fields travel with the object.
 */
package com.meltatec.sdk.bean;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * One image of the device's media store, as the gallery lists it and returns it in the extra
 * "photo_model".
 */
public class OMPhotoModel implements Parcelable {

    private final int bucketId;
    private final int id;
    /**
     * Public and final, so readers use it directly; there is no getter for it.
     */
    public final long dateTaken;
    private final String path;
    private final Uri contentUri;
    private final int orientation;
    private final int width;
    private final int height;
    private final long size;

    public OMPhotoModel(int bucketId, int id, long dateTaken, String path, Uri contentUri,
                        int orientation, int width, int height, long size) {
        this.bucketId = bucketId;
        this.id = id;
        this.dateTaken = dateTaken;
        this.path = path;
        this.contentUri = contentUri;
        this.orientation = orientation;
        this.width = width;
        this.height = height;
        this.size = size;
    }

    /**
     * Reads must match writeToParcel field for field and type for type (int, int, long, string,
     * Parcelable, int, int, int, long), or every later value shifts.
     */
    protected OMPhotoModel(Parcel in) {
        bucketId = in.readInt();
        id = in.readInt();
        dateTaken = in.readLong();
        path = in.readString();
        // Uri's class loader is passed so the nested Parcelable can be rebuilt as a Uri.
        contentUri = in.readParcelable(Uri.class.getClassLoader());
        orientation = in.readInt();
        width = in.readInt();
        height = in.readInt();
        size = in.readLong();
    }

    public static final Creator<OMPhotoModel> CREATOR = new Creator<OMPhotoModel>() {
        @Override
        public OMPhotoModel createFromParcel(Parcel in) {
            return new OMPhotoModel(in);
        }

        @Override
        public OMPhotoModel[] newArray(int size) {
            return new OMPhotoModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(bucketId);
        dest.writeInt(id);
        dest.writeLong(dateTaken);
        dest.writeString(path);
        // The Uri is written as a nested Parcelable with the same flags this object got.
        dest.writeParcelable(contentUri, flags);
        dest.writeInt(orientation);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeLong(size);
    }

    public Uri getContentUri() {
        return contentUri;
    }
}
