/*
 * Reads device images from the media store and groups them into albums by bucket id, attaching
 * each image's thumbnail path when one exists. getHelper returns one lazily created shared
 * instance, and init must supply a ContentResolver before the first getImagesBucketList call. The
 * grouping is built once and then cached until a caller asks for a refresh.
 */
package com.bribetor.dangjian.ui.picselected;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 从系统媒体库读取图片，按相册(bucket)分组
 */
public class AlbumHelper {
	private static AlbumHelper instance;
	private ContentResolver cr;
	/**
	 * Ordered map keyed by bucket id; insertion order fixes the order of albums in the returned
	 * list.
	 */
	private Map<String, ImageBucket> bucketList = new LinkedHashMap<String, ImageBucket>();
	private boolean hasBuildImagesBucketList = false;

	private AlbumHelper() {
	}

	public static AlbumHelper getHelper() {
		if (instance == null) {
			instance = new AlbumHelper();
		}
		return instance;
	}

	public void init(Context context) {
		if (cr == null) {
			cr = context.getContentResolver();
		}
	}

	/**
	 * 缩略图：图片id -> 缩略图路径
	 */
	private Map<String, String> getThumbnails() {
		Map<String, String> thumbnails = new HashMap<String, String>();
		Cursor cur = cr.query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI,
				new String[]{MediaStore.Images.Thumbnails.IMAGE_ID, MediaStore.Images.Thumbnails.DATA}, null, null, null);
		if (cur != null) {
			while (cur.moveToNext()) {
				// Keyed by image id; if one image has several thumbnails, the last one read wins.
				thumbnails.put(cur.getString(0), cur.getString(1));
			}
			cur.close();
		}
		return thumbnails;
	}

	private void buildImagesBucketList() {
		// Cleared first, so a rebuild never mixes old and new results.
		bucketList.clear();
		Map<String, String> thumbnails = getThumbnails();
		Cursor cur = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_ID,
						MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATA},
				null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
		// With no cursor the list stays empty and the built flag stays false, so the next call
		// tries again.
		if (cur == null) {
			return;
		}
		while (cur.moveToNext()) {
			String bucketId = cur.getString(1);
			ImageBucket bucket = bucketList.get(bucketId);
			// Images come newest first, so each album is created by its newest image, and albums
			// are ordered by their newest image.
			if (bucket == null) {
				bucket = new ImageBucket();
				bucket.bucketName = cur.getString(2);
				bucket.imageList = new ArrayList<ImageItem>();
				bucketList.put(bucketId, bucket);
			}
			ImageItem item = new ImageItem();
			item.imageId = cur.getString(0);
			item.imagePath = cur.getString(3);
			// Null when the image has no thumbnail; ImageBucketAdapter then falls back to
			// imagePath.
			item.thumbnailPath = thumbnails.get(item.imageId);
			bucket.imageList.add(item);
			bucket.count++;
		}
		cur.close();
		hasBuildImagesBucketList = true;
	}

	/**
	 * @param refresh true时重新读取媒体库
	 */
	public List<ImageBucket> getImagesBucketList(boolean refresh) {
		if (refresh || !hasBuildImagesBucketList) {
			buildImagesBucketList();
		}
		// Returns a new list each time, but the ImageBucket objects inside it are shared with the
		// cache.
		return new ArrayList<ImageBucket>(bucketList.values());
	}
}
