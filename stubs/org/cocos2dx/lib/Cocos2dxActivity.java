/*
 * Stand-in for the Cocos2d-x engine's activity, which is not rebuilt here: it only shows a
 * Cocos2dxGLSurfaceView (itself a stand-in) and has the size-change hook that the view calls.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;

public class Cocos2dxActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(new Cocos2dxGLSurfaceView(this));
	}

	protected void onSizeChanged_R() {
	}
}
