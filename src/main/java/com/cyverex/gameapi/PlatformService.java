/*
 * Base class for platform adapters. Subclasses must implement setup, purchase and destroy, while
 * the other hooks either do nothing or return an empty string unless overridden. The concrete
 * helpers build JSON payloads for login data, market events and the native layer, compose a
 * purchase custom-info string from a StoreItem, and map the device locale to a short language tag.
 * They also open URLs in the system browser or in an in-app RWebView. The activity fields parent
 * and currentAct are the shared state: getCurrentActivity picks between them, and view work is
 * posted to that activity's UI thread.
 */
package com.cyverex.gameapi;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import com.cyverex.gameapi.module.RWebView;
import com.cyverex.gameapi.util.ActionListener;
import com.cyverex.gameapi.util.StoreItem;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class PlatformService {
	public static String stat_func() { return ""; }
protected Activity parent;
/**
 * Optional override of parent, set through setCurrentActivity; while it is null,
 * getCurrentActivity falls back to parent.
 */
protected Activity currentAct;
public ActionListener loginListener;
public ActionListener purchaseListener;
public ActionListener exitListener;
public ActionListener initListener;
public ActionListener checkPayListener;
public abstract void setup(Activity parent, ActionListener action);


public String quickLogin(JSONObject inputData, ActionListener action){	
	return "";
}
public String login(JSONObject inputData, ActionListener action){	
	return "";
}
public String loginWithMultiChannel(JSONObject inputData, ActionListener action){	
	return "";
}

public void onActivityResult(int requestCode, int resultCode, Intent data){
}

public String onServerLoginReturn(JSONObject result){
	return "";
}

public String onOperateToolbar(JSONObject inputData){
	return "";
}
public String consumePurchase(JSONObject data){
	return "";
}

public String checkPay(String orderID){
	return "";
} 

public String enterPlatform(JSONObject result){
	return "";
}
public String checkPay(JSONObject inputData, ActionListener action){
	return "";
}
public String antiAddict(JSONObject inputData, ActionListener action){
	return "";
}

public String forceUpdateApp(JSONObject inputData, ActionListener action){
	return "";
}

public abstract String purchase(StoreItem inputData, ActionListener action);
public String purchaseCallback(int nRet, JSONObject outputData){
	return "";
}
public String getUID(){
	return "";
}
public String getPaymentURL(){
	return "";
}
public String bindAccount(JSONObject inputData, ActionListener action){
	return "";
}
public String logout(JSONObject inputData, ActionListener action){
	return "";
}
public abstract void destroy();
public String contactGM(JSONObject inputData, ActionListener action){
	return "";
}

public String inviteFriend(JSONObject inputData, ActionListener action){
	return "";
}
public String onGameResume(){
	return "";
}
public String onGamePause(){
	return "";
}
public String onGameStart(){
	return "";
}
public String onGameStop(){
	return "";
}
public String onGameRestart(){
	return "";
}
public String onGameNewIntent(Intent intent){
	return "";
}
public String getPlatformPrefix(){
	return "";
}

public void onSaveInstanceState(Bundle savedInstanceState){
	
}


public void setLanguage(JSONObject inputData, ActionListener actionHandler){
}

/**
 * Unlike the other defaults, this hook reports code 9998 through GameAPI.outputResponse and
 * returns null rather than an empty string.
 */
public String onExit(JSONObject inputData, ActionListener actionHandler){
	GameAPI.outputResponse(9998, null, null);
	return null;
}

public String postFeed(JSONObject inputData, ActionListener actionHandler){
	return "";
}
public String showCustomPanel(JSONObject inputData, ActionListener actionHandler){
	return "";
}

public String showLine(JSONObject inputData, ActionListener actionHandler){
	return "";
}
public String showForum(JSONObject inputData, ActionListener actionHandler){
	return "";
}


public String showOfferWall(JSONObject inputData, ActionListener actionHandler){
	return "";
}

/**
 * Matches Locale.toString() in order. The zh check runs first, so "zh_TW" and "zh_HK" give
 * "zh-Hant" and every other "zh_..." gives "zh-Hans". A bare language with no country, such as
 * "de", has no underscore, misses the prefix checks and falls through to "en", as does "fr_FR".
 */
public String getLanguage(){
	String loc = Locale.getDefault().toString();

	if(loc.startsWith("zh_")){
		if(loc.equals("zh_TW")||loc.equals("zh_HK")){
			return "zh-Hant";
		}else{
			return "zh-Hans";
		}
	}else if(loc.equals("in_ID")){
		return "id";
	}else if(loc.startsWith("th_")){
		return "th";
	}else if(loc.startsWith("en_")){
		return "en";
	}else if(loc.startsWith("de_")){
		return "de";
	}else if(loc.startsWith("ru_")){
		return "ru";
	}else if(loc.startsWith("ko_")){
		return "ko";
	}else if(loc.startsWith("es_")){
		return "es";
	}else if(loc.startsWith("tr_")){
		return "tr";
	}else if(loc.startsWith("pt_")){
		return "pt";
	}else{
		//anything else.
		return "en";
	}
}


/**
 * putOpt skips keys whose value is null, so absent arguments leave no key rather than a JSON null.
 * Any exception is swallowed, and the object built so far is returned.
 */
public JSONObject getMarketActionType(String type, String success,String uid,String pid,String uname,
		String pname,String zoneid,String ulv,String viplv,String price,String productid,
		String productname,String goldnum,String extra){

	JSONObject action = null;
	try {
		action = new JSONObject();

		action.putOpt("type", type);// 数据类型
		action.putOpt("success", success);// 是否执行成功
		action.putOpt("uid", uid);// 用户ID
		action.putOpt("pid", pid);// 平台ID
		action.putOpt("uname", uname);// 用户名称
		action.putOpt("pname", pname);// 平台用户名称
		action.putOpt("zoneid", zoneid);// 区ID
		action.putOpt("ulv", ulv);// 用户等级
		action.putOpt("viplv", viplv);// Vip等级
		action.putOpt("price", price);// 价格
		action.putOpt("productid", productid);// 购买商品ID
		action.putOpt("productname", productname);// 购买商品名称
		action.putOpt("goldnum", goldnum);// 购买物品金币数量
		action.putOpt("extra", extra);
		
	} catch (Exception e) {
	}
	return action;
}

public void postFeed(String name, String caption, String description, String link, String picture, int callbackHandler){

}

public void getFriend(JSONObject parms){
}

public void getMyInfo(JSONObject parms){
}

public void updateUserInfo(JSONObject inputData){
}

public String showLoginCallback(JSONObject data){
	return "";
}

public String quickLoginCallback(JSONObject data){
	return "";
}

public String facebookLoginCallback(JSONObject data){
	return "";
}


public String showFloatBall(JSONObject data){
	return "";
}

/*
 * Returns the configured cversion, or "1" when it is missing or empty.
 */
public String getCVersion() {
	String cversion = GameAPI.getConfigData("raycversion");
	if (cversion == null || cversion.equals("")) {
		System.out.println("=============cversion is " + cversion + " ==============");
		cversion = "1";
	}
	return cversion;
}

public String gameLoginCallback(JSONObject data){
	return "";
}

public String getRayUserLvUp(JSONObject data){
	return "";
}
public String getRayNoviceGuideStart(){
	return "";
}
public String getRayNoviceGuideEnd(){
	return "";
}

public String callApiWithRetToGame(int retcode, JSONObject data){
	return GameAPI.callApiWithRetToGame(retcode, data);
}

public String getChannelID(){
	return "";
}

/**
 * ifsendtoserver is stored as a number, not a string. If a put fails, the stack trace is printed
 * and null is returned instead of a partly filled object.
 */
public JSONObject formatDataLoginData(String token, String _pid, String nickname, String logintime,
									  String sign, String userType, int ifsendtoserver, String pidpre, String ext1,
									  String ext2, String ext3){
	JSONObject outputData = new JSONObject();
	try {
		outputData.putOpt("token", token);
		outputData.putOpt("pid", _pid);	    //玩家唯一标识
		outputData.putOpt("nickname", nickname); //玩家昵称
		outputData.putOpt("loginTime", logintime);
		outputData.putOpt("sign", sign);
		outputData.putOpt("userType", userType);
		outputData.putOpt("ifsendtoserver", ifsendtoserver);	//1需要将该数据发送游戏服端
		outputData.putOpt("pidPre", pidpre);
		outputData.putOpt("ext1", ext1);
		outputData.putOpt("ext2", ext2);
		outputData.putOpt("ext3", ext3);
		
	} catch (JSONException e) {
		e.printStackTrace();
		outputData = null;
	}
	return outputData;
}

public double getTotalPrice(StoreItem item){
	return item.getTotalPrice();
}

/**
 * Builds an underscore-joined string of eleven fields in the order of the template below. tu is
 * "1" when GameAPI.tuType is set, and the last field comes from getChannelID, which is empty
 * unless a subclass overrides it.
 */
public String formatDataCustomInfo(StoreItem item){
	//[appname]_[zid]_[thr]_[ulv]_[vipl]_[time]_[uid]_[pid]_[tu]_[price]_[channelid]
	String pid = item.itemIndex();
	// Without an item index, the last "_" segment of the item ID is used: "pack_gold_12" gives
	// "12". An ID with no underscore is used whole.
	if (pid.isEmpty()) {
		String infos[] = item.getID().split("_");
		pid = infos[infos.length - 1];
	}
	//pid: item.indexid
	String thr = "and";
	// thr is "3th" only when getThirdPay is exactly "1"; any other value, including null, keeps
	// "and".
	if("1".equals(item.getThirdPay())){
		thr = "3th";
	}
	
	StringBuilder appOrderId = new StringBuilder();
	appOrderId.append(item.getGameID()).append("_").append(item.getZoneID()).append("_").append(thr).append("_")
	.append(item.getUserLv()).append("_").append(item.getUserVIPLv()).append("_").append(item.getServerTimestamp())
	.append("_").append(item.getPlatformUID()).append("_").append(pid).append("_").append(GameAPI.tuType? "1":"0")
	.append("_").append(item.getTotalPrice()).append("_").append(getChannelID());
	
	return appOrderId.toString();
}

/**
 * A missing "url" key gives an empty string from optString, so nothing is launched. The intent is
 * started from parent, not from the current activity.
 */
public String openURLWithBrowser(JSONObject inputData, ActionListener actionHandler){
	String loadUrl = inputData.optString("url");
	if(!loadUrl.isEmpty()){
		Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(loadUrl));
		parent.startActivity(it);
	}
	return null;
}


