/* Stand-in for the Baidu game SDK's result callback (the SDK is not available here). */
package com.baidu.gamesdk;

public interface IResponse<T> {
	void onResponse(int resultCode, String resultDesc, T extraData);
}
