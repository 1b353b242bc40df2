/*
 * Starts the app as the system would and checks that the config picked the Baidu adapter, shared
 * it with PaymentManager, and gave the SDK its app id and key. It also prints the queued responses
 * and the setting.
 */
package com.galnenix.android.tank.baiduyun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.baidu.gamesdk.BDGameSDK;
import com.cyverex.android.tank.Androidbaidyun2Service;
import com.cyverex.gameapi.GameAPI;
import com.cyverex.gameapi.PaymentManager;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The app started in its host. Prints what it queued for the game. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void startCreatesTheBaiduAdapterFromConfig() {
		GameHarness.start();
		// Three seconds of looper time let the delayed 9003 arrive after 9996.
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		for (String s : GameHarness.sent()) {
			System.out.println("queued for the game: " + s);
		}
		System.out.println("adapter: " + GameAPI.getPlatformService().getClass().getName()
				+ ", SDK app id " + BDGameSDK.getSetting().getAppID() + ", key " + BDGameSDK.getSetting().getAppKey());

		assertTrue(GameAPI.getPlatformService() instanceof Androidbaidyun2Service);
		// PaymentManager holds the same adapter, so payments go through the one that was chosen.
		assertEquals(GameAPI.getPlatformService(), PaymentManager.instance().platform);
		assertEquals(10000001, BDGameSDK.getSetting().getAppID());
		assertEquals("baiduyun-app-key", BDGameSDK.getSetting().getAppKey());
		// Start-up queues exactly 9996 and then 9003, both with empty data.
		assertEquals(Arrays.asList("9996 ", "9003 "), GameHarness.sent());
	}
}
