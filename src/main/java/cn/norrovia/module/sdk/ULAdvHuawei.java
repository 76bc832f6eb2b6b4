/*
 * Main class of the Huawei ads integration. It starts the Huawei ads SDK on the first of two
 * events: the splash screen's creation, received as a splash lifecycle hook, or the main
 * activity's module init. It then tells ULAdvManager that its ad objects are ready. The isInit
 * flag makes the second event do nothing. The other module and splash hooks are empty.
 */
package cn.norrovia.module.sdk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;

import cn.norrovia.base.NorroViaManager;
import cn.norrovia.base.ULLog;
import cn.norrovia.base.ULModuleBase;
import cn.norrovia.base.adv.ULAdvManager;
import cn.norrovia.base.myinterface.ULISplashLifeCycle;
import cn.norrovia.launch.ULSplashActivity;

import com.eclipsesource.json.JsonObject;
import com.huawei.openalliance.ad.inter.HiAd;

/**
 * 华为广告主类：初始化华为广告SDK，并通知其下的广告对象初始化状态
 */
public class ULAdvHuawei extends ULModuleBase implements ULISplashLifeCycle {
	private static final String TAG = ULAdvHuawei.class.getSimpleName();
	/**
	 * Per instance; NorroViaManager creates one instance for each "modules" entry.
	 */
	private boolean isInit = false;

	private void initSdk(Context context) {
		// Skips a repeat call after a successful init, and a missing activity.
		if (isInit || context == null) {
			return;
		}
		HiAd.getInstance(context).initialize();
		isInit = true;
		ULLog.i(TAG, "huawei ads sdk init");
		// Ad objects whose getMainClassName returns "ULAdvHuawei" receive the ready state; others
		// are left alone.
		ULAdvManager.setAdvInitState(ULAdvHuawei.class.getSimpleName(), true);
	}

	@Override
	public void onSplashCreate(Bundle bundle) {
		// Runs from ULSplashActivity.onCreate after splashActivity is set and before the splash ad
		// is requested, so the ad SDK is ready in time.
		initSdk(ULSplashActivity.splashActivity);
	}

	@Override
	public void onInitModule() {
		// NorroViaManager sets the game activity before calling onInitModule, so this call has a
		// context when the splash screen did not run first.
		initSdk(NorroViaManager.getGameActivity());
	}

	@Override
	public void onDisposeModule() {

	}

	@Override
	public String onJsonRpcCall(String json) {
		// No JSON calls are handled by this module.
		return null;
	}

	@Override
	public String onJsonAPI(String json) {
		return null;
	}

	@Override
	public JsonObject onResultChannelInfo(JsonObject info) {
		return null;
	}

	@Override
	public void onSplashStart() {

	}

	@Override
	public void onSplashStop() {

	}

	@Override
	public void onSplashRestart() {

	}

	@Override
	public void onSplashPause() {

	}

	@Override
	public void onSplashResume() {

	}

	@Override
	public void onSplashActivityResult(int requestCode, int resultCode, Intent data) {

	}

	@Override
	public void onSplashDestroy() {

	}

	@Override
	public void onSplashDispatchTouchEvent(MotionEvent ev) {

	}
}
