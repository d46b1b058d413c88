package com.meltatec.omgbase.utils;

import android.widget.TextView;

/**
 * Builds styled text into a TextView; hands on to AndroidUtilCode's SpanUtils, whose builder
 * (append, appendLine, setLineHeight, setForegroundColor, create, ...) it returns.
 */
public class SpanUtils {

    public SpanUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * A builder whose create() sets the built text on the given view.
     */
    public static com.blankj.utilcode.util.SpanUtils with(final TextView textView) {
        return com.blankj.utilcode.util.SpanUtils.with(textView);
    }
}
