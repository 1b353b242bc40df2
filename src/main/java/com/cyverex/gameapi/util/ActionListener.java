package com.cyverex.gameapi.util;

import org.json.JSONObject;

/**
 * 异步结果回调，flag 为 api 类型或结果码
 */
public interface ActionListener {
	/**
	 * data carries the result, for example {"code":201} with flag 14. Login answers with flag 13
	 * even when called as action 30.
	 */
	public void callback(int flag, JSONObject data);
}
