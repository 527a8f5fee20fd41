package me.iwf.photopicker;

import android.app.Activity;
import android.content.Intent;

/**
 * Opens the camera (through PhotoPickerActivity); the result Intent carries KEY_OUTPUT_TYPE
 * ("output_pic" or "output_video") and the file path under that same key.
 */
public class CameraOpener {

    /**
     * Differs from PhotoPicker's 233 and PhotoEditor's 234 so that onActivityResult can tell the
     * results apart.
     */
    public static final int REQUEST_CODE = 111;

    public static final String EXTRA_OPEN_CAMERA = "OPEN_CAMERA";
    public static final String EXTRA_CAN_RECODE = "CAN_RECODE";
    public static final String KEY_OUTPUT_TYPE = "output_type";
    public static final String OUTPUT_PIC = "output_pic";
    public static final String OUTPUT_VIDEO = "output_video";

    public static CameraOpenerBuilder builder() {
        return new CameraOpenerBuilder();
    }

    public static class CameraOpenerBuilder {
        private boolean canRecode = false;

        /**
         * true lets the user choose between taking a photo and recording a video.
         */
        public CameraOpenerBuilder setCanRecode(boolean canRecode) {
            this.canRecode = canRecode;
            return this;
        }

        public void start(Activity activity) {
            Intent intent = new Intent(activity, PhotoPickerActivity.class);
            // Makes PhotoPickerActivity skip its grid and go straight to the camera. It finishes
            // after one capture or a cancel.
            intent.putExtra(EXTRA_OPEN_CAMERA, true);
            intent.putExtra(EXTRA_CAN_RECODE, canRecode);
            activity.startActivityForResult(intent, REQUEST_CODE);
        }
    }
}
