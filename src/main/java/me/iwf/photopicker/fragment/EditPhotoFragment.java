/*
 * Lets the user choose a filter for each of several photos, then writes the filtered copies to
 * disk. onCreate turns the path arguments into one TagImage per photo, each starting on the first
 * filter. The pager shows these, and a horizontal filter strip edits the TagImage of the current
 * page. Switching pages swaps the strip's thumbnails to the new photo with an out-then-in
 * animation. The confirm button starts a background thread that renders each non-default filter,
 * saves it, and builds PhotoSelectedResult entries; mHandler then hands the list to the host
 * activity or reports failure.
 */
package me.iwf.photopicker.fragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutionException;

import me.iwf.photopicker.PhotoEditActivity;
import me.iwf.photopicker.PhotoPickerActivity;
import me.iwf.photopicker.R;
import me.iwf.photopicker.adapter.PhotoEditPagerAdapter;
import me.iwf.photopicker.adapter.SmallGlideFiltersAdapter;
import me.iwf.photopicker.adapter.SpaceItemDecoration;
import me.iwf.photopicker.entity.FilterEffect;
import me.iwf.photopicker.entity.PhotoSelectedResult;
import me.iwf.photopicker.entity.TagImage;
import me.iwf.photopicker.utils.DataHandler;
import me.iwf.photopicker.utils.FileUtils;
import me.iwf.photopicker.utils.GPUImageFilterTools;
import me.iwf.photopicker.utils.ImageCaptureManager;
import me.iwf.photopicker.utils.UIUtil;
import me.iwf.photopicker.widget.GPUBitmapFilterTransformation;

public class EditPhotoFragment extends Fragment {

    /**
     * Bundle key under which newInstance stores the paths as a String array and onCreate reads
     * them back.
     */
    private static final String ARG_PATH = "paths";

    /**
     * Host activity, captured in onCreateView. The Glide calls, animations, toasts and the save
     * thread all use it, so none of them work before the view is created.
     */
    private Activity activity;

    private LinearLayout leftBtnLL;
    private TextView titleTv;
    private LinearLayout rightTxtLL;
    private ViewPager vpPhotos;
    private RecyclerView smallFiltersRv;
    private ProgressBar loadingProgressBar;

    private PhotoEditPagerAdapter mPagerAdapter;
    private SmallGlideFiltersAdapter glideFiltersAdapter;

    /**
     * Source image paths in page order. Its size is the total in the page title, and
     * setSelectedResults rebuilds it alongside tagImages.
     */
    private ArrayList<String> paths;

    /**
     * Shared filter list. setFilterInPosition indexes it with a filter-strip adapter position, so
     * strip positions are taken to match positions in this list.
     */
    final List<FilterEffect> filters = DataHandler.filters;

    // filter state of each image
    private ArrayList<TagImage> tagImages;

