/*
 * Lists videos from maps keyed by upper-case strings, showing a URL-decoded title, a duration
 * formatted as hours, minutes and seconds, and a thumbnail loaded with Glide. Each getView
 * inflates a new row and tags it with the item's map.
 */
package com.bribetor.dangjian.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bribetor.dangjian.R;
import com.bribetor.dangjian.util.AsyncImageLoader;
import com.bribetor.dangjian.util.EncodeUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class VideoInfoListAdapter extends BaseAdapter  {

	   private ItemHolder h;
	   private LayoutInflater mInflater;
	   private Context context;
	   /**
	    * Replaced by both the constructor and setList; the adapter does not notify itself, so
	    * callers must call notifyDataSetChanged.
	    */
	   private List<Map<String, String>> list = new ArrayList<Map<String,String>>();
		  public List<Map<String, String>> getList() {
		        return list;
		    }
		    public void setList(List<Map<String, String>> list) {
		        this.list = list;
		    }
		 
		    public LayoutInflater getmInflater() {
		        return mInflater;
		    }
		    public void setmInflater(LayoutInflater mInflater) {
		        this.mInflater = mInflater;
		    }
		    class ItemHolder {
		         public TextView listTitle,duration,listTime;
		         public ImageView   listImage;
		    }
	
	   public VideoInfoListAdapter(Context context,List<Map<String, String>> list){
	      this.list = list;
	      this.context=context;
	      mInflater=LayoutInflater.from(context);
	   }
	   
	   @Override 
	   public int getCount() {
	      return list.size();
	   }
	   
	   @Override 
	   public Object getItem(int position) {
	      // Returns the item's map, which is also set as the row's tag.
	      return list.get(position);
	   }
	   
	   @Override 
	   public long getItemId(int position) {
	      return position;
	   }
	   
	   @Override 
	   public View getView(int position, View convertView, ViewGroup parent) {
	    // A new row is inflated on every call and convertView is not reused; the holder is only a
	    // local bundle of the found views.
	    final Map<String, String> map = list.get(position);
	      convertView = mInflater.inflate(R.layout.news_video_detail_item, null);
	      h = new ItemHolder();
	      h.listImage = (ImageView) convertView.findViewById(R.id.news_video_detail_image);
	      h.listTitle = (TextView) convertView.findViewById(R.id.news_video_detail_title);
	      h.listTime = (TextView) convertView.findViewById(R.id.news_vide_detail_time);
	      String duration="时长：",time="",hour="",min="",sec="";
			   
	      // A missing or empty NEWS_TITLE gives empty text; otherwise the value is URL-decoded
	      // through EncodeUtils.urlDecode.
	      if(map.get("NEWS_TITLE")!=null&&!map.get("NEWS_TITLE").equals("")){
		    	  h.listTitle.setText(EncodeUtils.urlDecode(map.get("NEWS_TITLE")));
		      }else{
		    	  h.listTitle.setText("");
		      }
			   
			   // DURATION holds milliseconds and must parse as an int, or Integer.parseInt throws
			   // NumberFormatException; when it is missing or empty only the label is shown.
			   if(map.get("DURATION")!=null&&!map.get("DURATION").equals("")){
				    String durationValue=map.get("DURATION");
				    //时长以毫秒为单位，格式化为 时:分:秒
				    int durationMillis=Integer.parseInt(durationValue);
					// Each part is padded to two digits when below 10. For example, 3725000 ms
					// gives hour 1, shown as "01"; minutes (3725000-3600000)/60000 = 2, shown as
					// "02"; seconds 5000/1000 = 5, shown as "05"; the result is "时长：01:02:05".
					// Hours of 100 or more keep all their digits.
					hour=durationMillis/(60*60*1000)+"";
					if(Integer.parseInt(hour)<10){
						hour="0"+hour;
					}
					min=(durationMillis-(Integer.parseInt(hour))*(60*60*1000))/(60*1000)+"";
					if(Integer.parseInt(min)<10){
						min="0"+min;
					}
					sec=(durationMillis-(Integer.parseInt(hour))*(60*60*1000)-Integer.parseInt(min)*(60*1000))/1000+"";
					if(Integer.parseInt(sec)<10){
						sec="0"+sec;
					}
					time=hour+":"+min+":"+sec;
				  
			   }
			   h.listTime.setText(duration+time);
			   
	      //添加图片
	      String imaUrl = map.get("IMG");
			// Falls back to THUMB when IMG is null, empty or only whitespace.
			if(StringUtils.isBlank(imaUrl)){
				imaUrl = map.get("THUMB");
			}
	      Glide.with(context)
				.load(imaUrl)
				.placeholder(R.drawable.banner_default)  //加载过程中显示的图片
				.error(R.drawable.banner_default) //加载失败显示图片
				.into(h.listImage);

	      // 绑定数据
	      
	      convertView.setTag(map);
		  return convertView;
	   }
	   private void loadImage(String url, ImageView view) {
	       
	        AsyncImageLoader.ImageCallback callback = new AsyncImageLoader.ImageCallback() {
	            @Override
	            public void imageLoaded(Drawable imageDrawable, ImageView imageView,
	                    String imageUrl) {
	                if (imageDrawable != null) {
	                    imageView.setImageDrawable(imageDrawable);
	                }
	            }
	        };
	        Drawable image = AsyncImageLoader.getInstance().loadLocalTempDrawable(url, view, callback);
	        if (image != null) {
	            view.setImageDrawable(image);
	        } 
	    }

}