public void setCurrentActivity(Activity act){
	currentAct = act;
}

/**
 * Lets code that runs before or without setCurrentActivity still get an activity, provided parent
 * has been assigned.
 */
public Activity getCurrentActivity(){
	return (currentAct != null) ? currentAct : parent;
}

public String openUrlInApp(JSONObject inputData, ActionListener actionHandler){
	final String openWebviewUrl = inputData.optString("url");
	// Only a "showclose" value of 1 shows the close button; a missing key reads as 0 and leaves it
	// hidden.
	final boolean openWebviewIfShowClose = (inputData.optInt("showclose") == 1);
	
    // RWebView attaches itself to the activity's decor view in its constructor, so it must be
    // created on that activity's UI thread.
    getCurrentActivity().runOnUiThread(new Runnable() {
		
		@Override
		public void run() {
			RWebView webView = new RWebView(getCurrentActivity(), null);
			webView.getSettings().setUseWideViewPort(true);
			webView.getSettings().setLoadWithOverviewMode(true);
			webView.setCloseBtnVisible(openWebviewIfShowClose);
			webView.loadUrl(openWebviewUrl);
		}
	});
	return "";
}


/**
 * Asks the PackageManager for the info of the current activity's own package. If lookup fails, the
 * trace is printed and an empty string is returned.
 */
