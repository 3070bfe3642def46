/*
 * AlertDialog around a DatePicker that opens on the date of the given epoch milliseconds in the
 * default calendar. The confirm button is wired to this dialog's onClick, which builds a Date with
 * a 1-based month and passes it to the listener, while cancel has no handler and only closes the
 * dialog. setOnDateTimeSetListener must be called before the user confirms.
 */
package com.galmerex.v1.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.DatePicker;

import com.galmerex.R;

import java.util.Calendar;

/**
 * 日期选择对话框，打开时停在给定的时间上，点确定后把选中的日期交给监听者。
 */
public class DateTimePickerDialog extends AlertDialog implements DialogInterface.OnClickListener {
	private final DatePicker datePicker;
	private OnDateTimeSetListener listener;

	public DateTimePickerDialog(Context context, long timeMillis) {
		super(context);
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(timeMillis);
		datePicker = new DatePicker(context);
		// Calendar.MONTH is 0-based, as DatePicker.init expects, so no adjustment is needed here.
		datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH), null);
		setView(datePicker);
		setButton(BUTTON_POSITIVE, context.getString(R.string.v1_dialog_confirm), this);
		// The cast selects the DialogInterface.OnClickListener overload of setButton; with a null
		// listener the button just dismisses.
		setButton(BUTTON_NEGATIVE, context.getString(R.string.v1_dialog_cancel), (OnClickListener) null);
	}

	public void setOnDateTimeSetListener(OnDateTimeSetListener listener) {
		this.listener = listener;
	}

	/** 只有确定按钮走到这里 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// DatePicker 的月份从 0 开始
		listener.OnDateTimeSet(this, new Date(datePicker.getYear(), datePicker.getMonth() + 1,
				datePicker.getDayOfMonth()));
	}

	/**
	 * Receives this dialog and the confirmed date, with the month from 1 to 12.
	 */
	public interface OnDateTimeSetListener {
		void OnDateTimeSet(AlertDialog dialog, Date date);
	}
}
