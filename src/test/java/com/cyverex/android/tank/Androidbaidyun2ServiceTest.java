/*
 * Checks two order rules of the Baidu adapter on a started activity: how an item becomes the
 * custom info string, and how its price turns into cents, with tuType multiplying the result by
 * another 100.
 */
package com.cyverex.android.tank;

import static org.junit.Assert.assertEquals;

import com.baidu.gamesdk.BDGameSDK;
import com.cyverex.gameapi.GameAPI;
import com.cyverex.gameapi.util.StoreItem;
import com.galnenix.android.tank.baiduyun.GameHarness;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The Baidu adapter's order rules: custom info and the price in cents. */
@RunWith(RobolectricTestRunner.class)
public class Androidbaidyun2ServiceTest {

	static StoreItem item(String json) throws Exception {
		return new StoreItem(new JSONObject(json));
	}

	@Test
	public void customInfoTakesPidFromIndexElseFromTheIdAndMarksThirdPay() throws Exception {
		GameHarness.start();
		// Starting GameActivity installs this adapter from config, so the cast holds.
		Androidbaidyun2Service baidu = (Androidbaidyun2Service) GameAPI.getPlatformService();
		assertEquals("1001_3_3th_10_2_1700000000_9527_4_0_6.0_", baidu.formatDataCustomInfo(item(
				"{\"id\":\"tank.gold_7\",\"indexid\":4,\"thirdpay\":\"1\",\"gameid\":1001,\"zoneid\":3,\"userlv\":10,"
				+ "\"userviplv\":2,\"servertimestamp\":1700000000,\"platformuid\":9527,\"totalprice\":6}")));
		// With only an id, the unset fields stay empty, "and" takes the place of "3th", the 7 from
		// tank.gold_7 fills the pid field, and the price prints as 0.0.
		assertEquals("__and_____7_0_0.0_", baidu.formatDataCustomInfo(item("{\"id\":\"tank.gold_7\"}")));
	}

	@Test
	public void payRoundsToWholeUnitsThenCents() throws Exception {
		GameHarness.start();
		Androidbaidyun2Service baidu = (Androidbaidyun2Service) GameAPI.getPlatformService();
		baidu.pay(item("{\"totalprice\":5.6}"));
		// 5.6 becomes 6 whole units before the cents step, so the order has 600, not 560.
		assertEquals(600, BDGameSDK.getLastOrder().getTotalPriceCent());
		GameAPI.tuType = true;
		// tuType is static, so the finally block restores it for later tests.
		try {
			baidu.pay(item("{\"totalprice\":6}"));
			assertEquals(60000, BDGameSDK.getLastOrder().getTotalPriceCent());
		} finally {
			GameAPI.tuType = false;
		}
	}
}
