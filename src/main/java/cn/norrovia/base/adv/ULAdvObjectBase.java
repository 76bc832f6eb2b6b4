/*
 * Common state of one configured ad placement: its key, type and name, which are fixed at
 * construction, and the arg set by ULAdvManager. It also holds the advertiser name for logs, the
 * last show data and an opened flag, set through its setters. Subclasses do the network work
 * through the abstract hooks. ULAdvManager matches objects by getAdvType for the splash ad and by
 * getMainClassName for init state.
 */
package cn.norrovia.base.adv;

import cn.norrovia.base.ULModuleBase;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;

/**
 * 广告对象基类：由ULAdvManager按配置（class, key, arg）创建
 */
public abstract class ULAdvObjectBase extends ULModuleBase {
	private final String advKey;
	private final String advType;
	private final String advName;
	// 配置中的广告位id
	String arg = "";
	private String statisticsAdvertiser = "";
	private JsonObject showData;
	private boolean opened = false;

	protected int preLoadState = 0;
	protected boolean initState = false;

	/**
	 * ULAdvManager calls subclasses through a constructor that takes only the key, so a subclass
	 * passes its own type and name here. A type of "splash" makes the object the splash ad.
	 */
	public ULAdvObjectBase(String advKey, String advType, String advName) {
		this.advKey = advKey;
		this.advType = advType;
		this.advName = advName;
	}

	public String getAdvKey() {
		return advKey;
	}

	public String getAdvType() {
		return advType;
	}

	public String getAdvName() {
		return advName;
	}

	public String getArg() {
		return arg;
	}

	public void setStatisticsAdvertiser(String advertiser) {
		this.statisticsAdvertiser = advertiser;
	}

	public String getStatisticsAdvertiser() {
		return statisticsAdvertiser;
	}

	public void setShowData(JsonObject showData) {
		this.showData = showData;
	}

	public JsonObject getShowData() {
		return showData;
	}

	public void setOpened(boolean opened) {
		this.opened = opened;
	}

	/**
	 * 跳过本次展示，通知广告管理器
	 */
	public void advSkip(JsonObject showData, String msg) {
		// For a splash ad, the manager's skip handler also lets the splash screen continue to the
		// game.
		ULAdvManager.onAdvObjectLifeCycleSkip(advKey, msg, showData);
	}

	protected abstract void receiveSetVersion();

	protected abstract void initAdv();

	protected abstract void loadAdv();

	protected abstract void receiveMainActivityCreate();

	/**
	 * Must equal the simple class name that the ad network's main class passes to
	 * ULAdvManager.setAdvInitState, or receiveInitState is never called.
	 */
	public abstract String getMainClassName();

	public abstract void showAdv(JsonObject showData);

	public abstract void closeAdv(JsonValue key);

	public abstract void receiveInitState(boolean init);
}
