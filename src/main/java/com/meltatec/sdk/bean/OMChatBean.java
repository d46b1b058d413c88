package com.meltatec.sdk.bean;

import android.net.Uri;

/**
 * One row of a question's chat: a text, a server picture address or a local image; userType 0 is
 * the player.
 */
public class OMChatBean {

    private String message;
    private int userType;
    private String pic;
    private Uri imageUri;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public Uri getImageUri() {
        return imageUri;
    }

    public void setImageUri(Uri imageUri) {
        this.imageUri = imageUri;
    }
}
