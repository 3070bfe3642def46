/*
 * Immutable year, month and day picked in the dialog; the month runs from 1 to 12 because the
 * dialog adds 1 to DatePicker's month.
 */
package com.galmerex.v1.dialog;

/**
 * DateTimePickerDialog 选中的日期，月份从 1 开始。
 */
public class Date {
	private final int year;
	private final int month;
	private final int day;

	public Date(int year, int month, int day) {
		this.year = year;
		this.month = month;
		this.day = day;
	}

	public int getYear() {
		return year;
	}

	public int getMonth() {
		return month;
	}

	public int getDay() {
		return day;
	}
}
