/*
 * Stores the user's privacy policy answer as one boolean in a private preferences file, through a
 * single shared instance.
 */
package cn.norrovia.base;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 隐私政策同意状态，保存在SharedPreferences ul_privacy_policy_sp 中
 */
public class ULAgreement {
	private static final String SP_NAME = "ul_privacy_policy_sp";
	private static final String KEY_AGREE = "isAgree";
	private static final ULAgreement instance = new ULAgreement();

	public static ULAgreement getInstance() {
		return instance;
	}

	private SharedPreferences getSp(Context context) {
		return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * 用户是否已回答过隐私政策弹窗（同意或不同意）
	 */
	public boolean isAnswered(Context context) {
		// Checking for the key tells "never asked" apart from "answered no", which isAgree cannot
		// do because its default is also false.
		return getSp(context).contains(KEY_AGREE);
	}

	public boolean isAgree(Context context) {
		return getSp(context).getBoolean(KEY_AGREE, false);
	}

	public void setAgree(Context context, boolean agree) {
		// apply writes to disk in the background, but reads in this process see the new value at
		// once.
		getSp(context).edit().putBoolean(KEY_AGREE, agree).apply();
	}
}
