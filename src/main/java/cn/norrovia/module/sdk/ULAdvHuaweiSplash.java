/*
 * Shows a Huawei splash ad on top of the splash activity held in ULSplashActivity.splashActivity.
 * showAdv checks the activity, the init state set by receiveInitState, the privacy agreement and
 * multi-window mode, and reports a skip through advSkip when a check fails. Otherwise it inflates
 * an overlay layout, configures a PPSSplashView with the slot and app resources, and calls loadAd.
 * The two listeners turn SDK callbacks into ULAdvManager lifecycle events and ULAdvRecord entries.
 * There is no preloading, since loadAdv is empty, and removeSplashView tears down the overlay
 * after a load failure or onSplashStop.
 */
package cn.norrovia.module.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import cn.norrovia.base.ULAgreement;
import cn.norrovia.base.ULLog;
import cn.norrovia.base.adv.ULAdvManager;
import cn.norrovia.base.adv.ULAdvObjectBase;
import cn.norrovia.base.adv.ULAdvRecord;
import cn.norrovia.base.myinterface.ULISplashLifeCycle;
import cn.norrovia.launch.ULSplashActivity;
import cn.norrovia.utils.CPResourceUtil;
import cn.norrovia.utils.ULTool;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;
import com.huawei.openalliance.ad.beans.parameter.AdSlotParam;
import com.huawei.openalliance.ad.inter.HiAd;
import com.huawei.openalliance.ad.inter.HiAdSplash;
import com.huawei.openalliance.ad.inter.listeners.AdActionListener;
import com.huawei.openalliance.ad.inter.listeners.AdListener;
import com.huawei.openalliance.ad.views.PPSSplashView;

import java.util.ArrayList;
import java.util.List;

public class ULAdvHuaweiSplash extends ULAdvObjectBase implements ULISplashLifeCycle {
	private static final String TAG = ULAdvHuaweiSplash.class.getSimpleName();

	/**
	 * Guards onAdClick so only the first click on this instance is reported to the manager;
	 * nothing in this class resets it.
	 */
	private boolean clicked = false;
	/**
	 * Set by onAdFailedToLoad and cleared by onAdLoaded; onAdDismissed checks it so a failed load,
	 * already reported as a skip, is not also reported as a close.
	 */
	private boolean isLoadFailed = false;
	/**
	 * Overlay added to the activity in showAdv, kept so removeSplashView can detach it, and set to
	 * null once it has been removed from its parent.
	 */
	private RelativeLayout splashAdLayout;
	public static final String UL_PRIVACY_POLICY_SP_NAME = "ul_privacy_policy_sp";
	public ULAdvHuaweiSplash(String advKey) {
		super(advKey, ULAdvManager.typeExp.splash.name(), String.format("%s%s%s",ULAdvHuaweiSplash.class.getSimpleName(),  "_", advKey));
		setStatisticsAdvertiser("ULHuaweiAdv");
	}

	@Override
	protected void receiveSetVersion() {

	}

	@Override
	protected void initAdv() {
		// Only marks preLoadState as 1; receiveInitState calls this on successful init, and the ad
		// request itself is made in showAdv.
		preLoadState = 1;
	}

	@Override
	protected void loadAdv() {


	}

	@Override
	protected void receiveMainActivityCreate() {

	}

	@Override
	public String getMainClassName() {
		return ULAdvHuawei.class.getSimpleName();
	}

