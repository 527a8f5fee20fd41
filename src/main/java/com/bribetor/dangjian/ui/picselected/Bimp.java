/*
 * Process-wide static holders for a list of image path strings and an int counter.
 */
package com.bribetor.dangjian.ui.picselected;

import java.util.ArrayList;
import java.util.List;

/**
 * 已选图片：drr为图片路径，max为已选数量
 */
public class Bimp {
	public static int max = 0;
	public static List<String> drr = new ArrayList<String>();
}
