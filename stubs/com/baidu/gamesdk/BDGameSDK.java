/*
 * Stand-in for the Baidu game SDK (sign-in and billing are not rebuilt). init accepts a setting
 * with an app id and key; login signs in the account that a test gave with signInAs, else fails;
 * pay keeps the order and answers unpaid; the listener setters keep their listener.
 */
package com.baidu.gamesdk;

import android.content.Context;

import com.baidu.platformsdk.PayOrderInfo;

public class BDGameSDK {
	public static final int RESULT_OK = 0;
	public static final int RESULT_FAIL = -1;
	public static final int RESULT_UNPAID = -30;

	private static BDGameSDKSetting setting;
	private static String offeredUid, offeredToken;
	private static String loginUid, loginAccessToken;
	private static PayOrderInfo lastOrder;
	private static String lastPayUrl;
	private static IResponse<Void> sessionInvalidListener, changeAccountListener;

	public static void init(Context context, BDGameSDKSetting s, IResponse<Void> response) {
		setting = s;
		boolean ok = s.getAppID() > 0 && s.getAppKey() != null && !s.getAppKey().isEmpty();
		response.onResponse(ok ? RESULT_OK : RESULT_FAIL, ok ? "init ok" : "no app id or key", null);
	}

	/** A test's own call: the account that the next login signs in, or null for none. */
	public static void signInAs(String uid, String accessToken) {
		offeredUid = uid;
		offeredToken = accessToken;
	}

	public static void login(IResponse<Void> response) {
		if (setting == null || offeredUid == null) {
			response.onResponse(RESULT_FAIL, "login failed", null);
			return;
		}
		loginUid = offeredUid;
		loginAccessToken = offeredToken;
		response.onResponse(RESULT_OK, "login ok", null);
	}

	public static String getLoginUid() { return loginUid; }
	public static String getLoginAccessToken() { return loginAccessToken; }

	public static void logout() {
		loginUid = null;
		loginAccessToken = null;
	}

	public static void pay(PayOrderInfo order, String payUrl, IResponse<PayOrderInfo> response) {
		lastOrder = order;
		lastPayUrl = payUrl;
		response.onResponse(RESULT_UNPAID, "unpaid", order);
	}

	public static void setSessionInvalidListener(IResponse<Void> listener) { sessionInvalidListener = listener; }
	public static void setSuspendWindowChangeAccountListener(IResponse<Void> listener) { changeAccountListener = listener; }

	public static void destroy() {
		logout();
		sessionInvalidListener = null;
		changeAccountListener = null;
	}

	public static BDGameSDKSetting getSetting() { return setting; }
	public static PayOrderInfo getLastOrder() { return lastOrder; }
	public static String getLastPayUrl() { return lastPayUrl; }
	public static IResponse<Void> getSessionInvalidListener() { return sessionInvalidListener; }
	public static IResponse<Void> getChangeAccountListener() { return changeAccountListener; }
}
