/*
 * Splash screen lifecycle hooks. ULSplashActivity collects the modules that implement this
 * interface in its onCreate and calls each hook from the matching activity callback. Touch events
 * are passed to the hooks before the activity dispatches them.
 */
package cn.norrovia.base.myinterface;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;

/**
 * 开屏activity的生命周期，由ULSplashActivity转发给实现了此接口的模块
 */
public interface ULISplashLifeCycle {

	void onSplashCreate(Bundle bundle);

	void onSplashStart();

	void onSplashStop();

	void onSplashRestart();

	void onSplashPause();

	void onSplashResume();

	void onSplashActivityResult(int requestCode, int resultCode, Intent data);

	void onSplashDestroy();

	void onSplashDispatchTouchEvent(MotionEvent ev);
}
