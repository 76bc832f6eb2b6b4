/*
 * Holds the SDK configuration: the object read from assets plus a runtime overlay. Every read
 * merges the two, and the overlay's values win. It also offers small helpers for screen
 * orientation and for checking the network.
 */
package cn.norrovia.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.eclipsesource.json.JsonObject;

public class ULTool {
	// assets中的配置
	private static JsonObject jsonConfig = new JsonObject();
	// 运行时合并到配置之上的值（如指向本机的上报地址）
	private static final JsonObject mergeConfig = new JsonObject();

	public static void setJsonConfig(JsonObject config) {
		jsonConfig = config;
	}

	public static void mergeJsonConfig(JsonObject config) {
		// Same keys are overwritten, so the last merged value wins.
		mergeConfig.merge(config);
	}

	public static JsonObject getMergeJsonConfig() {
		// Builds a fresh merged copy on each call, so neither stored object is changed. Example:
		// assets {"a":1} and overlay {"a":2} give a = 2.
		return new JsonObject(jsonConfig).merge(mergeConfig);
	}

	public static String getMergeJsonConfigString(String key, String defaultValue) {
		return getMergeJsonConfig().getString(key, defaultValue);
	}

	public static boolean getMergeJsonConfigBoolean(String key, boolean defaultValue) {
		return getMergeJsonConfig().getBoolean(key, defaultValue);
	}

	public static boolean isLandscape(Activity activity) {
		return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		// No connectivity service or no active network both give false.
		return info != null && info.isConnected();
	}
}
