/*
 * Builds a month calendar widget: a title bar with previous and next buttons around a year-month
 * label, above a frame holding two custom-drawn day grids of which only one is shown. Each grid
 * pairs a CalendarHelper, which tracks the displayed month, with its own selected date. It lays
 * out a weekday header and 6x7 day cells, paints them from an optional CalendarAdapter or built-in
 * colours, and reports a tapped in-month day to the OnEventListener if the adapter allows it. A
 * button press moves the hidden grid to the new month, slides both grids, swaps which one is
 * current, then brings the other to the same month.
 */
package com.cyrelor.wedit;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.utils.CommonUtils;

import java.util.Calendar;

public class CalendarView extends LinearLayout implements View.OnClickListener
{
	/**
	 * whatDay classifies a day into a state code, which getDayBackgroundResource and
	 * getDayTextColor turn into a drawable resource (0 for none) and a text colour; enabled
	 * decides whether a tap is reported.
	 */
	public interface CalendarAdapter
	{
		int whatDay(int year, int month, int day, boolean selected);

		int getDayBackgroundResource(int what);

		int getDayTextColor(int what);

		int getWeekdayColor(int year, int month, int dayOfWeek, boolean selected);

		boolean enabled(int year, int month, int day);
	}

	public interface OnEventListener
	{
		void onDateSelected(int year, int month, int day);
	}

	/**
	 * One weekday header label, drawn centred in bounds assigned by onLayout.
	 */
	private static class WeekCell
	{
		public String week;
		private Rect mBounds = new Rect();

		public WeekCell(String weekday)
		{
			week = weekday;
		}

		public void setBounds(int left, int top, int right, int bottom)
		{
			mBounds.set(left, top, right, bottom);
		}

		public void draw(Canvas canvas, Paint paint, int textColor)
		{
			// Moves the baseline down by half of the ascent plus descent so the text sits near the
			// vertical centre.
			int offset = (int) (-paint.ascent() + paint.descent()) / 2;
			paint.setColor(textColor);
			paint.setTextAlign(Paint.Align.CENTER);
			canvas.drawText(week, mBounds.centerX(), mBounds.centerY() + offset, paint);
		}
	}

	/**
	 * One grid cell; day and isInMonth are rewritten by refreshCells each time the displayed month
	 * changes.
	 */
	private static class DayCell
	{
		public int day = 1;
		public boolean isInMonth = false;

		private Rect mBounds = new Rect();

		public DayCell()
		{
		}

		public void setBounds(int left, int top, int right, int bottom)
		{
			mBounds.set(left, top, right, bottom);
		}

		public boolean isInBounds(int x, int y)
		{
			return mBounds.contains(x, y);
		}

		public void draw(Canvas canvas, Paint paint, int textColor, Drawable drawable)
		{
			drawable.setBounds(mBounds);
			drawable.draw(canvas);

			draw(canvas, paint, textColor);
		}

		public void draw(Canvas canvas, Paint paint, int textColor, int backColor)
		{
			paint.setColor(backColor);
			paint.setStyle(Paint.Style.FILL);

			canvas.drawRect(mBounds, paint);

			draw(canvas, paint, textColor);
		}

		public void draw(Canvas canvas, Paint paint, int textColor)
		{
			paint.setTextAlign(Paint.Align.CENTER);
			paint.setColor(textColor);

			// The baseline sits a fixed 11 pixels below the centre, whatever the text size.
			canvas.drawText(String.valueOf(day), mBounds.centerX(), mBounds.centerY() + 11, paint);
		}

		/**
		 * DOWN inside marks this cell pressed; UP inside fires only if this same cell is still the
		 * pressed one, so a press that slid off or began elsewhere does nothing. Returning true
		 * stops the grid from offering the event to later cells.
		 */
		public boolean onTouchEvent(int action, int x, int y, DateGridView grid)
		{
			if (mBounds.contains(x, y))
			{
				switch (action)
				{
				case MotionEvent.ACTION_DOWN:
					grid.mSelectCell = this;
					grid.invalidate();
					break;

				case MotionEvent.ACTION_UP:
					boolean selected = grid.mSelectCell == this;
					grid.mSelectCell = null;
					grid.invalidate();
					if (selected)
					{
						onAction(grid);
					}
					break;
				}
				return true;
			}
			return false;
		}

