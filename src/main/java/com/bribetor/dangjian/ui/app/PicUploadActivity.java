/*
 * Lets an H5 page collect and upload local pictures; the intent supplies maxSize, serverUrl and an
 * opaque params string. A grid shows the chosen files plus an add cell: tapping a picture removes
 * it, and the add cell opens a photo picker limited to the free slots. Upload copies the list,
 * posts each file in order on a background thread, and only if every file yields an address
 * returns params and the address list as JSON under result code H5ViewActivity.UPLOAD_PIC, then
 * finishes.
 */
package com.bribetor.dangjian.ui.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bribetor.dangjian.R;
import com.bribetor.dangjian.http.MyHttpClient;
import com.bribetor.dangjian.ui.BaseActivity;
import com.bribetor.dangjian.util.DisplayUtil;
import com.bribetor.dangjian.util.JSONUtil;
import com.bribetor.dangjian.util.Log;
import com.bribetor.dangjian.util.StringHelper;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.iwf.photopicker.PhotoPicker;
import me.iwf.photopicker.entity.PhotoSelectedResult;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.FileEntity;

/**
 * H5 页面调用的图片上传：选择最多 maxSize 张图片，逐张上传到 serverUrl，
 * 把 params 和上传后的图片地址以 JSON 放在 "params" 中返回 H5ViewActivity
 */
