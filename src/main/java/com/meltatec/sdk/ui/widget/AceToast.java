/*
 * Shows toasts whose view is a custom layout with the message centred on screen. The
 * string-resource overloads resolve the text through the application context, and the overloads
 * without a duration use the short duration.
 */
package com.meltatec.sdk.ui.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.meltatec.omgbase.utils.Utils;
import com.meltatec.sdk.R;

public class AceToast {

    public static void show(@StringRes int resId) {
        show(resId, Toast.LENGTH_SHORT);
    }

    public static void show(@NonNull CharSequence text) {
        show(text, Toast.LENGTH_SHORT);
    }

    public static void show(@StringRes int resId, int duration) {
        makeToast(Utils.getApp().getString(resId), duration)
                .show();
    }

    public static void show(@NonNull CharSequence text, int duration) {
        makeToast(text, duration)
                .show();
    }

    public static Toast makeToast(@NonNull CharSequence text, int duration) {
        // Created with an empty message only to set the duration and application context; the view
        // is replaced below with the inflated layout carrying the real text.
        Toast toast = Toast.makeText(Utils.getApp(), "", duration);

        // set custom layout
        Context context = Utils.getApp();
        LayoutInflater inflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, since the toast takes ownership of the view.
        View layout = inflater.inflate(R.layout.m_layout_ace_toast, null);
        TextView textView = layout.findViewById(R.id.tv_content);
        textView.setText(text);

        toast.setView(layout);
        toast.setGravity(Gravity.CENTER, -1, -1);
        return toast;
    }
}
