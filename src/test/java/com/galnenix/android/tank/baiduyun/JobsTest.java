/*
 * Drives GameAPI.apiCall with numeric action codes on a started GameActivity and checks each
 * answer: the returned string, what a listener hears, what is queued for the game, and what
 * reached the Baidu SDK, the Android shadows or a recording adapter. GameAPI, BDGameSDK and
 * PushManager keep static state, so each test sets up the sign-in or adapter it needs itself.
 */
package com.galnenix.android.tank.baiduyun;

import static com.galnenix.android.tank.baiduyun.GameHarness.sent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.baidu.android.pushservice.PushManager;
import com.baidu.gamesdk.BDGameSDK;
import com.baidu.platformsdk.PayOrderInfo;
import com.cyverex.gameapi.GameAPI;
import com.cyverex.gameapi.module.RWebView;
import com.cyverex.gameapi.util.RActivityDelegate;
import com.galnenix.android.tank.baiduyun.GameHarness.Heard;
import com.galnenix.android.tank.baiduyun.GameHarness.RecordingAdapter;

import java.util.Arrays;
import java.util.Locale;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** What the game asks of the Java side, each from the started GameActivity. */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {
	/**
	 * Left without a closing brace, so each test appends its own indexid or paymenttype and then
	 * closes it.
	 */
	static final String ITEM = "{\"id\":\"tank.gold_7\",\"name\":\"金币\",\"totalprice\":6,\"gameid\":\"1001\",\"zoneid\":\"3\","
			+ "\"userlv\":\"10\",\"userviplv\":\"2\",\"servertimestamp\":\"1700000000\",\"platformuid\":\"9527\","
			+ "\"payurl\":\"http://localhost/paycb\"";

	@Test
	public void login() throws Exception {
		GameHarness.start();
		BDGameSDK.signInAs("9527", "token-1");
		Heard heard = new Heard();
		// Action 13 returns an empty string at once and reports through the listener as "13
		// {...}", so substring(3) strips the flag and the space.
		assertEquals("", GameAPI.apiCall(13, "", heard));
		JSONObject r = new JSONObject(heard.got.get(0).substring(3));
		assertEquals(0, r.getInt("code"));
		JSONObject d = r.getJSONObject("data");
		// The SDK's access token reaches the game Base64-encoded with NO_WRAP, so no newline is
		// appended.
		assertEquals(Base64.encodeToString("token-1".getBytes(), Base64.NO_WRAP), d.getString("token"));
		assertEquals("9527", d.getString("pid"));
		assertEquals("base64", d.getString("sign"));
		assertEquals("4", d.getString("userType"));
		assertEquals(1, d.getInt("ifsendtoserver"));
		assertEquals("BDY_", d.getString("pidPre"));

		// 30 logs in too; the SDK's login fails when nobody signs in
		BDGameSDK.signInAs(null, null);
		GameAPI.apiCall(30, "", heard);
		// A failed login still reports under flag 13, with code 1 and no data.
		assertEquals("13 {\"code\":1}", heard.got.get(1));
		// before init has succeeded the SDK is not asked
		new com.cyverex.android.tank.Androidbaidyun2Service().login(null, heard);
		assertEquals("13 {\"code\":1}", heard.got.get(2));
	}

	@Test
	public void afterGameLoginSessionAndAccountListeners() throws Exception {
		GameHarness.start();
		BDGameSDK.signInAs("9527", "token-2");
		GameAPI.apiCall(13, "", null);
		// After login and action 9024, the SDK holds the session and account listeners that the
		// test calls directly below.
		GameAPI.apiCall(9024, "{}", null);
		// Clearing here keeps login's own responses out of the checks that follow.
		GameHarness.clearSent();

		// Two session-invalid calls, code 1 and then code 0, give one 9013 with empty data, and
		// only after a delay, since nothing is queued straight away.
		BDGameSDK.getSessionInvalidListener().onResponse(1, "", null);
		BDGameSDK.getSessionInvalidListener().onResponse(0, "", null);
		assertNull(sent(9013));
		assertTrue(GameHarness.await(() -> sent(9013) != null, 2000));
		// The extra 600 ms shows that no second 9013 turns up later.
		Thread.sleep(600);
		assertEquals(Arrays.asList("9013 "), sent());

		GameHarness.clearSent();
		// Changing account sends 9013 first, then later a fresh login result under 13 with code 0,
		// because BDGameSDK still offers the uid that signInAs gave it.
		BDGameSDK.getChangeAccountListener().onResponse(0, "", null);
		assertTrue(GameHarness.await(() -> sent(9013) != null, 2000));
		assertNull(sent(13));
		assertTrue(GameHarness.await(() -> sent(13) != null, 4000));
		assertEquals(0, new JSONObject(sent(13)).getInt("code"));
	}

	@Test
	public void serverLoginReturn() {
		GameHarness.start();
		BDGameSDK.signInAs("9527", "token-3");
		GameAPI.apiCall(13, "", null);
		// Action 32 with error 0 keeps the SDK session and shows no toast.
		GameAPI.apiCall(32, "{\"error\":0}", null);
		assertEquals("9527", BDGameSDK.getLoginUid());
		assertEquals(0, ShadowToast.shownToastCount());

		// Error 1 shows the relogin toast and logs out of the SDK, which clears its uid.
		GameAPI.apiCall(32, "{\"error\":1}", null);
		assertEquals("您需要重新登录", ShadowToast.getTextOfLatestToast());
		assertNull(BDGameSDK.getLoginUid());
	}

	@Test
	public void logout() {
		GameHarness.start();
		BDGameSDK.signInAs("9527", "token-4");
		GameAPI.apiCall(13, "", null);
		assertEquals("9527", BDGameSDK.getLoginUid());
		// Action 27 clears the SDK's login uid.
		GameAPI.apiCall(27, "{}", null);
		assertNull(BDGameSDK.getLoginUid());
	}

	@Test
	public void purchaseWithBaidu() throws Exception {
		GameHarness.start();
		PayOrderInfo before = BDGameSDK.getLastOrder();
		long from = System.currentTimeMillis();
		// Action 11 returns an empty string and places the order later, so the SDK has no new
		// order yet; the identity compare catches any new object.
		assertEquals("", GameAPI.apiCall(11, ITEM + ",\"indexid\":\"7\"}", null));
		assertTrue(BDGameSDK.getLastOrder() == before);
		assertTrue(GameHarness.await(() -> BDGameSDK.getLastOrder() != before, 2000));

		PayOrderInfo order = BDGameSDK.getLastOrder();
		// The serial is the gameid, an underscore, and a millisecond time taken no earlier than
		// the call.
		String[] serial = order.getCooperatorOrderSerial().split("_");
		assertEquals("1001", serial[0]);
		assertTrue(Long.parseLong(serial[1]) >= from);
		assertEquals("金币", order.getProductName());
		assertEquals(600, order.getTotalPriceCent());
		// This matches the custom info format checked in Androidbaidyun2ServiceTest, here with
		// indexid 7 and no thirdpay, so "and" fills the third field.
		assertEquals("1001_3_and_10_2_1700000000_9527_7_0_6.0_", order.getExtInfo());
		assertEquals("http://localhost/paycb", BDGameSDK.getLastPayUrl());
	}

	@Test
	public void purchaseWithGate2Play() throws Exception {
		GameActivity activity = GameHarness.start();
		GameHarness.clearSent();
		// The Baidu adapter reports no payment URL, so gate2play fails with code 6 on action 10
		// and opens no page.
		GameAPI.apiCall(11, ITEM + ",\"paymenttype\":\"gate2play\"}", null);
		assertEquals("{\"code\":6,\"message\":\"No payment url!\"}", sent(10));
		assertTrue(GameHarness.webViews(activity).isEmpty());

		// A RecordingAdapter that has a payment URL takes over the platform, so the same call now
		// lays an RWebView over the activity.
		GameAPI.setup(activity, new RecordingAdapter(), null);
		GameAPI.apiCall(11, ITEM + ",\"paymenttype\":\"gate2play\"}", null);
		RWebView page = GameHarness.webViews(activity).get(0);
		String url = shadowOf(page).getLastLoadedUrl();
		// The page URL carries the item id, the name, the uid, an order id made of the uid and
		// digits, and the price as a double.
		assertTrue(url, url.matches("http://localhost/pay\\?item=tank.gold_7&name=金币&uid=u7&orderid=u7_\\d+&price=6.0"));
		GameHarness.callPage(page, "onPurchaseCancel"); // closes the page, so no later exit sees it
	}

	@Test
	public void exit() {
		GameActivity activity = GameHarness.start();
		GameHarness.clearSent();
		// Action 14 and a back key release each queue exit confirmation 9998 with empty data, and
		// onKeyUp reports the key as handled.
		GameAPI.apiCall(14, "", null);
		assertEquals(Arrays.asList("9998 "), sent());
		assertTrue(activity.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
		assertEquals(Arrays.asList("9998 ", "9998 "), sent());
	}

	@Test
	public void forceUpdate() {
		GameActivity activity = GameHarness.start();
		// With updateUrl, 9997 opens that URL in a VIEW intent; without it, 9997 opens the market
		// page for this package.
		GameAPI.apiCall(9997, "{\"updateUrl\":\"http://localhost/tank.apk\"}", null);
		Intent it = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, it.getAction());
		assertEquals("http://localhost/tank.apk", it.getDataString());
		GameAPI.apiCall(9997, "{}", null);
		assertEquals("market://details?id=com.galnenix.android.tank.baiduyun",
				shadowOf(activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void openUrl() {
		GameActivity activity = GameHarness.start();
		// 9009 hands the URL to the system in a VIEW intent, while 9020 opens it in an RWebView
		// over the activity.
		GameAPI.apiCall(9009, "{\"url\":\"http://localhost/news\"}", null);
		Intent it = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, it.getAction());
		assertEquals("http://localhost/news", it.getDataString());

		GameAPI.apiCall(9020, "{\"url\":\"http://localhost/event\",\"showclose\":1}", null);
		RWebView page = GameHarness.webViews(activity).get(0);
		assertEquals("http://localhost/event", shadowOf(page).getLastLoadedUrl());
		// With showclose 1, the close image (the first child of the page's first child) is visible
		// and has a drawable.
		ImageView close = (ImageView) ((android.view.ViewGroup) page.getChildAt(0)).getChildAt(0);
		assertEquals(View.VISIBLE, close.getVisibility());
		assertNotNull(close.getDrawable());

		// The tail of an rcallback:facebookhomepage: link is URL-decoded and opened in a second
		// RWebView.
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "rcallback:facebookhomepage:http%3A%2F%2Flocalhost%2Ffb");
		assertEquals("http://localhost/fb", shadowOf(GameHarness.webViews(activity).get(1)).getLastLoadedUrl());
		// rcallback:closewebview removes one of the two pages.
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "rcallback:closewebview");
		assertEquals(1, GameHarness.webViews(activity).size());
	}

	@Test
	public void queries() {
		GameActivity activity = GameHarness.start();
		// The default locale is set first, because 9002 and 9014 read it.
		Locale.setDefault(Locale.CHINA);
		// 9001 answers the channel name, 9002 the locale as language_country, and 9007 the brand,
		// model and release joined by ";!;".
		assertEquals("androidbaidyun2", GameAPI.apiCall(9001, "", null));
		assertEquals("zh_CN", GameAPI.apiCall(9002, "", null));
		assertEquals(Build.BRAND + ";!;" + Build.MODEL + ";!;" + Build.VERSION.RELEASE, GameAPI.apiCall(9007, "", null));
		assertFalse(GameAPI.apiCall(9008, "", null).contains(" "));
		// 9011 reads manifest meta-data by key and valuetype, and answers null when the key is
		// absent.
		assertEquals("baiduyun-app-key", GameAPI.apiCall(9011, "{\"key\":\"APP_KEY\",\"valuetype\":\"string\"}", null));
		assertNull(GameAPI.apiCall(9011, "{\"key\":\"NO_SUCH_KEY\",\"valuetype\":\"string\"}", null));
		assertEquals("zh-Hans", GameAPI.apiCall(9014, "", null));
		assertEquals("", GameAPI.apiCall(9019, "", null));
		// 9021 returns Settings.Secure.ANDROID_ID, so the test writes one first.
		Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
		assertEquals("a1b2c3", GameAPI.apiCall(9021, "", null));
		assertEquals("http://localhost/tank/load", GameAPI.apiCall(9023, "{\"iftest\":0}", null));
		assertEquals("2", GameAPI.apiCall(9025, "", null));
		assertEquals("", GameAPI.apiCall(9026, "{\"lv\":5}", null));
		assertEquals("", GameAPI.apiCall(9028, "", null));
		assertEquals("", GameAPI.apiCall(9029, "", null));
		assertEquals("1", GameAPI.apiCall(9030, "", null));
		shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
		assertEquals("860000000000001", GameAPI.getDeviceID());
	}

	@Test
	public void push() {
		GameActivity activity = GameHarness.start();
		assertTrue(GameAPI.checkIfHasBDPushFunction());
		SharedPreferences sp = activity.getSharedPreferences(GameAPI.BDPUSH, Context.MODE_PRIVATE);
		// 9500 starts push with its API key and records the bind in the BDPUSH preferences; 9501
		// stops push and records the unbind.
		GameAPI.apiCall(9500, "", null);
		assertTrue(PushManager.isWorking());
		assertEquals("bdpush-api-key", PushManager.getApiKey());
		assertTrue(sp.getBoolean(GameAPI.BDPUSHRAYBIND, false));
		GameAPI.apiCall(9501, "", null);
		assertFalse(PushManager.isWorking());
		assertTrue(sp.getBoolean(GameAPI.BDPUSHRAYUNBIND, false));
	}

	@Test
	public void lifecycleReachesTheAdapter() {
		ActivityController<GameActivity> c = Robolectric.buildActivity(GameActivity.class).setup();
		RecordingAdapter adapter = new RecordingAdapter();
		// The adapter is replaced after setup, so only later lifecycle calls get recorded.
		GameAPI.setup(c.get(), adapter, null);
		final StringBuilder delegate = new StringBuilder();
		// The delegate notes how many calls the adapter had already seen, which shows whether it
		// ran before the adapter.
		c.get().rActivityDelegate = new RActivityDelegate() {
			public void onActivityResult(int requestCode, int resultCode, Intent data) {
				delegate.append("result" + adapter.got.size());
			}
			public void onSaveInstanceState(Bundle outState) {
				delegate.append(" save" + adapter.got.size());
			}
		};
		// The expected list has restart followed by start, because Android's restart path also
		// starts the activity.
		c.pause().stop().restart().resume().newIntent(new Intent("tank.open"));
		c.get().onActivityResult(5, Activity.RESULT_OK, null);
		c.saveInstanceState(new Bundle()).pause().stop().destroy();
		assertEquals(Arrays.asList("pause", "stop", "restart", "start", "resume", "newIntent tank.open", "result 5", "save", "pause", "stop", "destroy"), adapter.got);
		// The counts 6 and 7 come before "result 5" and "save" were added, so the delegate ran
		// first both times.
		assertEquals("result6 save7", delegate.toString());
	}

	@Test
	public void errors() {
		GameHarness.start();
		GameHarness.clearSent();
		// Malformed JSON still answers 9001, but it also queues code 5 on action 10; an unknown
		// code returns an empty string.
		assertEquals("androidbaidyun2", GameAPI.apiCall(9001, "{bad", null));
		assertEquals("{\"code\":5,\"message\":\"\"}", sent(10));
		assertEquals("", GameAPI.apiCall(4242, "{}", null));

		GameHarness.clearSent();
		// Setup on an activity without the app's assets finds no config.xml and queues code 2.
		Activity noAssets = Robolectric.buildActivity(NoAssetsActivity.class).get();
		GameAPI.setup(noAssets, null, null);
		assertEquals("{\"code\":2,\"message\":\"config.xml not found!\"}", sent(10));
	}

	/**
	 * Activity whose assets come from the system resources, so the app's config.xml cannot be
	 * found.
	 */
	public static class NoAssetsActivity extends Activity {
		@Override
		public AssetManager getAssets() {
			return Resources.getSystem().getAssets();
		}
	}

	@Test
	public void channelFeaturesBaiduLacks() {
		GameHarness.start();
		GameHarness.clearSent();
		// Codes this adapter does not serve: each one returns an empty string and queues nothing
		// for the game.
		int[] codes = { 12, 15, 16, 18, 21, 22, 24, 25, 28, 31, 9012, 9022, 9031, 9032, 9033, 9034, 9035, 9036,
				9037, 9038, 9039, 9040 };
		for (int code : codes) {
			assertEquals("action " + code, "", GameAPI.apiCall(code, "{}", null));
		}
		assertTrue(sent().isEmpty());
	}
}
