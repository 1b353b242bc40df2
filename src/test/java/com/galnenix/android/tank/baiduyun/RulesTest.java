/*
 * Checks the rules under the jobs: how the locale maps to a language tag, how iftest selects the
 * load URL, when exit is blocked or closes a pay page, how resume bursts give one 9003, and what
 * each pay page result tells the adapter.
 */
package com.galnenix.android.tank.baiduyun;

import static com.galnenix.android.tank.baiduyun.GameHarness.sent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cyverex.gameapi.GameAPI;
import com.cyverex.gameapi.module.RWebView;
import com.galnenix.android.tank.baiduyun.GameHarness.Heard;
import com.galnenix.android.tank.baiduyun.GameHarness.RecordingAdapter;

import java.util.Arrays;
import java.util.Collections;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** The rules that the jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
	static final String GATE2PLAY_ITEM = "{\"id\":\"tank.gold_7\",\"name\":\"gold\",\"totalprice\":6,\"paymenttype\":\"gate2play\"}";

	@Test
	public void languageFollowsTheLocale() {
		GameHarness.start();
		// Traditional and simplified Chinese are told apart by country; th, de and pt come back as
		// the bare language, and fr falls back to en.
		String[][] cases = { { "zh", "TW", "zh-Hant" }, { "zh", "CN", "zh-Hans" }, { "th", "TH", "th" },
				{ "de", "DE", "de" }, { "pt", "BR", "pt" }, { "fr", "FR", "en" } };
		for (String[] c : cases) {
			Locale.setDefault(new Locale(c[0], c[1]));
			assertEquals(c[0] + "_" + c[1], c[2], GameAPI.apiCall(9014, "", null));
		}
	}

	@Test
	public void loadPathByIftest() {
		GameHarness.start();
		assertEquals("http://localhost/tank/load", GameAPI.apiCall(9023, "{\"iftest\":0}", null));
		// iftest 1 selects the test path, while 2, or no iftest at all, gives an empty string.
		assertEquals("http://localhost/tank/loadtest", GameAPI.apiCall(9023, "{\"iftest\":1}", null));
		assertEquals("", GameAPI.apiCall(9023, "{\"iftest\":2}", null));
		assertEquals("", GameAPI.apiCall(9023, "{}", null));
	}

	@Test
	public void exitIsIgnoredWhileBlockedAndClosesAnOpenPayPage() throws Exception {
		GameActivity activity = GameHarness.start();
		GameHarness.clearSent();
		// With checkIfCanClickRet false, action 14 queues nothing; after 9006, exit queues 9998
		// again.
		GameAPI.checkIfCanClickRet = false;
		GameAPI.apiCall(14, "", null);
		assertTrue(sent().isEmpty());
		GameAPI.apiCall(9006, "", null);
		GameAPI.apiCall(14, "", null);
		assertEquals(Arrays.asList("9998 "), sent());

		GameHarness.clearSent();
		RecordingAdapter adapter = new RecordingAdapter();
		GameAPI.setup(activity, adapter, null);
		// While a gate2play page is open, exit closes it, reports code 201 to the listener, passes
		// code 1 to the adapter's purchaseCallback and queues no 9998.
		GameAPI.apiCall(11, GATE2PLAY_ITEM, null);
		Heard heard = new Heard();
		GameAPI.apiCall(14, "", heard);
		assertEquals(Arrays.asList("14 {\"code\":201}"), heard.got);
		assertTrue(GameHarness.webViews(activity).isEmpty());
		assertEquals(Arrays.asList("result 1 {\"paymenttype\":\"gate2play\"}"), adapter.got);
		assertTrue(sent().isEmpty());
	}

	@Test
	public void oneResumeResponsePerBurst() {
		ActivityController<GameActivity> c = Robolectric.buildActivity(GameActivity.class).setup();
		// Lets the start-up posts run out, so their 9003 is not counted.
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		GameHarness.clearSent();
		// Two pause and resume pairs in quick succession give a single 9003, exactly three seconds
		// later and not at 2999 ms.
		c.pause().resume().pause().resume();
		ShadowLooper.idleMainLooper(2999, TimeUnit.MILLISECONDS);
		assertTrue(sent().isEmpty());
		ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
		assertEquals(Collections.singletonList("9003 "), sent());
		c.pause().resume();
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		assertEquals(Arrays.asList("9003 ", "9003 "), sent());
	}

	@Test
	public void payPageResults() throws Exception {
		GameActivity activity = GameHarness.start();
		RecordingAdapter adapter = new RecordingAdapter();
		GameAPI.setup(activity, adapter, null);
		// onPurchaseSuccess and onPurchaseCancel pass codes 0 and 1 to purchaseCallback, while
		// onGotoGooglePlay hands the item to the adapter's purchase; each call closes the page.
		String[] calls = { "onPurchaseSuccess", "onPurchaseCancel", "onGotoGooglePlay" };
		for (String call : calls) {
			GameAPI.apiCall(11, GATE2PLAY_ITEM, null);
			RWebView page = GameHarness.webViews(activity).get(0);
			GameHarness.callPage(page, call);
			assertTrue(call, GameHarness.webViews(activity).isEmpty());
		}
		assertEquals(Arrays.asList("result 0 {\"paymenttype\":\"gate2play\"}", "result 1 {\"paymenttype\":\"gate2play\"}",
				"purchase tank.gold_7"), adapter.got);
	}
}
