package com.veltavex.shanghutong.utils;

import com.google.gson.Gson;

public class AnalyzeJson<T> {
	
	/**
	 *	解析出你要的数据
	 * @param jsonStr 完整的json串
	 * @param clazz 要返回的类型
	 * @return
	 */
	public T analyzeJson(String jsonStr,Class<T> clazz){
		Gson gson = new Gson();
		return gson.fromJson(jsonStr, clazz);
	}
}