		/**
		 * Days from neighbouring months are shown but cannot be picked.
		 */
		private void onAction(DateGridView grid)
		{
			if (isInMonth)
			{
				grid.onDateSelected(this);
			}
		}
	};

	/**
	 * mYear, mMonth and mDay hold the selected date, while mHelper holds the month on screen; the
	 * two differ once the user pages months.
	 */
	private static class DateGridView extends View
	{
		public DateGridView(Context context)
		{
			super(context);

			mCells = new DayCell[6][7];
			for (int i = 0; i < mWeeks.length; ++i)
			{
				mWeeks[i] = new WeekCell(CalendarHelper.getWeekday(context, i));
			}
			for (int i = 0; i < mCells.length; ++i)
			{
				for (int j = 0; j < mCells[i].length; ++j)
				{
					mCells[i][j] = new DayCell();
				}
			}

			mPaint = new Paint();
			mPaint.setTextSize(mTextSize);
			mPaint.setTypeface(Typeface.DEFAULT);
			mPaint.setAntiAlias(true);

			// Starts on today's date; Calendar.MONTH is 0-based, so 1 is added to match
			// CalendarHelper's 1-based months.
			Calendar calendar = Calendar.getInstance();
			mYear = calendar.get(Calendar.YEAR);
			mMonth = calendar.get(Calendar.MONTH) + 1;
			mDay = calendar.get(Calendar.DAY_OF_MONTH);
			setDate(mYear, mMonth, mDay);
		}

		public void setOnEventListener(OnEventListener listener)
		{
			mListener = listener;
		}

		/**
		 * Only the paint changes; nothing is invalidated, so the new size shows on the next
		 * redraw.
		 */
		public void setTextSize(float textSize)
		{
			mTextSize = textSize;
			mPaint.setTextSize(mTextSize);
		}

		public void setBackColor(int color)
		{
			mBackColor = color;
		}

		public void setDate(int year, int month, int day)
		{
			mYear = year;
			mMonth = month;
			mDay = day;

			// mWeek lets onDraw highlight the selected date's weekday header.
			mWeek = CalendarHelper.getWeekday(mYear, mMonth, mDay);

			// Also moves the displayed month to the selected date's month.
			mHelper.setDate(mYear, mMonth);

			refreshCells();
		}

		public void setCalendarAdapter(CalendarAdapter adapter)
		{
			mAdapter = adapter;
		}

