/*
 * Shows EditPhotoFragment on the photos passed in the starting Intent and returns the fragment's
 * results to the caller. onCreate reads the photos and page index, then adds a fragment built from
 * the photos' plain paths, or finds the restored fragment after a recreation. onStart then gives
 * the full results and the page to the fragment once. returnSelectedResult ends the screen with
 * RESULT_OK.
 */
package me.iwf.photopicker;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.entity.PhotoSelectedResult;
import me.iwf.photopicker.fragment.EditPhotoFragment;

/**
 * Hosts EditPhotoFragment on the photos given to PhotoEditor and returns the edited results.
 */
public class PhotoEditActivity extends AppCompatActivity {
    private EditPhotoFragment editPhotoFragment;
    private ArrayList<PhotoSelectedResult> photos;
    private int currentItem;
    /**
     * Guards onStart, so the photos are handed over at most once per activity instance.
     */
    private boolean resultsSet = false;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(R.id.__picker_edit_container);
        setContentView(container);

        // A missing extra leaves an empty list, and the fragment then opens with no photos.
        photos = (ArrayList<PhotoSelectedResult>) getIntent().getSerializableExtra(PhotoEditor.EXTRA_PHOTOS);
        if (photos == null) {
            photos = new ArrayList<>();
        }
        currentItem = getIntent().getIntExtra(PhotoEditor.EXTRA_CURRENT_ITEM, 0);
        // Only a fresh start adds the fragment; after a recreation the fragment manager has
        // already restored it into the container.
        if (savedInstanceState == null) {
            List<String> paths = new ArrayList<>();
            for (PhotoSelectedResult photo : photos) {
                paths.add(photo.getNormalPath());
            }
            editPhotoFragment = EditPhotoFragment.newInstance(paths);
            getSupportFragmentManager().beginTransaction().add(R.id.__picker_edit_container, editPhotoFragment).commit();
        } else {
            editPhotoFragment = (EditPhotoFragment) getSupportFragmentManager().findFragmentById(R.id.__picker_edit_container);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The fragment's views exist from here on; its filters and page are set once.
        if (!resultsSet && editPhotoFragment != null) {
            resultsSet = true;
            editPhotoFragment.setSelectedResults(photos, currentItem);
        }
    }

    /**
     * Called by EditPhotoFragment when the edited images are saved.
     */
    public void returnSelectedResult(List<PhotoSelectedResult> results) {
        Intent intent = new Intent();
        // Copied into an ArrayList so the list can go into the Intent as a Serializable extra,
        // whatever List type was passed.
        intent.putExtra(PhotoPicker.KEY_SELECTED_PHOTOS, new ArrayList<>(results));
        setResult(RESULT_OK, intent);
        finish();
    }
}