	@Override
	public void showAdv(JsonObject showData) {
		// When the activity is gone the method returns without advSkip, so no skip event reaches
		// the manager in this case.
		Activity activity = ULSplashActivity.splashActivity;
		if (activity == null) {
			ULLog.e(TAG, "开屏activity载体已被释放，无法展示开屏广告");
			return;
		}
		// initState is written only by receiveInitState.
		if (!initState) {
			ULLog.e(TAG, "sdk未初始化，或初始化失败");
			advSkip(showData, "sdk未初始化，或初始化失败");
			return;
		}
		if (!ULAgreement.getInstance().isAgree(activity)) {
			ULLog.i(TAG, "用户未同意隐私政策，不展示广告");
			advSkip(showData, "用户未同意隐私政策，不展示广告");
			return;
		}
		if (isMultiWin(activity)) {
			ULLog.i(TAG, "多窗口模式，不支持开屏");
			advSkip(showData, "多窗口模式，不支持开屏");
			return;
		}

		// Show data is stored before the listeners are attached because every callback reads it
		// back through getShowData; the opened flag set here is cleared again by failure or
		// dismissal.
		setShowData(showData);
		setOpened(true);
		ULAdvManager.onAdvObjectLifeCycleRequest(getAdvKey());
		HiAd.getInstance(activity).enableUserInfo(true);

		boolean isPortrait = !ULTool.isLandscape(activity);

		boolean isTest = ULTool.getMergeJsonConfigBoolean("b_sdk_adv_huawei_test", false);

		// The ad slot has a single id, taken from getArg().
		List<String> ids = new ArrayList<>();
		ids.add(getArg());


		// 创建AdSlotParam对象。
		AdSlotParam.Builder builder = new AdSlotParam.Builder();
		// Slot orientation follows the activity's current orientation, even though the inflated
		// layout below is always the portrait one.
		builder.setAdIds(ids)
				.setTest(isTest)
				.setDeviceType(4)
				.setOrientation(isPortrait ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

		HiAdSplash.getInstance(activity).setSloganDefTime(5000);

		// 横竖屏都使用竖屏布局
		splashAdLayout = (RelativeLayout) activity.getLayoutInflater().inflate(CPResourceUtil.getLayoutId(activity,"ul_huawei_splash_ad_layout_portrait"), null, false);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		// addContentView stacks the overlay above the existing content, and MATCH_PARENT makes it
		// cover the whole splash screen.
		activity.addContentView(splashAdLayout,layoutParams);
		// Ids and drawables are resolved by name at runtime through CPResourceUtil, so these names
		// must exist in the app's resources.
		PPSSplashView splashView = splashAdLayout.findViewById(CPResourceUtil.getId( activity,"ul_huawei_splash_ad_view"));
		splashView.setAdSlotParam(builder.build());
		splashView.setSloganResId(CPResourceUtil.getDrawableId( activity,"ul_splash_default_bg"));
		splashView.setLogo(splashAdLayout.findViewById(CPResourceUtil.getId(activity,"ul_huawei_splash_logo")));
		splashView.setLogoResId(CPResourceUtil.getDrawableId(activity,"icon"));
		splashView.setMediaNameResId(CPResourceUtil.getStringId(activity,"app_name"));
		splashView.setAdListener(new AdListener() {
			@Override
			public void onAdFailedToLoad(int errorCode) {
				ULLog.i(TAG, "onAdFailedToLoad:code=" + errorCode + "加载失败");
				isLoadFailed = true;
				String errorMsg = "code=" + errorCode;
				setOpened(false);
				// 记录广告日志
				ULAdvRecord.getInstance().upDateAdvRecord(ULAdvRecord.getInstance().getRecordFormat(TAG, "showAdv", "onAdFailedToLoad",errorMsg, getArg()));

				removeSplashView();
				ULAdvManager.onAdvObjectLifeCycleRequestFailed(getAdvKey(), errorMsg);
				ULAdvManager.onAdvObjectLifeCycleSkip(getAdvKey(), errorMsg, getShowData());
			}

			@Override
			public void onAdLoaded() {
				ULLog.i(TAG, "onAdLoaded");
				// 记录广告日志
				ULAdvRecord.getInstance().upDateAdvRecord(ULAdvRecord.getInstance().getRecordFormat(TAG, "showAdv", "onAdLoaded", getArg()));
				isLoadFailed = false;
				ULAdvManager.onAdvObjectLifeCycleRequestSuccess(getAdvKey());
			}

			@Override
			public void onAdDismissed() {
				ULLog.i(TAG, "onAdDismissed");
				setOpened(false);
				if(!isLoadFailed) {
					// 记录广告日志
					ULAdvRecord.getInstance().upDateAdvRecord(ULAdvRecord.getInstance().getRecordFormat(TAG, "showAdv", "onADDismissed", getArg()));
					ULAdvManager.onAdvObjectLifeCycleClose(getAdvKey(),getShowData());

					if(!ULSplashActivity.isPaused()) {
						ULSplashActivity.calcCanJump(true);
					}
				}
			}
		});
		splashView.setAdActionListener(new AdActionListener() {
			@Override
			public void onAdShowed() {
				ULLog.i(TAG, "onAdShowed");
				// 记录广告展示日志
				ULAdvRecord.getInstance().upDateAdvRecord(ULAdvRecord.getInstance().getRecordFormat(TAG, "showAdv", "onAdShowed", getArg()));
				setOpened(true);
				ULAdvManager.onAdvObjectLifeCycleShow(getAdvKey(), "展示广告成功", getShowData());
				ULAdvManager.onAdvObjectLifeCycleSuccess(getAdvKey(), "展示广告成功", null, getShowData());
				ULSplashActivity.setSplashShown(true);

			}

			@Override
			public void onAdClick() {
				ULLog.i(TAG, "onAdClick");
				// 记录广告日志
				ULAdvRecord.getInstance().upDateAdvRecord(ULAdvRecord.getInstance().getRecordFormat(TAG, "showAdv", "onAdClick", getArg()));
				if (!clicked) {
					clicked = true;
					ULAdvManager.onAdvObjectLifeCycleClick(getAdvKey(), "点击广告", null, getShowData());
				}
			}
		});
		splashView.loadAd();
	}

	@Override
	public void closeAdv(JsonValue key) {

	}

	@Override
	public void onDisposeModule() {

	}

	@Override
	public void onInitModule() {

	}

	@Override
	public String onJsonRpcCall(String json) {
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
	public void receiveInitState(boolean init) {
		// The flag is always stored, but initAdv runs only when init is true.
		this.initState = init;
		if (init) {
			initAdv();
		}
	}

	@Override
	public void onSplashCreate(Bundle bundle) {

	}

	@Override
	public void onSplashStart() {

	}

	@Override
	public void onSplashStop() {
		// Stopping the splash activity removes the overlay whether or not an ad was shown.
		removeSplashView();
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

	private boolean isMultiWin(Activity activity) {
		boolean isMultiWinMode = false;
		// isInMultiWindowMode exists from API 24 (N) onward, so older devices are always treated
		// as single-window.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			isMultiWinMode = activity.isInMultiWindowMode();
		}
		return isMultiWinMode;
	}

	private void removeSplashView(){
		// Posting to the main looper keeps the view changes on the UI thread whatever thread calls
		// this method. The field is nulled only when the layout had a parent, after which later
		// calls do nothing.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if(splashAdLayout!=null) {
					splashAdLayout.removeAllViews();
					splashAdLayout.removeAllViewsInLayout();
					ViewGroup group = (ViewGroup) splashAdLayout.getParent();
					if (group != null) {
						group.removeView(splashAdLayout);
						splashAdLayout = null;
					}
				}
			}
		});
	}

}