    /**
     * Rebuilt on each confirm press. The save thread fills it, and the handler passes it on only
     * after message -1, by which point the loop has finished adding.
     */
    private List<PhotoSelectedResult> selectedResults;
    // true from a confirm press until its save loop reports back, so a second press is ignored
    private boolean saving;
    /**
     * Runs on the thread that creates the fragment; what -1 signals is that the background save
     * loop has finished building selectedResults, -2 that a filtered image could not be saved.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Any reply ends the save, so the next confirm press starts a fresh one.
            saving = false;
            if (msg.what == -1) {
                hideProgress();
                // Hands the list to whichever of the two host activity types is present; under any
                // other host the list is built but not delivered.
                if (activity instanceof PhotoPickerActivity) {
                    ((PhotoPickerActivity) activity).returnSelectedResult(selectedResults);
                } else if (activity instanceof PhotoEditActivity) {
                    ((PhotoEditActivity) activity).returnSelectedResult(selectedResults);
                }
            } else if (msg.what == -2) {
                hideProgress();
                Toast.makeText(activity, R.string.__picker_save_failed, Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Copies the list into an array argument, so later changes to the caller's list do not reach
     * the fragment. An empty list gives a pager with no pages.
     */
    public static EditPhotoFragment newInstance(List<String> paths) {
        EditPhotoFragment fragment = new EditPhotoFragment();
        Bundle args = new Bundle();
        args.putStringArray(ARG_PATH, paths.toArray(new String[paths.size()]));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments, or with no array under the key, paths stays empty and no TagImage is
        // made.
        paths = new ArrayList<>();
        Bundle data = getArguments();
        if (data != null) {
            String[] strings = data.getStringArray(ARG_PATH);
            paths.clear();
            if (strings != null) {
                paths = new ArrayList<>(Arrays.asList(strings));
            }
        }
        // Reuses the list if it already exists, so a second onCreate rebuilds it rather than
        // appending duplicates.
        if (tagImages != null) {
            tagImages.clear();
        } else {
            tagImages = new ArrayList<>();
        }

        for (String path : paths) {
            TagImage tagImage = new TagImage();
            tagImage.path = path;
            // Every image starts on the first filter in the shared list, at strip position 0.
            tagImage.filterEffect = DataHandler.filters.get(0);
            tagImage.currentFilterIndex = 0;
            tagImages.add(tagImage);
        }
        // The adapter gets this same list object, so later edits to a TagImage are what the pages
        // are drawn from.
        mPagerAdapter = new PhotoEditPagerAdapter(Glide.with(this), tagImages);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.__picker_picker_fragment_image_edit, container, false);
        // Must be set before initView, because initFilterRv builds the filter adapter and layout
        // manager from it.
        activity = getActivity();
        initView(rootView);
        return rootView;
    }

    private void initView(View view) {
        leftBtnLL = (LinearLayout) view.findViewById(R.id.left_btn_ll);
        titleTv = (TextView) view.findViewById(R.id.title_tv);
        rightTxtLL = (LinearLayout) view.findViewById(R.id.right_txt_ll);

        vpPhotos = (ViewPager) view.findViewById(R.id.vp_photos);
        smallFiltersRv = (RecyclerView) view.findViewById(R.id.small_filters_rv);

        loadingProgressBar = (ProgressBar) view.findViewById(R.id.loading);

        vpPhotos.setAdapter(mPagerAdapter);
        // default select 0
        vpPhotos.setCurrentItem(0);
        // Keeps up to three pages on each side of the current one alive, so nearby filtered
        // previews are not reloaded on every swipe.
        vpPhotos.setOffscreenPageLimit(3);
        vpPhotos.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // With thumbnails in the strip, the strip slides out and back in, and the enter
                // animation reloads it for the new page. An empty strip just scrolls after a one
                // second delay.
                if (glideFiltersAdapter.getItemCount() > 0) {
                    runExistAnimation(smallFiltersRv);
                } else {
                    final TagImage tagImage = tagImages.get(vpPhotos.getCurrentItem());
                    smallFiltersRv.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // scroll to tagimage current filter
                            if (tagImage != null) {
                                smallFiltersRv.smoothScrollToPosition(tagImage.currentFilterIndex);
                            }
                        }
                    }, 1000);
                }
                // Pages count from 1 in the title: position 2 with 5 paths reads as page 3 of 5.
                titleTv.setText(getResources().getString(R.string.__picker_edit_count, position + 1, paths.size()));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        titleTv.setText(getResources().getString(R.string.__picker_edit_count, (vpPhotos.getCurrentItem() + 1), paths.size()));
        leftBtnLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });
        rightTxtLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores taps while a save thread is running; the handler clears the flag when
                // that thread reports back.
                if (saving) {
                    return;
                }
                saving = true;
                selectedResults = new ArrayList<>();
                showProgress();
                // Filter rendering and file writes run off the main thread, because Glide's get()
                // blocks until the bitmap is ready.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Walks the images in page order, so selectedResults keeps the pager's
                        // order.
                        for (TagImage tagImage : tagImages) {
                            FilterEffect filterEffect = tagImage.filterEffect;
                            PhotoSelectedResult result = new PhotoSelectedResult();
                            result.setFilterType(filterEffect.getType());
                            result.setNormalPath(tagImage.path);
                            // 如果选择非默认滤镜，则批量处理
                            if (GPUImageFilterTools.FilterType.NORMAL != filterEffect.getType()) {
                                GPUBitmapFilterTransformation transformation = new GPUBitmapFilterTransformation(activity, filterEffect);
                                // save into local
                                try {
                                    // Loads the source synchronously with the memory and disk
                                    // caches off, asks Glide for 800 by 800, and applies the
                                    // filter. It then writes the result under a name built from
                                    // the filter title and the clock: a title of Warm at 1000 ms
                                    // gives Warm-1000.jpg.
                                    Bitmap bitmap = Glide.with(activity).load(tagImage.path).asBitmap()
                                            // turn off memory cache
                                            .skipMemoryCache(true)
                                            // turn off disk cache
                                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                                            .override(800, 800)
                                            .transform(transformation)
                                            .into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
                                    // create new file
                                    String fileName = filterEffect.getTitle()
                                            + "-"
                                            + System.currentTimeMillis()
                                            + ".jpg";
                                    // save
                                    String filePath = FileUtils.saveFilterBitmapToLocal(ImageCaptureManager.getDirPath(), bitmap, fileName);
                                    // The bitmap is recycled once written, so it must not be used
                                    // after this point.
                                    DataHandler.recycleBitmap(bitmap);
                                    // On any exception this is skipped and the filter path stays
                                    // null, which ends the save as failed below.
                                    result.setFilterPath(filePath);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                } catch (ExecutionException e) {
                                    e.printStackTrace();
                                }catch (Exception e){
                                }
                            } else {
                                // A NORMAL image is not re-rendered: its filter path is its source
                                // path, as in the one-argument PhotoSelectedResult constructor.
                                result.setFilterPath(tagImage.path);
                            }
                            // A null path means the render or save failed. The thread stops at the
                            // first such image and reports -2, leaving the remaining images
                            // unprocessed.
                            if (result.getFilterPath() == null) {
                                mHandler.sendEmptyMessage(-2);
                                return;
                            }

                            selectedResults.add(result);
                        }

                        // Reached only when every image produced a path, including when there are
                        // no images at all, in which case the list is empty.
                        mHandler.sendEmptyMessage(-1);
                    }
                }).start();
            }
        });

        // The filter adapter must exist before loadImage, which writes the current image's path
        // and filter into it.
        initFilterRv();

        loadImage();
    }

    /**
     * Enter half of the page-change transition. The strip is refilled with the current page's
     * thumbnails as it slides in, then jumps to that page's chosen filter once the animation ends.
     */
    private void runEnterAnimation(final View view) {
        Animation enterAnimation = AnimationUtils.loadAnimation(activity, R.anim.__picker_center_in);
        enterAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                loadImage();
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                final TagImage tagImage = tagImages.get(vpPhotos.getCurrentItem());
                smallFiltersRv.post(new Runnable() {
                    @Override
                    public void run() {
                        // scroll to tagimage current filter
                        if (tagImage != null) {
                            smallFiltersRv.scrollToPosition(tagImage.currentFilterIndex);
                        }
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        view.setAnimation(enterAnimation);
        enterAnimation.start();
    }

    /**
     * Exit half of the transition. When the slide-out ends, it starts the enter animation on the
     * strip, so the two always run back to back.
     */
    private void runExistAnimation(final View view) {
        Animation existAnimation = AnimationUtils.loadAnimation(activity, R.anim.__picker_center_out);
        existAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                runEnterAnimation(smallFiltersRv);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        view.setAnimation(existAnimation);
        existAnimation.start();
    }

    private void hideProgress() {
        // Hiding waits 100 ms after the call. During that time the progress bar is still visible,
        // so filter taps stay blocked.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadingProgressBar.setVisibility(View.GONE);
            }
        }, 100);
    }

    private void showProgress() {
        loadingProgressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Points the filter strip at the current page's image and marks its stored filter as both
     * highlighted and selected, so a later tap on that same filter is not re-applied.
     */
    private void loadImage() {
        if (tagImages != null && tagImages.size() > 0) {
            TagImage tagImage = tagImages.get(vpPhotos.getCurrentItem());
            glideFiltersAdapter.setPath(tagImage.path);
            glideFiltersAdapter.setSelectedPosition(tagImage.currentFilterIndex);
            glideFiltersAdapter.setSelectFilter(tagImage.currentFilterIndex);
        }
    }

    /**
     * Stores the new filter on the current page's TagImage first, so the choice survives page
     * changes and is what the save loop renders. It then redraws the visible page.
     */
    private void setFilterInPosition(int filterInPosition) {
        FilterEffect filterEffect = filters.get(filterInPosition);
        int curItem= vpPhotos.getCurrentItem();
        String path = tagImages.get(curItem).path;

        // set current tag image new filter
        tagImages.get(curItem).filterEffect = filterEffect;
        // update current filter index
        tagImages.get(curItem).currentFilterIndex = filterInPosition;

        // With no current view from the adapter, only the stored state changes here.
        View currentView = mPagerAdapter.getmCurrentView();
        if (currentView != null) {
            ImageView imageView = (ImageView) currentView.findViewById(R.id.iv_pager);
            // NORMAL shows the source as is with no transform. Other filters go through the GPU
            // transformation, with the progress bar shown until Glide reports success or failure.
            if (filterEffect.getType() == GPUImageFilterTools.FilterType.NORMAL) {
                Glide
                        .with(this)
                        .load(path)
                        .dontAnimate()
                        .dontTransform()
                        .override(800, 800)
                        .into(imageView);
            } else {
                // show process bar
                showProgress();
                GPUBitmapFilterTransformation transformation = new GPUBitmapFilterTransformation(activity, filterEffect);
                Glide
                        .with(this)
                        .load(path)
                        .override(800, 800)
                        .transform(transformation)
                        .listener(new RequestListener<String, GlideDrawable>() {
                            // Both callbacks only hide the progress bar and return false, so Glide
                            // still handles the result or error itself.
                            @Override
                            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                                hideProgress();
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                hideProgress();
                                return false;
                            }
                        })
                        .into(imageView);
            }
        }
    }

    private void initFilterRv() {
        // set LayoutManager
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        // Horizontal strip with 8 dp between items, converted to pixels for this device.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        smallFiltersRv.setLayoutManager(layoutManager);
        // set ItemDecoration
        smallFiltersRv.addItemDecoration(new SpaceItemDecoration(UIUtil.dp2px(activity, 8), LinearLayoutManager.HORIZONTAL));
        // set Adapter
        glideFiltersAdapter = new SmallGlideFiltersAdapter(activity, null);
        // The adapter starts with no path; loadImage supplies the current image's path once the
        // view is built.
        smallFiltersRv.setAdapter(glideFiltersAdapter);
        // set click listener
        glideFiltersAdapter.setOnItemClickListener(new SmallGlideFiltersAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view) {
                // Taps are dropped while a filtered preview is loading, and also during a save,
                // since both show the progress bar.
                if (loadingProgressBar.getVisibility() != View.VISIBLE) {
                    // The tapped item view carries its view holder as its tag, and that holder
                    // gives the adapter position.
                    SmallGlideFiltersAdapter.SmallFilterViewHolder holder = (SmallGlideFiltersAdapter.SmallFilterViewHolder) view.getTag();
                    int position = holder.getAdapterPosition();
                    glideFiltersAdapter.setSelectedPosition(position);
                    // The highlight always moves, but the filter is applied only when it differs
                    // from the one already selected, so tapping the current filter again does
                    // nothing more.
                    if (!(glideFiltersAdapter.getSelectFilter() == position)) {
                        glideFiltersAdapter.setSelectFilter(position);
                        setFilterInPosition(position);
                    }
                }
            }

            @Override
            public void onItemLongClick(View view) {
            }
        });
    }

    /**
     * Restores editing state from earlier results: each image gets back the filter recorded in its
     * result, and the pager opens at positon. It uses the pager, title and strip, so the view from
     * onCreateView must already exist.
     */
    public void setSelectedResults(List<PhotoSelectedResult> photoSelectedResultList, int positon) {
        // 复制集合
        if (tagImages != null) {
            // Clears and refills the existing lists in place rather than replacing them.
            tagImages.clear();
        } else {
            tagImages = new ArrayList<>();
        }

        if (paths != null) {
            paths.clear();
        } else {
            paths = new ArrayList<>();
        }

        for (PhotoSelectedResult photoSelectedResult : photoSelectedResultList) {
            paths.add(photoSelectedResult.getNormalPath());
            TagImage tagImage = new TagImage();
            tagImage.path = photoSelectedResult.getNormalPath();
            tagImage.filterEffect = DataHandler.getFilterEffect(photoSelectedResult.getFilterType());
            // The strip position is looked up from the filter type, so loadImage can highlight the
            // same filter the result was saved with.
            tagImage.currentFilterIndex = DataHandler.getFilterIndex(photoSelectedResult.getFilterType());
            tagImages.add(tagImage);
        }

        mPagerAdapter.setTagImages(tagImages);
        vpPhotos.setCurrentItem(positon);
        titleTv.setText(getResources().getString(R.string.__picker_edit_count, vpPhotos.getCurrentItem() + 1, paths.size()));
        loadImage();
    }

    /**
     * Null until the first confirm press, and possibly partial if the last save stopped at a
     * failed image.
     */
    public List<PhotoSelectedResult> getSelectedResults() {
        return selectedResults;
    }


    @Override
    public void onDestroy() {
        // Drops Glide's in-memory cache so the bitmaps loaded for this screen are released along
        // with the fragment.
        Glide.get(activity).clearMemory();
        super.onDestroy();
        System.gc();
    }
}
