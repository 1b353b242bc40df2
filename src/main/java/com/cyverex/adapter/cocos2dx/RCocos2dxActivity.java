/*
 * Forwards this Cocos2d-x activity's lifecycle and input events to the static GameAPI. Each
 * lifecycle override calls super first and then the matching GameAPI notification. Activity
 * results and saved state go to the optional rActivityDelegate before GameAPI. Resume, the back
 * key and size changes also emit numeric responses or calls to GameAPI.
 */
package com.cyverex.adapter.cocos2dx;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;

import com.cyverex.gameapi.GameAPI;
import com.cyverex.gameapi.util.RActivityDelegate;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONObject;

public class RCocos2dxActivity extends Cocos2dxActivity {
	/**
	 * Set to true when onResume posts a delayed 9003 response, and back to false when that
	 * runnable runs. Both happen on the main thread, because onResume runs there and the Handler
	 * is created there.
	 */
	private boolean resumeResponsePending = false;
	/**
	 * Optional and set from outside this class. When it is null, onActivityResult and
	 * onSaveInstanceState skip it and only notify GameAPI.
	 */
	public RActivityDelegate rActivityDelegate;
	/**
	 * 消息Handler
	 */
	public Handler handler;
	
	// 市场开发时，针对sdk初始化完成后，对接的接口
	public void onMarketSDKInit(JSONObject json) {}
	public void onMarketForLaunch(JSONObject json) {}
	public void onMarketForLogin(JSONObject json) {}
	public void onMarketForBind(JSONObject json) {}
	public void onMarketForRegist(JSONObject json) {}
	public void onMarketForPayment(JSONObject json) {}
	public void onMarketForPaymentSuccess(JSONObject json) {}
	public void onMarketForCreateRole(JSONObject json) {}
	public void onMarketSetAccount(JSONObject json) {}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	 @Override
	protected void onPause() {
		super.onPause();
		GameAPI.onGamePause();
	}

	@Override
	protected void onRestart(){
		super.onRestart();
		GameAPI.onGameRestart();
	}
	

	 @Override
	    public void onStart() {
		 super.onStart();
		 GameAPI.onGameStart();
	    }
	 
	 @Override
	    public void onStop() {
		 super.onStop();
		 GameAPI.onGameStop();
	    }
	 @Override
	    protected void onDestroy() {
		 super.onDestroy();
		 GameAPI.onGameDestory();
	    }
	 @Override
	    protected void onNewIntent(Intent intent) {
	        super.onNewIntent(intent);
	        GameAPI.onGameNewIntent(intent);
	    }
	  @Override
	    protected void onResume() {
	        super.onResume();
	        GameAPI.onGameResume();
	        // Created inside onResume, so it is bound to the main thread's looper and the delayed
	        // runnable also runs on the main thread.
	        Handler mHandler = new Handler();
	        // resumeResponsePending keeps repeated resumes within 3 s from queuing more than one 9003
	        // response; it is cleared only when the posted runnable fires.
	        if(!resumeResponsePending){
	        	resumeResponsePending = true;
	        	mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						GameAPI.outputResponse(9003, null, null);
						resumeResponsePending = false;
					}
					
				}, 3000);
	        }
	        
	    }
	  
	  @Override
	    public void onActivityResult(int requestCode, int resultCode, Intent data) {
	        super.onActivityResult(requestCode, resultCode, data);

	        // The delegate sees the result before GameAPI does, and only when the delegate has
	        // been assigned.
	        if(rActivityDelegate!=null){
	        	rActivityDelegate.onActivityResult(requestCode, resultCode, data);
	        }
	        
	        GameAPI.onActivityResult(requestCode, resultCode, data);

	    }
	  
	  @Override
	    public void onSaveInstanceState(Bundle outState) {
	        super.onSaveInstanceState(outState);

	        if(rActivityDelegate!=null){
	        	rActivityDelegate.onSaveInstanceState(outState);
	        }
	        
	        GameAPI.onSaveInstanceState(outState);
	    }
	  
	  
	  @Override
	    public boolean onKeyUp(int keyCode, KeyEvent event) {
		  
		  // The back key is consumed: apiCall(14, "", null) is made and true is returned, so the
		  // superclass never receives it. Every other key falls through to the default handling.
		  switch (keyCode) {
	        case KeyEvent.KEYCODE_BACK:
	        	GameAPI.apiCall(14,"",null);
	            return true;
	        default:
	            return super.onKeyUp( keyCode,  event);
	    }
	  }
	  
	  /**
	   * Hook from the Cocos2d-x base activity. After the base handling runs, response 9996 is sent
	   * with no data and no listener.
	   */
	  @Override
	    protected void onSizeChanged_R() {
	        super.onSizeChanged_R();
	        GameAPI.outputResponse(9996,null,null);
	    }

}
