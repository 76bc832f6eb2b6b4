/*
 * Gives each installation one random UUID as its user id, kept in a private preferences file.
 */
package cn.norrovia.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * 首次获取时生成用户id并保存，之后每次返回同一个id
 */
public class ULUserId {
	private static final String SP_NAME = "ul_user_id";
	private static final String KEY_USER_ID = "userId";

	/**
	 * Synchronized so that two first calls in one process cannot create and store two different
	 * ids.
	 */
	public static synchronized String get(Context context) {
		SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		String userId = sp.getString(KEY_USER_ID, null);
		if (userId == null) {
			userId = UUID.randomUUID().toString();
			sp.edit().putString(KEY_USER_ID, userId).apply();
		}
		return userId;
	}
}
