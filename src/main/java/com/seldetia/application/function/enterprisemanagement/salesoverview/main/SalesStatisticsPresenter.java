/*
 * Keeps the start and end months chosen on the sales screen as "yyyy-MM" text, defaulting to last
 * month and this month when unset. getData turns them into a day-level range for the model
 * request. The model's callback forwards the result or the error message to the view while one is
 * attached.
 */
package com.seldetia.application.function.enterprisemanagement.salesoverview.main;

import com.blankj.utilcode.util.StringUtils;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.bean.enterprisemanagement.salesoverview.SalesStatisticsBean;
import com.seldetia.application.function.enterprisemanagement.salesoverview.SalesOverviewContract;
import com.seldetia.application.util.common.DateUtil;

import java.util.Calendar;
import java.util.HashMap;

public class SalesStatisticsPresenter extends SalesOverviewContract.Presenter {

    /**
     * 开始时间
     */
    private String mStartDate;
    /**
     * 结束时间
     */
    private String mEndDate;

    /**
     * No format check is made here. The activity passes picker output in "yyyy-MM" form, and null
     * or blank text makes the getter fall back to its default.
     */
    public void setStartDate(String startDate) {
        this.mStartDate = startDate;
    }

    public void setEndDate(String endDate) {
        this.mEndDate = endDate;
    }

    public String getStartDate() {
        // Null or blank text is replaced by last month and stored, so later calls return the same
        // value. Calendar months are 0-based, hence the +1; month 1 wraps to 12 of the previous
        // year, and single digits are padded, so month 3 gives 2 and then "02".
        if (StringUtils.isTrimEmpty(mStartDate)) {
            //默认为上个月
            Calendar calendar = Calendar.getInstance();
            //月,加了 +1
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH) + 1;
            //1 则为上一年的 12 月
            if (month == 1) {
                year = year - 1;
                month = 12;
            } else {
                month = month - 1;
            }
            String monthStr = String.valueOf(month);

            mStartDate = String.valueOf(year)
                    .concat("-")
                    .concat(monthStr.length() == 1 ? "0".concat(monthStr) : monthStr);
        }
        return mStartDate;
    }

    public String getEndDate() {
        // Defaults to the current month, padded the same way, and stores it so the value stays
        // fixed for this presenter.
        if (StringUtils.isTrimEmpty(mEndDate)) {
            Calendar calendar = Calendar.getInstance();
            //月,加了 +1
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH) + 1;
            String monthStr = String.valueOf(month);

            mEndDate = String.valueOf(year)
                    .concat("-")
                    .concat(monthStr.length() == 1 ? "0".concat(monthStr) : monthStr);
        }
        return mEndDate;
    }

    @Override
    protected void getData() {
        // Without a model nothing is requested and no callback reaches the view.
        if (mModel != null) {
            String endDate = getEndDate();
            // The end month gets the day returned by DateUtil.getMaxDayByMonth, and the start
            // month gets "-01". The request therefore runs from the first day of the start month
            // to that day of the end month.
            endDate = endDate + "-" + DateUtil.getMaxDayByMonth(endDate);

            HashMap<String, String> param = new HashMap<>();
            param.put("StartDate", getStartDate() + "-01");
            param.put("EndDate", endDate);

            mModel.getData(param, new MVPApiListener<SalesStatisticsBean>() {
                @Override
                public void onSuccess(SalesStatisticsBean response) {
                    // mView is checked inside the callback because the answer arrives later, and
                    // the view may be detached by then.
                    if (mView != null) {
                        mView.getDataSuccess(response);
                    }
                }

                @Override
                public void onFail(ErrorResult errorResult) {
                    //错误
                    if (mView != null) {
                        mView.showMsg(errorResult.getErrorMsg());
                    }
                }
            });
        }
    }
}
