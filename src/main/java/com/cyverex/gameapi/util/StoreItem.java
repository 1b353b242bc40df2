/*
 * Read-only view over one item JSON object. Each getter reads one field with optString, so a
 * missing field gives an empty string and a number such as 4 comes back as "4".
 */
package com.cyverex.gameapi.util;

import org.json.JSONObject;

/**
 * 游戏通过 apiCall 11 发来的商品，字段名见 README
 */
public class StoreItem {
	/**
	 * Kept as given; a null object makes every getter throw NullPointerException.
	 */
	private JSONObject data;

	public StoreItem(JSONObject data) {
		this.data = data;
	}

	public String getID() {
		return data.optString("id");
	}

	public String getName() {
		return data.optString("name");
	}

	public double getTotalPrice() {
		// A missing or non-numeric totalprice gives 0, and a numeric string such as "6" is parsed
		// to 6.0.
		return data.optDouble("totalprice", 0);
	}

	public String getGameID() {
		return data.optString("gameid");
	}

	public String getZoneID() {
		return data.optString("zoneid");
	}

	public String getUserLv() {
		return data.optString("userlv");
	}

	public String getUserVIPLv() {
		return data.optString("userviplv");
	}

	public String getServerTimestamp() {
		return data.optString("servertimestamp");
	}

	public String getPlatformUID() {
		return data.optString("platformuid");
	}

	//商品序号 indexid
	public String itemIndex() {
		return data.optString("indexid");
	}

	//"1" 为第三方支付
	public String getThirdPay() {
		return data.optString("thirdpay");
	}

	//空为平台支付，"gate2play" 为网页支付
	public String getPaymentType() {
		return data.optString("paymenttype");
	}

	public String getCurrency() {
		return data.optString("currency");
	}

	public String getSignature() {
		return data.optString("signature");
	}

	public String getPayUrl() {
		return data.optString("payurl");
	}
}
