/*
 * Holds the query state for the sales data list (date range, type, keyword and page) and turns it
 * into the request map sent to the model. The activity sets the dates and type once. After that,
 * each setKeyword or setPage call updates the state and triggers getData immediately. Results and
 * errors are relayed to the view, and a failed later page is rolled back so the next load-more
 * asks for it again.
 */
package com.seldetia.application.function.enterprisemanagement.salesoverview.datalist;

import com.blankj.utilcode.util.StringUtils;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.bean.enterprisemanagement.salesoverview.SalesDataBean;
import com.seldetia.application.function.enterprisemanagement.salesoverview.SalesOverviewContract;
import com.seldetia.application.util.common.DateUtil;

import java.util.Calendar;
import java.util.HashMap;

public class SalesDataListPresenter
        extends SalesOverviewContract.Presenter {

    private String mStartDate = "";
    private String mEndDate = "";
    private String mType = "";//类型:Company 分公司;Service业务单元;Hospital 客户;ServiceAttribute 业务属性
    private String mKeyword = "";
    private int mPage = 1;
    /**
     * Sent as the page size; the activity compares the returned total against it to decide whether
     * more pages exist.
     */
    private int mRows = 50;
    /**
     * One map is reused for every request; getData overwrites all six keys each time.
     */
    private HashMap<String, String> mMap;

    public SalesDataListPresenter(){
        mMap = new HashMap<>();
    }

    // Without a start date, the previous month (yyyy-MM) is used
    public void setStartDate(String startDate) {
        mStartDate = startDate;
        if (StringUtils.isTrimEmpty(startDate)){
            Calendar instance = Calendar.getInstance();
            int year = instance.get(Calendar.YEAR);
            // Calendar.MONTH is zero-based, so reading it as a one-based month gives the previous
            // month. In March it is 2, giving 02. In January it is 0, which is rewritten to 12 of
            // the prior year.
            int month = instance.get(Calendar.MONTH);
            if (month == 0) {
                month = 12;
                year--;
            }
            String monthStr = String.valueOf(month);
            // Pads the month to two digits to keep the yyyy-MM form that getData extends with a
            // day.
            if (monthStr.length() == 1) monthStr = "0".concat(monthStr);
            mStartDate = String.valueOf(year).concat("-").concat(monthStr);
        }
    }

    // Without an end date, the previous month (yyyy-MM) is used
    public void setEndDate(String endDate) {
        mEndDate = endDate;
        if (StringUtils.isTrimEmpty(endDate)) {
            Calendar instance = Calendar.getInstance();
            int year = instance.get(Calendar.YEAR);
            int month = instance.get(Calendar.MONTH);
            if (month == 0) {
                month = 12;
                year--;
            }
            String monthStr = String.valueOf(month);
            if (monthStr.length() == 1) monthStr = "0".concat(monthStr);
            mEndDate = String.valueOf(year).concat("-").concat(monthStr);
        }
    }

    public void setType(String type) {
        mType = type;
    }

    public void setKeyword(String keyword) {
        mKeyword = keyword;
        // A new keyword restarts from page 1, so the view replaces its rows instead of appending.
        mPage = 1;
        getData();
    }

    public String getKeyword() {
        return mKeyword;
    }

    public void setPage(int page) {
        mPage = page;
        getData();
    }

    public int getPage() {
        return mPage;
    }

    public int getRows() {
        return mRows;
    }

    @Override
    protected void getData() {
        // Without a model, no request is sent and the view gets no callback.
        if (mModel != null){
            // The start date gets day 01 and the end date gets the day DateUtil returns for that
            // month, so both fields must already be non-null yyyy-MM strings.
            String endDate = mEndDate.concat("-").concat(DateUtil.getMaxDayByMonth(mEndDate));
            mMap.put("StartDate",mStartDate.concat("-01"));
            mMap.put("EndDate",endDate);
            mMap.put("Type",mType);
            mMap.put("Keyword",mKeyword);
            mMap.put("page",String.valueOf(mPage));
            mMap.put("rows",String.valueOf(mRows));
            mModel.getData(mMap, new MVPApiListener<SalesDataBean.SalesDataBeanContainer>() {

                @Override
                public void onSuccess(SalesDataBean.SalesDataBeanContainer container) {
                    if(mView != null) mView.getDataSuccess(container);
                }

                @Override
                public void onFail(ErrorResult errorResult) {
                    // The view still sees the failed page, so a load-more failure shows its footer.
                    if(mView != null) mView.showMsg(errorResult.getErrorMsg());
                    //加载失败时page--，避免下次加载以此为基准加载
                    if (mPage > 1) mPage--;
                }
            });
        }
    }
}
