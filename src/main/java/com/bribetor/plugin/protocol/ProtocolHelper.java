/*
 * Turns a JSON reply string into a ResInfo holding a HeadInfo and a parameter map. The string is
 * read into a map of maps through JSONUtil, then parserHead takes info and msg from its "head"
 * entry and parserResList takes its "paramList" entry. A null or empty input, or a missing or
 * failing head, gives empty info and the 服务器连接失败 message.
 */
package com.bribetor.plugin.protocol;

import com.bribetor.plugin.domain.HeadInfo;
import com.bribetor.plugin.domain.ResInfo;
import com.bribetor.plugin.utils.JSONUtil;

import java.util.Map;

/**
 * 用于协议解析的工具类
 */
public class ProtocolHelper {
	
	public static ResInfo parserResProJson(String json) {
		// A null or empty string skips JSONUtil, so the result carries only the failure head and
		// no map.
		if (null != json && !json.equals("")) {
			ResInfo info = new ResInfo();
			Map<String, Map<String, Object>> res = JSONUtil
					.readJsonToMapObj(json);
			info.setHeadInfo(parserHead(res));
			info.setResMap(parserResList(res));
			return info;
		} else {
			ResInfo info = new ResInfo();
			HeadInfo head = new HeadInfo();
			head.setInfo("");
			head.setMsg("服务器连接失败");
			info.setHeadInfo(head);
			return info;
		}
	}
	
	

	public static HeadInfo parserHead(Map<String, Map<String, Object>> res) {
		HeadInfo info = null;
		try {
			info = new HeadInfo();
			Map<String, Object> headObj = res.get("head");
			if(headObj!=null){
				// If head is present but lacks "info" or "msg", toString throws and the catch
				// below gives the failed-connection head.
				info.setInfo(headObj.get("info").toString());
				info.setMsg(headObj.get("msg").toString());
			}else {
				info.setInfo("");
				info.setMsg("服务器连接失败");
			}
		} catch (Exception e) {
			e.printStackTrace();
			info.setInfo("");
			info.setMsg("服务器连接失败");
		}
		return info;
	}

	public static Map<String, Object> parserResList(
			Map<String, Map<String, Object>> res) {
		Map<String, Object> map = null;
		try {
			// A null res throws here and null is returned, as when paramList is absent.
			map = res.get("paramList");

		} catch (Exception e) {
			e.printStackTrace();
		}
		return map;
	}
	
}
