package com.galnenix.android.tank.baiduyun;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;

import com.cyverex.gameapi.GameAPI;
import com.cyverex.gameapi.PlatformService;
import com.cyverex.gameapi.module.RWebView;
import com.cyverex.gameapi.util.ActionListener;
import com.cyverex.gameapi.util.StoreItem;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.json.JSONObject;
import org.robolectric.Robolectric;

/** Starts GameActivity as Android does and reads what was queued for the game. */
public class GameHarness {

	public static GameActivity start() {
		// setup() runs create, start and resume, so GameAPI is set up as it is on a device.
		return Robolectric.buildActivity(GameActivity.class).setup().get();
	}

	/** The responses queued on the GL view, as "action data". */
	public static List<String> sent() {
		List<String> out = new ArrayList<String>();
		// Timer threads add to this list, so it is read under the same lock.
		synchronized (Cocos2dxGLSurfaceView.getInstance().queuedEvents) {
			for (Runnable r : Cocos2dxGLSurfaceView.getInstance().queuedEvents) {
				// Every queued event is taken to be a GameAPI.RRunnable. Anything else throws
				// ClassCastException.
				GameAPI.RRunnable rr = (GameAPI.RRunnable) r;
				// Empty data leaves a trailing space, as in "9998 ".
				out.add(rr._actionType + " " + rr._dataJSON);
			}
		}
		return out;
	}

	public static void clearSent() {
		// Drops earlier responses so a test sees only what follows.
		Cocos2dxGLSurfaceView.getInstance().queuedEvents.clear();
	}

	/** The first queued response for action, or null. */
	public static String sent(int action) {
		for (String s : sent()) {
			// Matching the number plus a space keeps 13 from matching 130.
			if (s.startsWith(action + " ")) {
				// Gives "" for a response with empty data, which differs from null for none
				// queued.
				return s.substring(s.indexOf(' ') + 1);
			}
		}
		return null;
	}

	/** Waits up to ms for timer threads, running the UI thread's posts meanwhile. */
	public static boolean await(BooleanSupplier done, long ms) throws InterruptedException {
		long end = System.currentTimeMillis() + ms;
		while (true) {
			// Runs what timer threads posted to the UI thread before each check.
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return true;
			}
			// done is tested before the deadline, so a result arriving at the last poll still
			// counts.
			if (System.currentTimeMillis() > end) {
				return false;
			}
			// Polls every 20 ms, so the wait can overrun ms by about one poll.
			Thread.sleep(20);
		}
	}

	/** The RWebViews laid over the activity. */
	public static List<RWebView> webViews(Activity activity) {
		List<RWebView> out = new ArrayList<RWebView>();
		ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
		for (int i = 0; i < decor.getChildCount(); i++) {
			// Only direct children of the decor view are found.
			if (decor.getChildAt(i) instanceof RWebView) {
				out.add((RWebView) decor.getChildAt(i));
			}
		}
		return out;
	}

	/** What the page's script does: radapter.method(), which WebView allows only on annotated methods. */
	public static void callPage(RWebView page, String method) throws Exception {
		Object radapter = shadowOf(page).getJavascriptInterface("radapter");
		java.lang.reflect.Method m = radapter.getClass().getMethod(method);
		// Fails the test instead of calling a method that a page script could not reach.
		if (!m.isAnnotationPresent(JavascriptInterface.class)) {
			throw new AssertionError("the page cannot see radapter." + method);
		}
		// Lets a public method be invoked even when its class is not public.
		m.setAccessible(true);
		m.invoke(radapter);
	}

	/** Remembers what a listener heard, as "flag data". */
	public static class Heard implements ActionListener {
		public final List<String> got = new ArrayList<String>();

		public void callback(int flag, JSONObject data) {
			got.add(flag + " " + data);
		}
	}

	/** An adapter as a caller would hand in: it has a payment URL and records what reaches it. */
	public static class RecordingAdapter extends PlatformService {
		public final List<String> got = new ArrayList<String>();

		/**
		 * Keeps parent for code that reads the adapter's activity. The listener is dropped.
		 */
		public void setup(Activity parent, ActionListener action) { this.parent = parent; }
		/**
		 * A non-empty payment URL is what lets gate2play open a page. The Baidu adapter answers
		 * code 6 instead.
		 */
		public String getPaymentURL() { return "http://localhost/pay"; }
		public String getUID() { return "u7"; }
		public String purchase(StoreItem item, ActionListener action) { return note("purchase " + item.getID()); }
		public String purchaseCallback(int code, JSONObject data) { return note("result " + code + " " + data); }
		public String onGameStart() { return note("start"); }
		public String onGameResume() { return note("resume"); }
		public String onGamePause() { return note("pause"); }
		public String onGameStop() { return note("stop"); }
		public String onGameRestart() { return note("restart"); }
		public String onGameNewIntent(Intent intent) { return note("newIntent " + intent.getAction()); }
		public void onSaveInstanceState(Bundle outState) { note("save"); }
		public void onActivityResult(int requestCode, int resultCode, Intent data) { note("result " + requestCode); }
		public void destroy() { note("destroy"); }

		private String note(String what) {
			got.add(what);
			// Every adapter call answers "".
			return "";
		}
	}
}
