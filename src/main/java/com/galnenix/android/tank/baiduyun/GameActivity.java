/*
 * Entry activity that, once the Cocos2d-x activity is created, runs GameAPI setup and then
 * initialises custom functions with the saved state.
 */
package com.galnenix.android.tank.baiduyun;

import android.os.Bundle;

import com.cyverex.adapter.cocos2dx.RCocos2dxActivity;
import com.cyverex.gameapi.GameAPI;

/**
 * 启动 Activity：按配置文件创建渠道适配器
 */
public class GameActivity extends RCocos2dxActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GameAPI.setup(this, null);
		GameAPI.initCustomFunctions(savedInstanceState, this);
	}
}
