/*
 * Turns a "yyyy-MM-dd HH:mm:ss" time into how long ago it was, counted against
 * TimeHelper.getCurrentTime().
 */
package com.bribetor.dangjian.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 计算时间距离当前的多少天
 */
public final class TimerConversStrHelper {
	
	/**
	 * 当前时间 - date1 的间隔，形式：分钟 小时 天 等，超过7天时返回格式化的日期
	 */
	public static String getTimeStr(String date1) {
		if(StringHelper.isBlank(date1)) return "未知时间";
		String date2 = TimeHelper.getCurrentTime();
		String result = "";
		try{
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date From = df.parse(date2);
			Date to = df.parse(date1);
			long from = From.getTime();
			long too = to.getTime();
			// A gap of 2 days 3 hours gives days = 2 and hours = 3, so the result is "2天前". 7 days
			// still reads "7天前", and 8 days gives a formatted date.
			long days = (from - too) / (1000 * 60 * 60 * 24);
			long hours = (from - too) / (1000 * 60 * 60) - days *24;
			long minutes = (from - too) / (1000 * 60) - days * 24*60 - hours * 60;
			long seconds = (from - too) / 1000 - days * 24 * 60 *60 - hours * 60 * 60 - minutes * 60;
			Log.v("TimerConversStrHelper", days+"天"+hours+"小时"+minutes+"分"+seconds+"秒");
			if(days > 0 ){
				if(days > 7 ){
					result =  TimeHelper.formatDate(to);
				}else{
					result = result + days+"天前";
				}
			} else if(hours > 0){
				result = result + hours + "小时前";
			} else if(minutes > 0){
				result = result + minutes + "分钟前";
			} else{
				// Under one minute, and future times with their negative gaps, give "刚刚". A parse
				// failure leaves "".
				result = "刚刚";
			}
		}catch (ParseException e) {
			e.printStackTrace();
		}
		return result;
	}
}
