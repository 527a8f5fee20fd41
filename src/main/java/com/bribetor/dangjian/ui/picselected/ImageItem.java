/*
 * Describes one image by id, thumbnail path and full path, plus a selection flag; it is
 * Serializable so that lists of it can be sent as intent extras.
 */
package com.bribetor.dangjian.ui.picselected;

import java.io.Serializable;

public class ImageItem implements Serializable {
	public String imageId;
	public String thumbnailPath;
	public String imagePath;
	public boolean isSelected = false;
}
