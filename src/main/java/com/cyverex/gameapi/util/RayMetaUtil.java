/*
 * Looks up one application-level meta-data entry of the running package and returns it as text,
 * turning int, boolean and float values into strings with String.valueOf.
 */
package com.cyverex.gameapi.util;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * 读取 AndroidManifest.xml 中 application 的 meta-data
 */
public class RayMetaUtil {

	/**
	 * @param key meta-data 名
	 * @param valueType 值类型：string、int、boolean 或 float
	 * @return 值的字符串，没有时返回 null
	 */
	public static String getMetaValue(Activity activity, String key, String valueType) {
		try {
			ApplicationInfo info = activity.getPackageManager().getApplicationInfo(
					activity.getPackageName(), PackageManager.GET_META_DATA);
			Bundle meta = info.metaData;
			// A missing key gives null rather than a default such as 0 or false, so callers can
			// tell absence apart.
			if(meta == null || !meta.containsKey(key)){
				return null;
			}
			// A valueType other than the three named ones, null included, falls through to
			// getString.
			if("int".equals(valueType)){
				return String.valueOf(meta.getInt(key));
			}else if("boolean".equals(valueType)){
				return String.valueOf(meta.getBoolean(key));
			}else if("float".equals(valueType)){
				return String.valueOf(meta.getFloat(key));
			}
			return meta.getString(key);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