		public String getYearAndMonth()
		{
			Calendar calendar = Calendar.getInstance();
			int year = mHelper.getYear();
			int month = mHelper.getMonth();
			// Calendar months are 0-based; the first of the displayed month at midnight is passed
			// as milliseconds to the formatter.
			calendar.set(year, month - 1, 1, 0, 0, 0);
			return CommonUtils.formatYearMonth(calendar.getTimeInMillis());
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
		{
			// Asks for at least 400 pixels each way; resolveSize lets an AT_MOST spec cap this and
			// an EXACTLY spec override it.
			int w = Math.max(400, getSuggestedMinimumWidth());
			int h = Math.max(400, getSuggestedMinimumHeight());

			w = resolveSize(w, widthMeasureSpec);
			h = resolveSize(h, heightMeasureSpec);

			setMeasuredDimension(w, h);
		}

		@Override
		protected void onLayout(boolean changed, int left, int top, int right, int bottom)
		{
			super.onLayout(changed, left, top, right, bottom);

			final int l = getPaddingLeft();
			final int r = getWidth() - getPaddingRight();
			final int t = getPaddingTop();
			final int b = getHeight() - getPaddingBottom();

			final int w = r - l;
			final int h = b - t;
			if (w == 0 || h == 0)
			{
				return;
			}

			// Seven equal columns; the header takes a seventh of the height and the six rows share
			// the rest. Width left over from the integer division is split evenly to centre the
			// grid.
			final int cellWidth = w / mWeeks.length;
			final int headerHeight = h / 7;

			final int offset = l + (w - cellWidth * mWeeks.length) / 2;
			int x, y;
			for (int i = 0; i < mWeeks.length; ++i)
			{
				x = offset + cellWidth * i;
				y = t;
				// Each cell is inset 1 pixel at top and left and 2 at right and bottom, leaving
				// gaps between neighbours.
				mWeeks[i].setBounds(x + 1, y + 1, x + cellWidth - 2, y + headerHeight - 2);
			}

			// The bottom is pulled in by the same margin as the sides. Example: no padding and 703
			// x 700 give cellWidth 100, offset 1, cont 699, rowH 99, marginVer 2.
			final int cont = b - (offset - l);
			final int rowH = (cont - (t + headerHeight)) / mCells.length;
			final int marginVer = (cont - (t + headerHeight) - rowH * mCells.length) / 2;

			for (int row = 0; row < mCells.length; ++row)
			{
				for (int column = 0; column < mCells[row].length; ++column)
				{
					x = offset + cellWidth * column;
					y = t + headerHeight + marginVer + rowH * row;
					mCells[row][column].setBounds(x + 1, y + 1, x + cellWidth - 2, y + rowH - 2);
				}
			}
		}

		@Override
		protected void onDraw(Canvas canvas)
		{
			super.onDraw(canvas);

			final Paint paint = mPaint;
			canvas.drawColor(mBackColor);

			paint.setStyle(Paint.Style.FILL);

			int year = mHelper.getYear();
			int month = mHelper.getMonth();

			// Header text colour used when no adapter is set.
			int textColor = 0xFF7E736E;
			if (mAdapter != null)
			{
				for (int i = 0; i < mWeeks.length; ++i)
				{
					// A weekday header is highlighted only while the selected date's month is on
					// screen.
					boolean selected = (mYear == year) && (mMonth == month) && mWeek == i;
					textColor = mAdapter.getWeekdayColor(year, month, i, selected);
					mWeeks[i].draw(canvas, paint, textColor);
				}
			}
			else
			{
				for (int i = 0; i < mWeeks.length; ++i)
				{
					mWeeks[i].draw(canvas, paint, textColor);
				}
			}

			Resources res = getResources();
			for (int row = 0; row < mCells.length; ++row)
			{
				for (int column = 0; column < mCells[row].length; ++column)
				{
					// For neighbouring-month days, only the text is drawn when an adapter is set;
					// without one a fixed background is filled too.
					if (!mCells[row][column].isInMonth)
					{
						textColor = 0xFFD2CCC9;
						if (mAdapter != null)
						{
							mCells[row][column].draw(canvas, paint, textColor);
						}
						else
						{
							int backColor = 0xFFEAE6E2;
							mCells[row][column].draw(canvas, paint, textColor, backColor);
						}
					}
					else
					{
						// Same month check as for the headers, so paging away hides the selection.
						boolean selected = (mYear == year) && (mMonth == month) && mDay == (mCells[row][column].day);
						if (mAdapter != null)
						{
							int what = mAdapter.whatDay(year, month, mCells[row][column].day, selected);
							textColor = mAdapter.getDayTextColor(what);
							int backColorId = mAdapter.getDayBackgroundResource(what);
							// A resource id of 0 means no background for this state.
							if (backColorId != 0)
							{
								mCells[row][column].draw(canvas, paint, textColor, res.getDrawable(backColorId));
							}
							else
							{
								mCells[row][column].draw(canvas, paint, textColor);
							}
						}
						else
						{
							if (selected)
							{
								int backColor = 0xFFFAD976;
								textColor = 0xFFC53F0A;
								mCells[row][column].draw(canvas, paint, textColor, backColor);
							}
							else
							{
								// Without an adapter, the cell pressed on ACTION_DOWN gets the
								// same look as the selected day.
								boolean bSelect = mSelectCell == mCells[row][column];
								int backColor = bSelect ? 0xFFFAD976 : 0xFFEAE6E2;
								int textColor2 = bSelect ? 0xFFC53F0A : 0xFF333333;
								mCells[row][column].draw(canvas, paint, textColor2, backColor);
							}
						}
					}
				}
			}
		}

		@Override
		public boolean onTouchEvent(MotionEvent event)
		{
			final int x = (int) event.getX();
			final int y = (int) event.getY();
			// Masking drops the pointer index bits from the action code.
			final int action = event.getAction() & MotionEvent.ACTION_MASK;
			if (action == MotionEvent.ACTION_MOVE)
			{
				// Sliding off the pressed cell cancels the press, so the later UP triggers
				// nothing.
				if (null != mSelectCell && !mSelectCell.isInBounds(x, y))
				{
					mSelectCell = null;
					invalidate();
				}
			}
			else if (mSelectCell == null && action == MotionEvent.ACTION_UP)
			{
				// An UP with nothing pressed is consumed without searching the cells.
				return true;
			}
			else if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP)
			{
				for (int row = 0; row < mCells.length; ++row)
				{
					for (int column = 0; column < mCells[row].length; ++column)
					{
						if (mCells[row][column].onTouchEvent(action, x, y, this))
						{
							return true;
						}
					}
				}

				// An UP outside every cell still clears any pressed cell.
				if (action == MotionEvent.ACTION_UP && mSelectCell != null)
				{
					mSelectCell = null;
					invalidate();
				}
				return true;
			}
			// All paths return true, so the grid always claims the gesture and keeps receiving its
			// MOVE and UP events.
			return true;
		}

