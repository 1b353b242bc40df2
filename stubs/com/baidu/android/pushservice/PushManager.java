/* Stand-in for the Baidu push SDK (no push server here): keeps whether push works, and its key. */
package com.baidu.android.pushservice;

import android.content.Context;

public class PushManager {
	private static boolean working;
	private static String apiKey;

	public static void startWork(Context context, int loginType, String key) {
		working = true;
		apiKey = key;
	}

	public static void stopWork(Context context) {
		working = false;
	}

	public static boolean isWorking() { return working; }
	public static String getApiKey() { return apiKey; }
}
