/*
 * Runs a web-based purchase. purchase stores the item, payment URL, uid and caller, creates an
 * order ID, then posts a UI-thread task that opens an RWebView on the payment URL plus a query
 * string. Results from the page are forwarded to PaymentManager.onPurchaseResult. onExit closes an
 * open payment view, reports result 1 and tells the caller that the exit was consumed.
 */
package com.cyverex.gameapi.module;

import com.cyverex.gameapi.GameAPI;
import com.cyverex.gameapi.PaymentManager;
import com.cyverex.gameapi.PlatformService;
import com.cyverex.gameapi.util.ActionListener;
import com.cyverex.gameapi.util.StoreItem;

import org.json.JSONObject;

public class Gate2PlayModule {

	private StoreItem currentItem;
	private String paymentURL;
	private String currentOrder;
	private String uid;
	private PlatformService caller;
	private RWebView webview;
	
	public String purchase(StoreItem item, String paymentURL, String uid, PlatformService caller){
		currentItem = item;
		this.paymentURL = paymentURL;
		this.uid = uid;
		this.caller = caller;
	
		// The order is created before doPurchase, so getPaymentParams, run later on the UI thread,
		// can include it as orderid.
		currentOrder = createPurchaseOrder();

		// With no payment URL, only error 6 is reported, but the generated order ID is still
		// returned.
		if(paymentURL == null || paymentURL.isEmpty()){
			GameAPI.errorHandler(6, "No payment url!");
		}else{
			doPurchase();
		}
		return currentOrder;
	}
	
	public boolean onExit(){
		if(webview != null && webview.isShown()){
			destroy();
			PaymentManager.instance().onPurchaseResult(1, null);
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * A shown view is destroyed on the UI thread and the field is cleared there. A hidden one is
	 * only dropped, without destroy being called.
	 */
	public void destroy(){
		if(webview != null){
			if(webview.isShown()){
				caller.getCurrentActivity().runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						webview.destroy();
						webview = null;
					}
				});
			}else{
				webview = null;
			}
		}
	}
	
	private String doPurchase(){
		caller.getCurrentActivity().runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
			    webview = new RWebView(caller.getCurrentActivity(), new ActionListener() {
					
					@Override
					public void callback(final int flag, final JSONObject data) {
						PaymentManager.instance().onPurchaseResult(flag, data);
					}
				});
				String completeURL = paymentURL + getPaymentParams();
			    webview.loadUrl(completeURL);
			}
		});

		return "";
	}
	
	/**
	 * Required fields item, name and uid come first. mid, appid, orderid, currency and signature
	 * are added only when non-empty, and price only when above zero. Values are appended as they
	 * are, without URL encoding.
	 */
	private String getPaymentParams(){
		String paramStr = "?";
		paramStr += "item=" + currentItem.getID();
		paramStr += "&name=" + currentItem.getName();
		paramStr += "&uid=" + uid;
		String mid = GameAPI.getConfigData("mid");
		if(!mid.isEmpty()){
			paramStr += "&mid=" + mid;
		}
		String appid = GameAPI.getConfigData("appId");
		if(!appid.isEmpty()){
			paramStr += "&appid=" + appid;
		}
		
		if(currentOrder != null && !currentOrder.isEmpty()){
			paramStr += "&orderid=" + currentOrder;
		}
		if(!currentItem.getCurrency().isEmpty()){
			paramStr += "&currency=" + currentItem.getCurrency();
		}
		if(currentItem.getTotalPrice() > 0){
			paramStr += "&price=" + currentItem.getTotalPrice();
		}
		if(!currentItem.getSignature().isEmpty()){
			paramStr += "&signature=" + currentItem.getSignature();
		}
		return paramStr;
	}
	
	/**
	 * The order ID is the uid and the current epoch milliseconds, for example "u42_123456". Two
	 * orders for one uid in the same millisecond would collide.
	 */
	private String createPurchaseOrder(){
		//[uid]_[time]
		long timeStamp = System.currentTimeMillis();
		return uid + "_" + timeStamp;
	}
}
