/*
 * Builder that records picker options in a Bundle and starts PhotoPickerActivity for a result
 * under REQUEST_CODE. Options left unset fall back to the activity's defaults: up to 9 photos in 3
 * columns, camera tile shown, preview on, and neither GIFs nor videos listed.
 */
package me.iwf.photopicker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Opens PhotoPickerActivity; the chosen (and filtered) photos come back as an
 * ArrayList&lt;PhotoSelectedResult&gt; under KEY_SELECTED_PHOTOS.
 */
public class PhotoPicker {

    public static final int REQUEST_CODE = 233;

    /**
     * PhotoEditActivity uses the same result key, so one handler can read the results of both
     * screens.
     */
    public static final String KEY_SELECTED_PHOTOS = "SELECTED_PHOTOS";
    public static final String EXTRA_MAX_COUNT = "MAX_COUNT";
    public static final String EXTRA_GRID_COLUMN = "column";
    public static final String EXTRA_SHOW_CAMERA = "SHOW_CAMERA";
    public static final String EXTRA_SHOW_GIF = "SHOW_GIF";
    public static final String EXTRA_SHOW_VIDEO = "SHOW_VIDEO";
    public static final String EXTRA_PREVIEW_ENABLED = "PREVIEW_ENABLED";

    public static final int DEFAULT_MAX_COUNT = 9;
    public static final int DEFAULT_COLUMN_NUMBER = 3;

    public static PhotoPickerBuilder builder() {
        return new PhotoPickerBuilder();
    }

    public static class PhotoPickerBuilder {
        /**
         * Only options that were set are stored, so each missing key falls back to the activity's
         * default.
         */
        private Bundle bundle = new Bundle();

        /**
         * The most photos the user may select; further picks are refused with a toast.
         */
        public PhotoPickerBuilder setPhotoCount(int photoCount) {
            bundle.putInt(EXTRA_MAX_COUNT, photoCount);
            return this;
        }

        public PhotoPickerBuilder setGridColumnCount(int columnCount) {
            bundle.putInt(EXTRA_GRID_COLUMN, columnCount);
            return this;
        }

        /**
         * Adds a camera tile as the first grid cell.
         */
        public PhotoPickerBuilder setShowCamera(boolean showCamera) {
            bundle.putBoolean(EXTRA_SHOW_CAMERA, showCamera);
            return this;
        }

        public PhotoPickerBuilder setShowGif(boolean showGif) {
            bundle.putBoolean(EXTRA_SHOW_GIF, showGif);
            return this;
        }

        /**
         * Listed videos can be previewed but not selected.
         */
        public PhotoPickerBuilder setShowVideo(boolean showVideo) {
            bundle.putBoolean(EXTRA_SHOW_VIDEO, showVideo);
            return this;
        }

        /**
         * When off, tapping a photo selects it instead of opening the preview; videos still open
         * the preview.
         */
        public PhotoPickerBuilder setPreviewEnabled(boolean previewEnabled) {
            bundle.putBoolean(EXTRA_PREVIEW_ENABLED, previewEnabled);
            return this;
        }

        public void start(Activity activity) {
            Intent intent = new Intent(activity, PhotoPickerActivity.class);
            intent.putExtras(bundle);
            activity.startActivityForResult(intent, REQUEST_CODE);
        }
    }
}
