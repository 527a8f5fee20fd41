package com.bribetor.dangjian.http;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;

/**
 * 将数据json数据，转换为java对象
 * @ClassName: ProtocolHelper
 * @Description: 将数据json数据，转换为java对象
 */
public class ProtocolHelper {
	
	private static ObjectMapper mapper;
	
	/**
	 * @Title: getMapper 
	 * @Description: 获取json转换类
	 * @return
	 */
    private static ObjectMapper getMapper(){
		// The mapper field is never assigned, so every call builds a new ObjectMapper.
		if(mapper == null){
			return new ObjectMapper();
		}
    	return mapper;
    }

	/**
	 * @Title: parserRes 
	 * @Description: 将json字符串转换为java对象
	 * @param res  json字符串
	 * @return java对象
	 * @throws Exception
	 */
	public static ResponseObject parserRes(String res) throws Exception {
		ResponseObject resObject = null;
		try {
			// Any parse failure, including a null or malformed input, is wrapped in one exception
			// with a fixed message.
			resObject = getMapper().readValue(res, new TypeReference<ResponseObject>() {});
		} catch (Exception e) {
			throw new Exception("解析相应的json出错", e);
		}
		return resObject;
	}
}
