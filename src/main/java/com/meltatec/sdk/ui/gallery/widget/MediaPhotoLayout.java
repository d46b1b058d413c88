/*
 * Square grid cell showing one photo thumbnail with a check control over it. bind records the
 * adapter position and loads the photo's content URI at itemSize by itemSize with a center crop.
 * Taps on the check view go to the OnCheckListener with that position, and the setters only
 * forward checked state, enabled state and number to the check view.
 */
package com.meltatec.sdk.ui.gallery.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.meltatec.sdk.R;
import com.meltatec.sdk.bean.OMPhotoModel;

public class MediaPhotoLayout extends FrameLayout implements View.OnClickListener {

    public AppCompatImageView thumbnailView;
    public MediaCheckView checkView;

    /**
     * Set by bind and reported in click callbacks, so it reflects the last photo bound to this
     * recycled view.
     */
    public int position;

    public interface OnCheckListener {
        void onCheckClick(MediaCheckView mediaCheckView, int position);
    }

    public OnCheckListener listener;


    public MediaPhotoLayout(Context context) {
        super(context);
        initView(context);
    }

    public MediaPhotoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.m_layout_gallery_photo, this, true);
        thumbnailView = findViewById(R.id.iv_thumbnail);
        checkView = findViewById(R.id.check_view);
        // Only the check view is clickable here. A tap on the thumbnail does not reach onClick.
        checkView.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        if (null != listener) {
            // When no listener is set, the tap is ignored.
            listener.onCheckClick(checkView, position);
        }
    }


    // Keeps the item square by using the width spec for both dimensions
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

    public void bind(OMPhotoModel photoModel, int itemSize, int position) {
        this.position = position;

        // Glide is tied to the thumbnail view, and the override makes it decode at the cell size
        // rather than the full image size.
        Glide.with(thumbnailView).asBitmap().load(photoModel.getContentUri())
                .apply(new RequestOptions().override(itemSize, itemSize).centerCrop())
                .into(thumbnailView);
    }

    public void setChecked(boolean checked) {
        checkView.setChecked(checked);
    }

    public void setCheckEnabled(boolean enabled) {
        checkView.setEnabled(enabled);
    }

    public void setCheckedNum(int checkedNum) {
        checkView.setCheckedNum(checkedNum);
    }

    public void setCheckListener(OnCheckListener listener) {
        this.listener = listener;
    }

}
