/*
 * Adapts the BDGameSDK to the PlatformService contract. setup reads APP_ID and APP_KEY from the
 * manifest meta-data and then initialises the SDK, and only that init callback sets initSuccess,
 * which login requires. A successful SDK login becomes a Base64-token payload sent to GameAPI as
 * response 13. After the game reports its own login, account-change and session-invalid listeners
 * are registered. Purchases are deferred to the UI thread, and purchase and pay share the
 * callbackInfo field.
 */
package com.cyverex.android.tank;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Base64;
import android.widget.Toast;

import com.baidu.gamesdk.BDGameSDK;
import com.baidu.gamesdk.BDGameSDKSetting;
import com.baidu.gamesdk.IResponse;
import com.baidu.platformsdk.PayOrderInfo;
import com.cyverex.gameapi.GameAPI;
import com.cyverex.gameapi.PlatformService;
import com.cyverex.gameapi.util.ActionListener;
import com.cyverex.gameapi.util.StoreItem;

import java.text.DecimalFormat;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class Androidbaidyun2Service extends PlatformService {
	/**
	 * Holds the manifest meta-data that initMetaData reads appid and appkey from.
	 */
	private ApplicationInfo app;
	private String appid;
	private String appkey;
	private String callbackInfo;
	/**
	 * Becomes true only when BDGameSDK.init reports code 0. Until then, login reports a cancel
	 * without contacting the SDK.
	 */
	private boolean initSuccess = false;
	
	@Override
	public String getPlatformPrefix() {
		return "BDY_";
	}
	
	@Override
	public double getTotalPrice(StoreItem item) {
		// When tuType is set, the price is scaled by 100. For example, a total of 6 becomes 600,
		// and pay then multiplies that by 100 again.
		if(GameAPI.tuType){
			return item.getTotalPrice() *100;
		}
		return item.getTotalPrice();
	}
	
	@Override
	public void setup(Activity _parent, ActionListener listener) {
		parent = _parent;
		initListener = listener;
		// currentAct must be set before initMetaData, which reads the package through it.
		// initMetaData must run before initBDGameSDK, which consumes appid and appkey.
		currentAct = getCurrentActivity();
		initMetaData();
		initBDGameSDK();
	
	}
	
	private void initSessionInvalidListener() {
		BDGameSDK.setSessionInvalidListener(new IResponse<Void>() {

			public void onResponse(int resultCode, String resultDesc,
					Void extraData) {
				if (resultCode == 0) {
					switchUser();
				}
			}
		});
	}

	private void initChangeAccountListener() {
		BDGameSDK.setSuspendWindowChangeAccountListener(new IResponse<Void>() {
			public void onResponse(int resultCode, String resultDesc,
					Void extraData) {
				System.out.println("resultDesc:" + resultDesc);
				switch (resultCode) {
				case 0:
					System.out.println("resultDesc:" + resultDesc + "   extra:"
							+ extraData + "    getLoginUid:"
							+ BDGameSDK.getLoginUid());
					switchUser();
					// The re-login runs 3 s later on a Timer thread, after switchUser's 9013
					// response (500 ms) has gone out, so the game sees the logout before the new
					// login.
					final Timer timer = new Timer();
					// 延迟3s
					timer.schedule(new TimerTask() {
						public void run() {
							loginToGame(BDGameSDK.getLoginAccessToken(),
									BDGameSDK.getLoginUid(),"","","",1);
							timer.cancel();
						}
					}, 3000);
					break;
				default:
					break;
				}
			}
		});

	}

	private void initMetaData()
	 {
	   try {
	    app = currentAct.getPackageManager().getApplicationInfo(currentAct.getPackageName(), PackageManager.GET_META_DATA);
	    
	    
	    // Underscores are removed so the id parses as an integer in initBDGameSDK. For example,
	    // "12_345" becomes "12345". Any exception here is swallowed, which leaves appid and appkey
	    // unchanged.
	    appid = (app.metaData.getString("APP_ID")).replace("_", "");
	    appkey =app.metaData.getString("APP_KEY");
	    
	    
	    System.out.println("appid:"+appid);
	    } catch (Exception e) {
	    	
	    }
	 }
	
	
	private void initBDGameSDK(){
		BDGameSDKSetting mBDGameSDKSetting = new BDGameSDKSetting();
		mBDGameSDKSetting.setAppID(Integer.valueOf(appid)); // 设置AppID 必填
		mBDGameSDKSetting.setAppKey(appkey);
		mBDGameSDKSetting.setDomain(BDGameSDKSetting.Domain.RELEASE);
		// 设置游戏为竖屏
		mBDGameSDKSetting.setOrientation(BDGameSDKSetting.Orientation.PORTRAIT);
		BDGameSDK.init(currentAct, mBDGameSDKSetting, new IResponse<Void>() {
			public void onResponse(int resultCode, String resultDesc,
					Void extraData) {
				switch (resultCode) {
				case 0:
					initSuccess = true;
					break;
				default:
					Toast.makeText(currentAct, "初始化失败", Toast.LENGTH_LONG).show();
					break;
				}
			}
		});
	}
	
	@Override
	public String login(JSONObject json, ActionListener listener) {
		loginListener = listener;
		if(initSuccess){
			// The SDK result arrives later. Code 0 becomes a game login, and any other code is
			// reported as a cancel.
			BDGameSDK.login(new IResponse<Void>() {
				public void onResponse(int resultCode, String resultDesc, Void extraData) {
					switch (resultCode) {
					case 0:
						loginToGame(BDGameSDK.getLoginAccessToken(),
								BDGameSDK.getLoginUid(),"","","",1);
						break;
					default:
						loginCancel();
						break;
					}
				}
			});
		}else{
			loginCancel();
		}
		// Returns immediately, before the SDK callback has run.
		return super.login(json, listener);
	}

	
	@Override
	public String gameLoginCallback(JSONObject data) {
		System.out.println("-------登录回调DATA:"+data);
		// The account-change and session-invalid listeners are registered only after the game
		// confirms its login.
		initChangeAccountListener();
		initSessionInvalidListener();
		return "";
	}
	
	
	@Override
	public String logout(JSONObject json, ActionListener listener) {
		System.out.println("logout------------");
		BDGameSDK.logout();
		return super.logout(json, listener);
	}
	
	@Override
	public String purchase(StoreItem item, ActionListener listener) {
		purchaseListener = listener;
		// Computed now and captured, so each deferred pay receives the info for its own item.
		final String itemCallbackInfo = formatDataCustomInfo(item);
		System.out.println("callbackInfo:" + itemCallbackInfo);
		final Timer timer = new Timer();
		// The pay call runs on the UI thread after a 100 ms delay; each order's callbackInfo is set
		// just before its pay runs.
		timer.schedule(new TimerTask() {
			public void run() {
				currentAct.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						callbackInfo = itemCallbackInfo;
						pay(item);
					}
				});
				timer.cancel();
			}
		}, 100);
		return "";
	}
	
	protected void pay(final StoreItem item) {
		DecimalFormat decimalFormat=new DecimalFormat("0");//按整数格式化价格
        // DecimalFormat "0" rounds to a whole number using half-even rounding. For example, 6.5
        // becomes "6", and 6.0 gives 6, sent as 600 cents.
        int totalprice = Integer.parseInt(decimalFormat.format(getTotalPrice(item)));
		System.out.println("totalprice:" + totalprice*100);
		PayOrderInfo payOrderInfo = new PayOrderInfo();
		// The order serial is the game item id, an underscore and the current epoch milliseconds.
		payOrderInfo.setCooperatorOrderSerial(new StringBuilder().append(item.getGameID())
				.append("_").append(System.currentTimeMillis()).toString());
		payOrderInfo.setProductName(item.getName());
		payOrderInfo.setTotalPriceCent(totalprice*100); // 以分为单位
		payOrderInfo.setExtInfo(callbackInfo); // 开发者信息，该信息在用户支付成功后，会携带此参数到payCallBackUrl地址中。
		BDGameSDK.pay(payOrderInfo, item.getPayUrl(), new IResponse<PayOrderInfo>() {

			public void onResponse(int resultCode, String resultDesc,
					PayOrderInfo extraData) {
				switch (resultCode) {
				default:
					break;
				}
			}

		});
	}

    	
	@Override
    public String getRayUserLvUp(JSONObject output) {
        System.out.println("用户升级回调数据:"+output);
        return "";
    }
	
	@Override
	public String onServerLoginReturn(JSONObject output) {
		// optInt returns 0 when "error" is missing, so only an explicit error of 1 shows the toast
		// and logs out of the SDK.
		if(output != null && 1==output.optInt("error") ){
			currentAct.runOnUiThread(new Runnable(){
    			@Override
    			public void run() {
    				Toast.makeText(currentAct, "您需要重新登录", Toast.LENGTH_LONG).show();
    			}
    		});
			
			BDGameSDK.logout();
		}
		return "";
	}
	@Override
	public void destroy() {
		currentAct.runOnUiThread(new Runnable() {
			public void run() {
				BDGameSDK.destroy();
			}
		});
	}
	

	@Override
	public String forceUpdateApp(JSONObject json,ActionListener listener) {
		String updateUrl = json.optString("updateUrl");
		// optString gives "" when updateUrl is absent. In that case the store details URI for the
		// parent's package is used.
		if(updateUrl.equals("")){
			String appPackageName = parent.getPackageName(); // 当前应用的包名
			updateUrl = "market://details?id=" + appPackageName;
		}
		Uri uri = Uri.parse(updateUrl);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		this.getCurrentActivity().startActivity(intent);
		return "";
	}
	
	private void loginToGame(final String token,final String uid,final String nickname
			,final String timestamp,final String sign,final int isSendToServer) {
		System.out.println("login token received");
		currentAct.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The SDK token is Base64-encoded without line breaks and labelled "base64". The
				// payload is then wrapped with status 0 and sent as response 13 to the stored
				// loginListener.
				JSONObject outputData = formatDataLoginData(Base64.encodeToString(token.getBytes(),Base64.NO_WRAP), uid, nickname, timestamp, 
						"base64", "4", isSendToServer, getPlatformPrefix(), "", "", "");
				JSONObject resultlogin = formatCppData(0, outputData);
				GameAPI.outputResponse(13, resultlogin,loginListener);
			}
		});
	}
	
	private void loginCancel() {
		// Status 1 with no data tells the game the login did not complete.
		JSONObject cancelLogin = formatCppData(1, null);
		GameAPI.outputResponse(13, cancelLogin,loginListener);
	}
	
	/**
	 * 切换用户，执行登出游戏方法
	 */
	private void switchUser() {
		// Sends 9013 after 500 ms from a Timer thread, not the UI thread. The timer cancels itself
		// after that single run.
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			public void run() {
				GameAPI.outputResponse(9013,null);
				timer.cancel();
			}
		}, 500);
	}
	
	
	@Override
	public String onExit(JSONObject json, ActionListener listener) {
		return super.onExit(json, listener);
	}

}