		private void refreshCells()
		{
			for (int row = 0; row < mCells.length; ++row)
			{
				for (int column = 0; column < mCells[row].length; ++column)
				{
					// CalendarHelper gives both the day number and whether it belongs to the
					// displayed month.
					int day = mHelper.getDayAt(row, column);
					mCells[row][column].day = day;
					mCells[row][column].isInMonth = mHelper.isWithinCurrentMonth(row, column);
				}
			}
			invalidate();
		}

		/**
		 * Reports the displayed month, not the stored selected date, with the cell's day; with no
		 * adapter every in-month day counts as enabled. The selected date itself is not changed
		 * here.
		 */
		protected void onDateSelected(DayCell cell)
		{
			boolean enabled = true;
			int year = mHelper.getYear();
			int month = mHelper.getMonth();
			int day = cell.day;
			if (mAdapter != null)
			{
				enabled = mAdapter.enabled(year, month, day);
			}
			if (enabled && mListener != null)
			{
				mListener.onDateSelected(year, month, day);
			}
		}

		/**
		 * Moves only the displayed month; the selected date is kept.
		 */
		public void onPrevOrNext(boolean next)
		{
			if (next)
			{
				mHelper.nextMonth();
			}
			else
			{
				mHelper.previousMonth();
			}
			refreshCells();
		}

		private DayCell[][] mCells;
		private WeekCell[] mWeeks = new WeekCell[7];
		private OnEventListener mListener;

		/**
		 * The cell under a current press, or null; DayCell writes it directly and onDraw uses it
		 * for the pressed look.
		 */
		protected DayCell mSelectCell;

		private int mYear;
		private int mMonth;
		private int mDay;
		private int mWeek;

		private CalendarHelper mHelper = new CalendarHelper();
		private Paint mPaint;
		/**
		 * Pixel size set on the paint in the constructor; field initializers run before the
		 * constructor body.
		 */
		private float mTextSize = 23f;
		private int mBackColor = 0xffffffff;

		private CalendarAdapter mAdapter;
	}

	private TextView mTxtDate;
	private FrameLayout mDateFrame;
	private ImageButton mBtnPrev;
	private ImageButton mBtnNext;
	private DateGridView mDateView;
	/**
	 * The off-screen grid, kept at the same month and settings as mDateView between page turns;
	 * the two references swap on each turn.
	 */
	private DateGridView mDateView2;
	private RelativeLayout mTitleFrame;

	private float mDensity = 1;

	public CalendarView(Context context)
	{
		super(context);
		init(context);
	}

