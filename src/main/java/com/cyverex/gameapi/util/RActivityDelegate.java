/*
 * Two callbacks that an activity can forward to another object: its activity results, and the
 * bundle it is about to save.
 */
package com.cyverex.gameapi.util;

import android.content.Intent;
import android.os.Bundle;

/**
 * RCocos2dxActivity 可选的代理，先于 GameAPI 收到结果与保存状态事件
 */
public interface RActivityDelegate {
	public void onActivityResult(int requestCode, int resultCode, Intent data);
	public void onSaveInstanceState(Bundle outState);
}
