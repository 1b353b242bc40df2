/*
 * Connects a native cocos2d-x game to a channel-specific PlatformService adapter. The setup
 * methods parse rjoyconfig.xml or config.xml from the assets into a DOM, create or accept the
 * adapter, and hand it to PaymentManager. Native code calls apiCall with an action number and a
 * JSON string. The number selects a local helper or a platformAPI method, and its string result
 * goes straight back to the caller. Asynchronous answers go through outputResponse and
 * apiResponse, which queue work on the GL thread. The static parent, config and platformAPI are
 * shared by every method, so setup must run before apiCall, any lifecycle forward or any config
 * lookup.
 */
package com.cyverex.gameapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.baidu.android.pushservice.PushConstants;
import com.baidu.android.pushservice.PushManager;
import com.cyverex.gameapi.util.ActionListener;
import com.cyverex.gameapi.util.RayMetaUtil;
import com.cyverex.gameapi.util.StoreItem;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * All APIs to use platform should be called from here
 */

public class GameAPI {
	/**
	 * Assigned only by the two setup overloads. It stays null when no adapter could be created,
	 * and the lifecycle forwards below call it without checking, so they need a setup that
	 * produced an adapter.
	 */
	public static PlatformService platformAPI;
	//是否响应退出操作
	public static boolean checkIfCanClickRet = true;
	public static boolean tuType = false;
		//推送的sdk配置字符串
	public static final String BDPUSH = "bdpush";
	public static final String BDPUSHINFO = "bdpushinfo";	
	/**
	 * Boolean key that BPushStart sets to true; BPushStop never clears it.
	 */
	public static final String BDPUSHRAYBIND = "bdpushraybind";
	/**
	 * Boolean key that BPushStop sets to true; BPushStart never clears it.
	 */
	public static final String BDPUSHRAYUNBIND = "bdpushrayunbind";
	private static Activity parent;
	/**
	 * Meta-data key, read through RayMetaUtil from parent, that holds the push API key.
	 */
	public static String BDPushKeyName = "BDPush_api_key";
	/**
	 * Meta-data key whose value must be exactly "On" for checkIfHasBDPushFunction to report true.
	 */
	public static String BDPushPower = "BDPushPower";
	
	/**
	 * Carries one response onto the GL thread. run catches Error, so a failing native call, such
	 * as an unlinked native method, is printed instead of propagating on that thread.
	 */
	public static class RRunnable implements Runnable{
		public int _actionType;
		public String _dataJSON;
		public RRunnable(int actionType,String dataJSON){
			this._actionType=actionType;
			this._dataJSON=dataJSON;
		}
		public void run() {
			try{
				apiResponseToGame(_actionType, _dataJSON);
			}catch (Error e) {
				System.out.println("~~~~~~~~~~~~~~"+e.getMessage());
			}
		}
	}
	
	/**
	 * 异步返回cpp
	 * @param actionType api类型
	 * @param dataJSON 数据JSON串
	 */
	public static void apiResponse(int actionType, String dataJSON){
		RRunnable r = new RRunnable(actionType,dataJSON);
		// queueEvent runs r on the Cocos2dx GL thread rather than the caller's, so
		// apiResponseToGame always reaches native code on the render thread.
		Cocos2dxGLSurfaceView.getInstance().queueEvent(r);	
	}

	/**
	 * 异步返回cpp的底层接口
	 * @param actionType api类型
	 * @param dataJSON 数据JSON串
	 */
	public static native void apiResponseToGame(int actionType, String dataJSON);

	/**
	 * 同步返回cpp
	 * @param actionType api类型
	 * @param dataJSON 数据JSON串
	 * @return 返回值字符串
	 */
	public static native String callApiWithRetToGame(int actionType, String dataJSON);