	public CalendarView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context);
	}

	/**
	 * Builds the 28dp title bar with its buttons and label, then the frame holding both grids.
	 */
	private void init(Context context)
	{
		setOrientation(LinearLayout.VERTICAL);

		mDensity = context.getResources().getDisplayMetrics().density;

		LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, dp(28));
		mTitleFrame = new RelativeLayout(context);
		mTitleFrame.setGravity(Gravity.CENTER_VERTICAL);
		addView(mTitleFrame, ll);

		RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		rl.leftMargin = dp(10);
		rl.addRule(RelativeLayout.CENTER_VERTICAL);
		mBtnPrev = new ImageButton(context);
		mBtnPrev.setOnClickListener(this);
		mTitleFrame.addView(mBtnPrev, rl);

		rl = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		rl.addRule(RelativeLayout.CENTER_IN_PARENT);
		mTxtDate = new TextView(context);
		mTxtDate.setGravity(Gravity.CENTER);
		mTxtDate.setTextColor(0xFFFFFFFF);
		mTxtDate.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		mTitleFrame.addView(mTxtDate, rl);

		rl = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		rl.rightMargin = dp(10);
		rl.addRule(RelativeLayout.CENTER_VERTICAL);
		rl.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		mBtnNext = new ImageButton(context);
		mBtnNext.setOnClickListener(this);
		mTitleFrame.addView(mBtnNext, rl);

		ll = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		ll.setMargins(dp(5), dp(5), dp(5), dp(5));
		mDateFrame = new FrameLayout(context);
		addView(mDateFrame, ll);

		FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// mDateView2 is added first and starts GONE; in a FrameLayout the later child, mDateView,
		// draws on top.
		mDateView2 = new DateGridView(context);
		mDateView2.setVisibility(View.GONE);
		mDateFrame.addView(mDateView2, fl);

		fl = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		mDateView = new DateGridView(context);
		mDateFrame.addView(mDateView, fl);

		showDate();

		// Next uses the left pair (the current grid slides out left, the new one in from the
		// right); previous uses the right pair. Each lasts 300 ms.
		mLeftOutAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, -1.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
		mLeftOutAnimation.setDuration(300);
		mLeftInAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
		mLeftInAnimation.setDuration(300);

		mRightOutAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 1.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
		mRightOutAnimation.setDuration(300);
		mRightInAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, -1.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
		mRightInAnimation.setDuration(300);
	}

	private Animation mLeftInAnimation;
	private Animation mLeftOutAnimation;
	private Animation mRightInAnimation;
	private Animation mRightOutAnimation;

	public void setTitleBackgroundResource(int drawId)
	{
		mTitleFrame.setBackgroundResource(drawId);
	}

	public void setTitleDateColor(int color)
	{
		mTxtDate.setTextColor(color);
	}

	public void setButtonImageResource(int btnPrev, int btnNext)
	{
		// Clears the button background so only the image shows.
		mBtnPrev.setBackgroundColor(0);
		mBtnPrev.setImageResource(btnPrev);
		mBtnNext.setBackgroundColor(0);
		mBtnNext.setImageResource(btnNext);
	}

	public void setDayTextSize(float textSize)
	{
		// Each setter applies to both grids so the settings survive a swap.
		mDateView.setTextSize(textSize);
		mDateView2.setTextSize(textSize);
	}

	public void setGridBackColor(int backColor)
	{
		mDateView.setBackColor(backColor);
		mDateView2.setBackColor(backColor);
	}

	public void setOnEventListener(OnEventListener listener)
	{
		mDateView.setOnEventListener(listener);
		mDateView2.setOnEventListener(listener);
	}

	public void setAdapter(CalendarAdapter adapter)
	{
		mDateView.setCalendarAdapter(adapter);
		mDateView2.setCalendarAdapter(adapter);
	}

	public void setToday()
	{
		Calendar calendar = Calendar.getInstance();
		setDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
	}

	public void setDate(int year, int month, int day)
	{
		// Both grids get the date so the hidden one stays in step.
		mDateView.setDate(year, month, day);
		mDateView2.setDate(year, month, day);
		showDate();
	}

	@Override
	public void onClick(View v)
	{
		if (v == mBtnNext)
		{
			// Moves the hidden grid to the new month and shows it, then animates both. After the
			// swap, mDateView is the new month for the title, and the old grid is hidden.
			mDateView2.onPrevOrNext(true);
			mDateView2.setVisibility(View.VISIBLE);
			mDateView.startAnimation(mLeftOutAnimation);
			mDateView2.startAnimation(mLeftInAnimation);
			swapDateView();
			showDate();
			mDateView2.setVisibility(View.GONE);
			// Advances the old grid, now mDateView2, so both again show the same month for the
			// next turn.
			mDateView2.onPrevOrNext(true);
		}
		else if (v == mBtnPrev)
		{
			// Same sequence as for next, one month back, with the right-moving animations.
			mDateView2.onPrevOrNext(false);
			mDateView2.setVisibility(View.VISIBLE);
			mDateView.startAnimation(mRightOutAnimation);
			mDateView2.startAnimation(mRightInAnimation);
			swapDateView();
			showDate();
			mDateView2.setVisibility(View.GONE);
			mDateView2.onPrevOrNext(false);
		}
	}

	private void showDate()
	{
		// The title follows the displayed month of the visible grid, not the selected date.
		mTxtDate.setText(mDateView.getYearAndMonth());
	}

	private void swapDateView()
	{
		DateGridView temp = mDateView2;
		mDateView2 = mDateView;
		mDateView = temp;
	}

	private int dp(int dips)
	{
		// Truncates: at density 1.5, dp(28) gives 42 and dp(5) gives 7.
		return (int) (mDensity * dips);
	}
}
