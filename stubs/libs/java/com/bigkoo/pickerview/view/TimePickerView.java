// Stand-in for Android-PickerView 4.x: a date/time picker of six WheelViews (year, month, day,
// hours, minutes, seconds) kept inside a start..end range, shown in a Dialog or over the activity.
// Views are built in code; a custom layout may hold the six wheels itself.
package com.bigkoo.pickerview.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.adapter.WheelAdapter;
import com.contrarywind.view.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class TimePickerView {
    private static final int YEAR = 0;
    private static final int MONTH = 1;
    private static final int DAY = 2;
    private static final int HOUR = 3;
    private static final int MINUTE = 4;
    private static final int SECOND = 5;

    private final PickerOptions mOptions;
    private final Context mContext;
    private final FrameLayout mRootView;
    private final FrameLayout mContentContainer;
    private final WheelView[] mWheels = new WheelView[6];
    private final Calendar mStartDate;
    private final Calendar mEndDate;
    private Dialog mDialog;
    private View mClickView;
    /** Set while the picker itself moves wheels, so that their callbacks are ignored. */
    private boolean mUpdating;

    public TimePickerView(PickerOptions pickerOptions) {
        mOptions = pickerOptions;
        mContext = pickerOptions.context;
        mStartDate = rangeEnd(pickerOptions.startDate, 1900, 0, 1, 0, 0, 0);
        Calendar end = rangeEnd(pickerOptions.endDate, 2100, 11, 31, 23, 59, 59);
        mEndDate = end.before(mStartDate) ? (Calendar) mStartDate.clone() : end;

        mRootView = new FrameLayout(mContext);
        mContentContainer = new FrameLayout(mContext);
        mContentContainer.setBackgroundColor(Color.WHITE);
        mContentContainer.setClickable(true);
        if (mOptions.isDialog) {
            mRootView.addView(mContentContainer, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        } else {
            mRootView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mRootView.setBackgroundColor(0x60000000);
            mRootView.addView(mContentContainer, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
            mRootView.setOnClickListener(v -> {
                if (mOptions.cancelable) {
                    dismiss();
                }
            });
        }
        initViews();
        initWheels();
        setDate(mOptions.date);
        if (mOptions.isDialog) {
            createDialog();
        }
    }

    private static Calendar rangeEnd(Calendar given, int year, int month, int day, int hour, int minute, int second) {
        if (given != null) {
            return (Calendar) given.clone();
        }
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month, day, hour, minute, second);
        return c;
    }

    /**
     * Inflates the custom layout (if any) into the container and takes the WheelViews it holds, in
     * layout order, as year, month, day, hours, minutes, seconds. Wheels it lacks are made here;
     * when it holds none, they are put in a row added to it (or to the container).
     */
    private void initViews() {
        // The library inflates layoutRes only when a CustomListener is set, and then finds the
        // wheels by its own view ids. This stub inflates it whenever layoutRes is non-zero and
        // takes WheelViews in layout order.
        View custom = null;
        if (mOptions.layoutRes != 0) {
            custom = LayoutInflater.from(mContext).inflate(mOptions.layoutRes, mContentContainer, false);
            mContentContainer.addView(custom);
        }
        List<WheelView> found = new ArrayList<>();
        if (custom != null) {
            collectWheels(custom, found);
        }
        LinearLayout row = null;
        if (found.isEmpty()) {
            row = new LinearLayout(mContext);
            row.setOrientation(LinearLayout.HORIZONTAL);
        }
        for (int i = 0; i < mWheels.length; i++) {
            mWheels[i] = i < found.size() ? found.get(i) : new WheelView(mContext);
            if (row != null) {
                row.addView(mWheels[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1F));
            }
        }
        if (row != null) {
            ViewGroup parent = custom instanceof ViewGroup ? (ViewGroup) custom : mContentContainer;
            parent.addView(row, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        if (custom != null && mOptions.customListener != null) {
            mOptions.customListener.customLayout(custom);
        }
    }

    private static void collectWheels(View view, List<WheelView> out) {
        if (view instanceof WheelView) {
            out.add((WheelView) view);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectWheels(group.getChildAt(i), out);
            }
        }
    }

    private void initWheels() {
        boolean[] type = mOptions.type != null && mOptions.type.length >= 6
                ? mOptions.type : new boolean[]{true, true, true, false, false, false};
        for (int i = 0; i < mWheels.length; i++) {
            WheelView wheel = mWheels[i];
            wheel.setTextColorOut(mOptions.textColorOut);
            wheel.setTextColorCenter(mOptions.textColorCenter);
            wheel.setTextSize(mOptions.textSizeContent);
            wheel.setLineSpacingMultiplier(mOptions.lineSpacingMultiplier);
            wheel.setDividerColor(mOptions.dividerColor);
            wheel.setDividerType(mOptions.dividerType);
            wheel.setCyclic(mOptions.cyclic);
            wheel.setLabel(mOptions.labels != null && i < mOptions.labels.length ? mOptions.labels[i] : null);
            wheel.isCenterLabel(mOptions.isCenterLabel);
            wheel.setVisibility(type[i] ? View.VISIBLE : View.GONE);
            wheel.setOnItemSelectedListener(index -> onWheelChanged());
        }
        mWheels[HOUR].setAdapter(new NumericWheelAdapter(0, 23));
        mWheels[MINUTE].setAdapter(new NumericWheelAdapter(0, 59));
        mWheels[SECOND].setAdapter(new NumericWheelAdapter(0, 59));
    }

    private void createDialog() {
        mDialog = new Dialog(mContext);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(mRootView);
        mDialog.setCancelable(mOptions.cancelable);
        mDialog.setCanceledOnTouchOutside(mOptions.cancelable);
        Window window = mDialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    // ---- date -------------------------------------------------------------------------------

    /** Moves the wheels to this date (now when null), kept inside the range. */
    public void setDate(Calendar date) {
        Calendar c = date == null ? Calendar.getInstance() : (Calendar) date.clone();
        if (c.before(mStartDate)) {
            c = (Calendar) mStartDate.clone();
        } else if (c.after(mEndDate)) {
            c = (Calendar) mEndDate.clone();
        }
        mUpdating = true;
        applyValues(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH),
                c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), c.get(Calendar.SECOND));
        mUpdating = false;
    }

    /**
     * Fills the year, month and day wheels for these values: months of the start and end years,
     * and days of the start and end months, stop at the range; the days follow the month length.
     * Values outside what is offered move to the nearest one.
     */
    private void applyValues(int year, int month, int day, int hour, int minute, int second) {
        int startYear = mStartDate.get(Calendar.YEAR);
        int endYear = mEndDate.get(Calendar.YEAR);
        int startMonth = mStartDate.get(Calendar.MONTH) + 1;
        int endMonth = mEndDate.get(Calendar.MONTH) + 1;
        year = clamp(year, startYear, endYear);
        setWheel(mWheels[YEAR], startYear, endYear, year);

        int minMonth = year == startYear ? startMonth : 1;
        int maxMonth = year == endYear ? endMonth : 12;
        month = clamp(month, minMonth, maxMonth);
        setWheel(mWheels[MONTH], minMonth, maxMonth, month);

        Calendar monthCalendar = Calendar.getInstance();
        monthCalendar.clear();
        monthCalendar.set(year, month - 1, 1);
        int minDay = year == startYear && month == startMonth ? mStartDate.get(Calendar.DAY_OF_MONTH) : 1;
        int maxDay = monthCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        if (year == endYear && month == endMonth) {
            maxDay = Math.min(maxDay, mEndDate.get(Calendar.DAY_OF_MONTH));
        }
        day = clamp(day, minDay, Math.max(minDay, maxDay));
        setWheel(mWheels[DAY], minDay, Math.max(minDay, maxDay), day);

        mWheels[HOUR].setCurrentItem(clamp(hour, 0, 23));
        mWheels[MINUTE].setCurrentItem(clamp(minute, 0, 59));
        mWheels[SECOND].setCurrentItem(clamp(second, 0, 59));
    }

    private static void setWheel(WheelView wheel, int min, int max, int value) {
        WheelAdapter adapter = wheel.getAdapter();
        if (!(adapter instanceof NumericWheelAdapter) || ((NumericWheelAdapter) adapter).min != min
                || ((NumericWheelAdapter) adapter).max != max) {
            wheel.setAdapter(new NumericWheelAdapter(min, max));
        }
        wheel.setCurrentItem(value - min);
    }

    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    private int valueOf(int wheel) {
        WheelView view = mWheels[wheel];
        Object item = view.getItemsCount() == 0 ? null : view.getAdapter().getItem(view.getCurrentItem());
        return item instanceof Integer ? (Integer) item : 0;
    }

    /** A wheel moved: refit the month and day wheels, then report the new date. */
    private void onWheelChanged() {
        if (mUpdating) {
            return;
        }
        mUpdating = true;
        applyValues(valueOf(YEAR), valueOf(MONTH), valueOf(DAY), valueOf(HOUR), valueOf(MINUTE), valueOf(SECOND));
        mUpdating = false;
        if (mOptions.timeSelectChangeListener != null) {
            mOptions.timeSelectChangeListener.onTimeSelectChanged(getTime());
        }
    }

    /** The date the wheels show (hidden wheels keep the value they were given). */
    public Date getTime() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(valueOf(YEAR), valueOf(MONTH) - 1, valueOf(DAY), valueOf(HOUR), valueOf(MINUTE), valueOf(SECOND));
        return c.getTime();
    }

    /** Gives the shown date, and the view passed to show(View), to the OnTimeSelectListener. */
    public void returnData() {
        // In the library, the default layout's confirm button calls returnData and then dismisses.
        // This stub builds no buttons, so the date reaches the listener only when the caller calls
        // returnData.
        if (mOptions.timeSelectListener != null) {
            mOptions.timeSelectListener.onTimeSelect(getTime(), mClickView);
        }
    }

    // ---- showing ----------------------------------------------------------------------------

    public void show() {
        if (mDialog != null) {
            mDialog.show();
        } else if (mContext instanceof Activity && mRootView.getParent() == null) {
            ViewGroup content = ((Activity) mContext).findViewById(android.R.id.content);
            content.addView(mRootView);
        }
    }

    /** Shows the picker; v is handed back with the date by returnData. */
    public void show(View v) {
        mClickView = v;
        show();
    }

    public void dismiss() {
        if (mDialog != null) {
            // The library plays an exit animation before removing the view, so it still counts as
            // showing until that ends. Here the view goes at once, and isShowing is false right
            // after.
            mDialog.dismiss();
        } else if (mRootView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mRootView.getParent()).removeView(mRootView);
        }
    }

    public boolean isShowing() {
        return mDialog != null ? mDialog.isShowing() : mRootView.getParent() != null;
    }

    /** The Dialog in dialog mode, null otherwise. */
    public Dialog getDialog() {
        return mDialog;
    }

    /** The container (a child of a FrameLayout) that holds the picker's content. */
    public ViewGroup getDialogContainerLayout() {
        return mContentContainer;
    }

    private static class NumericWheelAdapter implements WheelAdapter<Integer> {
        final int min;
        final int max;

        NumericWheelAdapter(int min, int max) {
            this.min = min;
            this.max = max;
        }

        @Override
        public int getItemsCount() {
            return max - min + 1;
        }

        @Override
        public Integer getItem(int index) {
            return index >= 0 && index < getItemsCount() ? min + index : 0;
        }

        @Override
        public int indexOf(Integer o) {
            return o == null ? -1 : o - min;
        }
    }
}