	/**
	 * 发送请求并等待返回结果
	 * @param requestType 请求类型
	 * @param url 请求URL
	 * @param requestParam 请求参数
	 * @return 返回值字符串
	 */
	public static native String apiSendRequestToGame(int requestType, String url, String requestParam);

	
	/**
	 * 初始化
	 * @param _parent
	 */
    public static void setup(Activity _parent,ActionListener listener){
		// parent must be assigned before initConfig, which opens the config asset through parent's
		// AssetManager.
		parent = _parent;
		initConfig();
		// With no name, getPlatformService(String) creates the adapter that config's sdk_name
		// (else platform) names; a name with no adapter reports error 1 and gives null.
		platformAPI = getPlatformService(null);
		if(platformAPI!=null){
			platformAPI.setup(_parent,listener);
			// PaymentManager keeps its own reference for SDK purchases and gate2play result
			// callbacks, so setup must run before any purchase.
			PaymentManager.instance().platform = platformAPI;
		}
    }
    
    
    /**
     * 初始化
     * @param _parent
     */
   public static void setup(Activity _parent,PlatformService _platformAPI,ActionListener listener){
		// Same flow as the other overload, but with a caller-built adapter instead of the
		// reflective lookup. Config is still parsed so that getConfigData works.
		parent = _parent;
		initConfig();
		platformAPI = _platformAPI;
		if(platformAPI!=null){
			platformAPI.setup(_parent,listener);
			PaymentManager.instance().platform = platformAPI;
		}
   }
    
    public static void onGameResume(){
		// This forward and the ones below call platformAPI directly, so each needs a non-null
		// adapter from setup.
		platformAPI.onGameResume();    	
    }
    
    public static void onGamePause(){
    	platformAPI.onGamePause();
    }
    
    public static void onGameStart(){
    	platformAPI.onGameStart();
    }
    
    public static void onGameRestart(){
    	platformAPI.onGameRestart();
    }
    
    public static void onGameStop(){
    	platformAPI.onGameStop();
    }
    
    public static void onGameDestory(){
		platformAPI.destroy();
    }
    
    public static void onGameNewIntent(Intent intent){
    	platformAPI.onGameNewIntent(intent);
    }
    
    public static void onSaveInstanceState(Bundle outState){
		platformAPI.onSaveInstanceState(outState);
    }
    
    public static void setCurrentAcitivity(Activity curActivity){
    	platformAPI.setCurrentActivity(curActivity);
    }
    
