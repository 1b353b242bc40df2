/*
 * A WebView that adds itself full-screen to the given activity's decor view as soon as it is
 * constructed, and removes itself in destroy. Pages talk back in two ways: navigation to
 * "rcallback:..." URLs, which dealWithLocation handles as commands, and a JavaScript object named
 * "radapter" whose methods close the view and report codes 0, 1 or 103. A top-right close button
 * starts invisible, destroys the view when tapped and reports code 1. The listener passed in
 * receives these codes and may be null.
 */
package com.cyverex.gameapi.module;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.galnenix.android.tank.baiduyun.R;
import com.cyverex.gameapi.util.ActionListener;

import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("SetJavaScriptEnabled")
public class RWebView extends WebView {

	private ActionListener actionHandler;
	private ImageView closeBtn;
	private Activity parent;
	public RWebView(final Activity parent, ActionListener handler) {
		super(parent);
		this.parent = parent;
		actionHandler = handler;
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		this.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				String[] urlSplit = url.split(":");
				if(urlSplit.length > 0 && urlSplit[0].equals("rcallback")){
					dealWithLocation(urlSplit);
				}else{
					view.loadUrl(url);
				}
				return true;
			}
		});
		setWebChromeClient(new WebChromeClient() {
            // Shows JavaScript alerts as a native dialog that cannot be cancelled, and confirms
            // the JsResult on OK so the page's script can continue.
            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result)
            {
            	AlertDialog.Builder builder = new AlertDialog.Builder(parent)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok,
                        new DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface dialog, int which)
                            {
                                result.confirm();
                            }
                        })
                        .setCancelable(false);
                builder.show();
                return true;
            }
        });
		((ViewGroup) parent.getWindow().getDecorView())
		.addView(this, layoutParams);
		getSettings().setJavaScriptEnabled(true);
		getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		addJavascriptInterface(new WebJSLib(), "radapter");
		// closeBtn must exist before it is added to the overlay layout below.
		createCloseBtn();
		RelativeLayout relativeLayout = new RelativeLayout(parent);
		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, 
				LayoutParams.WRAP_CONTENT);
		rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		rlp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		relativeLayout.addView(closeBtn,rlp);
		this.addView(relativeLayout);
	}
	
	/**
	 * INVISIBLE hides the button but keeps it in the layout and off screen touch.
	 */
	public void setCloseBtnVisible(Boolean isVisible){
		if(closeBtn != null){
			if(isVisible){
				closeBtn.setVisibility(View.VISIBLE);
			}else{
				closeBtn.setVisibility(View.INVISIBLE);
			}
		}
	}
	
	/**
	 * Detaches from the decor view before releasing the WebView, so no destroyed view stays in the
	 * hierarchy.
	 */
	@Override
	public void destroy() {
		((ViewGroup) parent.getWindow().getDecorView())
		.removeView(this);
		super.destroy();
	}
	
	
	 private void createCloseBtn() {
			closeBtn = new ImageView(getContext());
			closeBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Destruction is posted to the UI thread, while the listener is called
					// immediately, before that post has run.
					parent.runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							RWebView.this.destroy();
						}
					});
					if(actionHandler != null){
						actionHandler.callback(1, null);
					}
				}
			});
			Drawable btnDrawable = getContext().getResources().getDrawable(R.drawable.com_ray_close);
			closeBtn.setImageDrawable(btnDrawable);
			closeBtn.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * Methods exposed to page scripts as "radapter". Each one posts destroy to the UI thread and
	 * then reports its code to the listener without checking it for null.
	 */
	private class WebJSLib {
		@JavascriptInterface
		public void onPurchaseSuccess(){
			RWebView.this.parent.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					destroy();
				}
			});
			RWebView.this.actionHandler.callback(0, null);
		}
		@JavascriptInterface
		public void onPurchaseCancel(){
			RWebView.this.parent.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					destroy();
				}
			});
			RWebView.this.actionHandler.callback(1, null);
		}
		@JavascriptInterface
		public void onGotoGooglePlay(){
			RWebView.this.parent.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					destroy();
				}
			});
			RWebView.this.actionHandler.callback(103, null);
		}
	}
	/**
	 * command holds the ":"-separated parts, with the scheme in command[0]. A missing command
	 * becomes the empty string, and unknown commands are ignored.
	 */
	private void dealWithLocation(String[] command){
		final String cmd = (command.length > 1) ? command[1] : "";
		if(cmd.equals("facebookapprequest") && command.length > 3){

			JSONObject data = new JSONObject();
			try {
				String uids = command[2];
				String message = URLDecoder.decode(command[3]);
				data.putOpt("uids", uids);
				data.putOpt("message", message);
			} catch (JSONException e) {
			}
		}else if(cmd.equals("facebookhomepage") && command.length > 2){
			// Opens the decoded URL in a second RWebView with its close button shown and no
			// listener, so closing it reports nothing.
			String url = URLDecoder.decode(command[2]);
			RWebView webView = new RWebView(parent, null);
			webView.setCloseBtnVisible(true);
			webView.loadUrl(url);
		}else if(cmd.equals("facebookshare")){
			if(actionHandler != null){
				actionHandler.callback(9015, null);
			}
		}else if(cmd.equals("getinvitereward") && command.length > 2){
			if(actionHandler != null){
				JSONObject data = new JSONObject();
				try {
					String rewardIndex = command[2];
					data.putOpt("rewardIndex", rewardIndex);
				} catch (JSONException e) {
				}
				actionHandler.callback(9016, data);
			}
		}else if(cmd.equals("closewebview")){
			this.destroy();
		}
	}

}
