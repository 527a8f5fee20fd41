/*
 * Runs in one of two modes chosen by the starting Intent. Started by CameraOpener, it shows no
 * grid: it opens the camera, or first asks photo or video, returns the captured path with its
 * type, and finishes. Otherwise it loads images, and optionally videos, from MediaStore into
 * photos and shows them in a grid with an optional camera tile first. Chosen paths are kept in
 * pick order in selectedPaths. The grid, the done button and a full-screen preview pager all read
 * these two lists. Done opens EditPhotoFragment on the selection, and the fragment calls
 * returnSelectedResult to finish.
 */
package me.iwf.photopicker;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.iwf.photopicker.adapter.PhotosPagerAdapter;
import me.iwf.photopicker.entity.Photo;
import me.iwf.photopicker.entity.PhotoComparator;
import me.iwf.photopicker.entity.PhotoSelectedResult;
import me.iwf.photopicker.fragment.EditPhotoFragment;
import me.iwf.photopicker.utils.ImageCaptureManager;
import me.iwf.photopicker.utils.UIUtil;
import me.iwf.photopicker.widget.GridSpacingItemDecoration;

/**
 * Grid of the device's photos (and videos) from MediaStore; the chosen photos go through
 * EditPhotoFragment and come back under PhotoPicker.KEY_SELECTED_PHOTOS. Started by CameraOpener
 * it only takes a photo or video and returns its path.
 */
public class PhotoPickerActivity extends AppCompatActivity {
    /**
     * Bundle key for the selected paths across a recreation.
     */
    private static final String KEY_SELECTED = "selected_paths";

    private ImageCaptureManager captureManager;
    private boolean openCamera;
    private int maxCount;
    private boolean showCamera;
    private boolean showGif;
    private boolean showVideo;
    private boolean previewEnabled;
    /**
     * Pixel side of each square grid cell, computed once in onCreate from the screen width.
     */
    private int itemSize;

    /**
     * All listed media, newest first. Grid positions are shifted by one when the camera tile is
     * shown; preview pager positions are not.
     */
    private List<Photo> photos = new ArrayList<>();
    /**
     * Paths in the order chosen. That order sets the numbers on the check badges and the list
     * handed to the editor.
     */
    private ArrayList<String> selectedPaths = new ArrayList<>();

    private View contentLl;
    private TextView doneTv;
    private ViewPager previewVp;
    private PhotoGridAdapter gridAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        captureManager = new ImageCaptureManager(this);
        // Called with the saved state, possibly null, before the mode check, so the capture
        // manager gets its state back in both modes.
        captureManager.onRestoreInstanceState(savedInstanceState);
        Intent intent = getIntent();
        openCamera = intent.getBooleanExtra(CameraOpener.EXTRA_OPEN_CAMERA, false);
        if (openCamera) {
            // After a recreation the camera app is already open; its result still arrives here.
            if (savedInstanceState == null) {
                chooseCapture(intent.getBooleanExtra(CameraOpener.EXTRA_CAN_RECODE, false));
            }
            // Camera mode sets no content view, so the grid fields stay null.
            return;
        }
        // Missing extras fall back to the PhotoPicker defaults.
        maxCount = intent.getIntExtra(PhotoPicker.EXTRA_MAX_COUNT, PhotoPicker.DEFAULT_MAX_COUNT);
        int columnCount = intent.getIntExtra(PhotoPicker.EXTRA_GRID_COLUMN, PhotoPicker.DEFAULT_COLUMN_NUMBER);
        showCamera = intent.getBooleanExtra(PhotoPicker.EXTRA_SHOW_CAMERA, true);
        showGif = intent.getBooleanExtra(PhotoPicker.EXTRA_SHOW_GIF, false);
        showVideo = intent.getBooleanExtra(PhotoPicker.EXTRA_SHOW_VIDEO, false);
        previewEnabled = intent.getBooleanExtra(PhotoPicker.EXTRA_PREVIEW_ENABLED, true);
        // Restores the selection after a recreation; the media list itself is queried again below.
        if (savedInstanceState != null && savedInstanceState.getStringArrayList(KEY_SELECTED) != null) {
            selectedPaths = savedInstanceState.getStringArrayList(KEY_SELECTED);
        }

