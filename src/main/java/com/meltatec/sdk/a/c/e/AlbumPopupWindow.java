package com.meltatec.sdk.a.c.e;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.meltatec.omgbase.utils.ConvertUtils;
import com.meltatec.sdk.R;
import com.meltatec.sdk.bean.OMAlbumModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Album drop-down of the gallery: a tap on the album title opens a list of the albums under the
 * anchor view; picking one closes it and reports the position to the selection listener.
 */
public class AlbumPopupWindow {

    /**
     * At most this many rows are visible at once; more rows scroll.
     */
    private static final int MAX_SHOWN_COUNT = 6;

    private final Context context;
    private final ListPopupWindow popupWindow;
    private final AlbumAdapter adapter;
    private AdapterView.OnItemSelectedListener onItemSelectedListener;

    public AlbumPopupWindow(Context context) {
        this.context = context;
        this.adapter = new AlbumAdapter();
        this.popupWindow = new ListPopupWindow(context);
        this.popupWindow.setModal(true);
        this.popupWindow.setAdapter(adapter);
        this.popupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                popupWindow.dismiss();
                if (onItemSelectedListener != null) {
                    onItemSelectedListener.onItemSelected(parent, view, position, id);
                }
            }
        });
    }

    /**
     * The view whose taps open the list (the selected album's title).
     */
    public void setSelectedView(TextView selectedView) {
        selectedView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show();
            }
        });
    }

    /**
     * The view the list opens below.
     */
    public void setAnchorView(View anchor) {
        popupWindow.setAnchorView(anchor);
    }

    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
        this.onItemSelectedListener = listener;
    }

    /**
     * Replaces the albums; positions given to the listener index this list.
     */
    public void setAlbums(List<OMAlbumModel> albums) {
        adapter.setAlbums(albums);
        if (popupWindow.isShowing()) {
            popupWindow.setHeight(getListHeight());
            popupWindow.show();
        }
    }

    private void show() {
        // Nothing to choose, or no anchor to open under.
        if (adapter.getCount() == 0 || popupWindow.getAnchorView() == null) {
            return;
        }
        popupWindow.setHeight(getListHeight());
        popupWindow.show();
    }

    private int getListHeight() {
        return ConvertUtils.dp2px(72) * Math.min(adapter.getCount(), MAX_SHOWN_COUNT);
    }

    private class AlbumAdapter extends BaseAdapter {
        private final List<OMAlbumModel> albums = new ArrayList<>();

        void setAlbums(List<OMAlbumModel> list) {
            albums.clear();
            if (list != null) {
                albums.addAll(list);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return albums.size();
        }

        @Override
        public OMAlbumModel getItem(int position) {
            return albums.get(position);
        }

        @Override
        public long getItemId(int position) {
            return albums.get(position).bucketId;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.m_item_gallery_album, parent, false);
            }
            OMAlbumModel album = getItem(position);
            ImageView cover = view.findViewById(R.id.album_cover);
            TextView name = view.findViewById(R.id.album_name);
            TextView count = view.findViewById(R.id.album_count);
            name.setText(album.bucketName);
            int photoCount = album.photos == null ? 0 : album.photos.size();
            count.setText(String.valueOf(photoCount));
            // Photos are kept newest first, so the first one is the cover.
            if (photoCount > 0) {
                Glide.with(cover).asBitmap().load(album.photos.get(0).getContentUri())
                        .apply(new RequestOptions().centerCrop())
                        .into(cover);
            } else {
                cover.setImageDrawable(null);
            }
            return view;
        }
    }
}
