/*
 * Groups video maps by their "videoSort" value into one flat list ordered by the group array.
 * toGroupMap starts each group list with its category name, files every map under the index
 * Group.compareTo finds, then joins only the groups that gained at least one map.
 */
package com.bribetor.plugin.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 实现按分类对视频信息进行分组排序
 *
 */
public class ListVideoGroup {
	public String group[] = {"娱乐","资讯","原创","体育","汽车","科技","游戏","生活","时尚","旅游","母婴","搞笑","广告","其它"};
	public List[] groupList = new List[group.length];		//保存分组数据
	public static List<String> groupkey = new ArrayList<String>();
	
	public static ListVideoGroup instance;
	
	public static ListVideoGroup getInstance(){
		if(instance==null)instance = new ListVideoGroup();
		return instance;
	}
	
	/**
	 * Not thread-safe: each call rebuilds groupList and the static groupkey.
	 */
	public List toGroupMap(List<Map<String,Object>> data){
		List resList = new ArrayList();
		
		//初始化
		groupkey.clear();
		for (int i = 0 ; i<group.length ; i++) {
			groupList[i]= new ArrayList();
			groupList[i].add(group[i]);
			groupkey.add(group[i]);
		}
		//分组
		Group g_type = new Group();
		for (Map<String,Object> map:data) {
			// A null or unknown videoSort falls to the last index, 13 (其它); a non-String value
			// fails the cast.
			int res = g_type.compareTo((String)map.get("videoSort"));
			groupList[res].add(map);
		}
		//排除没有的分组项
		for(List temp:groupList){
			// Example: one 体育 and one 游戏 video give ["体育", v1, "游戏", v2].
			if(temp.size()>1)resList.addAll(temp);
		}
		return resList;
	}
	
	/** 返回分类在分组中的序号 */
	class Group implements Comparable<String>,Cloneable {
		
		@Override
		public int compareTo(String type) {
			for (int i = 0; i < group.length; i++) {
				if (group[i].equals(type)) {//如果数据相等跳出循环返回i值
					return i;
				}
			}
			//如果没有对应的分类默认为 最后一级
			return group.length-1;
		}

	}
}
