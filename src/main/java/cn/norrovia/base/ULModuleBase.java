/*
 * Base of every configured module: NorroViaManager creates subclasses through a public no-argument
 * constructor and calls onInitModule when the game's main activity is created.
 */
package cn.norrovia.base;

import com.eclipsesource.json.JsonObject;

/**
 * 模块基类：NorroViaManager按配置创建模块，游戏主activity创建时调用onInitModule
 */
public abstract class ULModuleBase {

	public abstract void onInitModule();

	public abstract void onDisposeModule();

	public abstract String onJsonRpcCall(String json);

	public abstract String onJsonAPI(String json);

	public abstract JsonObject onResultChannelInfo(JsonObject info);
}
