/*
 * Shows a dialog with a date picker and a 24-hour time picker, both set from a starting time
 * string, and writes the chosen moment into a TextView when the positive button is pressed. The
 * same SimpleDateFormat parses the starting value and formats the result, so the pattern decides
 * both what is accepted and what is written.
 */
package com.example.onemetersunlight.util.time;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.example.onemetersunlight.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

//选择日期和时间的对话框，选好后写进一个TextView
public class DateTimePickDialogUtil {

	private Activity activity;

	public DateTimePickDialogUtil(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Shows the pickers set to initDateTime (read with pattern; now if it can't be read). 设置 writes
	 * the chosen date and time into target in pattern.
	 */
	public AlertDialog dateTimePicKDialogsea(final TextView target, final String pattern,
			String initDateTime) {
		final SimpleDateFormat format = new SimpleDateFormat(pattern);
		Calendar calendar = Calendar.getInstance();
		try {
			// Fields absent from the pattern take defaults, e.g. with yyyy-MM-dd the pickers start
			// at 00:00 on that day.
			calendar.setTime(format.parse(initDateTime));
		} catch (ParseException e) {
			// keeps now
		}

		View view = activity.getLayoutInflater().inflate(R.layout.common_datetime, null);
		final DatePicker datePicker = (DatePicker) view.findViewById(R.id.datepicker);
		final TimePicker timePicker = (TimePicker) view.findViewById(R.id.timepicker);
		// Calendar.MONTH is 0-based, as DatePicker expects, so no shift is needed here or when the
		// month is read back.
		datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH), null);
		timePicker.setIs24HourView(true);
		timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
		timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));

		AlertDialog dialog = new AlertDialog.Builder(activity)
				.setTitle("选择时间")
				.setView(view)
				.setPositiveButton("设置", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Calendar chosen = Calendar.getInstance();
						// clear() zeroes the milliseconds and the seconds are set to 0, so the
						// result carries only the picked minute.
						chosen.clear();
						chosen.set(datePicker.getYear(), datePicker.getMonth(),
								datePicker.getDayOfMonth(), timePicker.getCurrentHour(),
								timePicker.getCurrentMinute(), 0);
						target.setText(format.format(chosen.getTime()));
					}
				})
				.setNegativeButton("取消", null)
				.show();
		return dialog;
	}
}
