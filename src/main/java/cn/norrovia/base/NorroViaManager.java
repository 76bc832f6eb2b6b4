/*
 * Reads the SDK configuration from assets, creates the modules named under "modules" by
 * reflection, and has ULAdvManager add the ad objects listed under "advs" to the same list.
 * initSDK runs once per process; the splash screen usually calls it first. onMainActivityCreate
 * calls initSDK itself, so the main activity also works if it is the first screen. It then stores
 * the activity and calls onInitModule on every module, ad objects included. The module list and
 * the game activity are static state shared with the splash screen and the ad modules.
 */
package cn.norrovia.base;

import android.app.Activity;
import android.content.Context;

import cn.norrovia.base.adv.ULAdvManager;
import cn.norrovia.utils.ULOAID;
import cn.norrovia.utils.ULTool;

import com.eclipsesource.json.Json;
import com.eclipsesource.json.JsonArray;
import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * SDK入口：读取assets中的配置，创建配置中的模块和广告对象，并在游戏主activity创建时初始化模块
 */
public class NorroViaManager {
	private static final String TAG = NorroViaManager.class.getSimpleName();
	private static final String CONFIG_FILE = "ul_sdk_config.json";
	/**
	 * Shared with ULAdvManager, which appends ad objects after the configured modules; getModules
	 * returns this live list, not a copy.
	 */
	private static final List<ULModuleBase> modules = new ArrayList<>();
	private static Context appContext;
	private static Activity gameActivity;

	/**
	 * 每个应用进程只初始化一次
	 */
	public static void initSDK(Context context) {
		// A second call from the splash screen or the main activity compares the application
		// context, which is the same for the whole process, and returns here. Because of this,
		// modules are never created twice.
		if (appContext == context.getApplicationContext()) {
			return;
		}
		appContext = context.getApplicationContext();
		modules.clear();
		// A missing or unreadable config file is only logged. The config ULTool already holds is
		// kept, which starts as an empty object, so no modules or ads are created.
		try (Reader reader = new InputStreamReader(context.getAssets().open(CONFIG_FILE), StandardCharsets.UTF_8)) {
			ULTool.setJsonConfig(Json.parse(reader).asObject());
		} catch (Exception e) {
			ULLog.e(TAG, "read config failed:" + e);
		}
		ULOAID.init(context);
		JsonObject config = ULTool.getMergeJsonConfig();
		for (JsonValue name : getArray(config, "modules")) {
			try {
				// Each class must extend ULModuleBase and have a public no-argument constructor. A
				// missing class, a wrong type or a failing constructor skips only that entry.
				modules.add((ULModuleBase) Class.forName(name.asString()).getConstructor().newInstance());
			} catch (Exception e) {
				ULLog.e(TAG, "create module failed:" + name + " " + e);
			}
		}
		ULAdvManager.createAdvObjects(getArray(config, "advs"), modules);
		ULLog.i(TAG, "initSDK: " + modules.size() + " modules");
	}

	private static JsonArray getArray(JsonObject config, String key) {
		JsonValue value = config.get(key);
		// A missing key gives an empty array, so the caller's loop runs zero times; a present
		// value that is not an array makes asArray throw.
		return value == null ? new JsonArray() : value.asArray();
	}

	public static List<ULModuleBase> getModules() {
		return modules;
	}

	public static Activity getGameActivity() {
		return gameActivity;
	}

	/**
	 * 游戏主activity的onCreate中调用：初始化所有模块
	 */
	public static void onMainActivityCreate(Activity activity) {
		// Returns at once if the splash screen already initialized the SDK.
		initSDK(activity);
		gameActivity = activity;
		// Ad objects are in this list too, so their onInitModule runs before ULAdvManager forwards
		// the main activity creation to them.
		for (ULModuleBase module : modules) {
			module.onInitModule();
		}
		ULAdvManager.onMainActivityCreate();
	}
}
