/*
 * Stand-in for the Cocos2d-x GL view. There is no GL thread or native game here: queued events
 * are kept in queuedEvents, in order, for a reader (a test) to inspect. Timer threads queue too.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Cocos2dxGLSurfaceView extends View {
	private static Cocos2dxGLSurfaceView instance;
	public final List<Runnable> queuedEvents = Collections.synchronizedList(new ArrayList<Runnable>());

	public Cocos2dxGLSurfaceView(Context context) {
		super(context);
		instance = this;
	}

	public static Cocos2dxGLSurfaceView getInstance() {
		return instance;
	}

	/**
	 * Only stores events; GLSurfaceView runs them on its GL thread.
	 */
	public void queueEvent(Runnable event) {
		queuedEvents.add(event);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		((Cocos2dxActivity) getContext()).onSizeChanged_R();
	}
}
