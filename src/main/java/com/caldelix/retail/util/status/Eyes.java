/*
 * Status bar helpers. setStatusBarColor picks the Lollipop or KitKat implementation by API level
 * and does nothing below KitKat. The vendor methods find window flag fields by reflection to
 * switch status bar icons dark or light. Each returns false if any lookup or call throws. Two
 * small helpers pad the content view and convert dp to pixels.
 */
package com.caldelix.retail.util.status;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 状态栏处理
 */
public class Eyes {

	/**
	 * 设置状态栏颜色
	 * 
	 * @param activity
	 *            需要设置的activity
	 * 
	 * @param color
	 *            状态栏颜色值
	 */
	public static void setStatusBarColor(Activity activity, int color) {
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
			EyesLollipop.setStatusBarColor(activity, color);
		} else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
			EyesKitKat.setStatusBarColor(activity, color);
		}
	}

	/**
	 * 设置小米
	 */
	static boolean setMiuiDarkIcon(Activity activity, boolean darkmode) {
		Class<? extends Window> clazz = activity.getWindow().getClass();

		try {
			@SuppressWarnings("rawtypes")
			Class layoutParams = Class
					.forName("android.view.MiuiWindowManager$LayoutParams");
			Field field = layoutParams
					.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
			int darkModeFlag = field.getInt(layoutParams);
			// The method is looked up on the runtime window class, because the public Window class
			// does not declare setExtraFlags.
			Method extraFlagField = clazz.getMethod("setExtraFlags", int.class,
					int.class);
			// The second argument is the mask, so passing 0 when darkmode is false clears the flag
			// bit.
			extraFlagField.invoke(activity.getWindow(), darkmode ? darkModeFlag
					: 0, darkModeFlag);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * 魅族
	 */
	static boolean setMeizuDarkIcon(Activity activity, boolean darkmode) {
		try {
			WindowManager.LayoutParams lp = activity.getWindow()
					.getAttributes();
			Field darkFlag = WindowManager.LayoutParams.class
					.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
			Field meizuFlags = WindowManager.LayoutParams.class
					.getDeclaredField("meizuFlags");
			darkFlag.setAccessible(true);
			meizuFlags.setAccessible(true);
			// The flag constant is static, so it is read with a null instance; the bit is then set
			// or cleared in this window's flags.
			int bit = darkFlag.getInt(null);
			int value = meizuFlags.getInt(lp);
			if (darkmode) {
				value |= bit;
			} else {
				value &= ~bit;
			}
			meizuFlags.setInt(lp, value);
			// The changed attributes must be applied again before the window uses them.
			activity.getWindow().setAttributes(lp);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}

	static void setStatusBarPadding(Activity activity, int statusBarHeight) {
		ViewGroup mContentView = (ViewGroup) activity.getWindow().findViewById(
				Window.ID_ANDROID_CONTENT);
		// Sets every side at once, so any left, right or bottom padding on the content view
		// becomes 0.
		mContentView.setPadding(0, statusBarHeight, 0, 0);
	}

	static int dpToPx(Context context, float dp) {
		// The int cast truncates: at density 1.5, 1 dp gives 1.5 and returns 1.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				context.getResources().getDisplayMetrics());
	}

}
