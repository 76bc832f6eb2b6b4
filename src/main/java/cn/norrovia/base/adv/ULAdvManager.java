/*
 * Keeps the configured ad objects by their config key and passes events to them. createAdvObjects
 * runs inside NorroViaManager.initSDK and puts each object into the module list as well. The main
 * activity creation is forwarded through onMainActivityCreate, and ad network main classes report
 * readiness through setAdvInitState. The splash screen calls showSplashAdv. Ad objects report
 * their lifecycle events back here; the events are logged with the advertiser, and a skipped
 * splash ad lets the splash screen move on to the game.
 */
package cn.norrovia.base.adv;

import cn.norrovia.base.ULLog;
import cn.norrovia.base.ULModuleBase;
import cn.norrovia.launch.ULSplashActivity;

import com.eclipsesource.json.JsonArray;
import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 广告管理：按配置创建广告对象，展示开屏，转发初始化状态，汇总广告生命周期事件
 */
public class ULAdvManager {
	private static final String TAG = ULAdvManager.class.getSimpleName();
	/**
	 * Insertion order follows the config, so showSplashAdv picks the first splash entry. A
	 * duplicate key replaces the earlier map entry, but both objects stay in the module list.
	 */
	private static final Map<String, ULAdvObjectBase> advObjects = new LinkedHashMap<>();

	/**
	 * Compared by its name, "splash", with each object's getAdvType.
	 */
	public enum typeExp {
		splash
	}

	/**
	 * 按配置 advs: [{"class", "key", "arg"}] 创建广告对象，并加入模块列表
	 */
	public static void createAdvObjects(JsonArray advs, List<ULModuleBase> modules) {
		// Cleared so that a repeated call does not keep objects from an earlier configuration.
		advObjects.clear();
		for (JsonValue value : advs) {
			JsonObject adv = value.asObject();
			String className = adv.getString("class", "");
			String advKey = adv.getString("key", "");
			try {
				// The class needs a public constructor that takes the key string. Any failure is
				// logged and skips only this entry.
				ULAdvObjectBase advObject = (ULAdvObjectBase) Class.forName(className).getConstructor(String.class).newInstance(advKey);
				// Set after construction, so constructors always see an empty arg.
				advObject.arg = adv.getString("arg", "");
				advObjects.put(advKey, advObject);
				modules.add(advObject);
				ULLog.i(TAG, "createAdvObject:" + advObject.getAdvName());
			} catch (Exception e) {
				ULLog.e(TAG, "createAdvObject failed:" + className + " " + e);
			}
		}
	}

	/**
	 * 游戏主activity创建
	 */
	public static void onMainActivityCreate() {
		for (ULAdvObjectBase advObject : advObjects.values()) {
			advObject.receiveMainActivityCreate();
		}
	}

	/**
	 * 广告主类初始化完成后，通知其下所有广告对象
	 */
	public static void setAdvInitState(String mainClassName, boolean init) {
		// Only objects whose getMainClassName equals the caller's name are told. For example,
		// ULAdvHuawei passes "ULAdvHuawei", so only objects returning that string get
		// receiveInitState.
		for (ULAdvObjectBase advObject : advObjects.values()) {
			if (mainClassName.equals(advObject.getMainClassName())) {
				advObject.receiveInitState(init);
			}
		}
	}

	/**
	 * 在开屏activity上展示开屏广告
	 * @return false：没有配置开屏广告
	 */
	public static boolean showSplashAdv() {
		// Returns true as soon as showAdv is called on the first splash object; how the ad turns
		// out comes back later through the lifecycle callbacks.
		for (ULAdvObjectBase advObject : advObjects.values()) {
			if (typeExp.splash.name().equals(advObject.getAdvType())) {
				// An empty showData object is passed, since a splash ad is shown without caller
				// data.
				advObject.showAdv(new JsonObject());
				return true;
			}
		}
		return false;
	}

	public static void onAdvObjectLifeCycleRequest(String advKey) {
		log("request", advKey, "");
	}

	public static void onAdvObjectLifeCycleRequestSuccess(String advKey) {
		log("requestSuccess", advKey, "");
	}

	public static void onAdvObjectLifeCycleRequestFailed(String advKey, String msg) {
		log("requestFailed", advKey, msg);
	}

	public static void onAdvObjectLifeCycleShow(String advKey, String msg, JsonObject showData) {
		log("show", advKey, msg);
	}

	public static void onAdvObjectLifeCycleSuccess(String advKey, String msg, JsonObject result, JsonObject showData) {
		log("success", advKey, msg);
	}

	public static void onAdvObjectLifeCycleClick(String advKey, String msg, JsonObject result, JsonObject showData) {
		log("click", advKey, msg);
	}

	public static void onAdvObjectLifeCycleClose(String advKey, JsonObject showData) {
		log("close", advKey, "");
	}

	public static void onAdvObjectLifeCycleSkip(String advKey, String msg, JsonObject showData) {
		log("skip", advKey, msg);
		// An unknown key, or a key of an object that is not a splash ad, is only logged.
		ULAdvObjectBase advObject = advObjects.get(advKey);
		if (advObject != null && typeExp.splash.name().equals(advObject.getAdvType())) {
			// 开屏被跳过，继续进入游戏
			ULSplashActivity.calcCanJump(true);
		}
	}

	private static void log(String event, String advKey, String msg) {
		ULAdvObjectBase advObject = advObjects.get(advKey);
		// An unknown key logs an empty advertiser instead of failing.
		String advertiser = advObject == null ? "" : advObject.getStatisticsAdvertiser();
		ULLog.i(TAG, "onAdvObjectLifeCycle:" + event + " advertiser=" + advertiser + " advKey=" + advKey + " msg=" + msg);
	}
}
