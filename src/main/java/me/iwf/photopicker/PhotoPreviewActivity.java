/*
 * Shows a swipeable full-screen gallery of the image paths passed in the launching Intent, with a
 * title giving the current position and total and an optional save button. onCreate reads the
 * extras before building the views, because the title, the pager adapter and the save handler all
 * depend on the list, position and flags read there. The page-change listener keeps
 * currentPosition in step with the pager. The save button reads that same field to pick the path
 * it hands to SaveFileTask. On destroy the Glide requests on the pager are cleared, the list is
 * emptied and the adapter is detached.
 */
package me.iwf.photopicker;

import android.Manifest;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;

import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.adapter.PhotosViewPageAdapter;
import me.iwf.photopicker.utils.SaveFileTask;
import me.iwf.photopicker.utils.UIUtil;

public class PhotoPreviewActivity extends AppCompatActivity {
    private static final String TAG = PhotoPreviewActivity.class.getSimpleName();
    private ViewPager photosVp;
    private TextView centerTitleTv;
    private ImageView saveIv;
    private PhotosViewPageAdapter mPagerAdapter;
    /**
     * Screen height in pixels, passed to the adapter as the threshold for treating an image as
     * very tall.
     */
    private int screenHeight;
    private Context context;
    private boolean canDownLoad = false;
    private boolean cancelable = true;
    private int currentPosition = 0;//当前选中位置
    private int count = 0;//总数
    private ArrayList<String> photoPaths;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_preview);
        screenHeight = UIUtil.getScreenHeight(this);
        context = this;
        getInitData();
        initView();
    }

    /**
     * A missing "photos" extra leaves an empty list and forces position 0. Both flags default to
     * false when absent, so the save button stays hidden and taps on a page do not close the
     * screen unless the caller asks for it.
     */
    private void getInitData() {
        Bundle bundle = getIntent().getExtras();
        canDownLoad = bundle.getBoolean("can_download", false);
        cancelable = bundle.getBoolean("cancelable", false);
        photoPaths = bundle.getStringArrayList("photos");
        currentPosition = bundle.getInt("current_item", 0);
        if (photoPaths == null) {
            photoPaths = new ArrayList<>();
            currentPosition = 0;
        }
        count = photoPaths.size();
    }

    private void initView() {
        centerTitleTv = (TextView) findViewById(R.id.center_title_tv);
        saveIv = (ImageView) findViewById(R.id.save_iv);
        photosVp = (ViewPager) findViewById(R.id.vp_photos);
        if (canDownLoad) {
            saveIv.setVisibility(View.VISIBLE);
        } else {
            saveIv.setVisibility(View.INVISIBLE);
        }
        // With an empty list the raw position is passed, so the title gets 0 and 0 rather than 1
        // and 0. Otherwise the zero-based position is shifted by one, e.g. index 2 of 5 passes 3
        // and 5.
        if (count <= 0) {
            centerTitleTv.setText(getResources().getString(R.string.__picker_image_index, currentPosition, count));
        } else {
            centerTitleTv.setText(getResources().getString(R.string.__picker_image_index, currentPosition + 1, count));
        }
        mPagerAdapter = new PhotosViewPageAdapter(Glide.with(this), photoPaths, screenHeight, cancelable);
        photosVp.setAdapter(mPagerAdapter);
        // setCurrentItem runs after setAdapter, since the pager can only move to a page its
        // adapter reports.
        photosVp.setCurrentItem(currentPosition);
        // Keeps up to three pages on each side of the shown one alive, so nearby images stay
        // loaded while swiping.
        photosVp.setOffscreenPageLimit(3);
        photosVp.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Stored so that the save button acts on the page currently shown.
                currentPosition = position;
                centerTitleTv.setText(getResources().getString(R.string.__picker_image_index, currentPosition + 1, count));
            }
        });

        //保存图标的权限
        AndPermission.with(this)
                .requestCode(103)
                .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE)
                .rationale(new RationaleListener() {
                    @Override
                    public void showRequestPermissionRationale(int requestCode, final Rationale rationale) {
                        // Shows the library's rationale dialog when the system asks for the
                        // storage request to be explained before it is made again.
                        AndPermission.rationaleDialog(context, rationale).show();
                    }
                })

                .send();
        saveIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bounds check skips saving when the list is empty or the position is out of
                // range. The task is given the application context, so it receives no reference to
                // this activity.
                if (count > 0 && currentPosition < count) {
                    SaveFileTask saveFileTask = new SaveFileTask(context.getApplicationContext());
                    saveFileTask.execute(photoPaths.get(currentPosition));
                }
            }
        });

    }

    /**
     * Puts split only between neighbours, e.g. ["a","b","c"] with "," gives "a,b,c"; an empty list
     * gives an empty string.
     */
    private String listToString(List<String> strings, String split) {
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < strings.size(); ++i) {
            stringBuilder.append(strings.get(i));
            if (i < strings.size() - 1) {
                stringBuilder.append(split);
            }
        }
        return stringBuilder.toString();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Glide work tied to the pager is cleared first; the path list is then emptied and
        // dropped, and the pager loses its adapter and page views.
        Glide.clear(photosVp);
        photoPaths.clear();
        photoPaths = null;
        if (photosVp != null) {
            photosVp.setAdapter(null);
            photosVp.removeAllViews();
        }

    }
}
