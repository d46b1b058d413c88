package com.meltatec.sdk.ui.gallery;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meltatec.sdk.bean.OMPhotoModel;
import com.meltatec.sdk.ui.gallery.widget.MediaCheckView;
import com.meltatec.sdk.ui.gallery.widget.MediaPhotoLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Photo grid of the gallery. One photo at a time can be selected, by its check mark or by a tap
 * on the cell; a second tap on the selected photo clears the selection.
 */
public class PhotoGridAdapter extends RecyclerView.Adapter<PhotoGridAdapter.PhotoHolder> {

    /**
     * Told whenever the selection changes; null means nothing is selected.
     */
    public interface OnSelectionChangedListener {
        void onSelectionChanged(@Nullable OMPhotoModel selectedPhoto);
    }

    private final RecyclerView recyclerView;
    /**
     * Space between two cells in pixels, the same value the item decoration uses.
     */
    private final int spacing;
    private final List<OMPhotoModel> photos = new ArrayList<>();
    private int selectedPosition = RecyclerView.NO_POSITION;
    private int itemSize;
    private OnSelectionChangedListener listener;

    public PhotoGridAdapter(RecyclerView recyclerView, int spacing) {
        this.recyclerView = recyclerView;
        this.spacing = spacing;
    }

    public void setListener(OnSelectionChangedListener listener) {
        this.listener = listener;
    }

    /**
     * The selected photo, or null.
     */
    @Nullable
    public OMPhotoModel getSelectedPhoto() {
        if (selectedPosition < 0 || selectedPosition >= photos.size()) {
            return null;
        }
        return photos.get(selectedPosition);
    }

    /**
     * Replaces the photos (null clears them) and drops the selection.
     */
    public void setPhotos(@Nullable List<OMPhotoModel> photoList) {
        photos.clear();
        if (photoList != null) {
            photos.addAll(photoList);
        }
        selectedPosition = RecyclerView.NO_POSITION;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public PhotoHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        MediaPhotoLayout layout = new MediaPhotoLayout(parent.getContext());
        layout.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new PhotoHolder(layout);
    }

    @Override
    public void onBindViewHolder(@NonNull final PhotoHolder holder, int position) {
        MediaPhotoLayout layout = holder.layout;
        layout.bind(photos.get(position), getItemSize(), position);
        layout.setCheckEnabled(true);
        layout.setChecked(position == selectedPosition);
        layout.setCheckListener(new MediaPhotoLayout.OnCheckListener() {
            @Override
            public void onCheckClick(MediaCheckView mediaCheckView, int checkPosition) {
                toggle(checkPosition);
            }
        });
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int adapterPosition = holder.getAdapterPosition();
                if (adapterPosition != RecyclerView.NO_POSITION) {
                    toggle(adapterPosition);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return photos.size();
    }

    private void toggle(int position) {
        int previous = selectedPosition;
        if (previous == position) {
            selectedPosition = RecyclerView.NO_POSITION;
        } else {
            selectedPosition = position;
            if (previous != RecyclerView.NO_POSITION) {
                notifyItemChanged(previous);
            }
        }
        notifyItemChanged(position);
        if (listener != null) {
            listener.onSelectionChanged(getSelectedPhoto());
        }
    }

    /**
     * Cell edge in pixels: the list width without padding and gaps, shared by the columns.
     */
    private int getItemSize() {
        if (itemSize > 0) {
            return itemSize;
        }
        int spanCount = 1;
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) recyclerView.getLayoutManager()).getSpanCount();
        }
        // Before the first layout the list has no width yet; the screen width stands in and the
        // size is worked out again on the next bind.
        int width = recyclerView.getWidth();
        boolean measured = width > 0;
        if (!measured) {
            width = recyclerView.getResources().getDisplayMetrics().widthPixels;
        }
        int available = width - recyclerView.getPaddingLeft() - recyclerView.getPaddingRight()
                - spacing * (spanCount - 1);
        int size = Math.max(1, available / spanCount);
        if (measured) {
            itemSize = size;
        }
        return size;
    }

    static class PhotoHolder extends RecyclerView.ViewHolder {
        final MediaPhotoLayout layout;

        PhotoHolder(MediaPhotoLayout layout) {
            super(layout);
            this.layout = layout;
        }
    }
}
