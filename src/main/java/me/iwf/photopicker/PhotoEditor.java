/*
 * Builder that collects the photos and the starting page into a Bundle and starts
 * PhotoEditActivity for a result. The caller matches REQUEST_CODE in onActivityResult.
 */
package me.iwf.photopicker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;

import me.iwf.photopicker.entity.PhotoSelectedResult;

/**
 * Opens PhotoEditActivity on photos (each with its current filter); the edited list comes back
 * under PhotoPicker.KEY_SELECTED_PHOTOS.
 */
public class PhotoEditor {

    public static final int REQUEST_CODE = 234;

    public static final String EXTRA_PHOTOS = "photos";
    public static final String EXTRA_CURRENT_ITEM = "current_item";

    public static PhotoEditorBuilder builder() {
        return new PhotoEditorBuilder();
    }

    public static class PhotoEditorBuilder {
        /**
         * Values never set stay absent from the Bundle, and the activity then uses an empty list
         * and page 0.
         */
        private Bundle bundle = new Bundle();

        public PhotoEditorBuilder setPhotos(ArrayList<PhotoSelectedResult> photos) {
            bundle.putSerializable(EXTRA_PHOTOS, photos);
            return this;
        }

        public PhotoEditorBuilder setCurrentItem(int currentItem) {
            bundle.putInt(EXTRA_CURRENT_ITEM, currentItem);
            return this;
        }

        public void start(Activity activity) {
            Intent intent = new Intent(activity, PhotoEditActivity.class);
            // Everything set on the builder travels as Intent extras read in
            // PhotoEditActivity.onCreate.
            intent.putExtras(bundle);
            activity.startActivityForResult(intent, REQUEST_CODE);
        }
    }
}
