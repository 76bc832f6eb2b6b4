/*
 * Builds ad records by joining their fields with "|" and writes them to the info log through one
 * shared instance. For example, getRecordFormat("a", "b") gives "a|b".
 */
package cn.norrovia.base.adv;

import android.text.TextUtils;

import cn.norrovia.base.ULLog;

/**
 * 广告日志记录
 */
public class ULAdvRecord {
	private static final String TAG = ULAdvRecord.class.getSimpleName();
	private static final ULAdvRecord instance = new ULAdvRecord();

	public static ULAdvRecord getInstance() {
		return instance;
	}

	public String getRecordFormat(String... args) {
		return TextUtils.join("|", args);
	}

	public void upDateAdvRecord(String record) {
		ULLog.i(TAG, record);
	}
}
