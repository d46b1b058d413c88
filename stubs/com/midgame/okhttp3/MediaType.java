// Adapter onto okhttp3: com.midgame.okhttp3.MediaType hands on to okhttp3.MediaType.
package com.midgame.okhttp3;

public final class MediaType {
    final okhttp3.MediaType delegate;

    private MediaType(okhttp3.MediaType delegate) {
        this.delegate = delegate;
    }

    /** Returns null when the text is not a media type, as okhttp3 does. */
    public static MediaType parse(String string) {
        okhttp3.MediaType type = okhttp3.MediaType.parse(string);
        return type == null ? null : new MediaType(type);
    }
}