	/**
	 * cpp调用java的统一入口，根据actionType分发
	 * @param actionType api类型
	 * @param dataJSON 数据JSON串
	 * @param listener 回调，可为空
	 * @return 返回值字符串
	 */
	public static String apiCall(int actionType, String dataJSON, Object listener){
		// Read once and compared by several cases below. A config without a platform tag gives the
		// empty string, which matches none of the channel names.
		String platformName = getPlatformName();
		// data is null for a null or empty dataJSON, and also for malformed JSON after error 5 is
		// reported. Cases that read fields from data therefore need a non-empty, valid JSON
		// string.
		JSONObject data = getObjectFromJSON(dataJSON);
		String result = "";
		ActionListener callback = null;
		// A listener of any other type is treated the same as null.
		if(listener instanceof ActionListener){
			callback = (ActionListener)listener;
		}
		// Each action number maps to one fixed operation. A number without a case only prints a
		// message, and the method returns the empty string.
		switch (actionType) {
		case 11:
			result = purchase(data, callback);
			break;
		case 12:
			result = consumePurchase(data);
			break;
		case 13:
			result = login(data, callback);
			break;
		case 14:
			result = onExit(data, callback);
			break;
		case 15:
			result = onToolbar(data);
			break;
		case 16:
			result = checkPay(data, callback);
			break;
		case 18:
			result = enterPlatform(data);
			break;
		case 20:
			if(checkIfHasFacebookFunction()){
				platformName.equals("androidkunlunz");
			}
			break;
		case 21:
			if(!checkIfHasFacebookFunction()){
				result = platformAPI.bindAccount(data, callback);
			}
			break;
		case 22:
			// Channels that pass checkIfHasFacebookFunction bind only for the three names listed
			// here. Every other channel binds unconditionally.
			if(checkIfHasFacebookFunction()){
				if(platformName.equals("memoriki") || platformName.equals("efunandroidmemoriki")
						|| platformName.equals("android360ausgoogle")){
					result = platformAPI.bindAccount(data, callback);
				}
			}else{
				result = platformAPI.bindAccount(data, callback);
			}
			break;
		case 23:
			// androidzhongshouyouru posts through this first check, and none of the names in the
			// block below match it, so it posts once. memoriki and efunandroidmemoriki each post
			// from the block below.
			if(checkIfHasVKFunction() && platformName.equals("androidzhongshouyouru")){
				platformAPI.postFeed(data, callback);
			}
			if(checkIfHasFacebookFunction()){
				if(platformName.equals("memoriki")){
					platformAPI.postFeed(data, callback);
				}
				if(platformName.equals("efunandroidmemoriki")){
					platformAPI.postFeed(data, callback);
				}else if(platformName.equals("androidtuerqi")){
					platformAPI.postFeed(data.optString("name"), data.optString("caption"),
							data.optString("description"), data.optString("link"), data.optString("picture"),
							data.optInt("callbackHandler"));
				}
			}
			break;
		case 24:
			platformAPI.updateUserInfo(data);
			break;
		case 25:
			result = platformAPI.antiAddict(data, callback);
			break;
		case 26:
			if(checkIfHasVKFunction() && platformName.equals("androidzhongshouyouru")){
				platformAPI.getFriend(data);
			}
			break;
		case 27:
			platformAPI.logout(data, callback);
			break;
		case 28:
			result = platformAPI.contactGM(data, callback);
			break;
		case 29:
			if(checkIfHasVKFunction() && platformName.equals("androidzhongshouyouru")){
				platformAPI.getMyInfo(data);
			}
			break;
		case 30:
			// Takes the same login path as action 13.
			result = login(data, callback);
			break;
		case 31:
			platformAPI.loginWithMultiChannel(data, callback);
			break;
		case 32:
			platformAPI.onServerLoginReturn(data);
			break;
		// These actions are accepted and return the empty string without doing anything.
		case 2005:
		case 9018:
		case 9027:
			break;
		case 9001:
			result = platformName;
			break;
		case 9002:
			result = platformAPI.getLocaleName();
			break;
		case 9006:
			// Re-enables exit handling. While the flag is false, onExit returns the empty string
			// at once.
			checkIfCanClickRet = true;
			break;
		case 9007:
			result = getUserMobileInfo();
			break;
		case 9008:
			result = getTestUserMobileInfo();
			break;
		case 9009:
			result = platformAPI.openURLWithBrowser(data, callback);
			break;
		case 9011:
			{
				// The valuetype field tells RayMetaUtil how to read the value stored under key for
				// the parent activity.
				String metaKey = data.optString("key");
				String valueType = data.optString("valuetype");
				result = RayMetaUtil.getMetaValue(parent, metaKey, valueType);
			}
			break;
		case 9012:
			platformAPI.setLanguage(data, callback);
			break;
		case 9014:
			result = platformAPI.getLanguage();
			break;
		case 9019:
			result = platformAPI.getChannelID();
			break;
		case 9020:
			result = platformAPI.openUrlInApp(data, callback);
			break;
		case 9021:
			result = getAndroidID();
			break;
		case 9022:
			platformAPI.showFloatBall(data);
			break;
		case 9023:
			result = getLoadPath(data);
			break;
		case 9024:
			result = gameLoginCallback(data);
			break;
		case 9025:
			result = platformAPI.getCVersion();
			break;
		case 9026:
			result = getRayUserLvUp(data);
			break;
		case 9028:
			result = getRayNoviceGuideStart();
			break;
		case 9029:
			result = getRayNoviceGuideEnd();
			break;
		case 9030:
			result = isEncryptRequest();
			break;
		case 9031:
			platformAPI.showLoginCallback(data);
			break;
		case 9032:
			platformAPI.quickLoginCallback(data);
			break;
		case 9033:
			platformAPI.facebookLoginCallback(data);
			break;
		case 9034:
			platformAPI.quickLogin(data, callback);
			break;
		case 9035:
			platformAPI.bindAccount(data, callback);
			break;
		case 9036:
			platformAPI.showOfferWall(data, callback);
			break;
		case 9037:
			platformAPI.showCustomPanel(data, callback);
			break;
		case 9038:
			platformAPI.showLine(data, callback);
			break;
		case 9040:
			platformAPI.showForum(data, callback);
			break;
		case 9500:
			System.out.println("apicall : ACTION_TYPE_BDPUSH_BIND");
			BPushStart();
			break;
		case 9501:
			BPushStop();
			System.out.println("apicall : ACTION_TYPE_BDPUSH_UNBIND");
			break;
		case 9997:
			platformAPI.forceUpdateApp(data, callback);
			break;
		case 9999:
			// Order matters here: destroy the adapter, finish the activity, then end the process.
			// Nothing after this case runs in practice.
			if(platformAPI!=null){
				platformAPI.destroy();
			}
			parent.finish();
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(0);
			break;
		default:
			System.out.println("error,no this action type :" + actionType);
			break;
		}
		return result;
	}


