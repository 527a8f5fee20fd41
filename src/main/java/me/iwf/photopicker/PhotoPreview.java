/*
 * Collects the preview options in a Bundle through chained setters, then launches
 * PhotoPreviewActivity with them as intent extras. Each setter writes one key, so calling a setter
 * twice keeps only the last value, and options never set are absent from the extras. start and
 * startForAnamition both build their intent with getIntent and differ only in whether a scale-up
 * transition is passed.
 */
package me.iwf.photopicker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.view.View;

import java.util.ArrayList;

/**
 * Opens PhotoPreviewActivity on a list of image paths/urls.
 */
public class PhotoPreview {

    /**
     * These keys are the names under which the builder stores each option in the launched intent's
     * extras.
     */
    public static final String EXTRA_PHOTOS = "photos";
    public static final String EXTRA_CURRENT_ITEM = "current_item";
    public static final String EXTRA_CAN_DOWNLOAD = "can_download";
    public static final String EXTRA_CANCELABLE = "cancelable";

    public static PhotoPreviewBuilder builder() {
        return new PhotoPreviewBuilder();
    }

    public static class PhotoPreviewBuilder {
        /**
         * One Bundle per builder is shared by all the setters and copied into each intent that
         * getIntent builds, so one builder can start the preview more than once.
         */
        private Bundle bundle = new Bundle();

        public PhotoPreviewBuilder setPhotoPaths(ArrayList<String> photoPaths) {
            bundle.putStringArrayList(EXTRA_PHOTOS, photoPaths);
            return this;
        }

        public PhotoPreviewBuilder setCurrentItem(int currentItem) {
            bundle.putInt(EXTRA_CURRENT_ITEM, currentItem);
            return this;
        }

        public PhotoPreviewBuilder setCanDownload(boolean canDownload) {
            bundle.putBoolean(EXTRA_CAN_DOWNLOAD, canDownload);
            return this;
        }

        public PhotoPreviewBuilder setCancelable(boolean cancelable) {
            bundle.putBoolean(EXTRA_CANCELABLE, cancelable);
            return this;
        }

        private Intent getIntent(Activity activity) {
            Intent intent = new Intent(activity, PhotoPreviewActivity.class);
            intent.putExtras(bundle);
            return intent;
        }

        public void start(Activity activity) {
            activity.startActivity(getIntent(activity));
        }

        /**
         * The preview scales up from the centre of view.
         */
        public void startForAnamition(Activity activity, View view) {
            // The scale-up starts at the view's centre with zero initial size, e.g. a 200x100 view
            // gives a start point of (100, 50) relative to the view.
            ActivityOptionsCompat options = ActivityOptionsCompat
                    .makeScaleUpAnimation(view, view.getWidth() / 2, view.getHeight() / 2, 0, 0);
            ActivityCompat.startActivity(activity, getIntent(activity), options.toBundle());
        }
    }
}
