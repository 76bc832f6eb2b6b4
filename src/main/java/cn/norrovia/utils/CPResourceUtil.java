/*
 * Looks up resource ids by name and type in the app's own package, so the SDK code needs no
 * generated resource class.
 */
package cn.norrovia.utils;

import android.content.Context;

/**
 * 按名称查找资源id（SDK不依赖应用的R类）
 */
public class CPResourceUtil {

	public static int getLayoutId(Context context, String name) {
		return getResId(context, name, "layout");
	}

	public static int getId(Context context, String name) {
		return getResId(context, name, "id");
	}

	public static int getDrawableId(Context context, String name) {
		return getResId(context, name, "drawable");
	}

	public static int getStringId(Context context, String name) {
		return getResId(context, name, "string");
	}

	private static int getResId(Context context, String name, String type) {
		// Returns 0 when the package has no resource of that name and type, and callers pass 0 on
		// unchecked.
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
