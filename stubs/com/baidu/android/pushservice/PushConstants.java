/* Stand-in for the Baidu push SDK's constants (the SDK is not available here). */
package com.baidu.android.pushservice;

public class PushConstants {
	public static final int LOGIN_TYPE_API_KEY = 0;
}
