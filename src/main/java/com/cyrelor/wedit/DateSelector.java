/*
 * A TextView that shows a year-month-day date and, when tapped, opens a popup calendar to change
 * it. The date is held in three int fields, with the month counted from 1. setDate converts from
 * Calendar's 0-based month, and getDate converts back. A tap calls showDatePopup, which loads the
 * current fields into the nested DatePopupWnd and shows it below the view. When the popup's
 * CalendarView reports a choice, the popup forwards it to mDateSetListener, which overwrites the
 * fields and redraws the text; the popup then dismisses itself.
 */
package com.cyrelor.wedit;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyrelor.R;

import java.util.Calendar;

public class DateSelector extends TextView implements View.OnClickListener {
    /**
     * The shown date. mMonth runs from 1 to 12, unlike Calendar.MONTH, which starts at 0.
     */
    private int mYear;
    private int mMonth;
    private int mDay;

    private DatePopupWnd mPopupWnd = null;
    private DatePopupListener mDateSetListener;

    /**
     * Callback for a picked date. The month arrives in the same 1-based form the selector stores,
     * because the values are copied straight into the fields without conversion.
     */
    public static interface DatePopupListener {
        public void onDateSelected(int Year, int Month, int Day);
    }

    public DateSelector(Context context) {
        super(context);
        // The listener is built before init() because init() hands it to the popup; if it were
        // created afterwards, the popup would keep a null listener.
        mDateSetListener = new DatePopupListener() {
            public void onDateSelected(int year, int month, int day) {
                mYear = year;
                mMonth = month;
                mDay = day;
                showData();
            }
        };

        init();
    }

    public DateSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDateSetListener = new DatePopupListener() {
            public void onDateSelected(int year, int month, int day) {
                mYear = year;
                mMonth = month;
                mDay = day;
                showData();
            }
        };
        init();
    }

    public DateSelector(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mDateSetListener = new DatePopupListener() {
            public void onDateSelected(int year, int month, int day) {
                mYear = year;
                mMonth = month;
                mDay = day;
                showData();
            }
        };
        init();
    }

    /**
     * setDate fills the fields and the text with the current time before the popup exists. This
     * order works because showData only touches the text and never the popup.
     */
    private void init() {
        setTextColor(Color.BLACK);
        setOnClickListener(this);
        setDate(Calendar.getInstance());
        mPopupWnd = new DatePopupWnd(getContext());
        mPopupWnd.setListener(mDateSetListener);
    }

    public void onClick(View v) {
        showDatePopup();
    }

    /**
     * Fills a Calendar supplied by the caller. Subtracting 1 restores Calendar's 0-based month, so
     * mMonth 12 becomes 11. Other fields of cal, such as the time of day, are left as they were.
     */
    public void getDate(Calendar cal) {
        cal.set(mYear, mMonth - 1, mDay);
    }

    public int getYear() {
        return mYear;
    }

    public int getMonth() {
        return mMonth;
    }

    public int getDay() {
        return mDay;
    }

    /**
     * Calendar.MONTH 0 becomes mMonth 1, so a January value appears as "-1-" in the text.
     */
    public void setDate(Calendar cal) {
        mYear = cal.get(Calendar.YEAR);
        mMonth = cal.get(Calendar.MONTH) + 1;
        mDay = cal.get(Calendar.DAY_OF_MONTH);
        showData();
    }

    public void setDate(long time) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(time);
        this.setDate(cal);
    }

    public void hidePopup() {
        if (mPopupWnd.isShowing())
            mPopupWnd.dismiss();
    }

    private void showDatePopup() {
        mPopupWnd.setDateTime(mYear, mMonth, mDay);
        // The x offset lines up the popup's right edge with this view's right edge: a 300px view
        // and a 640px popup give an offset of -340. The y offset places the popup 2px below the
        // view.
        mPopupWnd.showAsDropDown(this, this.getWidth() - mPopupWnd.getWidth(), 2);
    }

    private void showData() {
        // There is no zero padding, so month 3 and day 7 show as "-3-7".
        setText(String.format("%d-%d-%d", mYear, mMonth, mDay));
    }

    public static class DatePopupWnd extends PopupWindow implements CalendarView.OnEventListener {
        private CalendarView mCalendarView;
        private DatePopupListener mListener;

        public DatePopupWnd(Context context) {
            super(context);
            init(context);
        }

        private void init(Context context) {
            // The size is given in dp and scaled by density; a density of 2.0 gives 640 by 560
            // pixels.
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            float fDensity = metrics.density;
            this.setWidth((int) (320 * fDensity));
            this.setHeight((int) (280 * fDensity));
            this.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.create_calendar_bg));
            this.setOutsideTouchable(true);

            mCalendarView = new CalendarView(context);
            mCalendarView.setOnEventListener(this);
            mCalendarView.setButtonImageResource(R.drawable.create_time_arrow_l, R.drawable.create_time_arrow_r);
            this.setContentView(mCalendarView);

            // Making the popup focusable lets it receive key events, which the Back handler below
            // depends on.
            this.setFocusable(true);

            mCalendarView.setOnKeyListener(new View.OnKeyListener() {
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                        dismiss();
                    }

                    // Returning false leaves the event unconsumed, so other handlers still see it
                    // after the popup is dismissed.
                    return false;
                }
            });
        }

        public void setDateTime(int year, int month, int day) {
            mCalendarView.setDate(year, month, day);
        }

        public void setListener(DatePopupListener listener) {
            mListener = listener;
        }

        @Override
        public void onDateSelected(int year, int month, int day) {
            // The listener runs before dismiss, so the selector's text is already updated when the
            // popup closes.
            mListener.onDateSelected(year, month, day);
            dismiss();
        }
    }

}
