/*
 * The launcher screen. It initializes the SDK and collects the modules that follow the splash
 * lifecycle. It then asks for privacy consent once and shows the splash ad, or goes straight on
 * when no splash ad is configured. Moving to the game activity goes through calcCanJump, which ad
 * callbacks and onResume also call. Its static flags make the move happen once, and only while the
 * screen is not paused.
 */
package cn.norrovia.launch;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;

import cn.norrovia.base.NorroViaManager;
import cn.norrovia.base.ULAgreement;
import cn.norrovia.base.ULLog;
import cn.norrovia.base.ULModuleBase;
import cn.norrovia.base.adv.ULAdvManager;
import cn.norrovia.base.myinterface.ULISplashLifeCycle;
import cn.norrovia.utils.CPResourceUtil;
import cn.norrovia.utils.ULTool;

import java.util.ArrayList;
import java.util.List;

/**
 * 启动页：首次启动询问隐私政策，展示开屏广告，之后进入游戏主activity
 */
public class ULSplashActivity extends Activity {
	private static final String TAG = ULSplashActivity.class.getSimpleName();
	/**
	 * Static so that ad modules such as ULAdvHuawei can reach the current splash screen; it is
	 * null before onCreate and after onDestroy.
	 */
	public static Activity splashActivity;
	private static boolean paused = false;
	private static boolean splashShown = false;
	/**
	 * Sticky: once any caller passes true it stays true until the next onCreate, so a request made
	 * while paused is carried out later.
	 */
	private static boolean canJump = false;
	/**
	 * Ensures the game activity is started only once per splash screen.
	 */
	private static boolean jumped = false;
	// 实现了开屏生命周期的模块，SDK初始化后不再变化
	private final List<ULISplashLifeCycle> splashLifeCycles = new ArrayList<>();

	public static boolean isPaused() {
		return paused;
	}

	/**
	 * Set by ad code when the splash ad has been shown, so that onResume asks to continue.
	 */
	public static void setSplashShown(boolean shown) {
		splashShown = shown;
	}

	/**
	 * 开屏结束后进入游戏主activity，只进入一次；暂停时等到onResume再进入
	 */
	public static void calcCanJump(boolean jump) {
		// Trace: a splash ad is skipped while paused, so canJump becomes true and the call returns
		// here. Later onResume clears paused and calls with splashShown false; canJump is still
		// true, so the move happens then.
		canJump = canJump || jump;
		if (!canJump || paused || jumped || splashActivity == null) {
			return;
		}
		jumped = true;
		// The target activity class comes from the config key s_game_activity.
		String gameActivity = ULTool.getMergeJsonConfigString("s_game_activity", "");
		ULLog.i(TAG, "jump to " + gameActivity);
		Intent intent = new Intent();
		intent.setClassName(splashActivity, gameActivity);
		splashActivity.startActivity(intent);
		// Finished so that Back from the game does not return to the splash screen.
		splashActivity.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		splashActivity = this;
		// Static flags outlive the activity within a process, so each new splash screen starts
		// from a clean state.
		paused = false;
		splashShown = false;
		canJump = false;
		jumped = false;
		// Must come before collecting modules, because the module list is filled by initSDK.
		NorroViaManager.initSDK(this);
		for (ULModuleBase module : NorroViaManager.getModules()) {
			if (module instanceof ULISplashLifeCycle) {
				splashLifeCycles.add((ULISplashLifeCycle) module);
			}
		}
		// Hooks run before the splash ad is shown, so a module such as ULAdvHuawei can start its
		// ad SDK in time.
		for (ULISplashLifeCycle lifeCycle : splashLifeCycles) {
			lifeCycle.onSplashCreate(savedInstanceState);
		}
		// The dialog appears only until the user answers once; either answer leads to the splash
		// ad.
		if (ULAgreement.getInstance().isAnswered(this)) {
			showSplash();
		} else {
			showPrivacyDialog();
		}
	}

	private void showPrivacyDialog() {
		// Not cancelable, so only the two buttons close it. Both buttons store the answer and then
		// continue. The texts are looked up by resource name, and a missing name yields id 0.
		new AlertDialog.Builder(this)
				.setTitle(CPResourceUtil.getStringId(this, "ul_privacy_title"))
				.setMessage(CPResourceUtil.getStringId(this, "ul_privacy_message"))
				.setCancelable(false)
				.setPositiveButton(CPResourceUtil.getStringId(this, "ul_privacy_agree"), (dialog, which) -> {
					ULAgreement.getInstance().setAgree(this, true);
					showSplash();
				})
				.setNegativeButton(CPResourceUtil.getStringId(this, "ul_privacy_disagree"), (dialog, which) -> {
					ULAgreement.getInstance().setAgree(this, false);
					showSplash();
				})
				.show();
	}

	private void showSplash() {
		if (!ULAdvManager.showSplashAdv()) {
			ULLog.i(TAG, "no splash adv");
			// No splash ad is configured, so the screen asks to move on at once; the paused check
			// still applies.
			calcCanJump(true);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		for (ULISplashLifeCycle lifeCycle : splashLifeCycles) {
			lifeCycle.onSplashStart();
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		for (ULISplashLifeCycle lifeCycle : splashLifeCycles) {
			lifeCycle.onSplashRestart();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Cleared before calcCanJump below, which refuses to move while paused.
		paused = false;
		for (ULISplashLifeCycle lifeCycle : splashLifeCycles) {
			lifeCycle.onSplashResume();
		}
		// 广告已展示过（如点击后返回），或暂停时已可进入，回到前台后继续进入游戏
		calcCanJump(splashShown);
	}

	@Override
	protected void onPause() {
		super.onPause();
		paused = true;
		for (ULISplashLifeCycle lifeCycle : splashLifeCycles) {
			lifeCycle.onSplashPause();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		for (ULISplashLifeCycle lifeCycle : splashLifeCycles) {
			lifeCycle.onSplashStop();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		for (ULISplashLifeCycle lifeCycle : splashLifeCycles) {
			lifeCycle.onSplashActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		for (ULISplashLifeCycle lifeCycle : splashLifeCycles) {
			lifeCycle.onSplashDestroy();
		}
		// A newer splash screen may already have replaced the static reference, so only this
		// instance's own reference is cleared.
		if (splashActivity == this) {
			splashActivity = null;
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		for (ULISplashLifeCycle lifeCycle : splashLifeCycles) {
			lifeCycle.onSplashDispatchTouchEvent(ev);
		}
		return super.dispatchTouchEvent(ev);
	}
}