public class PicUploadActivity extends BaseActivity {
    private BaseActivity context;
    private int maxSize;
    private String serverUrl;
    private String params;
    /**
     * Cell side in pixels: screen width less 36dp of spacing, split three ways; on a 1080-pixel
     * screen where 36dp is 108 pixels, (1080 - 108) / 3 = 324.
     */
    private int itemSize;
    private List<String> paths = new ArrayList<String>();
    private PicAdapter adapter;
    private TextView tipTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pic_upload);
        context = this;
        maxSize = StringHelper.convertToInt(getIntent().getStringExtra("maxSize"));
        // Any value of zero or below falls back to six.
        if (maxSize <= 0) {
            maxSize = 6;
        }
        serverUrl = getIntent().getStringExtra("serverUrl");
        params = StringHelper.convertToString(getIntent().getStringExtra("params"));
        itemSize = (getResources().getDisplayMetrics().widthPixels - DisplayUtil.dip2px(context, 36)) / 3;
        tipTv = (TextView) findViewById(R.id.pic_tip_tv);
        GridView grid = (GridView) findViewById(R.id.pic_grid);
        adapter = new PicAdapter();
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions below paths.size() are pictures; the one cell after them is the add
                // button, present only while fewer than maxSize are chosen.
                if (position < paths.size()) {
                    // 点击已选图片则移除
                    paths.remove(position);
                    refresh();
                } else {
                    selectPhoto(new PermissionSuccessListener() {
                        @Override
                        public void getPermissionSuccess() {
                            // Asks only for the free slots: with maxSize 6 and 4 chosen, the
                            // picker allows 2.
                            PhotoPicker.builder().setPhotoCount(maxSize - paths.size()).setShowCamera(true)
                                    .start(PicUploadActivity.this);
                        }
                    });
                }
            }
        });
        findViewById(R.id.upload_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uploadPics();
            }
        });
        refresh();
    }

    private void refresh() {
        tipTv.setText("已选择" + paths.size() + "张，最多可上传" + maxSize + "张，点击图片可移除");
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PhotoPicker.REQUEST_CODE && resultCode == RESULT_OK && data != null) {
            List<PhotoSelectedResult> results = (List<PhotoSelectedResult>) data.getSerializableExtra(PhotoPicker.KEY_SELECTED_PHOTOS);
            if (results != null) {
                for (PhotoSelectedResult result : results) {
                    // Extra results are dropped one by one, so the list never grows past maxSize
                    // even if the picker returns too many.
                    if (paths.size() < maxSize) {
                        paths.add(result.getFilterPath());
                    }
                }
            }
            refresh();
        }
    }

    private void uploadPics() {
        if (paths.isEmpty()) {
            Toast.makeText(context, "请选择图片", Toast.LENGTH_SHORT).show();
            return;
        }
        startLoadingDialog(context, "正在上传图片...");
        // The worker sends a snapshot, so removals in the grid during upload change neither what
        // is sent nor the count checked afterwards.
        final List<String> toUpload = new ArrayList<String>(paths);
        new Thread() {
            @Override
            public void run() {
                final List<String> imgs = new ArrayList<String>();
                for (String path : toUpload) {
                    String img = upload(path);
                    if (StringHelper.isBlank(img)) {
                        // The first failure stops the loop; later files are not tried, and the
                        // shorter imgs list marks the whole batch as failed.
                        break;
                    }
                    imgs.add(img);
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoadingDialog();
                        // Success needs one address per file; partial results are discarded and
                        // the screen stays open for a retry.
                        if (imgs.size() < toUpload.size()) {
                            Toast.makeText(context, "上传图片失败，请重试", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        Map<String, Object> result = new HashMap<String, Object>();
                        result.put("params", params);
                        // Addresses keep the order of the chosen pictures.
                        result.put("imgs", imgs);
                        Intent intent = new Intent();
                        intent.putExtra("params", JSONUtil.writeMapJSON(result));
                        setResult(H5ViewActivity.UPLOAD_PIC, intent);
                        finish();
                    }
                });
            }
        }.start();
    }

    /**
     * 上传一张图片，成功时返回服务端给出的图片地址（header_img），失败返回空串
     */
    private String upload(String path) {
        File file = new File(path);
        // A fresh client per file, with a 7-second connect and 30-second read timeout, shut down
        // in finally whether the post succeeds or throws.
        HttpClient httpClient = new MyHttpClient().getHttpClient(7000, 30000);
        try {
            HttpPost post = new HttpPost(serverUrl);
            // The body is the raw file; the name, user identity and params travel in headers, with
            // params URL-encoded so any text fits in a header value.
            post.setEntity(new FileEntity(file, "binary/octet-stream"));
            post.addHeader("filename", file.getName());
            post.addHeader("user_account", getUserAccount());
            post.addHeader("user_id", getUserId_2());
            post.addHeader("params", URLEncoder.encode(params, "UTF-8"));
            HttpResponse response = httpClient.execute(post);
            Header code = response.getFirstHeader("resultcode");
            Header img = response.getFirstHeader("header_img");
            // Success needs a resultcode header of exactly "0" plus a header_img header; the HTTP
            // status is not checked, and anything else falls through to the empty result.
            if (code != null && "0".equals(code.getValue()) && img != null) {
                return img.getValue();
            }
        } catch (Exception e) {
            Log.e("PicUploadActivity", "upload " + path + ": " + e);
        } finally {
            httpClient.getConnectionManager().shutdown();
        }
        return "";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Called in case the activity is destroyed while the upload dialog is still showing.
        stopLoadingDialog();
    }

    /**
     * 已选图片，未满时最后一格为添加按钮
     */
    private class PicAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // One extra cell for the add button until the limit is reached: with maxSize 6, four
            // pictures give five cells and six give six.
            return paths.size() < maxSize ? paths.size() + 1 : paths.size();
        }

        @Override
        public Object getItem(int position) {
            // The add cell has no item, so it yields null.
            return position < paths.size() ? paths.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled views are ImageViews, since getView never returns anything else.
            ImageView iv = convertView == null ? new ImageView(context) : (ImageView) convertView;
            iv.setLayoutParams(new AbsListView.LayoutParams(itemSize, itemSize));
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            if (position < paths.size()) {
                Glide.with(context).load(new File(paths.get(position))).placeholder(R.drawable.default_img2)
                        .error(R.drawable.default_img2).into(iv);
            } else {
                // Clearing cancels any Glide load still bound to a reused cell, so an old picture
                // cannot later replace the add icon.
                Glide.clear(iv);
                iv.setImageResource(R.drawable.icon_addpic_unfocused);
            }
            return iv;
        }
    }
}