        setContentView(R.layout.__picker_activity_photo_picker);
        contentLl = findViewById(R.id.__picker_content_ll);
        doneTv = (TextView) findViewById(R.id.__picker_done_tv);
        previewVp = (ViewPager) findViewById(R.id.__picker_preview_vp);
        RecyclerView photosRv = (RecyclerView) findViewById(R.id.__picker_photos_rv);
        findViewById(R.id.__picker_back_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        doneTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The editor gets the paths in pick order and is put on the back stack, so back
                // returns to the grid with the selection intact.
                if (!selectedPaths.isEmpty()) {
                    getSupportFragmentManager().beginTransaction()
                            .add(R.id.__picker_edit_container, EditPhotoFragment.newInstance(selectedPaths))
                            .addToBackStack(null).commit();
                }
            }
        });
        // The grid is hidden while the editor is on top of it.
        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                contentLl.setVisibility(getSupportFragmentManager().getBackStackEntryCount() > 0 ? View.GONE : View.VISIBLE);
            }
        });

        int spacing = UIUtil.dp2px(this, 2);
        // Example: a 1080px screen, 3 columns and 2dp spacing at density 3 (6px) give (1080 - 12)
        // / 3 = 356px.
        itemSize = (UIUtil.getScreenWidth(this) - spacing * (columnCount - 1)) / columnCount;
        photosRv.setLayoutManager(new GridLayoutManager(this, columnCount));
        photosRv.addItemDecoration(new GridSpacingItemDecoration(columnCount, spacing, false));
        gridAdapter = new PhotoGridAdapter();
        photosRv.setAdapter(gridAdapter);
        loadPhotos();
        // loadPhotos has already filled the list the preview adapter is created from.
        previewVp.setAdapter(new PhotosPagerAdapter(this, Glide.with(this), photos));
        updateDone();
    }

    /**
     * Images (without GIFs unless showGif) and, with showVideo, videos, newest first.
     */
    private void loadPhotos() {
        // Cleared first, so a repeated load does not add rows twice.
        photos.clear();
        if (showGif) {
            query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, "image");
        } else {
            // Excludes only images whose MIME type is exactly image/gif.
            query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.MediaColumns.MIME_TYPE + "!=?", new String[]{"image/gif"}, "image");
        }
        if (showVideo) {
            query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, "video");
        }
        // Images and videos are merged and sorted together in one pass.
        Collections.sort(photos, new PhotoComparator(PhotoComparator.SORT_DESC));
    }

    private void query(Uri uri, String selection, String[] selectionArgs, String type) {
        // Reads only the file path and the date added; rows without a path are skipped.
        Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA,
                MediaStore.MediaColumns.DATE_ADDED}, selection, selectionArgs, null);
        // A null cursor adds nothing.
        if (cursor == null) {
            return;
        }
        while (cursor.moveToNext()) {
            if (cursor.getString(0) != null) {
                // The type string lets the grid and the preview tell videos apart.
                photos.add(new Photo(cursor.getString(0), cursor.getLong(1), type));
            }
        }
        cursor.close();
    }

    private void updateDone() {
        // Fills the string resource with the chosen count and the maximum, for example 2 and 9.
        doneTv.setText(getString(R.string.__picker_done_count, selectedPaths.size(), maxCount));
        doneTv.setEnabled(!selectedPaths.isEmpty());
    }

    private void toggle(Photo photo) {
        // A successful remove means the photo was already chosen and is now deselected; otherwise
        // it is added if the limit allows. After picks A, B and C numbered 1, 2, 3, removing B
        // renumbers C to 2.
        if (!selectedPaths.remove(photo.getPath())) {
            // At the limit the toast shows and nothing changes, so no refresh is needed.
            if (selectedPaths.size() >= maxCount) {
                Toast.makeText(this, getString(R.string.__picker_over_max_count, maxCount), Toast.LENGTH_SHORT).show();
                return;
            }
            selectedPaths.add(photo.getPath());
        }
        // The whole grid is rebound, because every badge after a removed path may change its
        // number.
        gridAdapter.notifyDataSetChanged();
        updateDone();
    }

    private void chooseCapture(boolean canRecode) {
        // Without video recording, the camera opens directly.
        if (!canRecode) {
            capture(false);
            return;
        }
        new AlertDialog.Builder(this)
                .setItems(new String[]{getString(R.string.__picker_take_photo), getString(R.string.__picker_record_video)},
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Item 0 is take photo and item 1 is record video, matching the
                                // order of the items array.
                                capture(which == 1);
                            }
                        })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Cancelling the choice in camera mode ends the screen without setting a
                        // result.
                        finish();
                    }
                })
                .show();
    }

    private void capture(boolean video) {
        Intent intent = video ? captureManager.dispatchTakeVideoIntent() : captureManager.dispatchTakePictureIntent();
        try {
            // The request code tells onActivityResult whether a photo or a video was taken.
            startActivityForResult(intent, video ? ImageCaptureManager.REQUEST_TAKE_VIDEO : ImageCaptureManager.REQUEST_TAKE_PHOTO);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, R.string.__picker_no_camera, Toast.LENGTH_SHORT).show();
            // With no camera app, camera mode closes, but grid mode stays open.
            if (openCamera) {
                finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for any other request code are left to the superclass call above.
        if (requestCode != ImageCaptureManager.REQUEST_TAKE_PHOTO && requestCode != ImageCaptureManager.REQUEST_TAKE_VIDEO) {
            return;
        }
        if (resultCode == RESULT_OK) {
            captureManager.galleryAddPic();
            // The path comes from the capture manager, not from the result Intent.
            String path = captureManager.getCurrentPhotoPath();
            if (openCamera) {
                String type = requestCode == ImageCaptureManager.REQUEST_TAKE_VIDEO ? CameraOpener.OUTPUT_VIDEO : CameraOpener.OUTPUT_PIC;
                Intent result = new Intent();
                result.putExtra(CameraOpener.KEY_OUTPUT_TYPE, type);
                // The path is stored under the type string itself, so the caller reads
                // KEY_OUTPUT_TYPE first and then the extra with that name.
                result.putExtra(type, path);
                setResult(RESULT_OK, result);
            } else {
                // The new photo goes first in the grid and is selected when there is room.
                photos.add(0, new Photo(path, System.currentTimeMillis() / 1000, "image"));
                if (selectedPaths.size() < maxCount) {
                    selectedPaths.add(path);
                }
                // The preview and the grid both read photos, so both are refreshed after the
                // insert. The new item's date is in seconds, like MediaStore's DATE_ADDED.
                previewVp.getAdapter().notifyDataSetChanged();
                gridAdapter.notifyDataSetChanged();
                updateDone();
            }
        }
        // Camera mode finishes whatever the outcome; on cancel no result was set, so the caller
        // sees RESULT_CANCELED.
        if (openCamera) {
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        captureManager.onSaveInstanceState(outState);
        // Only the selection is saved; the media list is queried again in onCreate.
        outState.putStringArrayList(KEY_SELECTED, selectedPaths);
    }

    @Override
    public void onBackPressed() {
        // Back (or a tap on the previewed image) closes the preview first.
        if (previewVp != null && previewVp.getVisibility() == View.VISIBLE) {
            previewVp.setVisibility(View.GONE);
        } else {
            // The default handling pops the editor from the back stack if it is shown, or
            // otherwise closes the screen.
            super.onBackPressed();
        }
    }

    /**
     * Called by EditPhotoFragment when the edited images are saved.
     */
    public void returnSelectedResult(List<PhotoSelectedResult> results) {
        // Same result shape as PhotoEditActivity, so one caller handler serves both screens.
        Intent intent = new Intent();
        intent.putExtra(PhotoPicker.KEY_SELECTED_PHOTOS, new ArrayList<>(results));
        setResult(RESULT_OK, intent);
        finish();
    }

    private class PhotoGridAdapter extends RecyclerView.Adapter<PhotoViewHolder> {

        @Override
        public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(PhotoPickerActivity.this).inflate(R.layout.__picker_item_photo, parent, false);
            // Sets the height to itemSize, the width computed for one column, so cells come out
            // square.
            view.getLayoutParams().height = itemSize;
            return new PhotoViewHolder(view);
        }

        @Override
        public void onBindViewHolder(PhotoViewHolder holder, int position) {
            // On the camera tile, any pending load is cancelled and the recycled image cleared, so
            // an old photo cannot show up there.
            if (showCamera && position == 0) {
                Glide.clear(holder.photoIv);
                holder.photoIv.setImageDrawable(null);
                holder.cameraTv.setVisibility(View.VISIBLE);
                holder.videoTv.setVisibility(View.GONE);
                holder.checkTv.setVisibility(View.GONE);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        capture(false);
                    }
                });
                return;
            }
            // With the camera tile shown, position 5 is photos[4]. The index is also the preview
            // pager's page.
            final int index = showCamera ? position - 1 : position;
            final Photo photo = photos.get(index);
            final boolean video = "video".equals(photo.getType());
            // Decoded at the cell size and cropped to fill it.
            Glide.with(PhotoPickerActivity.this).load(new File(photo.getPath())).asBitmap()
                    .centerCrop().override(itemSize, itemSize).into(holder.photoIv);
            holder.cameraTv.setVisibility(View.GONE);
            holder.videoTv.setVisibility(video ? View.VISIBLE : View.GONE);
            // Videos can be previewed and played but not selected.
            holder.checkTv.setVisibility(video ? View.GONE : View.VISIBLE);
            int selectedIndex = selectedPaths.indexOf(photo.getPath());
            // The badge shows the 1-based pick number, or stays empty when unselected.
            holder.checkTv.setText(selectedIndex >= 0 ? String.valueOf(selectedIndex + 1) : "");
            holder.checkTv.setBackgroundColor(getResources().getColor(selectedIndex >= 0 ? R.color.__picker_checked : R.color.__picker_unchecked));
            // Listeners are set again on every bind, because recycled holders still carry the
            // previous item's listeners.
            holder.checkTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggle(photo);
                }
            });
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Videos always open the preview since they cannot be selected; with preview
                    // off, tapping a photo toggles it.
                    if (previewEnabled || video) {
                        // Without animation, the pager lands directly on the tapped page.
                        previewVp.setCurrentItem(index, false);
                        previewVp.setVisibility(View.VISIBLE);
                    } else {
                        toggle(photo);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // One extra cell for the camera tile.
            return photos.size() + (showCamera ? 1 : 0);
        }
    }

    /**
     * Caches the four views of a cell. Being static, it holds no reference to the activity.
     */
    private static class PhotoViewHolder extends RecyclerView.ViewHolder {
        ImageView photoIv;
        TextView cameraTv;
        TextView videoTv;
        TextView checkTv;

        PhotoViewHolder(View itemView) {
            super(itemView);
            photoIv = (ImageView) itemView.findViewById(R.id.__picker_photo_iv);
            cameraTv = (TextView) itemView.findViewById(R.id.__picker_camera_tv);
            videoTv = (TextView) itemView.findViewById(R.id.__picker_video_tv);
            checkTv = (TextView) itemView.findViewById(R.id.__picker_check_tv);
        }
    }
}
