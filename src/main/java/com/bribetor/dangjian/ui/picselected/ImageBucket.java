/*
 * Groups image items under a bucket name, with a count that starts at zero.
 */
package com.bribetor.dangjian.ui.picselected;

import java.util.List;

public class ImageBucket {
	public int count = 0;
	public String bucketName;
	public List<ImageItem> imageList;
}