	/**
	 * Runs the channel checks once at startup. Their results are not stored, so later callers
	 * repeat the checks.
	 */
	public static void initCustomFunctions(Bundle savedInstanceState, Activity activity) { 
		getPlatformName();
		checkIfHasFacebookFunction();
		checkIfHasVKFunction();
		// 百度推送服务
		checkIfHasBDPushFunction();
	}



	/**
	 * True only when the meta-data value is exactly "On". A null value, any other text, or "on" in
	 * a different case gives false.
	 */
	public static boolean checkIfHasBDPushFunction() {
		boolean ret = false;
		String power = RayMetaUtil.getMetaValue(parent, BDPushPower, "string");
		if(power!=null){
			if(power.equals("On")){
				ret = true;
			}
		}
		return ret;
		
	}



	/**
	 *  启动百度推送服务
	 */
	public static void BPushStart(){
		String BDPushApiKeyString = RayMetaUtil.getMetaValue(parent, BDPushKeyName, "string");
		// Push starts with the API key taken from meta-data, and only then is the bind recorded.
		PushManager.startWork(parent, PushConstants.LOGIN_TYPE_API_KEY, BDPushApiKeyString);
		
		SharedPreferences sp = parent.getSharedPreferences(BDPUSH, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(BDPUSHRAYBIND, true);
		// commit writes synchronously, so the flag is on disk before the method returns.
		editor.commit();
	}
	
	/**
	 *  停止百度推送服务
	 */
	public static void BPushStop(){
		// Stops push, then records the unbind; the bind flag keeps whatever value it had.
		PushManager.stopWork(parent);
		
		SharedPreferences sp = parent.getSharedPreferences(BDPUSH, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(BDPUSHRAYUNBIND, true);
		editor.commit();
	}


	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Unlike the other lifecycle forwards, this one tolerates a missing adapter.
		if(platformAPI != null){
			platformAPI.onActivityResult(requestCode, resultCode, data);
		}
	} 
	
	public static void outputResponse(int actionType,JSONObject data,ActionListener listener){
		// A listener gets the JSONObject directly on the calling thread. Without one, the JSON is
		// serialised and queued for the GL thread, and null data is sent as an empty string.
		if(listener!=null){
			listener.callback(actionType, data);
		}else{
			if(data!=null){
				apiResponse(actionType, data.toString());
			}else{
				apiResponse(actionType, "");
			}
		}
	}
	
	public static void outputResponse(int actionType,String data){
		// String variant of the above, with no listener option: it always queues for the GL
		// thread, and null becomes the empty string.
		if (data != null) {
			apiResponse(actionType, data);
		} else {
			apiResponse(actionType, "");
		}
	}

	public static String sendSynRequestToServer(int requestType,
			String url, String requestParmStr) {
		// Blocks until the native side returns, and passes a null parameter string as empty.
		return GameAPI.apiSendRequestToGame(requestType, url, requestParmStr == null ? ""
				: requestParmStr);
	}
	
	///////////////////供内部函数调用///////////////////////
	public static String callApiWithRetToGame(int actionType,JSONObject data){
		String dataString;
		if(data==null){
			dataString = "";
		}else{
			dataString = data.toString();
		}
		return GameAPI.callApiWithRetToGame(actionType, dataString);
	}
	
	/**
	 * Errors go to native code as action 10, with a code and a message, and never go to an
	 * ActionListener. putOpt skips a null msg, so the message key can be absent.
	 */
	public static void errorHandler(int errorCode,String msg){
    	JSONObject error = new JSONObject();
    	try {
			error.putOpt("code", errorCode);
			error.putOpt("message", msg);
		} catch (JSONException e) {
		}
    	//不调用ActionListener，直接返回Cpp
    	outputResponse(10, error,null);
	}
	
	/**
	 * Builds {"code":…,"data":…}. Both null data and an empty string leave out the data key, so
	 * formatCppData(0, "") gives {"code":0}.
	 */
	public static JSONObject formatCppData(int code,Object data){
		JSONObject result=new JSONObject();
		try {
			result.putOpt("code", code);
			if(data!=null){
				if(data instanceof String && ((String)data).isEmpty()){
					//Empty string will make the json structure wrong
				}else{
					result.putOpt("data",data);
				}
			}
		} catch (JSONException e) {
			// A value that putOpt rejects, such as a non-finite number, reports error 5. The
			// object is still returned, holding just the code.
			errorHandler(5,"Format json data error!");
		}
		return result;
	}

	/**
	 * The public accessor only returns the current adapter. The private overload with a name
	 * argument is the one that creates adapters.
	 */
	public static PlatformService getPlatformService(){
		return platformAPI;
	}
	
	private static String purchase(JSONObject data,ActionListener listener){
		// StoreItem is built from the request JSON, and its payment type decides whether
		// PaymentManager uses the SDK or gate2play.
		StoreItem item = new StoreItem(data);
		return PaymentManager.instance().purchase(item, listener);
	}

	private static String login(JSONObject data,ActionListener listener){
		return platformAPI.login(data,listener);			
	}
	
	private static String gameLoginCallback(JSONObject data){
		return platformAPI.gameLoginCallback(data);
	}
	
	private static String consumePurchase(JSONObject data){
		return platformAPI.consumePurchase(data);
	}
	
	private static String onExit(JSONObject data,ActionListener callback){
		//重复点击退出时，忽略
		if(!GameAPI.checkIfCanClickRet){
			return "";
		}
		// An open gate2play flow takes over the exit request. The callback, if any, gets code 201
		// under action 14, and the platform exit is skipped.
		if(PaymentManager.instance().onExit()){
	    	if(callback!=null){
		    	JSONObject result=new JSONObject();
		    	try {
					result.put("code", 201);
				} catch (JSONException e) {}
	    		callback.callback(14, result);
	    	}
			return "";
		}
		// Only reached with no gate2play flow open; the adapter handles exit.
		return platformAPI.onExit(data,callback);
	}
	
	private static String onToolbar(JSONObject data){
		return platformAPI.onOperateToolbar(data);
	}
	
	private static String checkPay(JSONObject data,ActionListener listener){
		return platformAPI.checkPay(data,listener);
	}
	
	private static String enterPlatform(JSONObject data){
		return platformAPI.enterPlatform(data);
	}
	
	//获取屏幕初始化地址
	private static String getLoadPath(JSONObject data) {
		int iftest;
		try {
			// getInt throws when iftest is missing or not a number; the exception is logged and ""
			// is returned. Any value other than 0 or 1 also gives "". For example, {"iftest":1}
			// returns the rayloadpathtest entry.
			iftest = data.getInt("iftest");
			//正式地址
			if(iftest==0){
				return getConfigData("rayloadpath");
							//测试地址
			}else if(iftest == 1){
				return getConfigData("rayloadpathtest");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		
		
		return "";
	}
	//获取是否加密验证值
	private static String isEncryptRequest() {
		String isEncrypt = getConfigData("rayencrypt");
		// A missing or empty "rayencrypt" key means no encryption, so "0" is returned.
		if(isEncrypt == null || isEncrypt.equals("")){
			System.out.println("=============isEncrypt=" + isEncrypt + " ==============" );
			isEncrypt = "0" ;
		}
		return isEncrypt;
	}
	//角色升级
	private static String getRayUserLvUp(JSONObject data) {
		
		return platformAPI.getRayUserLvUp(data);
	}
	

	//新手引导开始
	private static String getRayNoviceGuideStart() {
		
		return platformAPI.getRayNoviceGuideStart();
	}
	
	//新手引导结束
		private static String getRayNoviceGuideEnd() {
			
			return platformAPI.getRayNoviceGuideEnd();
		}
	
	////////////////////内部功能方法////////////////////////

	private static JSONObject getObjectFromJSON(String jsonStr){
		JSONObject object = null;
		// A null or empty string returns null without reporting anything. Only malformed JSON
		// reports error 5, with an empty message.
		if(jsonStr!=null && !jsonStr.equals("")){
			try {
				object = new JSONObject(jsonStr);
			} catch (JSONException e) {
				errorHandler(5,"");
			}
		}
		return object;
	}
	
	private static void initConfig() {
		AssetManager assets = parent.getAssets();
		InputStream xml = null;
		try{
			// rjoyconfig.xml takes priority, and config.xml is tried only when that asset cannot
			// be opened. If neither opens, error 2 is reported and config keeps its previous
			// value.
			xml = assets.open("rjoyconfig.xml");
		}catch(IOException exp){
			try{
				xml = assets.open("config.xml");
			}catch(IOException exp1){
				errorHandler(2,"config.xml not found!");
				return;
			}
		}
		
		try {
			DocumentBuilderFactory domfac = DocumentBuilderFactory .newInstance();
            DocumentBuilder dombuilder = domfac.newDocumentBuilder();

            // The parsed DOM is kept for every later getConfigData call. A parse failure leaves
            // config as it was, which is null on the first setup.
            config = dombuilder.parse(xml);
            
		} catch(IOException exp){
			errorHandler(2,"config.xml not found!");
		}catch (SAXException e) {
			errorHandler(2,"config.xml is not a correct xml!");
        } catch (ParserConfigurationException e) {
        	errorHandler(2,"config.xml error!");
        } finally {
        	try {
        		// xml is non-null here, because the method returns earlier when neither asset
        		// opens.
        		xml.close();
        	} catch (IOException e) {
        	}
        }
		
	}
	
	private static Document config;
	public static String getConfigData(String key){
		// Only the first element with this tag is used, and only its first child's text.
		NodeList list=config.getElementsByTagName(key);
		if(list.getLength()>0){
			String result = list.item(0).getFirstChild().getNodeValue();
			//这里还不是十分的安全，因为这只能处理头尾只有一个"的情况。当其它情况的时候不能正常处理。
			if(result.indexOf("\"")==0){
				result=result.substring(1, result.length());
			}
			if(result.indexOf("\"")==(result.length()-1)){
				result=result.substring(0, result.length()-1);
			}
			System.out.println(result);
			return result;
		}else{
			// A missing tag gives "", not null, so callers test for the empty string.
			return "";
		}
	}
	
	private static PlatformService getPlatformService(String paramName){
		if(paramName==null||paramName.isEmpty()){
			// Example: an sdk_name of googleplay loads com.cyverex.android.tank.GoogleplayService
			// through its no-argument constructor.
			paramName = getSDKName();
		}
		
		// 适配器类名：com.cyverex.android.tank. + 首字母大写的渠道串 + Service
		try {
			// Any failure falls through to error 1: a missing class, a class that is not a
			// PlatformService, a throwing constructor, or an empty name making substring fail.
			return (PlatformService)Class.forName("com.cyverex.android.tank." + paramName.substring(0, 1).toUpperCase()
					+ paramName.substring(1) + "Service").getDeclaredConstructor().newInstance();
		} catch (Exception e) {
		}
		errorHandler(1,"Platform not defined!");
		
		return null;
	}
	
	/**
	 * 方法功能 返回用户的机器信息,格式[品牌;!;型号;!;系统版本]<br>
	 * <br>
	 * 返回值 成功返回包裹机型的字符串,错误返回Unknown<br>
	 * <br>
	 */
	private static String getUserMobileInfo() {
		String info = "Unknown";
		try {
			String brand = Build.BRAND;
			String mobile = Build.MODEL;
			String osVersionName = Build.VERSION.RELEASE;
			// Example: brand Acme, model X1 and release 9 give Acme;!;X1;!;9.
			info = brand + ";!;" + mobile+";!;"+osVersionName;
		} catch (Exception e) {

		} catch (Error e) {

		}
		return info;
	}

	/**
	 * 返回去掉空格的机器信息,格式[品牌__型号__主版本.次版本]
	 * @return 错误返回Unknown
	 */
	private static String getTestUserMobileInfo() {
		String info = "Unknown";
		try {
			String brand = Build.BRAND;
			String mobile = Build.MODEL;
			String osVersion = Build.VERSION.RELEASE;
			// Keeps only major.minor, so release 8.1.0 gives 8.1, while 10 stays 10. Spaces are
			// then removed from the whole string.
			String[] tmp = osVersion.split("\\.");
			String osVersionName;
			if(tmp != null && tmp.length > 1){
				osVersionName = tmp[0] + "." + tmp[1];
			}else{
				osVersionName = osVersion;
			}
			info = (brand + "__" + mobile + "__" + osVersionName).replace(" ", "");
		} catch (Exception e) {

		} catch (Error e) {

		}
		return info;
	}
	
	
	/**
	 * 获取androidID
	 * @return 
	 * */
	private static String getAndroidID(){
		String AndroidID = "Not get AndroidID";
		try{
		 // If the lookup throws, the placeholder text is returned instead.
		 AndroidID = Settings.Secure.getString(parent.getContentResolver(),Settings.Secure.ANDROID_ID);
		
		}catch (Exception e){
			
		}catch(Error e){
			
		}
		return AndroidID;
	}
	
	
	/**
	 * 根据配置文件得到使用谁的SDK
	 * @return 得到配置文件使用的渠道串
	 */
	public static String getSDKName(){
		// sdk_name takes priority for choosing the adapter, while getPlatformName always reads
		// platform. If both are missing, the result is "".
		String sdkName = getConfigData("sdk_name");
		if(sdkName == null || sdkName.equals("")){
			sdkName = getConfigData("platform");
		}
		return sdkName;
	}

	/**
	 * 得到渠道串
	 * @return 得到渠道串
	 */
	public static String getPlatformName(){		
		return getConfigData("platform");
	}
	
	
	//facebook功能实现,根据渠道判断
	public static boolean checkIfHasFacebookFunction(){
		boolean isFacebook = false;	
		String platformName = getPlatformName();
		// Matching is exact and case-sensitive against this fixed list of channel strings.
		if(platformName.equals("googleplay") || platformName.equals("memoriki")||platformName.equals(
				"efunandroidtw")||platformName.equals("efunandroiddny")||platformName.equals("androidsevenga")||
				platformName.equals("androidzhongshouyouru")||platformName.equals("androidkunlun")||
				platformName.equals("androidlongzhong")||platformName.equals("efunandroidmemoriki") || 
				platformName.equals("efunandroid360") ||
				platformName.equals("efunandroidnm") || platformName.equals("efunandroidnmopera")||
				platformName.equals("androidzhongshouyouko")||platformName.equals("android360ausgoogle")||
				platformName.equals("android360ausgoogle")||platformName.equals("androidkunlun1mobile") ||
				platformName.equals("androidarab")||platformName.equals("androidjapan")||
				platformName.equals("androidfeiliutw")||platformName.equals("androidfltwmycard")||
				platformName.equals("androidom2")||platformName.equals("androidkunlunz")
				||platformName.equals("androidzhenhaowan")){
			isFacebook = true;
		} 

		return isFacebook;

	}
    //VK功能，根据渠道判断
	public static boolean checkIfHasVKFunction(){
		boolean isVK = false;	
		String platformName = getPlatformName();
		// Only androidzhongshouyouru qualifies, and it is also in the list checked by
		// checkIfHasFacebookFunction.
		if(platformName.equals("androidzhongshouyouru")){
			isVK = true;
		} 

		return isVK;

	}
	
	/**
	 * 
	 * @return 返回获取到的android设备ID
	 */
	public static String getDeviceID(){
		TelephonyManager tm=(TelephonyManager)parent.getSystemService(Activity.TELEPHONY_SERVICE);
		return tm.getDeviceId();
	}
	
}