public String getPackageName(){
	String pname = "";
	PackageManager manager = getCurrentActivity().getPackageManager();
	try {
		PackageInfo info = manager.getPackageInfo(getCurrentActivity().getPackageName(),0);
		pname = info.packageName;
	} catch (PackageManager.NameNotFoundException e) {
		e.printStackTrace();
	}
	return pname;
}

/**
 * Wraps a result for the native side as {"code": ..., "data": ...}. The data key is left out for
 * null or an empty string, so formatCppData(0, "") gives {"code":0}.
 */
public JSONObject formatCppData(int code, Object data){
	JSONObject ret = new JSONObject();
	
	try {
		ret.putOpt("code", code);
		if(data == null || (data instanceof String && ((String)data).isEmpty())){
		}else{
			ret.putOpt("data", data);
		}
	} catch (JSONException e) {
		// On a JSON failure the error is reported with code 5, and the object is still returned,
		// possibly holding only "code".
		GameAPI.errorHandler(5, "Format json data error!");
	}
	return ret;
}

/**
 * Unlike getLanguage, this is the raw language and country joined by "_". A locale with no country
 * yields a trailing underscore, such as "en_".
 */
public String getLocaleName(){
	StringBuilder localeStr = new StringBuilder();
	localeStr.append(Locale.getDefault().getLanguage());
	localeStr.append("_");
	localeStr.append(Locale.getDefault().getCountry());
	return localeStr.toString();
}

}
