/*
 * Groups app maps by their "appSort" value into one flat list ordered by the group array.
 * toGroupMap starts each group list with its category name, files every map under the index
 * Group.compareTo finds, then joins only the groups that gained at least one map.
 */
package com.bribetor.plugin.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 实现按分类对应用信息进行分组排序
 *
 */
public class ListAppGroup {
	public String group[] = {"影音播放","同步软件","即时通讯","图书阅读","系统工具","金融理财",
			"办公学习","社交网络","生活娱乐","网络相关","应用工具","影音播放","新闻资讯",
			"策略经营","实用工具","棋牌桌游","音乐节奏","角色扮演","安全防护","体育运动",
			"功能增强","网购支付","射击对战","虚拟养成","休闲益智","拍摄美化","动作冒险","其它"};
	public List[] groupList = new List[group.length];		//保存分组数据
	public static List<String> groupkey = new ArrayList<String>();
	
	public static ListAppGroup instance;
	
	public static ListAppGroup getInstance(){
		if(instance==null)instance = new ListAppGroup();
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
			// A null or unknown appSort falls to the last index, 27 (其它); a non-String value fails
			// the cast.
			int res = g_type.compareTo((String)map.get("appSort"));
			groupList[res].add(map);
		}
		//排除没有的分组项
		for(List temp:groupList){
			// Example: two apps tagged 其它 and nothing else give ["其它", app1, app2].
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
