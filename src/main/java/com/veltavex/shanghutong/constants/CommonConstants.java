package com.veltavex.shanghutong.constants;

/**
 * 与app相关的常用常量
 */

public interface CommonConstants {

	// sp的配置文件名字
	String SP_NAME = "sp_config";

	// 日志的开闭
	final static boolean isShowLog = true;
	// 是否将日志存储到文件中
	final static boolean isSaveLog2File = false;

}
