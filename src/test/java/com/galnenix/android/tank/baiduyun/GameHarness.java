package com.galnenix.android.tank.baiduyun;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cyverex.gameapi.GameAPI;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.robolectric.Robolectric;

/** Starts GameActivity as Android does and reads what was queued for the game. */
public class GameHarness {

	public static GameActivity start() {
		return Robolectric.buildActivity(GameActivity.class).setup().get();
	}

	/** The responses queued on the GL view, as "action data". */
	public static List<String> sent() {
		List<String> out = new ArrayList<String>();
		synchronized (Cocos2dxGLSurfaceView.getInstance().queuedEvents) {
			for (Runnable r : Cocos2dxGLSurfaceView.getInstance().queuedEvents) {
				GameAPI.RRunnable rr = (GameAPI.RRunnable) r;
				out.add(rr._actionType + " " + rr._dataJSON);
			}
		}
		return out;
	}

	public static void clearSent() {
		Cocos2dxGLSurfaceView.getInstance().queuedEvents.clear();
	}

	/** Waits up to ms for a timer thread to queue action, running the UI thread's posts meanwhile. */
	public static String awaitSent(int action, long ms) throws InterruptedException {
		long end = System.currentTimeMillis() + ms;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			for (String s : sent()) {
				if (s.startsWith(action + " ")) {
					return s;
				}
			}
			Thread.sleep(20);
		}
		return null;
	}
}
