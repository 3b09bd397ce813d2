/*
 * Shows a date or time wheel picker in a centered dialog and reports the chosen value through an
 * OnTimeSelectListener. Builder collects optional settings, and the private constructor fills each
 * gap with a default: current time, a 1990 to 2100 range, date-only wheels, the "yyyy-MM-dd"
 * pattern and 80% of screen width. Each show builds a fresh TimePickerView with a custom layout.
 * Its header text follows the wheels, cancel dismisses, and confirm returns the data first. Soft
 * references keep the latest header view and picker so the listeners can reach them.
 */
package com.seldetia.application.wiget;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.contrarywind.view.WheelView;
import com.seldetia.application.R;

import java.lang.ref.SoftReference;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public final class TimePickerDialog {
    private Context mContext;
    private OnTimeSelectListener mOnTimeSelectListener;
    private Calendar mStartDate, mCurrDate, mEndDate;
    private boolean[] mShowWhat;
    private SimpleDateFormat mDefaultSimpleDateFormat;
    private SoftReference<AppCompatTextView> mTvRealTimeReference;
    private SoftReference<TimePickerView> mTimePickerViewReference;
    private int mDialogWidth;

    private TimePickerDialog(Builder builder) {
        if (builder.getContext() == null) {
            // The context is the only required setting; each other one gets a default below.
            throw new RuntimeException("context can not null!");
        }

        mContext = builder.getContext();

        if (builder.getCurrDate() != null) {
            // The caller's Calendar is stored as is, so changes the caller makes to it later are
            // seen by the next show call.
            mCurrDate = builder.getCurrDate();
        } else {
            mCurrDate = Calendar.getInstance();
        }

        if (builder.getStartDate() != null) {
            mStartDate = builder.getStartDate();
        } else {
            mStartDate = Calendar.getInstance();
            // Calendar months are zero-based, so 0 is January; set leaves the millisecond field at
            // its current value.
            mStartDate.set(1990, 0, 1, 0, 0, 0);
        }

        if (builder.getEndDate() != null) {
            mEndDate = builder.getEndDate();
        } else {
            mEndDate = Calendar.getInstance();
            mEndDate.set(2100, 0, 1, 0, 0, 0);
        }

        /**
         * 设置「年、月、日、时、分、秒」
         */
        if (builder.getShowWhat() != null) {
            mShowWhat = builder.getShowWhat();
        } else {
            // The flags stand for year, month, day, hour, minute and second in that order, so the
            // default shows date wheels only.
            mShowWhat = new boolean[]{true, true, true, false, false, false};
        }

        if (builder.getDefaultSimpleDateFormat() != null) {
            mDefaultSimpleDateFormat = builder.getDefaultSimpleDateFormat();
        } else {
            mDefaultSimpleDateFormat = TimeUtils.getSafeDateFormat("yyyy-MM-dd");
        }

        if (builder.getDialogWidth() > 0) {
            mDialogWidth = builder.getDialogWidth();
        } else {
            // Rounds 80% of the app screen width to the nearest pixel; for example 1081 px gives
            // 864.8 + 0.5 = 865.3, cast to 865.
            mDialogWidth = (int) (ScreenUtils.getAppScreenWidth() * 0.8f + 0.5f);
        }

        // Without a listener the field stays null, and that null is what gets passed to
        // TimePickerBuilder.
        if (builder.getOnTimeSelectListener() != null) {
            mOnTimeSelectListener = builder.getOnTimeSelectListener();
        }
    }

    public void show() {
        // A null location makes show(View) use the picker's no-argument show.
        show(null);
    }

    public void show(View location) {
        // The picker is rebuilt on every call, so the settings and mCurrDate are read again each
        // time.
        TimePickerView timePickerView = new TimePickerBuilder(mContext, mOnTimeSelectListener)
                /**
                 * 当选中时间改变时回调
                 */
                .setTimeSelectChangeListener(date -> {
                    // Uses the header reference assigned in the layout callback below, and skips
                    // the update once its text view has been cleared.
                    if (mTvRealTimeReference.get() != null) {
                        mTvRealTimeReference.get().setText(TimeUtils.date2String(date, mDefaultSimpleDateFormat));
                    }
                })
                /**
                 * 设置显示「年、月、日、时、分、秒」
                 */
                .setType(mShowWhat)
                .isDialog(true)
                .setOutSideCancelable(true)
                /**
                 * 设置循环
                 */
                .isCyclic(false)
                /**
                 * 设置未选中的文字颜色
                 */
                .setTextColorOut(ContextCompat.getColor(mContext, R.color.font_hint_909090))
                /**
                 * 设置选中项的颜色
                 */
                .setTextColorCenter(ContextCompat.getColor(mContext, R.color.important_color))
                /**
                 * 设置内容文字大小
                 */
                .setContentTextSize(18)
                /**
                 * 设置两横线之间的间隔倍数
                 */
                .setLineSpacingMultiplier(2f)
                /**
                 * 设置「年、月、日、时、分、秒」的单位
                 */
                .setLabel("", "", "", "", "", "")
                /**
                 * 设置横线的颜色
                 */
                .setDividerColor(ContextCompat.getColor(mContext, R.color.divider_e1e1e1))
                /**
                 * 设置选中项至外边距之间横线长短
                 */
                .setDividerType(WheelView.DividerType.WRAP)
                /**
                 * 是否只显示中间的label，默认false
                 */
                .isCenterLabel(true)
                /**
                 * 设置开始日期和结束日期
                 */
                .setRangDate(mStartDate, mEndDate)
                /**
                 * 设置布局
                 */
                .setLayoutRes(R.layout.custom_timepicker_layout, view -> {
                    AppCompatTextView tvRealTime = view.findViewById(R.id.tv_real_time_custom_timepicker);
                    AppCompatTextView tvCancel = view.findViewById(R.id.tv_cancel_custom_timepicker);
                    AppCompatTextView tvConfirm = view.findViewById(R.id.tv_confirm_custom_timepicker);

                    // Drops the header reference from any earlier show before pointing it at this
                    // layout's text view.
                    if (mTvRealTimeReference != null) {
                        if (mTvRealTimeReference.get() != null) {
                            mTvRealTimeReference.clear();
                        }
                        mTvRealTimeReference = null;
                    }
                    mTvRealTimeReference = new SoftReference<>(tvRealTime);
                    // The header starts at mCurrDate; the change listener above rewrites it as the
                    // wheels move.
                    mTvRealTimeReference.get().setText(TimeUtils.date2String(mCurrDate.getTime(), mDefaultSimpleDateFormat));

                    tvCancel.setOnClickListener(v -> {
                        // The picker is looked up at click time, so this reaches the one stored
                        // after build below; cancel dismisses without calling returnData.
                        if (mTimePickerViewReference.get() != null) {
                            mTimePickerViewReference.get().dismiss();
                        }
                    });

                    tvConfirm.setOnClickListener(v -> {
                        if (mTimePickerViewReference.get() != null) {
                            // Only confirm calls returnData, and it does so before dismiss, while
                            // the picker is still showing.
                            mTimePickerViewReference.get().returnData();
                            mTimePickerViewReference.get().dismiss();
                        }
                    });
                })
                .setDate(mCurrDate)
                .build();

        // Releases the picker reference from any earlier show; the button listeners read this
        // field when clicked, so they reach the picker stored next.
        if (mTimePickerViewReference != null) {
            if (mTimePickerViewReference.get() != null) {
                mTimePickerViewReference.clear();
            }
            mTimePickerViewReference = null;
        }

        timePickerView = getDialogTimePicker(timePickerView, mDialogWidth, Gravity.CENTER);

        mTimePickerViewReference = new SoftReference<>(timePickerView);

        if (location == null) {
            timePickerView.show();
        } else {
            timePickerView.show(location);
        }
    }

    /**
     * Resizes the picker's content container to dialogWidth and places its window by gravity. If
     * the picker has no dialog it is left unchanged, and the same object is returned either way.
     */
    public TimePickerView getDialogTimePicker(TimePickerView timePickerView, int dialogWidth, int gravity) {
        Dialog dialog = timePickerView.getDialog();
        if (dialog != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    Gravity.CENTER);
            // A fixed width with zero side margins replaces the wrap-content width, so the
            // container is exactly dialogWidth pixels wide.
            params.width = dialogWidth;
            params.leftMargin = 0;
            params.rightMargin = 0;
            timePickerView.getDialogContainerLayout().setLayoutParams(params);

            Window dialogWindow = dialog.getWindow();
            if (dialogWindow != null) {
                /**
                 * 修改动画样式
                 */
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);
                /**
                 * 修改位置
                 */
                dialogWindow.setGravity(gravity);
            }
        }

        return timePickerView;
    }

    /**
     * Setters return the builder for chaining; nothing is checked until build, where a missing
     * context throws and other unset values take the constructor's defaults.
     */
    public static class Builder {
        private Context mContext;
        private OnTimeSelectListener mOnTimeSelectListener;
        private Calendar mStartDate, mCurrDate, mEndDate;
        private boolean[] mShowWhat;
        private SimpleDateFormat mDefaultSimpleDateFormat;
        private int mDialogWidth;

        public Builder(Context context) {
            mContext = context;
        }

        public Context getContext() {
            return mContext;
        }

        public SimpleDateFormat getDefaultSimpleDateFormat() {
            return mDefaultSimpleDateFormat;
        }

        public Builder setDefaultSimpleDateFormat(SimpleDateFormat defaultSimpleDateFormat) {
            this.mDefaultSimpleDateFormat = defaultSimpleDateFormat;
            return this;
        }

        public Calendar getStartDate() {
            return mStartDate;
        }

        public Builder setStartDate(Calendar startDate) {
            this.mStartDate = startDate;
            return this;
        }

        public Calendar getCurrDate() {
            return mCurrDate;
        }

        public Builder setCurrDate(Calendar currDate) {
            this.mCurrDate = currDate;
            return this;
        }

        public Calendar getEndDate() {
            return mEndDate;
        }

        public Builder setEndDate(Calendar endDate) {
            this.mEndDate = endDate;
            return this;
        }

        public boolean[] getShowWhat() {
            return mShowWhat;
        }

        public Builder setShowWhat(boolean[] showWhat) {
            this.mShowWhat = showWhat;
            return this;
        }

        public int getDialogWidth() {
            return mDialogWidth;
        }

        /**
         * A width of 0 or less, which is the default, makes the dialog use 80% of the screen
         * width.
         */
        public Builder setDialogWidth(int dialogWidth) {
            this.mDialogWidth = dialogWidth;
            return this;
        }

        public OnTimeSelectListener getOnTimeSelectListener() {
            return mOnTimeSelectListener;
        }

        public Builder setOnTimeSelectListener(OnTimeSelectListener onTimeSelectListener) {
            this.mOnTimeSelectListener = onTimeSelectListener;
            return this;
        }

        public TimePickerDialog build() {
            return new TimePickerDialog(this);
        }

        /**
         * Builds and shows in one step; the TimePickerDialog is not returned, so it cannot be
         * shown again.
         */
        public void show() {
            build().show();
        }
    }
}
