/*
 * Reads the device's advertising id once during SDK init and keeps it in a static field for later
 * reads.
 */
package cn.norrovia.utils;

import android.content.Context;
import android.provider.Settings;

/**
 * 设备的广告标识OAID，SDK初始化时从设备读取（华为设备：系统设置 pps_oaid），设备未提供时为空串
 */
public class ULOAID {
	private static String oaid = "";

	public static void init(Context context) {
		String value = Settings.Global.getString(context.getContentResolver(), "pps_oaid");
		// A device without the setting gives null, stored as an empty string, so getOAID never
		// returns null.
		oaid = value == null ? "" : value;
	}

	public static String getOAID() {
		return oaid;
	}
}
