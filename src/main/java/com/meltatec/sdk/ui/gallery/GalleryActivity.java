/*
 * Single-photo picker screen. A GalleryController, registered as a lifecycle observer, loads
 * albums and calls back onAlbumsLoaded, which keeps or picks the current album, orders the album
 * list for the popup and fills the photo grid. Picking an album in the popup anchored to the
 * toolbar refreshes the grid and scrolls it to the top. The grid adapter reports selection
 * changes, which show or hide the confirm button, and confirming returns the selected photo in the
 * "photo_model" extra with RESULT_OK.
 */
package com.meltatec.sdk.ui.gallery;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meltatec.omgbase.utils.ConvertUtils;
import com.meltatec.omgbase.utils.ResourceUtils;
import com.meltatec.omgbase.utils.StringUtils;
import com.meltatec.sdk.R;
import com.meltatec.sdk.bean.OMAlbumModel;
import com.meltatec.sdk.bean.OMPhotoModel;
import com.meltatec.sdk.ui.base.OMBaseActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * @packageName com.meltatec.sdk.ui.gallery
 */
public class GalleryActivity extends OMBaseActivity implements GalleryController.AlbumListener, PhotoGridAdapter.OnSelectionChangedListener {
    /**
     * Four dp converted to pixels once, when the class is initialized; the adapter, the item
     * decoration and the scroll offset all use it.
     */
    public static final int ITEM_SPACING = ConvertUtils.dp2px(4.0F);
    public com.meltatec.sdk.a.c.e.AlbumPopupWindow albumPresenter;
    public RecyclerView recyclerView;
    public PhotoGridAdapter photoAdapter;
    public AppCompatTextView selectedAlbumText;
    public AppCompatTextView confirmButton;
    public Drawable arrowDrawable;
    public List<OMAlbumModel> albums;
    public OMAlbumModel allAlbum;
    /**
     * Kept across reloads; onAlbumsLoaded re-matches it by bucketId so the user's album stays
     * selected.
     */
    public OMAlbumModel currentAlbum;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GalleryController controller = new GalleryController(this);
        getLifecycle().addObserver(controller);
        setContentView(R.layout.m_activity_gallery);
        // onAlbumsLoaded uses views created in setupViews, so the load result has to arrive after
        // onCreate returns.
        controller.loadAlbums();
        setupViews();
        setupListeners();
    }

    private void setupViews() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
            Drawable navigationIcon = toolbar.getNavigationIcon();
            if (navigationIcon != null) {
                navigationIcon.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
            }
        }

        recyclerView = findViewById(R.id.rv_gallery);
        recyclerView.setHasFixedSize(true);
        // The span count of 5 must match spanCount in GridSpacingItemDecoration, or the offsets
        // fall on the wrong columns.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 5));
        photoAdapter = new PhotoGridAdapter(recyclerView, ITEM_SPACING);
        recyclerView.setAdapter(photoAdapter);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration());


        confirmButton = findViewById(R.id.btn_confirm);
        selectedAlbumText = findViewById(R.id.tv_selected_album);
        albumPresenter = new com.meltatec.sdk.a.c.e.AlbumPopupWindow(this);
        albumPresenter.setSelectedView(selectedAlbumText);
        albumPresenter.setAnchorView((View) findViewById(R.id.toolbar));
        // mutate() gives this screen its own drawable state, so changing the arrow does not affect
        // other users of the same resource.
        arrowDrawable = ResourceUtils.getDrawable(R.drawable.m_ic_gallery_arrow).mutate();
    }

    private void setupListeners() {
        albumPresenter.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the sorted list passed to setAlbums, so it is valid only
                // while albums is that same list.
                currentAlbum = albums.get(position);
                // This is a reference comparison, so the "all" entry must be the same instance
                // received in setAlbums.
                if (currentAlbum == allAlbum) {
                    selectedAlbumText.setText(StringUtils.getString(R.string.m_gallery_all));
                } else {
                    selectedAlbumText.setText(currentAlbum.bucketName);
                }
                updatePhotoList();
                // 滚动回顶部
                if (recyclerView.getLayoutManager() != null && recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                    ((GridLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(0, -recyclerView.getPaddingTop() + ITEM_SPACING);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        photoAdapter.setListener(this);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OMPhotoModel selectedPhoto = photoAdapter.getSelectedPhoto();
                // Does nothing while no photo is selected.
                if (selectedPhoto != null) {
                    setResult(RESULT_OK, new Intent().putExtra("photo_model", selectedPhoto));
                    finish();
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The toolbar up arrow acts like the back key.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void updateAlbums(List<OMAlbumModel> albumList) {
        albums = new ArrayList<>(albumList);
        // Albums with bucketId 0 go first and the rest keep their input order; for example, input
        // [A(5), B(0), C(7)] sorts to [B, A, C].
        Collections.sort(albums, (a1, a2) -> {
            if (a1.bucketId == 0 && a2.bucketId != 0) {
                return -1;
            }
            if (a1.bucketId != 0 && a2.bucketId == 0) {
                return 1;
            }
            return Integer.compare(albumList.indexOf(a1), albumList.indexOf(a2));
        });
        albumPresenter.setAlbums(albums);
        // With no albums there is nothing to choose, so the dropdown arrow is removed.
        if (albums.isEmpty()) {
            selectedAlbumText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        } else {
            selectedAlbumText.setCompoundDrawablesWithIntrinsicBounds(null, null, arrowDrawable, null);
        }
    }

    private void updatePhotoList() {
        // A missing or empty album hides the grid, shows the empty view and clears the adapter.
        if (currentAlbum == null || currentAlbum.photos.isEmpty()) {
            recyclerView.setVisibility(View.GONE);
            findViewById(R.id.empty_view_content).setVisibility(View.VISIBLE);
            photoAdapter.setPhotos((List<OMPhotoModel>) null);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            findViewById(R.id.empty_view_content).setVisibility(View.GONE);
            photoAdapter.setPhotos(currentAlbum.photos);
        }
        // The confirm button is hidden after every list change, so a selection from the previous
        // album cannot be confirmed.
        onSelectionChanged((OMPhotoModel) null);
    }

    @Override
    public void onAlbumsLoaded(List<OMAlbumModel> albumList, OMAlbumModel allAlbum) {
        this.allAlbum = allAlbum;
        // On a reload the album with the same bucketId replaces the old instance; if none matches,
        // the previous instance is kept.
        if (currentAlbum != null) {
            for (int i = 0; i < albumList.size(); i++) {
                OMAlbumModel album = albumList.get(i);
                if (album.bucketId == currentAlbum.bucketId) {
                    currentAlbum = album;
                    break;
                }
            }
        } else {
            // The first load defaults to the "all" album.
            currentAlbum = allAlbum;
        }
        updateAlbums(albumList);
        updatePhotoList();
    }

    @Override
    public void onSelectionChanged(@Nullable OMPhotoModel selectedPhoto) {
        confirmButton.setVisibility(selectedPhoto == null ? View.GONE : View.VISIBLE);
    }

    public static class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            // 计算item的位置和偏移量
            int position = parent.getChildAdapterPosition(view);
            int spanCount = 5;
            int column = position % spanCount;

            // 设置左右偏移量
            outRect.left = ITEM_SPACING * column / spanCount;
            outRect.right = ITEM_SPACING - (column + 1) * ITEM_SPACING / spanCount;

            // 设置上偏移量
            if (position >= spanCount) {
                outRect.top = ITEM_SPACING;
            }
        }
    }
}
