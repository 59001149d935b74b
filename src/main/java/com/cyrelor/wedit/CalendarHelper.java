/*
 * Computes a six-row, Sunday-first month grid. setDate or the month steppers store a year and a
 * 1-based month. refreshDays then caches the month length, the previous month's length and the
 * first day's weekday, which getDayAt and isWithinCurrentMonth use to map a row and column to a
 * day.
 */
package com.cyrelor.wedit;

import android.content.Context;

import com.cyrelor.R;

public class CalendarHelper
{
	/**
	 * February is 0 here because getDaysInMonth always replaces it with 28 or 29.
	 */
	private static final int[] DAY_OF_MONTH = { 31, 0, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31 };
	private static final int[] WEEKDAY = { R.string.sun, R.string.mon, R.string.tue, R.string.wed, R.string.thu,
			R.string.fri, R.string.sat };

	public static final int ROWS = 6;

	private int mYear;
	private int mMonth;

	private int mDaysInMonth;
	private int mDaysInPrevMonth;
	private int mOffset;

	public void setDate(int year, int month)
	{
		mYear = year;
		mMonth = month;

		refreshDays();
	}

	public int getYear()
	{
		return mYear;
	}

	public int getMonth()
	{
		return mMonth;
	}

	/**
	 * Leading cells show the previous month's tail, and cells past the end wrap into the next
	 * month. Example: a 30-day month starting Wednesday has offset 3, so row 0 column 0 gives
	 * prevDays - 2, and row 5 column 6 gives 39, wrapped to 9.
	 */
	public int getDayAt(int row, int column)
	{
		if (row == 0 && column < mOffset)
		{
			return mDaysInPrevMonth + column - mOffset + 1;
		}
		int day = row * 7 + column - mOffset + 1;
		if (day > mDaysInMonth)
		{
			day -= mDaysInMonth;
		}
		return day;
	}

	public boolean isWithinCurrentMonth(int row, int column)
	{
		if (row < 0 || column < 0 || row > 5 || column > 6)
		{
			return false;
		}

		if (row == 0 && column < mOffset)
		{
			return false;
		}
		int day = row * 7 + column - mOffset + 1;
		if (day <= mDaysInMonth)
		{
			return true;
		}
		return false;
	}

	public void previousMonth()
	{
		// Stepping stops at January 1990 here and at December 2999 in nextMonth; setDate does not
		// apply these limits.
		if (mYear == 1990 && mMonth == 1)
		{
			return;
		}

		--mMonth;
		if (mMonth < 1)
		{
			--mYear;
			mMonth = 12;
		}

		refreshDays();
	}

	public void nextMonth()
	{
		if (mYear == 2999 && mMonth == 12)
		{
			return;
		}

		++mMonth;
		if (mMonth > 12)
		{
			++mYear;
			mMonth = 1;
		}

		refreshDays();
	}

	private void refreshDays()
	{
		mDaysInMonth = getDaysInMonth(mYear, mMonth);
		mDaysInPrevMonth = getDaysInPrevMonth(mYear, mMonth);
		mOffset = getWeekday(mYear, mMonth, 1);
		// A month starting on Sunday gets offset 7, so row 0 is a full week of the previous month.
		if (mOffset == 0)
		{
			mOffset = 7;
		}
	}

	public static int getDaysInMonth(int year, int month)
	{
		int ret = DAY_OF_MONTH[month - 1];
		if (month == 2)
		{
			// Gregorian rule: 2000 gives 29, 1900 gives 28.
			if (year % 400 == 0 || (year % 100 != 0 && year % 4 == 0))
			{
				ret = 29;
			}
			else
			{
				ret = 28;
			}
		}
		return ret;
	}

	// Returns the day of the week, 0 being Sunday
	public static int getWeekday(int year, int month, int day)
	{
		// January and February count as months 13 and 14 of the prior year. Example: 1 January
		// 2024 becomes year 2023, month 13, sum 2549, and 2549 % 7 is 1, Monday.
		if (month < 3)
		{
			year -= 1;
			month += 12;
		}
		return (year + year / 4 - year / 100 + year / 400 + (13 * month + 8) / 5 + day) % 7;
	}

	public static String getWeekday(Context context, int week)
	{
		return context.getString(WEEKDAY[week]);
	}
	
	public static int getDaysInPrevMonth(int year,int month) {
		int prevMonth = month-1;
		if(prevMonth<1) {
			prevMonth = 12;
			year--;
		}
		return getDaysInMonth(year,prevMonth);
	}
}
