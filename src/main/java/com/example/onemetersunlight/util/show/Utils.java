/*
 * Holds two static helpers: a short Toast, and a number formatter that keeps at most two decimals.
 */
package com.example.onemetersunlight.util.show;

import android.content.Context;
import android.widget.Toast;

import java.math.RoundingMode;
import java.text.DecimalFormat;

public class Utils {

	public static void showToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	/** 最多两位小数：12.5 → "12.5"，12.345 → "12.35"，12 → "12" */
	public static String getDoubleTwo(double value) {
		DecimalFormat format = new DecimalFormat("0.##");
		// HALF_UP rounds ties away from zero, so 0.125 gives "0.13" where HALF_EVEN would give
		// "0.12".
		format.setRoundingMode(RoundingMode.HALF_UP);
		return format.format(value);
	}
}
